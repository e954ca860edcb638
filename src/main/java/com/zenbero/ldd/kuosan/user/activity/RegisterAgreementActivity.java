/*
 * Fixed registration-agreement screen: the layout supplies all content, initData only sets the
 * toolbar title, and findView has nothing to look up.
 */
package com.zenbero.ldd.kuosan.user.activity;

import com.zenbero.ldd.kuosan.R;
import com.quarevex.common.view.activity.ToolBarActivity;

/**
 * 注册协议
 */

public class RegisterAgreementActivity extends ToolBarActivity {

  @Override
  protected int getLayoutId() {
    return R.layout.activity_register_agreement;
  }

  @Override
  public void findView() {

  }

  @Override
  public void initData() {
    setTitle("注册协议");
  }

}
