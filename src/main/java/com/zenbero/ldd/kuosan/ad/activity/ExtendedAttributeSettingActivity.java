/*
 * Collects the targeting settings for publishing an ad for an article (budget, province and city,
 * gender, optional nearby location with range, and unit price), checks them and sends an
 * AdPublishReq through AdPublishPresenter. initData reads the "article" and "url" extras that
 * publishAd later copies into the request. The city comes from a popup with two linked wheels and
 * the location from BaiduMapActivity through request code 1006. The presenter reports back through
 * the ResponseCallback methods, which show progress, toasts and, on success, the result screen.
 */
package com.zenbero.ldd.kuosan.ad.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.LddApplication;
import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.adapter.CityWheelAdapter;
import com.zenbero.ldd.kuosan.ad.model.req.AdPublishReq;
import com.zenbero.ldd.kuosan.ad.presenter.AdPublishPresenter;
import com.zenbero.ldd.kuosan.article.activity.ArticlePublishResultActivity;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.location.activity.BaiduMapActivity;
import com.zenbero.ldd.kuosan.model.City;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.quarevex.common.model.NomalResponse;
import com.quarevex.common.model.User;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.EditTextUtils;
import com.quarevex.common.util.KeyboardUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.view.activity.ToolBarActivity;
import com.quarevex.wheelview.OnWheelChangedListener;
import com.quarevex.wheelview.OnWheelScrollListener;
import com.quarevex.wheelview.WheelView;

public class ExtendedAttributeSettingActivity extends ToolBarActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResponseCallback<NomalResponse> {

    private TextView rightText;
    private EditText budgetEdit;//推广预算

    private LinearLayout cityLayout;
    private TextView cityText;//城市选择
    private LinearLayout sexLayout;
    private AppCompatCheckBox allCheck;
    private AppCompatCheckBox boyCheck;
    private AppCompatCheckBox girlCheck;
    private AppCompatCheckBox nearbyCheck;

    private LinearLayout nearbyLayout;
    private TextView locationText;
    private Button locationButton;
    private LinearLayout rangeLayout;
    private EditText rangeEdit;

    private LinearLayout priceLayout;
    private EditText priceEdit;//点击单价

    private String province;
    private String city;
    private String area;

    /**
     * 0 while cbAll is checked, 1 for cbBoy, 2 for cbGirl; the default 0 matches allCheck starting
     * checked.
     */
    private int gender;
    /**
     * Read from rangeEdit in publishAd only when nearbyCheck is checked, and sent with the request
     * as it stands.
     */
    private String radius;

    private LocalUserStore userPresenter;
    private AdPublishPresenter publishPresenter;
    private Bundle extras;
    private Article article;
    private String shareUrl;

    /**
     * The pair (0,0) means no location has been picked; onActivityResult replaces both.
     */
    private double latitude = 0;
    private double longitude = 0;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_extended_attribute_setting;
    }

    @Override
    public void findView() {
        rightText = (TextView) findViewById(R.id.tvRight);
        budgetEdit = (EditText) findViewById(R.id.etBudget);
        cityLayout = (LinearLayout) findViewById(R.id.llCityChoose);
        cityText = (TextView) findViewById(R.id.tvCity);
        sexLayout = (LinearLayout) findViewById(R.id.llSexChoose);
        allCheck = (AppCompatCheckBox) findViewById(R.id.cbAll);
        boyCheck = (AppCompatCheckBox) findViewById(R.id.cbBoy);
        girlCheck = (AppCompatCheckBox) findViewById(R.id.cbGirl);
        nearbyCheck = (AppCompatCheckBox) findViewById(R.id.cbOpenNearby);
        nearbyLayout = (LinearLayout) findViewById(R.id.llNearby);
        locationText = (TextView) findViewById(R.id.tvLocation);
        locationButton = (Button) findViewById(R.id.btnLocation);
        rangeLayout = (LinearLayout) findViewById(R.id.llRange);
        rangeEdit = (EditText) findViewById(R.id.etRange);
        priceLayout = (LinearLayout) findViewById(R.id.llPrice);
        priceEdit = (EditText) findViewById(R.id.etPrice);
    }

    @Override
    public void initData() {
        setTitle("推广属性设置");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("确认发布");

        // Done before setListeners, so these initial states do not run onCheckedChanged.
        allCheck.setChecked(true);
        nearbyCheck.setChecked(true);

        userPresenter = new LocalUserStore(context);
        publishPresenter = new AdPublishPresenter(this);
        // publishAd reads article's title and picture URL, so this screen expects an "article"
        // extra.
        extras = getIntent().getExtras();
        if (extras != null) {
            article =(Article) extras.getSerializable("article");
          shareUrl = extras.getString("url");
        }

        setListeners();
    }

    public void setListeners() {
        rightText.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        locationButton.setOnClickListener(this);

        allCheck.setOnCheckedChangeListener(this);
        boyCheck.setOnCheckedChangeListener(this);
        girlCheck.setOnCheckedChangeListener(this);
        nearbyCheck.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRight:
                publishAd();
                break;

            case R.id.llCityChoose:
                KeyboardUtils.hideKeyboardFor(this);
                showCityPicker();
                break;

            case R.id.btnLocation:
                // 1006 is the request code onActivityResult matches to take the picked location.
                ActivityUtils.startActivityForResult(this, BaiduMapActivity.class, 1006);
                overridePendingTransition(0, 0);
                break;
        }
    }

    /**
     * 推广发布
     */
    public void publishAd() {
        // Without a local user nothing is checked and the login screen opens instead.
        User user = userPresenter.getLocalUser();
        if (user != null) {
            String data;
            // Checks run in screen order; the first failing one shows its toast and returns
            // without sending.
            data = EditTextUtils.getTrimmedText(budgetEdit);
            //校验budget
            if (TextUtils.isEmpty(data)) {
                ToastUtils.showToast(context, "请填写推广预算");
                return;
            }
            // A budget too large for a long is refused with a message instead of throwing.
            long allPoint;
            try {
                allPoint = Long.parseLong(data);
            } catch (NumberFormatException e) {
                ToastUtils.showToast(context, "请填写正确的推广预算");
                return;
            }
            // E.g. a budget of "15" parses but is refused here.
            if (allPoint < 20) {
                ToastUtils.showToast(context, "推广预算不得小于20");
                return;
            }
            //城市
            if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
                ToastUtils.showToast(context, "请选择推广城市");
                return;
            }

            //地理位置
            if (nearbyCheck.isChecked()) {
                // Only the exact pair (0,0), the defaults above, counts as no location.
                if (latitude == 0 && longitude == 0) {
                    ToastUtils.showToast(context, "请选择地理位置");
                    return;
                }
                radius = EditTextUtils.getTrimmedText(rangeEdit);
                if (TextUtils.isEmpty(radius)) {
                    ToastUtils.showToast(context, "请设置推广范围");
                    return;
                }
            }

            //单价
            data = EditTextUtils.getTrimmedText(priceEdit);
            if (TextUtils.isEmpty(data)) {
                ToastUtils.showToast(context, "请填写单价");
                return;
            }
            // A price that is no number, such as a lone ".", is refused with a message instead of
            // throwing.
            double point;
            try {
                point = Double.parseDouble(data);
            } catch (NumberFormatException e) {
                ToastUtils.showToast(context, "请填写正确的单价");
                return;
            }
            AdPublishReq req = new AdPublishReq();
            req.setMerchantId(user.getMerchantId());
            req.setAllPoint(allPoint);
            req.setPoint(point);
            req.setPutProvince(province);
            req.setPutCity(city);
            // Only province and city are chosen in the picker, so area is sent empty.
            req.setPutArea("");
            req.setGender(gender);
            req.setIsLBS(nearbyCheck.isChecked());
            // Coordinates are sent even when nearby is off, as 0 or the last picked point.
            req.setLng(longitude);
            req.setLat(latitude);
            req.setRadius(radius);
            req.setShareUrl(shareUrl);
            req.setTitle(article.getTitle());
            req.setTitlePicUrl(article.getTitlePicUrl());
            publishPresenter.publish(req);
        } else {
            ActivityUtils.startActivity(context, LoginActivity.class);
        }
    }

    /**
     * Remembered between openings so the picker reopens at the last confirmed province and city.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int areaIndex = 0;

    /**
     * 地址选择器
     */
    private void showCityPicker() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call builds a new popup and wheels; only btnFinish writes province and city back.
        View popupWindowView = inflater.inflate(R.layout.view_wheel_view_three, null);
        final WheelView wheel1;
        final WheelView wheel2;
        wheel1 = (WheelView) popupWindowView.findViewById(R.id.wheelView1);
        wheel2 = (WheelView) popupWindowView.findViewById(R.id.wheelView2);
        Button btnFinish = (Button) popupWindowView.findViewById(R.id.btnFinish);
        // Each province's getChildren supplies the city list shown in wheel 2.
        final City[] citys = LddApplication.getInstance().getCities();
        final PopupWindow popupWindow = new PopupWindow(popupWindowView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provinceIndex = wheel1.getCurrentItem();
                cityIndex = wheel2.getCurrentItem();
                province = ((CityWheelAdapter) wheel1.getViewAdapter()).getItemText(provinceIndex).toString();
                city = ((CityWheelAdapter) wheel2.getViewAdapter()).getItemText(cityIndex).toString();
                cityText.setText(province + city);
                popupWindow.dismiss();
            }
        });
        wheel1.setVisibleItems(5);
        wheel1.setViewAdapter(new CityWheelAdapter(this, citys, provinceIndex));
        wheel2.setVisibleItems(5);

        wheel1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // While wheel 1 is being scrolled, wheel 2 is not rebuilt on every step;
                // onScrollingFinished rebuilds it once for the final province.
                if (!firstWheelScrolling) {
                    updateCityWheel(wheel2, citys, newValue);
                }
            }
        });
        wheel1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                firstWheelScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                firstWheelScrolling = false;
                updateCityWheel(wheel2, citys, wheel1.getCurrentItem());
            }
        });
        wheel1.setCurrentItem(provinceIndex);
        // For index 0 wheel 2 is filled here directly; for other indices this block leaves it to
        // wheel 1's changing listener.
        if (provinceIndex == 0) {
            updateCityWheel(wheel2, citys, 0);
        }
        // Set after wheel 2 is filled, since filling it resets it to the first city.
        wheel2.setCurrentItem(cityIndex);
        wheel2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!secondWheelScrolling) {
                }
            }
        });
        wheel2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                secondWheelScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                secondWheelScrolling = false;
            }
        });

        // Focusable and outside-touchable with a background set, so a tap outside or back closes
        // the popup without changing the stored choice.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setContentView(popupWindowView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
    }

    private boolean firstWheelScrolling = false;
    private boolean secondWheelScrolling = false;

    /**
     * 更新滚轮2
     */
    private void updateCityWheel(WheelView wheel, City[] citys, int newValue) {
        City city;
        // An index past the end falls back to the first province; e.g. with 34 provinces, index 40
        // shows citys[0]'s cities.
        if (newValue >= citys.length) {
            city = citys[0];
        } else {
            city = citys[newValue];
        }
        CityWheelAdapter adapter = new CityWheelAdapter(this, city.getChildren(), cityIndex);
        wheel.setViewAdapter(adapter);
        // Every rebuild starts wheel 2 at its first city.
        wheel.setCurrentItem(0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The three gender boxes act like radio buttons: checking one unchecks the other two.
        // Unchecking does nothing, so all three can end up unchecked while gender keeps its last
        // value.
        switch (buttonView.getId()) {
            case R.id.cbAll:
                if (isChecked) {
                    // These setChecked(false) calls re-enter this method with isChecked false,
                    // which changes nothing.
                    boyCheck.setChecked(false);
                    girlCheck.setChecked(false);
                    gender = 0;
                }
                break;

            case R.id.cbBoy:
                if (isChecked) {
                    allCheck.setChecked(false);
                    girlCheck.setChecked(false);
                    gender = 1;
                }
                break;

            case R.id.cbGirl:
                if (isChecked) {
                    allCheck.setChecked(false);
                    boyCheck.setChecked(false);
                    gender = 2;
                }
                break;

            case R.id.cbOpenNearby:
                if (isChecked) {
                    nearbyLayout.setVisibility(View.VISIBLE);
                } else {
                    nearbyLayout.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public void onMessage(String message) {
        ToastUtils.showToast(context, message);
    }

    @Override
    public void onStart2() {
        showProgressDialog("正在发布...");
    }

    @Override
    public void onFinish() {
        dismissDialog();
    }

    @Override
    public void onFailure(String error) {
        // A failed publish shows its error and stays on this screen; only a published one opens
        // the result screen.
        ToastUtils.showToast(context, error);
    }

    @Override
    public void onResult(NomalResponse response) {
        ToastUtils.showToast(context, response.getErrorMessage());
        // Passes the same extras on, so the result screen gets the article and URL this screen
        // received.
        ActivityUtils.startActivity(context, ArticlePublishResultActivity.class,extras);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, a cancelled pick or an intent without data leave the location
        // unchanged.
        if (requestCode == 1006 && resultCode == BaiduMapActivity.RESULT_LOCATION && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // A missing key reads as 0.0, which publishAd treats as no location only when both
                // are 0.
                latitude = bundle.getDouble("lat");
                longitude = bundle.getDouble("lng");
                String address = bundle.getString("address");
                locationText.setText(address);
            }

        }
    }
}
