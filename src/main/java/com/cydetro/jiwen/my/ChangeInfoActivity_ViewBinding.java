package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class ChangeInfoActivity_ViewBinding implements Unbinder {
  private ChangeInfoActivity target;

  private View viewDelIv;

  @UiThread
  public ChangeInfoActivity_ViewBinding(ChangeInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeInfoActivity_ViewBinding(final ChangeInfoActivity target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.delIv, "field 'delIv' and method 'onViewClicked'");
    target.delIv = Utils.castView(view, R.id.delIv, "field 'delIv'", ImageView.class);
    viewDelIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.delIv = null;
    target.contentEt = null;

    viewDelIv.setOnClickListener(null);
    viewDelIv = null;
  }
}
