/*
 * Runs one Robolectric test through the paid-merchant path to the extended attribute settings
 * screen, then presses publish again and again, each time fixing one more field, until budget,
 * city, location, range and price all pass. settings() builds the state: it registers a merchant
 * through AdEditorTest, places an order from the purchase screen, marks that order paid on the
 * StubServer, opens the article detail, confirms the share dialog and builds the settings screen
 * from the captured intent. publish() is the shared check for a rejected attempt: the toast must
 * match and no activity may start.
 */
package com.zenbero.ldd.kuosan.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarevex.wheelview.WheelView;
import com.zenbero.ldd.kuosan.AppRun;
import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.activity.ExtendedAttributeSettingActivity;
import com.zenbero.ldd.kuosan.article.activity.ArticleDetailActivity;
import com.zenbero.ldd.kuosan.article.activity.ArticlePublishResultActivity;
import com.zenbero.ldd.kuosan.location.activity.BaiduMapActivity;
import com.zenbero.ldd.kuosan.pay.activity.PayPurchaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, job 7: targeting and publishing, from the share panel's extra button. */
@RunWith(RobolectricTestRunner.class)
public class PublishSettingTest {

    @Before
    public void setUp() throws Exception {
        AppRun.reset();
    }

    /** A paid merchant (order made on the purchase screen, paid at the stand-in) on the share panel's settings screen. */
    static ExtendedAttributeSettingActivity settings() throws Exception {
        StubServer server = AppRun.server();
        AdEditorTest.merchant();
        PayPurchaseActivity pay = Robolectric.buildActivity(PayPurchaseActivity.class).setup().get();
        // The order count is taken before pay is pressed, so the wait below only succeeds once
        // this click has added an order, not because of any earlier one.
        int before = server.orderIds().size();
        // Pay is pressed only after the amount text is filled, which shows the purchase screen has
        // loaded its price; each wait gives up after 10000 ms and fails the assertion.
        assertTrue(AppRun.pumpUntil(() -> ((TextView) pay.findViewById(R.id.tvAmount)).length() > 0, 10000));
        pay.findViewById(R.id.btnPay).performClick();
        assertTrue(AppRun.pumpUntil(() -> server.orderIds().size() > before, 10000));
        List<String> ids = server.orderIds();
        // The newest order is the last id in orderIds(); only that one is marked paid.
        server.markPaid(ids.get(ids.size() - 1));

        ArticleDetailActivity detail = AdEditorTest.detail(0);
        detail.findViewById(R.id.llShare).performClick();
        assertTrue(AppRun.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.pump(50);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ExtendedAttributeSettingActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExtendedAttributeSettingActivity.class, intent).setup().get();
    }

    /**
     * A blocked publish shows a toast and starts nothing; the null check also catches a publish
     * that went through while still showing the expected toast.
     */
    static void publish(ExtendedAttributeSettingActivity screen, String expected) throws Exception {
        screen.findViewById(R.id.tvRight).performClick();
        AppRun.pump(50);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Each check stops the publish with its message (the location ones only when nearby); then it is published. */
    @Test
    public void targetingIsCheckedThenPublished() throws Exception {
        ExtendedAttributeSettingActivity screen = settings();
        View form = screen.getWindow().getDecorView();
        // Each call leaves exactly one fault in the form, and the messages show the order of the
        // checks: budget missing, budget below 20, budget malformed, then city.
        publish(screen, "请填写推广预算");
        AdEditorTest.text(form, R.id.etBudget, "19");
        publish(screen, "推广预算不得小于20");
        // A 20-digit budget, too large for a Java long, gets the malformed-budget message, not the
        // too-small one.
        AdEditorTest.text(form, R.id.etBudget, "99999999999999999999");
        publish(screen, "请填写正确的推广预算");
        AdEditorTest.text(form, R.id.etBudget, "100");
        publish(screen, "请选择推广城市");

        screen.findViewById(R.id.llCityChoose).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView provinces = picker.getContentView().findViewById(R.id.wheelView1);
        WheelView cities = picker.getContentView().findViewById(R.id.wheelView2);
        // Province index 2 with city index 0 gives a label of the province text followed directly
        // by the city text, with no separator.
        provinces.setCurrentItem(2);
        String city = cities.getViewAdapter().getItemText(0).toString();
        picker.getContentView().findViewById(R.id.btnFinish).performClick();
        assertEquals(provinces.getViewAdapter().getItemText(2).toString() + city,
                ((TextView) screen.findViewById(R.id.tvCity)).getText().toString());
        // With the nearby block hidden the location checks are skipped and price is the next
        // fault; shown again, a location is required first.
        screen.findViewById(R.id.cbOpenNearby).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.llNearby).getVisibility());
        publish(screen, "请填写单价");
        screen.findViewById(R.id.cbOpenNearby).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llNearby).getVisibility());
        publish(screen, "请选择地理位置");

        // Ticking a single audience box must uncheck cbAll.
        screen.findViewById(R.id.cbGirl).performClick();
        assertFalse(((AppCompatCheckBox) screen.findViewById(R.id.cbAll)).isChecked());
        screen.findViewById(R.id.btnLocation).performClick();
        ShadowActivity.IntentForResult map = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1006, map.requestCode);
        // The map is started for result with request code 1006. The same intent is also in the
        // plain started-activity queue and is taken out here; otherwise publish() would find it
        // and fail its null check.
        assertEquals(map.intent, shadowOf(screen).getNextStartedActivity());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.66);
        here.setLongitude(104.06);
        // The GPS fix is set before the map screen is built, so confirming there returns latitude
        // 30.66 along with an address string.
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        BaiduMapActivity mapScreen = Robolectric.buildActivity(BaiduMapActivity.class, map.intent).setup().get();
        mapScreen.findViewById(R.id.btnConfirm).performClick();
        Intent picked = shadowOf(mapScreen).getResultIntent();
        assertEquals(30.66, picked.getDoubleExtra("lat", 0), 1e-9);
        // The map result is delivered by hand, with the original request intent and the map
        // screen's own result code.
        shadowOf(screen).receiveResult(map.intent, shadowOf(mapScreen).getResultCode(), picked);
        assertEquals(picked.getStringExtra("address"), ((TextView) screen.findViewById(R.id.tvLocation)).getText().toString());
        publish(screen, "请设置推广范围");
        AdEditorTest.text(form, R.id.etRange, "3");
        publish(screen, "请填写单价");

        // A lone dot is not empty, so it reaches the malformed-price message instead of the
        // missing-price one.
        AdEditorTest.text(form, R.id.etPrice, ".");
        publish(screen, "请填写正确的单价");
        AdEditorTest.text(form, R.id.etPrice, "0.5");
        // With every check passing, publish() is not used: the request goes to the server, so the
        // test waits up to 10 s for the success toast and then expects the result screen with a
        // share url.
        screen.findViewById(R.id.tvRight).performClick();
        assertTrue(AppRun.pumpUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArticlePublishResultActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("url").contains("/Share/"));
    }
}
