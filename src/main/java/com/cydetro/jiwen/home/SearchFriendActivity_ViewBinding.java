/*
 * Connects the views of a SearchFriendActivity's layout to its fields and routes taps on three of
 * them to its onViewClicked method. Either constructor fills the fields and registers the
 * listeners: one searches the window's decor view, the other any given root view. unbind undoes
 * this, clearing the fields and listeners, and may run only once per binding.
 */
package com.cydetro.jiwen.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class SearchFriendActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and set to null there, which is how a second unbind call is detected.
   */
  private SearchFriendActivity target;

  /**
   * Kept only for views that have a click handler, so unbind can detach their listeners.
   */
  private View delIvView;
  private View cancelTvView;
  private View optionTvView;

  @UiThread
  public SearchFriendActivity_ViewBinding(SearchFriendActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchFriendActivity_ViewBinding(final SearchFriendActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, if the id is absent from source, so a layout
    // missing any of these views fails the whole binding.
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delIv, "field 'delIv' and method 'onViewClicked'");
    target.delIv = Utils.castView(view, R.id.delIv, "field 'delIv'", ImageView.class);
    delIvView = view;
    // The debouncing listener drops rapid repeat taps; all three clickable views share
    // onViewClicked, which receives the tapped view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.noDataTv, "field 'noDataTv'", TextView.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'userLayout'", RelativeLayout.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.headIv, "field 'headIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.gradeTv = Utils.findRequiredViewAsType(source, R.id.gradeTv, "field 'gradeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.optionTv, "field 'optionTv' and method 'onViewClicked'");
    target.optionTv = Utils.castView(view, R.id.optionTv, "field 'optionTv'", TextView.class);
    optionTvView = view;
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
    SearchFriendActivity target = this.target;
    // Without this check, a second call would dereference the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEt = null;
    target.delIv = null;
    target.cancelTv = null;
    target.noDataTv = null;
    target.userLayout = null;
    target.headIv = null;
    target.nameTv = null;
    target.gradeTv = null;
    target.optionTv = null;

    // Removing the listeners drops their captured reference to target, so views that outlive the
    // activity don't keep it reachable.
    delIvView.setOnClickListener(null);
    delIvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    optionTvView.setOnClickListener(null);
    optionTvView = null;
  }
}
