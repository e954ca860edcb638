/*
 * Shows an invitation QR code. The image URL comes from the intent extras under "url" and is
 * loaded with Universal Image Loader. On load, the bitmap is both displayed and kept in qrBitmap.
 * The download button saves that kept bitmap through ImageUtils. If the extras are missing or the
 * load fails or is cancelled, qrBitmap stays null and the button does nothing.
 */
package com.zenbero.ldd.kuosan.user.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbero.ldd.kuosan.R;
import com.quarevex.common.util.AppInitializer;
import com.quarevex.common.util.ImageUtils;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.view.activity.ToolBarActivity;
import com.quarevex.common.view.component.EmptyView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 二维码邀请
 */
public class QrCodeInviteActivity extends ToolBarActivity implements View.OnClickListener {


    private LinearLayout contentLayout;
    private ImageView qrCodeImage;
    private EmptyView emptyView;

    private String qrCodeUrl;
    private Button downloadButton;
    private Bitmap qrBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_invite;
    }

    @Override
    public void findView() {
        contentLayout = (LinearLayout) findViewById(R.id.llContent);
        qrCodeImage = (ImageView) findViewById(R.id.ivQrCode);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        downloadButton = (Button) findViewById(R.id.btnDownload);

    }

    @Override
    public void initData() {
        setTitle("二维码邀请");
        // 设置保存按钮宽度
        downloadButton.setWidth(AppInitializer.screenWidth * 2 / 3);

        // 获取二维码
        Bundle bundle = getIntent().getExtras();
        // Without extras no load is started, so the image stays empty.
        if (bundle != null) {
            qrCodeUrl = bundle.getString("url");
            DisplayImageOptions options = ImageUtils.getDisplayOptions();
            // loadImage fetches a bitmap without binding it to a view, so the listener must set it
            // on the ImageView itself.
            ImageLoader.getInstance().loadImage(qrCodeUrl, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Keeping the bitmap lets the save button reuse it without loading the image
                    // again.
                    qrBitmap =bitmap;
                    qrCodeImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

        }

        downloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnDownload:
                // Saving is skipped until the image has loaded. The success toast is shown once
                // saveImage returns.
                if (qrBitmap != null) {
                    ImageUtils.saveImage(context, qrBitmap);
                    ToastUtils.showToast(context, "保存成功");
                }
        }
    }

}
