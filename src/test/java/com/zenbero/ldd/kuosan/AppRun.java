package com.zenbero.ldd.kuosan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.DaoManager;
import com.quarevex.common.db.dao.impl.UserDaoImpl;
import com.quarevex.common.util.AppManager;
import com.quarevex.common.util.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host would for the start command and the tests: the server stand-in on a loopback
 * port, the JVM's HTTP proxy settings pointed at it, activities built by Robolectric.
 */
public final class AppRun {

    private static StubServer server;

    private AppRun() {
    }

    /** The server stand-in of this JVM, started on first use; the app's own URLs reach it through the proxy settings. */
    public static synchronized StubServer server() throws Exception {
        // Synchronized and started once per JVM. Later tests reuse the same port and the proxy
        // properties set here.
        if (server == null) {
            server = StubServer.start(new File("stubs/server/webroot"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            // An empty list sends every host, loopback included, through the proxy. The JVM's
            // default list would let local hosts bypass it.
            System.setProperty("http.nonProxyHosts", "");
        }
        return server;
    }

    /**
     * Drops the app's process-wide singletons. Robolectric gives each test a new application and data folder
     * but keeps static state, so without this a test would read the previous test's preferences and databases.
     */
    public static void reset() throws Exception {
        OpenHelperManager.setHelper(null);
        DaoManager.clearCache();
        clearStatic(UserDaoImpl.class, "helper");
        clearStatic(PreferenceStore.class, "sInstance");
        clearStatic(AppManager.class, "instance");
        clearStatic(EventBus.class, "defaultInstance");
    }

    /**
     * Reflection by field name: renaming one of these fields makes reset throw
     * NoSuchFieldException.
     */
    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The manifest's launcher activity, built and shown. */
    public static Activity launch() throws Exception {
        // Reset before building the activity, so it starts without the previous test's singletons.
        // The server itself is kept.
        reset();
        server();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Gives startup work and the first replies half a second to land before the caller
        // inspects the screen.
        pump(500);
        return activity;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static boolean pumpUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // idle runs everything posted to the main thread, including callbacks handed over from
            // network threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            // The condition is checked before the deadline, so a condition that already holds
            // returns true even with a zero timeout.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Waits for the latest toast to read the text. */
    public static boolean toast(String text) throws InterruptedException {
        // String.valueOf turns "no toast yet" (null) into the text "null" instead of throwing.
        return pumpUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
    }

    /** Waits for the activity's text view to contain the text. */
    public static boolean shows(Activity a, int id, String text) throws InterruptedException {
        return pumpUntil(() -> ((TextView) a.findViewById(id)).getText().toString().contains(text), 10000);
    }

    /** Runs the step with no network (the proxy's port closed), then points the proxy back at the stand-in. */
    public static <T> T offline(Callable<T> step) throws Exception {
        String port;
        // Binding port 0 takes a free port. Closing it leaves a port nothing listens on, so
        // proxied connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            return step.call();
        } finally {
            // setProperty returned the previous port. Requires server() to have run first, since
            // restoring a null value throws.
            System.setProperty("http.proxyPort", port);
        }
    }

    public static void pump(long ms) throws InterruptedException {
        // The condition never holds, so this always runs the main looper for the full time.
        pumpUntil(() -> false, ms);
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // At least 1×1: a view that has not been laid out has zero size, and createBitmap rejects
        // zero dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
