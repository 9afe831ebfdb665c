package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class CardBindActivity_ViewBinding implements Unbinder {
  private CardBindActivity target;

  private View viewCardDelIv;

  private View viewBindBtn;

  @UiThread
  public CardBindActivity_ViewBinding(CardBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardBindActivity_ViewBinding(final CardBindActivity target, View source) {
    this.target = target;

    target.cardEt = Utils.findRequiredViewAsType(source, R.id.cardEt, "field 'cardEt'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.cardDelIv, "field 'cardDelIv' and method 'onViewClicked'");
    target.cardDelIv = Utils.castView(view, R.id.cardDelIv, "field 'cardDelIv'", ImageView.class);
    viewCardDelIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindBtn, "field 'bindBtn' and method 'onViewClicked'");
    target.bindBtn = Utils.castView(view, R.id.bindBtn, "field 'bindBtn'", Button.class);
    viewBindBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardEt = null;
    target.cardDelIv = null;
    target.bindBtn = null;

    viewCardDelIv.setOnClickListener(null);
    viewCardDelIv = null;
    viewBindBtn.setOnClickListener(null);
    viewBindBtn = null;
  }
}
