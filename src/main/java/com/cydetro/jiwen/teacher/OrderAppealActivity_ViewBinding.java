/*
 * Connects OrderAppealActivity to its layout. Seven views go into the activity's fields, and
 * callTv, submit and checkIv also get click listeners that call onViewClicked with the tapped
 * view. Only the constructor taking an explicit root view is provided, so the caller must pass
 * one. unbind nulls the fields, then detaches and drops the three listeners.
 */
package com.cydetro.jiwen.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class OrderAppealActivity_ViewBinding implements Unbinder {
  private OrderAppealActivity target;

  /**
   * Each holds the same view as the matching activity field. They are kept here because unbind
   * nulls the activity's fields before it detaches the listeners.
   */
  private View callTvView;
  private View submitView;
  private View checkIvView;

  @UiThread
  public OrderAppealActivity_ViewBinding(final OrderAppealActivity target, View source) {
    this.target = target;

    View view;
    target.serviceTv = Utils.findRequiredViewAsType(source, R.id.serviceTv, "field 'serviceTv'", TextView.class);
    target.phoneNumberTv = Utils.findRequiredViewAsType(source, R.id.phoneNumberTv, "field 'phoneNumberTv'", TextView.class);
    // Looked up once as a plain View, so the same object can be cast into callTv and also given
    // the listener.
    view = Utils.findRequiredView(source, R.id.callTv, "field 'callTv' and method 'onViewClicked'");
    target.callTv = Utils.castView(view, R.id.callTv, "field 'callTv'", TextView.class);
    callTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // editQus is bound from the id edit_qus; the field and id names differ, and only the id must
    // match the layout.
    target.editQus = Utils.findRequiredViewAsType(source, R.id.edit_qus, "field 'editQus'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checkIv, "field 'checkIv' and method 'onViewClicked'");
    target.checkIv = Utils.castView(view, R.id.checkIv, "field 'checkIv'", ImageView.class);
    checkIvView = view;
    // Only checkIv is clickable here; checkLayout gets no listener from this binding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkLayout = Utils.findRequiredViewAsType(source, R.id.checkLayout, "field 'checkLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAppealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serviceTv = null;
    target.phoneNumberTv = null;
    target.callTv = null;
    target.editQus = null;
    target.submit = null;
    target.checkIv = null;
    target.checkLayout = null;

    callTvView.setOnClickListener(null);
    callTvView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    checkIvView.setOnClickListener(null);
    checkIvView = null;
  }
}
