package com.zenbero.ldd.kuosan.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quarevex.wheelview.WheelView;
import com.zenbero.ldd.kuosan.AppRun;
import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.activity.ExtendedAttributeSettingActivity;
import com.zenbero.ldd.kuosan.article.ArticleState;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10, job 7: targeting and publishing from the share panel's extra button. */
@RunWith(RobolectricTestRunner.class)
public class PublishSettingTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        ArticleState.adInfo = null;
        ArticleState.secondAdInfo = null;
        AdEditorTest.merchant();
    }

    @Test
    public void explore() throws Exception {
        PayPurchaseActivity pay = Robolectric.buildActivity(PayPurchaseActivity.class).setup().get();
        AppRun.pump(1500);
        int before = server.orderIds().size();
        pay.findViewById(R.id.btnPay).performClick();
        assertTrue(AppRun.pumpUntil(() -> server.orderIds().size() > before, 10000));
        List<String> ids = server.orderIds();
        server.markPaid(ids.get(ids.size() - 1));

        ArticleDetailActivity detail = AdEditorTest.detail(0);
        detail.findViewById(R.id.llShare).performClick();
        assertTrue(AppRun.pumpUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        panel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.pump(100);
        Intent intent = shadowOf(detail).getNextStartedActivity();
        System.out.println("EXT " + intent + " " + intent.getExtras());
        ExtendedAttributeSettingActivity ext = Robolectric.buildActivity(ExtendedAttributeSettingActivity.class, intent).setup().get();
        System.out.println("EXTTEXTS " + AppRun.texts(ext.getWindow().getDecorView()));
        ext.findViewById(R.id.tvRight).performClick();
        System.out.println("T1 " + ShadowToast.getTextOfLatestToast());
        ((TextView) ext.findViewById(R.id.etBudget)).setText("10");
        ext.findViewById(R.id.tvRight).performClick();
        System.out.println("T2 " + ShadowToast.getTextOfLatestToast());
        ((TextView) ext.findViewById(R.id.etBudget)).setText("100");
        ext.findViewById(R.id.tvRight).performClick();
        System.out.println("T3 " + ShadowToast.getTextOfLatestToast());
        ext.findViewById(R.id.llCityChoose).performClick();
        PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelView w1 = pw.getContentView().findViewById(R.id.wheelView1);
        WheelView w2 = pw.getContentView().findViewById(R.id.wheelView2);
        w1.setCurrentItem(1);
        w2.setCurrentItem(1);
        pw.getContentView().findViewById(R.id.btnFinish).performClick();
        System.out.println("CITY " + ((TextView) ext.findViewById(R.id.tvCity)).getText());
        ext.findViewById(R.id.tvRight).performClick();
        System.out.println("T4 " + ShadowToast.getTextOfLatestToast());
        ext.findViewById(R.id.cbBoy).performClick();
        ext.findViewById(R.id.btnLocation).performClick();
        Intent mapIntent = shadowOf(ext).getNextStartedActivityForResult().intent;
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(30.66);
        loc.setLongitude(104.06);
        loc.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService("location")).simulateLocation(loc);
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, mapIntent).setup().get();
        AppRun.pump(500);
        System.out.println("MAP " + AppRun.texts(map.getWindow().getDecorView()));
        map.findViewById(R.id.btnConfirm).performClick();
        System.out.println("MAPRES " + shadowOf(map).getResultCode() + " " + shadowOf(map).getResultIntent().getExtras());
        shadowOf(ext).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        System.out.println("LOC " + ((TextView) ext.findViewById(R.id.tvLocation)).getText());
        ext.findViewById(R.id.tvRight).performClick();
        System.out.println("T5 " + ShadowToast.getTextOfLatestToast());
        ((TextView) ext.findViewById(R.id.etRange)).setText("3");
        ext.findViewById(R.id.tvRight).performClick();
        System.out.println("T6 " + ShadowToast.getTextOfLatestToast());
        ((TextView) ext.findViewById(R.id.etPrice)).setText("0.5");
        ext.findViewById(R.id.tvRight).performClick();
        AppRun.pump(2000);
        System.out.println("T7 " + ShadowToast.getTextOfLatestToast() + " next " + shadowOf(ext).getNextStartedActivity());
    }
}
