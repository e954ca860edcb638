/*
 * Lets a merchant edit ad templates in two ViewPagers: one head ad, taken from ArticleState.adInfo
 * or created blank, and up to 10 body ads that come from the server list, the cached
 * ArticleState.secondAdInfo and the type grid. Picking an image passes through shared fields in a
 * fixed order. An adapter click records the target view, whether the head ad is meant
 * (isHeadPicking) and the page (currentPosition). A popup then starts the gallery (request 98) or
 * the camera (99), onActivityResult decodes the image into sourceBitmap, and the crop dialog
 * stores the cropped bitmap as a Base64 JPEG in the ad's Pic. Saving checks only the ad chosen by
 * way, then sends every complete body ad, grouped by type, through UpdateMerchantTempletPresenter;
 * on success the head ad becomes ArticleState.adInfo and the activity finishes with result code
 * 1000.
 */
package com.zenbero.ldd.kuosan.ad.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.ad.adapter.AdTypeAdapter;
import com.zenbero.ldd.kuosan.ad.adapter.AdTemplateAdapter;
import com.zenbero.ldd.kuosan.ad.adapter.view.BannerAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.CardAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.GraphicAdView;
import com.zenbero.ldd.kuosan.ad.adapter.view.QrCodeAdView;
import com.zenbero.ldd.kuosan.ad.model.AdInfo;
import com.zenbero.ldd.kuosan.ad.model.AdType;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleBannerModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleCardModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleGraphicModel;
import com.zenbero.ldd.kuosan.ad.model.MerchantArticleWechatModel;
import com.zenbero.ldd.kuosan.ad.model.Pic;
import com.zenbero.ldd.kuosan.ad.model.req.DeleteMerchantTempletReq;
import com.zenbero.ldd.kuosan.ad.model.req.MerchantTempletListReq;
import com.zenbero.ldd.kuosan.ad.model.req.UpdateMerchantTempletReq;
import com.zenbero.ldd.kuosan.ad.model.res.DeleteMerchantTempletRes;
import com.zenbero.ldd.kuosan.ad.model.res.MerchantTempletListRes;
import com.zenbero.ldd.kuosan.ad.presenter.DeleteMerchantTempletPresenter;
import com.zenbero.ldd.kuosan.ad.presenter.MerchantTempletListPresenter;
import com.zenbero.ldd.kuosan.ad.presenter.UpdateMerchantTempletPresenter;
import com.zenbero.ldd.kuosan.article.ArticleState;
import com.zenbero.ldd.kuosan.article.model.ArticleEvent;
import com.zenbero.ldd.kuosan.user.activity.LoginActivity;
import com.zenbero.ldd.kuosan.user.presenter.LocalUserStore;
import com.zenbero.ldd.kuosan.utils.UriUtils;
import com.quarevex.common.interf.DebouncedClickListener;
import com.quarevex.common.model.User;
import com.quarevex.common.mvp2.ResponseCallback;
import com.quarevex.common.util.ActivityUtils;
import com.quarevex.common.util.AppInitializer;
import com.quarevex.common.util.DeviceUtils;
import com.quarevex.common.util.FileUtils;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.util.KeyboardUtils;
import com.quarevex.common.util.LogUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.view.activity.ToolBarActivity;
import com.library.viewpagerindicator.CirclePageIndicator;
import com.lyft.android.scissors.CropView;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 广告编辑页面
 */
public class AdEditorActivity extends ToolBarActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		RadioGroup.OnCheckedChangeListener, AdTemplateAdapter.OnItemClickListener,
		ResponseCallback<MerchantTempletListRes> {
	/**
	 * Request code constant; the gallery and camera requests this class starts use the literal
	 * codes 98 and 99, and onActivityResult switches on those.
	 */
	private static final int REQUEST_PICK = 2;

	private static final String TEMP_URI_PATH = "file:///sdcard/temp.jpg";

	/**
	 * Value of way for the body (footer) ads; the literal 1 selects the single head ad, and
	 * showAdType displays any other value as bottom.
	 */
	public static final int WAY_BOTTOM = 0;

	/**
	 * Body pager index 0, used as the starting page and as the fallback page after a deletion.
	 */
	public static final int POSITION_NONE = 0;

	/**
	 * Touch modes for onTouch: 0 is idle, 1 is a one-finger drag, and the literal 2 is a
	 * two-finger pinch.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_ONE = 1;

	private Bitmap bitmap;
	/**
	 * Set to false when the crop dialog opens and to true after a picked or captured image has
	 * been handed to it.
	 */
	private Boolean hasCrop;
	private MerchantTempletListPresenter listPresenter;
	private UpdateMerchantTempletPresenter updatePresenter;
	private DeleteMerchantTempletPresenter deletePresenter;
	private LocalUserStore userPresenter;
	/**
	 * Chooses where a picked image goes: true writes to head item 0, false to the body item at
	 * currentPosition. Only the two adapter click listeners set it, so it always reflects the
	 * adapter clicked last.
	 */
	private boolean isHeadPicking;
	private int way; // 页头页尾,默认页尾

	private TextView rightButton;
	private GridView adGridView;
	private RadioGroup adRadioGroup;
	private AppCompatRadioButton headAdRadio, bottomAdRadio;
	private LinearLayout headLayout, footLayout;
	private ViewPager headViewPager;
	private CirclePageIndicator headPageIndicator;
	private AdTemplateAdapter headAdapter;
	private ViewPager viewPager;
	private CirclePageIndicator pageIndicator;
	private AdTypeAdapter gridAdapter;
	/**
	 * Built on the adInfos list from initData; submitTemplets later replaces adInfos with
	 * bodyAdapter.getAdInfos(), so read the adapter, not the field, for the current body items.
	 */
	private AdTemplateAdapter bodyAdapter;
	private List<AdInfo> adInfos;
	/**
	 * Index of the body page that save, crop, image writes and delete act on. It is updated by
	 * onPageSelected and reset to 0 in several places when the body list has only one item.
	 */
	private int currentPosition;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ad_editor;
	}

	@Override
	public void findView() {
		adRadioGroup = (RadioGroup) findViewById(R.id.rgAd);
		headAdRadio = (AppCompatRadioButton) findViewById(R.id.rbHeadAd);
		bottomAdRadio = (AppCompatRadioButton) findViewById(R.id.rbBottomAd);
		headLayout = (LinearLayout) findViewById(R.id.llHead);
		footLayout = (LinearLayout) findViewById(R.id.llFoot);
		adGridView = (GridView) findViewById(R.id.gvAd);
		headViewPager = (ViewPager) findViewById(R.id.viewPagerHead);
		headPageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicatorHead);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
		rightButton = (TextView) findViewById(R.id.tvRight);
	}

	@Override
	public void initData() {
		// The setup order matters: adapters and presenters exist before the pagers get their
		// adapters, and showAdType checks a radio button before bindListeners attaches the radio
		// listener, so that first check does not run onCheckedChanged. The template list request
		// starts last.
		setTitle("编辑我的广告");
		this.currentPosition = POSITION_NONE;
		this.way = WAY_BOTTOM;
		this.isHeadPicking = false;
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setText("保存");
		this.gridAdapter = new AdTypeAdapter(context);
		this.listPresenter = new MerchantTempletListPresenter(this);
		this.deletePresenter = new DeleteMerchantTempletPresenter(new DeleteCallback());
		this.updatePresenter = new UpdateMerchantTempletPresenter(new UpdateCallback());
		this.userPresenter = new LocalUserStore(this);
		this.adInfos = new ArrayList<>();
		// The body adapter gets the shared adInfos list; the head adapter gets its own empty list,
		// which initAdInfo fills with one item.
		this.bodyAdapter = new AdTemplateAdapter(context, adInfos);
		this.headAdapter = new AdTemplateAdapter(context, new ArrayList<AdInfo>());
		this.adGridView.setAdapter(gridAdapter);
		// 初始数据
		Bundle bundle = getIntent().getExtras();
		// Missing extras read as 0 through getInt, which equals POSITION_NONE and WAY_BOTTOM, so
		// an intent without them opens the bottom view on page 0.
		if (bundle != null) {
			currentPosition = bundle.getInt("positon");
			way = bundle.getInt("way");
		}
		// Labels are paired by index with type ids 1 to 4: 1 banner, 2 graphic, 3 card and 4 QR
		// code. validateAndSave, submitTemplets, saveCroppedBitmap and the crop sizing all branch
		// on these ids.
		String[] types = {"通栏广告  ", "图文广告  ", "名片广告  ", "二维码广告"};
		int[] iTypes = {1, 2, 3, 4};
		List<AdType> adTypes = new ArrayList<>();
		for (int i = 0; i < types.length; i++) {
			AdType adType = new AdType();
			adType.setName(types[i]);
			adType.setType(iTypes[i]);
			adTypes.add(adType);
		}
		gridAdapter.addAll(adTypes);
		// Each indicator is bound only after its pager has an adapter, so it can read the page
		// count.
		this.headViewPager.setAdapter(this.headAdapter);
		this.headPageIndicator.setViewPager(this.headViewPager);
		this.headPageIndicator.setFillColor(getResources().getColor(R.color.blue));
		this.viewPager.setAdapter(this.bodyAdapter);
		this.pageIndicator.setViewPager(this.viewPager);
		this.pageIndicator.setFillColor(getResources().getColor(R.color.blue));
		initAdInfo();
		showAdType(way);
		bindListeners();
		loadTempletList();
	}

	/**
	 * Requires a logged-in local user and otherwise opens LoginActivity. DeleteCallback.onResult
	 * removes the item at currentPosition, not the item for templetId, so the caller must set
	 * currentPosition to the deleted page first, as the close-button dialog does.
	 */
	public void deleteTemplet(long templetId) {
		if (userPresenter.hasLocalUser()) {
			DeleteMerchantTempletReq req = new DeleteMerchantTempletReq();
			req.setMerchantId(userPresenter.getLocalUser().getMerchantId());
			req.setMerchantTempletId(templetId);
			req.setIdentity(DeviceUtils.buildIdentity(this));
			deletePresenter.delete(req);
		} else {
			ActivityUtils.startActivity(this, LoginActivity.class);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Selecting head sets way to 1 and bottom sets way to WAY_BOTTOM. showAdType then checks
		// the same button again, and RadioGroup does not notify the listener for a button that is
		// already checked, so the two methods do not call each other in a loop.
		switch (checkedId) {
			case R.id.rbBottomAd:
				this.way = WAY_BOTTOM;
				showAdType(way);
				break;
			case R.id.rbHeadAd:
				this.way = 1;
				showAdType(way);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the head layout for way 1 and the foot layout otherwise. The selected radio text turns
	 * white and the other turns blue. An unknown value, for example 5, redraws the bottom view,
	 * but the field way keeps its value.
	 */
	public void showAdType(int way) {
		switch (way) {
			case WAY_BOTTOM:
				this.adRadioGroup.check(this.bottomAdRadio.getId());
				this.headLayout.setVisibility(View.INVISIBLE);
				this.footLayout.setVisibility(View.VISIBLE);
				this.headAdRadio.setTextColor(getResources().getColor(R.color.blue));
				this.bottomAdRadio.setTextColor(getResources().getColor(R.color.white));
				break;
			case 1:
				this.adRadioGroup.check(this.headAdRadio.getId());
				this.headLayout.setVisibility(View.VISIBLE);
				this.footLayout.setVisibility(View.INVISIBLE);
				this.headAdRadio.setTextColor(getResources().getColor(R.color.white));
				this.bottomAdRadio.setTextColor(getResources().getColor(R.color.blue));
				break;
			default:
				showAdType(WAY_BOTTOM);
				break;
		}
	}

	/**
	 * The request's progress, errors and result come back to this activity's own ResponseCallback
	 * methods (onStart2, onFinish, onFailure, onMessage and onResult).
	 */
	public void loadTempletList() {
		if (userPresenter.hasLocalUser()) {
			MerchantTempletListReq req = new MerchantTempletListReq();
			req.setMerchantId(userPresenter.getLocalUser().getMerchantId());
			req.setIdentity(DeviceUtils.buildIdentity(this));
			this.listPresenter.list(req);
		} else {
			ActivityUtils.startActivity(this, LoginActivity.class);
		}
	}

	/**
	 * With no cached head ad, creates a blank banner-type (1) head ad with all four models filled
	 * in, so the getters in validation and image saving return objects. This method makes the only
	 * addItem call on the head adapter, so every headAdapter.getItemAt(0) elsewhere refers to this
	 * item.
	 */
	private void initAdInfo() {
		AdInfo adInfo = ArticleState.adInfo;
		if (adInfo == null) {
			adInfo = new AdInfo();
			adInfo.setMerchantArticleCardModel(new MerchantArticleCardModel());
			adInfo.setMerchantArticleBannerModel(new MerchantArticleBannerModel());
			adInfo.setMerchantArticleWechatModel(new MerchantArticleWechatModel());
			adInfo.setMerchantArticleGraphicModel(new MerchantArticleGraphicModel());
			adInfo.setAdvertTypeId(1);
			adInfo.setIsHead(true);
		}
		this.headAdapter.addItem(adInfo);
		// With a single item, count - 1 is 0, the head ad's page.
		this.headViewPager.setCurrentItem(this.headAdapter.getCount() - 1);
	}

	public void bindListeners() {
		this.adRadioGroup.setOnCheckedChangeListener(this);
		this.adGridView.setOnItemClickListener(this);
		this.viewPager.addOnPageChangeListener(this);
		// The debounced listener keeps a fast double tap from starting two validations and two
		// update requests.
		this.rightButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			protected void onDebouncedClick(View view) {
				validateAndSave();
			}
		});
		// Body page clicks go to onItemClick(View, int, int) below. Head page clicks use the
		// inline listener, which ignores viewId.
		this.bodyAdapter.setOnItemClickListener(this);
		this.headAdapter.setOnItemClickListener(new AdTemplateAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int viewId, int position) {
				// isHeadPicking routes the picked image to the head ad at index 0 instead of the
				// current body page. The body listener sets it back to false.
				isHeadPicking = true;
				// The head view is always cast to BannerAdView, and saveCroppedBitmap draws a
				// banner-type image through this field.
				bannerPicView = (BannerAdView) view;
				pickPicture();
			}
		});
	}

	/**
	 * Grid click adds a new body ad of the tapped type, capped at 10 body items. Example: with 3
	 * items, the new ad becomes index 3 and the pager moves there, which runs onPageSelected and
	 * sets currentPosition to 3.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.bodyAdapter != null && this.bodyAdapter.getCount() == 10) {
			ToastUtils.showToast(context, "最多添加10个广告模板");
			return;
		}
		int type = this.gridAdapter.getItem(position).getType();
		// All four models are created up front, whatever the type, so later getters and setters on
		// the chosen model return objects.
		AdInfo adInfo = new AdInfo();
		adInfo.setMerchantArticleCardModel(new MerchantArticleCardModel());
		adInfo.setMerchantArticleBannerModel(new MerchantArticleBannerModel());
		adInfo.setMerchantArticleWechatModel(new MerchantArticleWechatModel());
		adInfo.setMerchantArticleGraphicModel(new MerchantArticleGraphicModel());
		adInfo.setAdvertTypeId(type);
		this.bodyAdapter.addItem(adInfo);
		this.viewPager.setCurrentItem(this.bodyAdapter.getCount() - 1);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// This is the only place that follows paging, so currentPosition tracks the page the user
		// last settled on.
		this.currentPosition = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			default:
				break;
		}
	}

	/**
	 * Validates the single ad chosen by way: the current body page (index 0 when only one exists)
	 * or head item 0. The checks stop at the first missing field with a toast and return false.
	 * The other body ads are not checked here; submitTemplets skips the incomplete ones without a
	 * message.
	 */
	private boolean validateAndSave() {
		AdInfo adInfo = null;
		if (this.way == WAY_BOTTOM) {
			if (0 != this.bodyAdapter.getCount()) {
				if (this.bodyAdapter.getCount() == 1) {
					this.currentPosition = 0;
				}
				adInfo = this.bodyAdapter.getItemAt(this.currentPosition);
			} else {
				// With no body ads, finish() is requested, but adInfo stays null, so the else
				// branch below still calls submitTemplets.
				finish();
			}
		} else if (this.way == 1) {
			adInfo = this.headAdapter.getItemAt(0);
		}
		if (adInfo != null) {
			// Example: a card ad (3) with a picture and name but an empty mobile field shows the
			// mobile toast and returns false without submitting.
			int type = adInfo.getAdvertTypeId();
			if (type == 1) { // 通栏
				MerchantArticleBannerModel banner = adInfo.getMerchantArticleBannerModel();
				if (banner.getBannerPic() == null) {
					ToastUtils.showToast(context, "请选择推广图片");
					return false;
				} else if (TextUtils.isEmpty(banner.getBannerUrl())) {
					ToastUtils.showToast(context, "请填写链接");
					return false;
				}
			} else if (type == 4) { // 二维码
				MerchantArticleWechatModel wechat = adInfo.getMerchantArticleWechatModel();
				if (wechat.getWechatQRCode() == null) {
					ToastUtils.showToast(context, "请选择二维码图片");
					return false;
				} else if (TextUtils.isEmpty(wechat.getWechatDesc())) {
					ToastUtils.showToast(context, "请填写二维码描述");
					return false;
				} else if (TextUtils.isEmpty(wechat.getWechatId())) {
					ToastUtils.showToast(context, "请填写公众号或名称");
					return false;
				}
			} else if (type == 3) { // 名片
				MerchantArticleCardModel card = adInfo.getMerchantArticleCardModel();
				if (card.getCardPic() == null) {
					ToastUtils.showToast(context, "请选择图片");
					return false;
				} else if (TextUtils.isEmpty(card.getCardName())) {
					ToastUtils.showToast(context, "请填写姓名");
					return false;
				} else if (TextUtils.isEmpty(card.getCardMobile())) {
					ToastUtils.showToast(context, "请填写手机号");
					return false;
				} else if (TextUtils.isEmpty(card.getCardAddress())) {
					ToastUtils.showToast(context, "请填写地址");
					return false;
				}
			} else if (type == 2) { // 图文
				MerchantArticleGraphicModel graphic = adInfo.getMerchantArticleGraphicModel();
				if (graphic.getGraphicPic() == null) {
					ToastUtils.showToast(context, "请选择图片");
					return false;
				} else if (TextUtils.isEmpty(graphic.getGraphicName())) {
					ToastUtils.showToast(context, "请填写产品名称");
					return false;
				} else if (TextUtils.isEmpty(graphic.getGraphicDescription())) {
					ToastUtils.showToast(context, "请填写产品描述");
					return false;
				} else if (TextUtils.isEmpty(graphic.getGraphicUrl())) {
					ToastUtils.showToast(context, "请填写URL");
					return false;
				}
			}
			// The chosen ad passed its checks; all body ads are now sent.
			submitTemplets();
		} else {
			// Reached with no ad to check, for example an empty body list or a way value other
			// than 0 and 1.
			submitTemplets();
		}
		return true;
	}

	/**
	 * Builds the update request only from body ads; the head ad is not sent and is stored in
	 * ArticleState after success. Returns silently when there is no local user. Each model must
	 * have every required text field and its picture, otherwise it is dropped. Example: banner
	 * complete, card without mobile and QR complete give 1 banner, 0 cards, 0 graphics and 1 QR
	 * model.
	 */
	public void submitTemplets() {
		User user = userPresenter.getLocalUser();
		if (user == null) {
			return;
		}
		UpdateMerchantTempletReq req = new UpdateMerchantTempletReq();
		req.setMerchantId(user.getMerchantId());
		this.adInfos = this.bodyAdapter.getAdInfos();
		List<MerchantArticleBannerModel> banners = new ArrayList<>();
		List<MerchantArticleCardModel> cards = new ArrayList<>();
		List<MerchantArticleGraphicModel> graphics = new ArrayList<>();
		List<MerchantArticleWechatModel> wechats = new ArrayList<>();
		for (AdInfo adInfo : this.adInfos) {
			int type = adInfo.getAdvertTypeId();
			if (type == 1) {
				MerchantArticleBannerModel model = adInfo.getMerchantArticleBannerModel();
				if (model != null && !TextUtils.isEmpty(model.getBannerUrl()) && model.getBannerPic() != null) {
					// The template id is copied from the AdInfo into the model so the server can
					// match it; it stays 0 for ads that were never saved.
					model.setMerchantTempletId(adInfo.getMerchantTempletId());
					banners.add(model);
				}
			} else if (type == 2) {
				MerchantArticleGraphicModel model = adInfo.getMerchantArticleGraphicModel();
				if (model != null && !TextUtils.isEmpty(model.getGraphicUrl())
						&& !TextUtils.isEmpty(model.getGraphicName()) && !TextUtils.isEmpty(model.getGraphicDescription())
						&& model.getGraphicPic() != null) {
					model.setMerchantTempletId(adInfo.getMerchantTempletId());
					graphics.add(model);
				}
			} else if (type == 3) {
				MerchantArticleCardModel model = adInfo.getMerchantArticleCardModel();
				if (model != null && !TextUtils.isEmpty(model.getCardName()) && !TextUtils.isEmpty(model.getCardAddress())
						&& !TextUtils.isEmpty(model.getCardMobile()) && model.getCardPic() != null) {
					model.setMerchantTempletId(adInfo.getMerchantTempletId());
					cards.add(model);
				}
			} else if (type == 4) {
				MerchantArticleWechatModel model = adInfo.getMerchantArticleWechatModel();
				if (model != null && !TextUtils.isEmpty(model.getWechatId()) && !TextUtils.isEmpty(model.getWechatDesc())
						&& model.getWechatQRCode() != null) {
					model.setMerchantTempletId(adInfo.getMerchantTempletId());
					wechats.add(model);
				}
			}
		}
		// Each array is sized exactly to its list, so a type with no complete ads is sent as an
		// empty array.
		req.setMerchantArticleBannerModelList(banners.toArray(new MerchantArticleBannerModel[banners.size()]));
		req.setMerchantArticleCardModelList(cards.toArray(new MerchantArticleCardModel[cards.size()]));
		req.setMerchantArticleGraphicModelList(graphics.toArray(new MerchantArticleGraphicModel[graphics.size()]));
		req.setMerchantArticleWechatModelList(wechats.toArray(new MerchantArticleWechatModel[wechats.size()]));
		req.setIdentity(DeviceUtils.buildIdentity(context));
		this.updatePresenter.update(req);
	}

	/**
	 * The list presenter reports a message here, and this activity treats any message as a reason
	 * to log in again.
	 */
	@Override
	public void onMessage(String message) {
		ActivityUtils.startActivity(this, LoginActivity.class);
	}

	@Override
	public void onStart2() {
		// Progress dialog for the template list request; onFinish dismisses it.
		showProgressDialog("");
	}

	@Override
	public void onFinish() {
		dismissDialog();
	}

	@Override
	public void onFailure(String error) {
		ToastUtils.showToast(this, error);
	}

	/**
	 * Merges the server list with the cached ArticleState.secondAdInfo by template id; a server
	 * entry with the same id replaces the cached one. ArrayMap keeps its keys sorted by hash, not
	 * by insertion, so values() follows the key hash order. The merged list replaces the body
	 * pages, and the pager returns to currentPosition, which ViewPager clamps to the last page
	 * when it is too large.
	 */
	@Override
	public void onResult(MerchantTempletListRes res) {
		List<AdInfo> templets = Arrays.asList(res.getMerchantTempletList());
		// 以模板id去重，缓存的广告排在前面
		ArrayMap<Long, AdInfo> templetMap = new ArrayMap<>();
		AdInfo secondAdInfo = ArticleState.secondAdInfo;
		if (secondAdInfo != null) {
			templetMap.put(secondAdInfo.getMerchantTempletId(), secondAdInfo);
		}
		for (AdInfo adInfo : templets) {
			templetMap.put(adInfo.getMerchantTempletId(), adInfo);
		}
		ArrayList<AdInfo> merged = new ArrayList<>(templetMap.values());
		bodyAdapter.clear();
		bodyAdapter.addAll(merged);
		viewPager.setCurrentItem(currentPosition);
	}

	/**
	 * 删除监听器
	 */
	public class DeleteCallback implements ResponseCallback<DeleteMerchantTempletRes> {

		@Override
		public void onMessage(String message) {
			ActivityUtils.startActivity(getContext(), LoginActivity.class);
		}

		@Override
		public void onStart2() {
			showProgressDialog("正在删除");
		}

		@Override
		public void onFinish() {
			dismissDialog();
		}

		@Override
		public void onFailure(String error) {
			ToastUtils.showToast(getContext(), error);
		}

		@Override
		public void onResult(DeleteMerchantTempletRes res) {
			// Removes the page at currentPosition, which the close dialog set to the page being
			// deleted before the request.
			bodyAdapter.removeItem(bodyAdapter.getItemAt(currentPosition));
			// Detaching and reattaching the adapter makes the pager rebuild its pages instead of
			// keeping views for the removed item.
			viewPager.setAdapter(null);
			viewPager.setAdapter(bodyAdapter);
			if (bodyAdapter.getCount() == 1) {
				currentPosition = 0;
			}
			// Moves to the page before the deleted one. Examples: deleting index 2 of 4 leaves 3
			// pages and shows index 1; deleting index 0 gives -1, which becomes POSITION_NONE;
			// with one page left, currentPosition becomes 0 and then stays 0.
			currentPosition = currentPosition - 1 != -1 ? currentPosition - 1 : POSITION_NONE;
			viewPager.setCurrentItem(currentPosition);
			// Tells EventBus subscribers of ArticleEvent that a template was deleted, using event
			// code 3.
			EventBus.getDefault().post(new ArticleEvent(3));
		}

		@Override
		public Context getContext() {
			return AdEditorActivity.this;
		}
	}

	/**
	 * 更新监听器
	 */
	private class UpdateCallback implements ResponseCallback<MerchantTempletListRes> {
		@Override
		public void onMessage(String message) {
		}

		@Override
		public void onStart2() {
			showProgressDialog("正在保存...");
		}

		@Override
		public void onFinish() {
			dismissDialog();
		}

		@Override
		public void onFailure(String error) {
			ToastUtils.showToast(context, error);
		}

		@Override
		public void onResult(MerchantTempletListRes res) {
			ToastUtils.showToast(context, "保存成功");
			// Clears the cached body ad so a later list merge does not re-add it, and caches head
			// item 0 for the article.
			ArticleState.secondAdInfo = null;
			ArticleState.adInfo = headAdapter.getItemAt(0);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// Passes back the current body page under the same "positon" key that initData reads,
			// together with result code 1000.
			bundle.putInt("positon", currentPosition);
			intent.putExtras(bundle);
			setResult(1000, intent);
			finish();
		}

		@Override
		public Context getContext() {
			return context;
		}
	}

	// 下列代码为处理模板选择图片

	private BannerAdView bannerPicView;
	private CardAdView cardPicView;
	private QrCodeAdView qrCodePicView;
	private GraphicAdView graphicPicView;
	private ImageView previewImageView;
	private AlertDialog cropDialog = null;
	/**
	 * currentMatrix is what the image shows; savedMatrix holds the matrix at gesture start so each
	 * move is applied from that base and does not build up event by event.
	 */
	private Matrix currentMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int touchMode = STATE_NONE;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	/**
	 * Finger distance when the pinch started; it divides the current distance to give the zoom
	 * factor.
	 */
	private float oldDist = 1f;
	Uri tempUri = Uri.parse(TEMP_URI_PATH);
	private Bitmap sourceBitmap = null;

	/**
	 * Body page clicks set isHeadPicking to false, then record the view for the clicked picture
	 * area and open the pick menu, or ask to confirm deletion for the close button.
	 */
	@Override
	public void onItemClick(View view, int viewId, int position) {
		this.isHeadPicking = false;
		switch (viewId) {
			case R.id.flAdPicAdd:
				this.bannerPicView = (BannerAdView) view;
				pickPicture();
				break;
			case R.id.flCardPicAdd:
				this.cardPicView = (CardAdView) view;
				pickPicture();
				break;
			case R.id.flGraphicPicAdd:
				this.graphicPicView = (GraphicAdView) view;
				pickPicture();
				break;
			case R.id.flQRCodePicAdd:
				this.qrCodePicView = (QrCodeAdView) view;
				pickPicture();
				break;

			case R.id.ibClose:
				AlertDialog.Builder deleteAlertDialog = new AlertDialog.Builder(context);
				deleteAlertDialog.setTitle("提示");
				deleteAlertDialog.setMessage("确认删除吗?");
				deleteAlertDialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A template id of 0 means the ad was never saved on the server. It is
						// removed locally, and saved ads are deleted through the server first,
						// with the page removed in DeleteCallback.
						long templetId = bodyAdapter.getItemAt(position).getMerchantTempletId();
						if (templetId != 0) {
							currentPosition = position;
							deleteTemplet(templetId);
						} else {
							// Local removal uses the same adapter reset and the same step back to
							// the previous page as DeleteCallback.onResult. Example: removing
							// index 0 of 2 leaves 1 page, and currentPosition goes from 0 to -1
							// and then to POSITION_NONE.
							bodyAdapter.removeItem(bodyAdapter.getItemAt(position));
							viewPager.setAdapter(null);
							viewPager.setAdapter(bodyAdapter);
							currentPosition = position;
							if (AdEditorActivity.this.bodyAdapter.getCount() == 1) {
								currentPosition = 0;
							}
							currentPosition = currentPosition - 1 != -1 ? currentPosition - 1 : POSITION_NONE;
							viewPager.setCurrentItem(currentPosition);
						}
					}
				});
				deleteAlertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				deleteAlertDialog.show();
				break;
			default:
				break;
		}
	}

	/**
	 * Hides the keyboard first so the popup at the bottom of R.id.main is not covered.
	 */
	public void pickPicture() {
		KeyboardUtils.hideKeyboardFor(AdEditorActivity.this);
		showPickMenu(findViewById(R.id.main));
	}

	/**
	 * Pans and zooms an ImageView through its image matrix. DOWN saves the matrix and start point.
	 * A second finger more than 10 px away switches to pinch mode around the midpoint. MOVE drags
	 * by the offset from the start point, or scales by the new distance over oldDist. Example:
	 * fingers 100 px apart moving to 150 px give a scale of 1.5 about the midpoint. Any finger
	 * lifting ends the gesture. Returning true consumes every event.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		ImageView imageView = (ImageView) view;
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: // 手指压下屏幕
				savedMatrix.set(currentMatrix);
				startPoint.set(motionEvent.getX(), motionEvent.getY());
				touchMode = STATE_ONE;
				break;
			case MotionEvent.ACTION_POINTER_DOWN: // 当屏幕上已经有触点(手指)，再有一个触点压下屏幕
				oldDist = spacing(motionEvent);
				if (oldDist > 10f) {
					savedMatrix.set(currentMatrix);
					midPoint(midPoint, motionEvent);
					touchMode = 2;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP: // 当触点离开屏幕，但是屏幕上还有触点(手指)
				touchMode = STATE_NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (touchMode == STATE_ONE) { // 是一个手指拖动
					currentMatrix.set(savedMatrix);
					currentMatrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
				} else if (touchMode == 2) { // 两个手指滑动
					float spacing = spacing(motionEvent);
					if (spacing > 10.0f) {
						currentMatrix.set(savedMatrix);
						float scale = spacing / oldDist;
						currentMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
			default:
				break;
		}
		imageView.setImageMatrix(currentMatrix);
		return true;
	}

	/**
	 * Euclidean distance between pointers 0 and 1, so it needs two pointers; it is called only on
	 * a second finger down and in pinch mode. Example: offsets 30 and 40 give 50.
	 */
	private float spacing(MotionEvent motionEvent) {
		float x = motionEvent.getX(0) - motionEvent.getX(1);
		float y = motionEvent.getY(0) - motionEvent.getY(1);
		return (float) Math.sqrt((x * x) + (y * y));
	}

	/**
	 * Writes the point halfway between the first two pointers into pointF to serve as the zoom
	 * center.
	 */
	private void midPoint(PointF pointF, MotionEvent motionEvent) {
		float x = motionEvent.getX(0) + motionEvent.getX(1);
		float y = motionEvent.getY(0) + motionEvent.getY(1);
		pointF.set(x / 2.0f, y / 2.0f);
	}

	/**
	 * The dialog must be shown before its window gets the content view, and the views are looked
	 * up only after that. Banner ads (type 1) get a viewport with width 0 and height 100 dp; other
	 * types get a 200 dp square. When the selected page is past the end, it falls back to 0.
	 * Without sourceBitmap the dialog opens empty and its confirm button does nothing.
	 */
	private void showCropDialog() {
		cropDialog = new AlertDialog.Builder(context).create();
		cropDialog.show();
		cropDialog.getWindow().setContentView(R.layout.mydialog);
		hasCrop = false;
		Window window = cropDialog.getWindow();
		// 此处必须放在setContentView之后，才不会报空指针异常
		window.findViewById(R.id.tvChoose).setVisibility(View.GONE);

		TextView textView = (TextView) cropDialog.findViewById(R.id.tvSure);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (sourceBitmap != null) {
					CropView cropView = (CropView) cropDialog.findViewById(R.id.src_pic);
					// Crops the viewport area, shrinks it with ImageUtils.shrink and stores it
					// with no source URI, so the extension is read from the image bytes.
					Bitmap bitmap = cropView.crop();
					LogUtils.info(" iamgeSize1 ----- " + ImageUtils.describe(bitmap));
					Bitmap compressed = ImageUtils.shrink(bitmap);
					LogUtils.info(" iamgeSize2 ----- " + ImageUtils.describe(compressed));
					saveCroppedBitmap(compressed, null);
					cropDialog.dismiss();
				}
			}
		});
		if (sourceBitmap != null) {
			CropView cropView = (CropView) cropDialog.findViewById(R.id.src_pic);
			AdInfo adInfo;
			if (isHeadPicking) {
				adInfo = headAdapter.getItemAt(0);
			} else {
				if (currentPosition > bodyAdapter.getCount() - 1) {
					currentPosition = 0;
				}
				adInfo = bodyAdapter.getItemAt(currentPosition);
			}
			if (adInfo.getAdvertTypeId() == 1) {
				cropView.setViewportWidth(0);
				cropView.setViewportHeight(AppInitializer.dpToPx(100.0F));
			} else {
				cropView.setViewportWidth(AppInitializer.dpToPx(200.0F));
				cropView.setViewportHeight(AppInitializer.dpToPx(200.0F));
			}
			cropView.setImageBitmap(sourceBitmap);
		}
		ImageView imageView = (ImageView) cropDialog.findViewById(R.id.ivCancle);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cropDialog.dismiss();
			}
		});
	}

	/**
	 * Shows the bottom popup with cancel, gallery and camera buttons. The empty BitmapDrawable
	 * background, together with focusable and outside-touchable, lets a touch outside close the
	 * popup. Both intents ask for output to xiaoma.jpg in the external storage root; the camera
	 * result is read back from that file.
	 */
	private void showPickMenu(View view) {
		View menuView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_pick, null);
		Button cancelButton = (Button) menuView.findViewById(R.id.btnCancel);
		Button pickButton = (Button) menuView.findViewById(R.id.btnPick);
		Button photoButton = (Button) menuView.findViewById(R.id.btnPhoto);
		final PopupWindow popupWindow = new PopupWindow(menuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setContentView(menuView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, -1000);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		pickButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				// 选择图片
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				intent.putExtra("output",
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));
				// Gallery requests use code 98, which onActivityResult handles by reading the
				// returned data URI.
				startActivityForResult(intent, 98);
			}
		});
		photoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra("output",
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg")));
				// Camera requests use code 99, which onActivityResult handles by reading the fixed
				// output file.
				startActivityForResult(intent, 99);
			}
		});
	}

	/**
	 * 保存位图
	 */
	private void saveCroppedBitmap(Bitmap bitmap, Uri uriInput) {
		try {
			if (bitmap != null) {
				String extension = null;
				byte[] data = ImageUtils.toBytes(bitmap);
				ImageUtils.describe(bitmap);
				// With a source URI, the file extension comes from the path. Without one, it is
				// read from the image bytes. The crop dialog always passes null.
				if (uriInput != null) {
					String imagePath = UriUtils.getImageAbsolutePath(this, uriInput);
					// The extension is the text after the last dot in the path. Example:
					// "/sdcard/DCIM/a.png" gives "png".
					extension = imagePath.substring(imagePath.lastIndexOf(".") + 1);
				} else {
					extension = FileUtils.imageExtension(data);
				}
				AdInfo adInfo;
				if (isHeadPicking) {
					adInfo = headAdapter.getItemAt(0);
				} else {
					if (bodyAdapter.getCount() == 1) {
						currentPosition = 0;
					}
					adInfo = bodyAdapter.getItemAt(currentPosition);
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The uploaded data is JPEG at quality 40, encoded as Base64.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
				byte[] jpegBytes = baos.toByteArray();
				// The type of the target ad, not the view that was clicked, decides which model
				// and which view field are updated.
				int type = adInfo.getAdvertTypeId();
				if (type == 1) {
					MerchantArticleBannerModel banner = adInfo.getMerchantArticleBannerModel();
					if (banner == null) {
						banner = new MerchantArticleBannerModel();
					}
					Pic pic = banner.getBannerPic();
					if (pic == null) {
						pic = new Pic();
					}
					pic.setPicData(Base64.encodeToString(jpegBytes, Base64.DEFAULT));
					pic.setPicExtension(extension);
					// Each type writes into its own view field, so the field for the picking
					// view's type has to have been set by onItemClick first.
					bannerPicView.setImage(bitmap);
					pic.setIsNative(true);
					banner.setBannerPic(pic);
					adInfo.setMerchantArticleBannerModel(banner);
				} else if (type == 2) {
					MerchantArticleGraphicModel graphic = adInfo.getMerchantArticleGraphicModel();
					if (graphic == null) {
						graphic = new MerchantArticleGraphicModel();
					}
					Pic pic = graphic.getGraphicPic();
					if (pic == null) {
						pic = new Pic();
					}
					pic.setPicData(Base64.encodeToString(jpegBytes, Base64.DEFAULT));
					pic.setPicExtension(extension);
					pic.setIsNative(true);
					graphicPicView.setImage(bitmap);
					graphic.setGraphicPic(pic);
					adInfo.setMerchantArticleGraphicModel(graphic);
				} else if (type == 3) {
					MerchantArticleCardModel card = adInfo.getMerchantArticleCardModel();
					if (card == null) {
						card = new MerchantArticleCardModel();
					}
					Pic cardPic = card.getCardPic();
					if (cardPic == null) {
						cardPic = new Pic();
					}
					cardPic.setIsNative(true);
					cardPic.setPicData(Base64.encodeToString(jpegBytes, Base64.DEFAULT));
					cardPic.setPicExtension(extension);
					cardPicView.setImage(bitmap);
					card.setCardPic(cardPic);
					cardPic.setIsNative(true);
					adInfo.setMerchantArticleCardModel(card);
				} else if (type == 4) {
					MerchantArticleWechatModel wechat = adInfo.getMerchantArticleWechatModel();
					if (wechat == null) {
						wechat = new MerchantArticleWechatModel();
					}
					Pic wechatQRCode = wechat.getWechatQRCode();
					if (wechatQRCode == null) {
						wechatQRCode = new Pic();
					}
					wechatQRCode.setPicData(Base64.encodeToString(jpegBytes, Base64.DEFAULT));
					wechatQRCode.setIsNative(true);
					wechatQRCode.setPicExtension(extension);
					qrCodePicView.setImage(bitmap);
					wechat.setWechatQRCode(wechatQRCode);
					adInfo.setMerchantArticleWechatModel(wechat);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ToastUtils.showToast(context, "图片保存失败");
		}
	}

	/**
	 * For gallery results (98), decodes the chosen file with banner bounds of screen width by 100
	 * dp, or with 200 dp square bounds and then a scale to 200 dp, and opens the crop dialog. A
	 * cancelled pick returns no data, so nothing happens. For camera results (99), the same is
	 * done from the fixed file, with banner width reduced by 20 dp. Code 100 does nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 98:
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						String imagePath = UriUtils.getImageAbsolutePath(this, uri);
						AdInfo adInfo;
						if (isHeadPicking) {
							adInfo = headAdapter.getItemAt(0);
						} else {
							// The target ad is chosen as in saveCroppedBitmap, so the decoded size
							// matches the crop viewport used for that ad.
							if (bodyAdapter.getCount() == 1) {
								currentPosition = 0;
							}
							adInfo = bodyAdapter.getItemAt(currentPosition);
						}
						if (adInfo.getAdvertTypeId() == 1) {
							Bitmap src = ImageUtils.decodeFile(imagePath, AppInitializer.screenWidth, AppInitializer.dpToPx(100.0F));
							LogUtils.info("imageSize aaaa:" + ImageUtils.describe(src));
							sourceBitmap = src;
							showCropDialog();
							hasCrop = true;
						} else {
							Bitmap src = ImageUtils.decodeFile(imagePath, AppInitializer.dpToPx(200.0F), AppInitializer.dpToPx(200.0F));
							Bitmap scaled = ImageUtils.scale(src, AppInitializer.dpToPx(200.0F), AppInitializer.dpToPx(200.0F));
							LogUtils.info("imageSize aaaa:" + ImageUtils.describe(scaled));
							sourceBitmap = scaled;
							showCropDialog();
							hasCrop = true;
						}
					}
				}
				break;
			case 99:
				if (resultCode != RESULT_CANCELED) {
					String path = Environment.getExternalStorageDirectory() + "/xiaoma.jpg";
					File file = new File(path);
					AdInfo adInfo;
					if (isHeadPicking) {
						adInfo = headAdapter.getItemAt(0);
					} else {
						if (bodyAdapter.getCount() == 1) {
							currentPosition = 0;
						}
						adInfo = bodyAdapter.getItemAt(currentPosition);
					}
					if (adInfo.getAdvertTypeId() == 1) {
						this.hasCrop = true;
						sourceBitmap = ImageUtils.decodeFile(path, AppInitializer.screenWidth - AppInitializer.dpToPx(20.0F), AppInitializer.dpToPx(100.0F));
					} else {
						Bitmap src = ImageUtils.decodeFile(path, AppInitializer.dpToPx(200.0F), AppInitializer.dpToPx(200.0F));
						sourceBitmap = ImageUtils.scale(src, AppInitializer.dpToPx(200.0F), AppInitializer.dpToPx(200.0F));
						hasCrop = true;
					}
					showCropDialog();
					// The camera file is deleted only after a successful decode, while
					// sourceBitmap already holds the pixels.
					if (sourceBitmap != null && file.exists()) {
						file.delete();
					}
				}
				break;
			case 100:
				if (data != null && data.getExtras() != null) {
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The last decoded source bitmap is recycled once, and only if it is not already recycled.
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
}
