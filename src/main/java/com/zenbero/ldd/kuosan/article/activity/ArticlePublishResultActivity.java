/*
 * Shows the screen after an article is published and lets the user share it. initData copies the
 * "article" and "url" extras into fields and wires the share button, and a tap opens a share panel
 * whose listener reads those fields when an entry is chosen. Choosing the copy entry puts the link
 * on the clipboard; any other entry sends the title and link through a ShareAction for the
 * matching platform.
 */
package com.zenbero.ldd.kuosan.article.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zenbero.ldd.kuosan.R;
import com.zenbero.ldd.kuosan.article.model.Article;
import com.zenbero.ldd.kuosan.utils.ShareDialogUtils;
import com.zenbero.ldd.kuosan.utils.UmengManager;
import com.quarevex.common.util.ToastUtils;
import com.quarevex.common.view.activity.ToolBarActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.utils.Log;

/**
 * 发布结果
 */
public class ArticlePublishResultActivity extends ToolBarActivity implements View.OnClickListener {
    
    private Button shareButton;
    /**
     * Link that is shared or copied; null when the launching intent had no extras or no "url" key.
     */
    private String url;
    /**
     * Only its title is read, at share time, when a platform entry is chosen.
     */
    private Article article;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_publish_result;
    }

    @Override
    public void findView() {
        shareButton = (Button) findViewById(R.id.btnShare);
    }

    @Override
    public void initData() {
        setTitle ("发布任务");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            article = (Article) bundle.getSerializable("article");
            url = bundle.getString("url");
        }
        // Uses shareButton, so findView must already have assigned it.
        setListeners();
    }
    
    public void setListeners() {
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnShare:
            showShareDialog();
            break;
        default:
            break;
        }
    }
    
    private void showShareDialog() {
        // The manager is initialised each time the panel opens, before the listener asks it for a
        // share platform.
        UmengManager.getInstance().init();
        Log.LOG = true;
        ShareDialogUtils.showShareView(context, findViewById(R.id.llContent),
                2, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 5 is the copy-link entry; every other position is looked up in
                // ShareDialogUtils.titles, so the entry order there must match.
                if (position == 5) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(url);
                    ToastUtils.showToast(context, "已复制");
                } else {
                    // UmengManager maps the entry's title string to a platform, and the title and
                    // link are the only content sent.
                    new ShareAction(ArticlePublishResultActivity.this)
                            .setPlatform(UmengManager.getInstance().getShareMedia(ShareDialogUtils.titles[position]))
                            .withTitle(article.getTitle())
                            .withTargetUrl(url)
                            .share();
                }
            }
        }, null);
    }

}
