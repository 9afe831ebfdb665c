/*
 * Binds six of LoginActivity's views from the window at construction, among them a MagicIndicator
 * and a ViewPager. unbind() nulls each field and throws if it is called a second time.
 */
package com.cydetro.jiwen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Decor-view lookup means the content view must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mRegister = Utils.findRequiredViewAsType(source, R.id.de_login_register, "field 'mRegister'", TextView.class);
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.de_login_forgot, "field 'forgetPassword'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.de_login_sign, "field 'mConfirm'", Button.class);
    target.flagIv = Utils.findRequiredViewAsType(source, R.id.flagIv, "field 'flagIv'", ImageView.class);
    // findRequiredViewAsType checks the class too, so indicator must be a MagicIndicator in the
    // layout, or binding throws with the quoted field name.
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind fail fast.
    this.target = null;

    target.mRegister = null;
    target.forgetPassword = null;
    target.mConfirm = null;
    target.flagIv = null;
    target.indicator = null;
    target.viewPager = null;
  }
}
