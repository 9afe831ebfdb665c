/*
 * Fills MyQRCodeActivity's two view fields by id and clears them on unbind. The one-argument
 * constructor looks the views up from the activity window's decor view. unbind may run only once;
 * a second call throws IllegalStateException.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class MyQRCodeActivity_ViewBinding implements Unbinder {
  private MyQRCodeActivity target;

  @UiThread
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQRCodeActivity_ViewBinding(MyQRCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or has a different view type; the quoted
    // text names the field in that error.
    target.studentQrCodeIv = Utils.findRequiredViewAsType(source, R.id.studentQrCodeIv, "field 'studentQrCodeIv'", ImageView.class);
    target.studentSaveTv = Utils.findRequiredViewAsType(source, R.id.studentSaveTv, "field 'studentSaveTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQRCodeActivity target = this.target;
    // Clearing target first is what makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.studentQrCodeIv = null;
    target.studentSaveTv = null;
  }
}
