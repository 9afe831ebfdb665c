/*
 * Wires WithdrawActivity to its layout in one pass over the view tree. Twelve views are stored in
 * the activity's fields. Of these, txt_all, submit, txt_tired and txt_change are also clickable,
 * and text_right is clickable only; all five clicks go to onViewClicked. The binding holds its own
 * reference to each clickable view so unbind can remove the listeners after it has nulled the
 * activity's fields.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class WithdrawActivity_ViewBinding implements Unbinder {
  private WithdrawActivity target;

  /**
   * Kept only so unbind can detach the listener; the activity's own txt_all field is nulled
   * separately.
   */
  private View viewTxtAll;

  private View viewSubmit;

  private View viewTxtTired;

  private View viewTxtChange;

  private View viewTextRight;

  @UiThread
  public WithdrawActivity_ViewBinding(WithdrawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
    this.target = target;

    target.txt_money = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txt_money'", TextView.class);
    // A view that is both a field and a click target is looked up once, and castView then checks
    // its type. The description names both uses, so a missing id reports the field and the method.
    View view = Utils.findRequiredView(source, R.id.txt_all, "field 'txt_all' and method 'onViewClicked'");
    target.txt_all = Utils.castView(view, R.id.txt_all, "field 'txt_all'", TextView.class);
    viewTxtAll = view;
    // Debounced, so a double tap on txt_all yields one onViewClicked call; the same holds for
    // every clickable view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edit_money = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'edit_money'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both rl_no_bind and rl_bind are required: if either id is missing from the layout,
    // construction throws.
    target.rl_no_bind = Utils.findRequiredViewAsType(source, R.id.rl_no_bind, "field 'rl_no_bind'", RelativeLayout.class);
    target.rl_bind = Utils.findRequiredViewAsType(source, R.id.rl_bind, "field 'rl_bind'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_tired, "field 'txt_tired' and method 'onViewClicked'");
    target.txt_tired = Utils.castView(view, R.id.txt_tired, "field 'txt_tired'", TextView.class);
    viewTxtTired = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_change, "field 'txt_change' and method 'onViewClicked'");
    target.txt_change = Utils.castView(view, R.id.txt_change, "field 'txt_change'", TextView.class);
    viewTxtChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_alipay = Utils.findRequiredViewAsType(source, R.id.img_alipay, "field 'img_alipay'", ImageView.class);
    target.txt_aliName = Utils.findRequiredViewAsType(source, R.id.txt_aliName, "field 'txt_aliName'", TextView.class);
    target.txt_no = Utils.findRequiredViewAsType(source, R.id.txt_no, "field 'txt_no'", TextView.class);
    target.txt_img_title = Utils.findRequiredViewAsType(source, R.id.txt_img_title, "field 'txt_img_title'", TextView.class);
    // text_right is click-only, so its view lives only in viewTextRight and nothing is written to
    // the activity for it.
    view = Utils.findRequiredView(source, R.id.text_right, "method 'onViewClicked'");
    viewTextRight = view;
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
    WithdrawActivity target = this.target;
    // target is read and cleared before anything else. A repeat call therefore throws
    // IllegalStateException rather than a NullPointerException on the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_money = null;
    target.txt_all = null;
    target.edit_money = null;
    target.submit = null;
    target.rl_no_bind = null;
    target.rl_bind = null;
    target.txt_tired = null;
    target.txt_change = null;
    target.img_alipay = null;
    target.txt_aliName = null;
    target.txt_no = null;
    target.txt_img_title = null;

    // Each listener captured the activity, so the view would keep it reachable until its listener
    // is cleared. The view reference is then dropped too.
    viewTxtAll.setOnClickListener(null);
    viewTxtAll = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewTxtTired.setOnClickListener(null);
    viewTxtTired = null;
    viewTxtChange.setOnClickListener(null);
    viewTxtChange = null;
    viewTextRight.setOnClickListener(null);
    viewTextRight = null;
  }
}
