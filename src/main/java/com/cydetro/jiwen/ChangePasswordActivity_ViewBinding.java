/*
 * Looks up two required image views by id and assigns them to the activity's fields. unbind() sets
 * them back to null and may run only once.
 */
package com.cydetro.jiwen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // The one-argument form searches the window's decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.mIvNew = Utils.findRequiredViewAsType(source, R.id.iv_new_hide, "field 'mIvNew'", ImageView.class);
    target.mIvConfirm = Utils.findRequiredViewAsType(source, R.id.iv_confirm_hide, "field 'mIvConfirm'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvNew = null;
    target.mIvConfirm = null;
  }
}
