/*
 * A placeholder layout that stands in for a registered content view. It hides that view and shows
 * a loading or error message with an icon, or an empty message with an action button; hide()
 * reverses the swap. The message TextView is centered, the button is placed below it by id, and
 * the layout starts invisible. Texts come from XML attributes, with built-in defaults.
 * setClickHandler wires the button to a method found by name through reflection on a target
 * object.
 */
package com.quarevex.common.view.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarevex.common.AppResources;
import com.quarevex.common.util.AppInitializer;

import java.lang.reflect.Method;

/**
 * 用于显示空的视图控件
 * 
 */
public class EmptyView extends RelativeLayout{
	
	/**
	 * Kept so showEmpty can restore this text after showError or showLoading replaced the message.
	 */
	private String emptyText;
	
	private String loadingText;
	
	private View contentView;
	
	private TextView messageView;
	
	private ImageView imageView;
	
	private Button actionButton;
	
	public EmptyView(Context context) {
		this(context,null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The one-argument constructor passes null attrs, so every text then falls back to its
		// default.
		TypedArray arr = context.obtainStyledAttributes(attrs, AppResources.styleable.EmptyView, 0, 0);
		
		String emptyText = arr.getString(AppResources.styleable.EmptyView_android_text);
		String emptyActionText = arr.getString(AppResources.styleable.EmptyView_buttonText);
		// Stored straight into the field, unlike the other two, because initViews only fills in a
		// default and showLoading reads it later.
		loadingText= arr.getString(AppResources.styleable.EmptyView_loadingText);
		
		arr.recycle();
		
		initViews(emptyText, emptyActionText);
	}
	
	private void initViews(String emptyText,String emptyActionText){
		
		if(TextUtils.isEmpty(emptyText)){
			emptyText = "暂无数据";
		}
		
		if(TextUtils.isEmpty(emptyActionText)){
			emptyActionText = "刷新";
		}
		
		if(TextUtils.isEmpty(loadingText)){
			loadingText = "加载中...";
		}
		
		this.emptyText = emptyText;
		
		//空页面
		messageView = new TextView(getContext());
		messageView.setText(emptyText);
		//让消息文字居中
		LayoutParams layoutParams = new LayoutParams(AppInitializer.dpToPx(200.0F), LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The id lets the button's BELOW rule refer to the message.
		messageView.setId(AppResources.id.id_empty_text);
		messageView.setGravity(Gravity.CENTER);
		addView(messageView, layoutParams);
		
		//按钮
		actionButton = new Button(getContext());
		actionButton.setText(emptyActionText);
		actionButton.setTextColor(getResources().getColor(AppResources.color.gray_3));
		// With no background the button renders as plain gray text.
		actionButton.setBackgroundDrawable(null);
		LayoutParams buttonLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		buttonLP.addRule(RelativeLayout.BELOW, AppResources.id.id_empty_text);
		// Starts invisible, keeping its space, until one of the show methods runs.
		setVisibility(INVISIBLE);
		addView(actionButton, buttonLP);
	}
	
	/**
	 * 设置内容视图
	 * @param contentView
	 */
	public void setContentView(View contentView){
		this.contentView = contentView;
	}
	
	/**
	 * 显示加载中视图
	 */
	public void showLoading(){
		// Loading reuses the error layout, so it also shows the icon and hides the button.
		showError(loadingText);
	}
	
	/**
	 * 显示错误状态
	 * @param msg
	 */
	public void showError(String msg){
		if(contentView != null){
			contentView.setVisibility(GONE);
		}
		setVisibility(VISIBLE);
		actionButton.setVisibility(INVISIBLE);
		messageView.setText(msg);
		messageView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(AppResources.drawable.icon_re), null, null, null);
	}
	
	/**
	 * 隐藏显示的数据
	 */
	public void hide(){
		setVisibility(GONE);
		if(contentView != null){
			contentView.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * 显示空数据
	 */
	public void showEmpty(){
		showEmptyWithAction(emptyText);
	}

	/**
	 * 显示带按钮的空数据
	 * @param text
	 */
	public void showEmptyWithAction(String text) {
		if(contentView != null){
			contentView.setVisibility(GONE);
		}
		
		setVisibility(VISIBLE);
		actionButton.setVisibility(VISIBLE);
		messageView.setText(text);
		messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
	

	/**
	 * 控件的点击事件的处理
	 * @param target
	 * @param methodName
	 * @param args
	 */
	public void setClickHandler(final Object target, final String methodName, final Object... args){
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Parameter types are the exact runtime classes of args, so a method declared with
				// primitive or supertype parameters (int for an Integer argument, say) is not
				// found. A null argument throws NullPointerException on click. With no args, a
				// no-argument method is looked up.
				int len = args.length;
				Class<?>[] clsParams = new Class<?>[len];
				
				for (int i = 0; i < len; i++) {
					clsParams[i] = args[i].getClass();
				}
				
				Class<?> cls = target.getClass();
				
				// Walks up from the runtime class and stops before Object. The first class in the
				// chain that declares a matching method has it invoked, once (the call dispatches to
				// an override). Lookup misses are expected at each level and are ignored.
				while(cls != Object.class) {
					try {
						Method m = cls.getDeclaredMethod(methodName,clsParams);
						//设置权限
						m.setAccessible(true);
						m.invoke(target,args);
						return;
					} catch (NoSuchMethodException e) {
					} catch (Exception e) {
						// Any other failure, including an exception thrown by the target method,
						// is rethrown wrapped in RuntimeException from the click handler.
						throw new RuntimeException(e);
					}
					// If no class below Object declares the method, the click does nothing.
					cls = cls.getSuperclass();
				}
			}
		});
	}
}
