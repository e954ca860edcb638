/*
 * Screen that shows the device's newest last-known location and returns it to the caller. initData
 * picks the most recent fix across enabled providers and shows its coordinates at once. It then
 * looks up a street address on a background thread and puts it on screen on the UI thread if one
 * is found. The confirm button returns latitude, longitude and the current address text; without a
 * fix it only shows a toast. No location updates are requested, so the result is whatever fix the
 * system already held.
 */
package com.zenbero.ldd.kuosan.location.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.quarevex.common.util.LogUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.view.activity.ToolBarActivity;

import java.util.List;
import java.util.Locale;

/**
 * 选择地理位置：取最近一次定位结果及其地址，确定后以结果码1006返回"lat"、"lng"、"address"
 */
public class BaiduMapActivity extends ToolBarActivity {

    public static final int RESULT_LOCATION = 1006;

    private TextView addressText;

    private Button confirmButton;

    private Location location;

    private String address;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_baidu_map;
    }

    @Override
    public void findView() {
        addressText = (TextView) findViewById(R.id.tvAddress);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
    }

    @Override
    public void initData() {
        setTitle("选择位置");
        addressText.setText("正在定位...");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // location stays null when no provider had a fix, so confirming only shows the
                // message.
                if (location == null) {
                    ToastUtils.showToast(context, "无法获取当前位置");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("lat", location.getLatitude());
                data.putExtra("lng", location.getLongitude());
                // address holds the coordinate string unless the geocoder result has already
                // arrived.
                data.putExtra("address", address);
                // Returns with the custom code 1006 instead of RESULT_OK, so callers must check
                // for that code.
                setResult(RESULT_LOCATION, data);
                finish();
            }
        });
        // The click listener is set before this step, so the button still responds when no fix is
        // found and the method returns early.
        location = getLastKnownLocation();
        if (location == null) {
            addressText.setText("无法获取当前位置，请打开定位后重试");
            return;
        }
        // Coordinates act as the fallback address, e.g. 30.500000,114.300000. Locale.CHINA fixes
        // the decimal separator as a point.
        address = String.format(Locale.CHINA, "%.6f,%.6f", location.getLatitude(), location.getLongitude());
        addressText.setText(address);
        // Copies the values into finals so the background thread reads a fixed location.
        final Location target = location;
        final Context appContext = getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String found = findAddress(appContext, target);
                // A null result leaves the coordinate text in place.
                if (found != null) {
                    // The TextView and the address field are only changed on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            address = found;
                            addressText.setText(found);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 各定位方式中最近的一次定位结果
     */
    private Location getLastKnownLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        // Checks only enabled providers and keeps the fix with the newest timestamp. For example,
        // gps at t=100 and network at t=200 picks network.
        for (String provider : manager.getProviders(true)) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException e) {
                // A provider that is denied for lack of permission is logged and skipped. If all
                // of them fail, the result is null.
                LogUtils.error("没有定位权限", e);
            }
        }
        return best;
    }

    /**
     * 由经纬度取地址，取不到时返回null
     */
    private static String findAddress(Context context, Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            // Asks for at most one address.
            Geocoder geocoder = new Geocoder(context, Locale.CHINA);
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address found = addresses.get(0);
            StringBuilder builder = new StringBuilder();
            // getMaxAddressLineIndex is -1 when there are no lines, so the loop is skipped and
            // null is returned. Any lines that exist are joined with no separator.
            for (int i = 0; i <= found.getMaxAddressLineIndex(); i++) {
                builder.append(found.getAddressLine(i));
            }
            return builder.length() > 0 ? builder.toString() : null;
        } catch (Exception e) {
            // Any error, such as the geocoder service being unavailable, is logged and treated as
            // no address.
            LogUtils.error("获取地址失败", e);
            return null;
        }
    }
}
