/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it holds text, and
 * empties itself when that icon area is tapped. A TextWatcher calls refreshDrawables after every
 * change. refreshDrawables reapplies the remembered left, top and bottom drawables, with the clear
 * icon or null on the right. The setCompoundDrawables override records those drawables so each
 * refresh keeps them. The icon reference is dropped on detach and reloaded on attach.
 */
package com.quarevex.common.view.component;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.quarevex.common.AppResources;

public class ClearableEidtText extends EditText {

    private Context context;
    private Drawable clearDrawable;
    private Drawable leftDrawable;
    private Drawable topDrawable;
    private Drawable bottomDrawable;

    public ClearableEidtText(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ClearableEidtText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ClearableEidtText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // The icon is prepared here but appears only after a text change triggers
        // refreshDrawables.
        clearDrawable = context.getResources().getDrawable(AppResources.drawable.ic_close_pressed);
        // 设置初始位置
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        // 设置监听事件
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshDrawables();
            }
        });
    }


    private void refreshDrawables() {
        if(getText().toString().length() == 0){
            // This goes through the override below, which keeps clearDrawable when right is null,
            // so the icon can be shown again once text returns.
            setCompoundDrawables(leftDrawable, topDrawable, null, bottomDrawable);
        }else{
            setCompoundDrawables(leftDrawable, topDrawable, clearDrawable, bottomDrawable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新挂载时恢复清除图标
        if (clearDrawable == null) {
            clearDrawable = context.getResources().getDrawable(AppResources.drawable.ic_close_pressed);
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
            // Reapplies the reloaded icon at once if the field already holds text.
            refreshDrawables();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 清理资源
        clearDrawable = null;
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // 右侧图标不为空时记录为清除图标
        if (right != null) {
            // Any non-null right drawable, including one set by outside callers, becomes the clear
            // icon used for the hit test.
            this.clearDrawable = right;
        }

        this.leftDrawable = left;
        this.topDrawable = top;
        this.bottomDrawable = bottom;

        super.setCompoundDrawables(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearDrawable == null) {
            return super.onTouchEvent(event);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 如果点击位置在清除图标的区域之内，清除输入框的内容
            Rect bounds = clearDrawable.getBounds();
            int x = (int) event.getX();
            int y = (int) event.getY();

            // The hit area is the full height and the strip from the right edge back by the icon
            // width plus the right padding. Example: width 300, icon 40 and padding 10 accept x
            // from 251 to 300.
            if ((x > (getWidth() - bounds.width() - getPaddingRight())) && (x <= getWidth()) && (y >= 0) && (y <= getHeight())) {
                setText("");
                // Turning the up into a cancel makes the superclass end the gesture without its
                // usual up handling, such as a click.
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }
}
