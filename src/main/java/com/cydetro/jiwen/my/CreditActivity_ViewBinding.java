/*
 * Wires CreditActivity's views: it fills ten view fields and attaches click listeners to three of
 * them (credit_text_right, credit_btn_left, rl_to_take), each forwarding to target.onViewClicked
 * with the clicked view. The three clickable views are also kept in private fields so unbind can
 * detach their listeners after nulling the activity's fields.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

import pl.droidsonroids.gif.GifImageView;

public class CreditActivity_ViewBinding implements Unbinder {
  private CreditActivity target;

  /**
   * Kept separately from the activity's own field so unbind can still remove the listener after
   * that field is nulled.
   */
  private View viewCreditTextRight;

  private View viewCreditBtnLeft;

  private View viewRlToTake;

  @UiThread
  public CreditActivity_ViewBinding(CreditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditActivity_ViewBinding(final CreditActivity target, View source) {
    this.target = target;

    // Lookup and cast are split so the untyped View can both be cast into the field and receive
    // the listener. The description names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.credit_text_right, "field 'credit_text_right' and method 'onViewClicked'");
    target.credit_text_right = Utils.castView(view, R.id.credit_text_right, "field 'credit_text_right'", TextView.class);
    viewCreditTextRight = view;
    // The anonymous listener captures the final target, so as long as the view keeps it the
    // activity stays reachable, and unbind removes it. DebouncingOnClickListener drops rapid
    // repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.credit_btn_left, "field 'credit_btn_left' and method 'onViewClicked'");
    target.credit_btn_left = Utils.castView(view, R.id.credit_btn_left, "field 'credit_btn_left'", ImageView.class);
    viewCreditBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.img_state = Utils.findRequiredViewAsType(source, R.id.img_state, "field 'img_state'", ImageView.class);
    target.credit_recyclerView = Utils.findRequiredViewAsType(source, R.id.credit_recyclerView, "field 'credit_recyclerView'", RecyclerView.class);
    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", ImageView.class);
    target.txt_count = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txt_count'", TextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", NestedScrollView.class);
    // Reuses the same local view variable for the third clickable view, since the earlier ones are
    // already saved in their own fields.
    view = Utils.findRequiredView(source, R.id.rl_to_take, "field 'rl_to_take' and method 'onViewClicked'");
    target.rl_to_take = Utils.castView(view, R.id.rl_to_take, "field 'rl_to_take'", RelativeLayout.class);
    viewRlToTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.credit_text_right = null;
    target.tv_title = null;
    target.credit_btn_left = null;
    target.img_state = null;
    target.credit_recyclerView = null;
    target.noDataIv = null;
    target.txt_count = null;
    target.contentView = null;
    target.rl_to_take = null;
    target.loadingView = null;

    // These private fields still point at the views after the activity's fields are nulled, which
    // is what lets the listeners be removed here.
    viewCreditTextRight.setOnClickListener(null);
    viewCreditTextRight = null;
    viewCreditBtnLeft.setOnClickListener(null);
    viewCreditBtnLeft = null;
    viewRlToTake.setOnClickListener(null);
    viewRlToTake = null;
  }
}
