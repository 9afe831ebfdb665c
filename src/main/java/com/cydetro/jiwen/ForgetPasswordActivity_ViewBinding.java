/*
 * Assigns the activity's two image-view fields from ids iv_new_hide and iv_confirm_hide, failing
 * at bind time if either is absent or not an ImageView. unbind() clears them again.
 */
package com.cydetro.jiwen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Searches from the decor view, so every view in the window is reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    target.mIvNew = Utils.findRequiredViewAsType(source, R.id.iv_new_hide, "field 'mIvNew'", ImageView.class);
    target.mIvConfirm = Utils.findRequiredViewAsType(source, R.id.iv_confirm_hide, "field 'mIvConfirm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Guards against a double unbind, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvNew = null;
    target.mIvConfirm = null;
  }
}
