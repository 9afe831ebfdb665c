/*
 * Looks up the views of the AddProblemNewActivity layout, stores them in the activity's fields,
 * and sends clicks on seven of them to the activity's single onViewClicked method. The constructor
 * must run after the content view is set. unbind reverses the work: it nulls every bound field,
 * detaches the listeners through the view references kept here, and refuses to run a second time.
 * Between the two calls the activity's view fields are non-null.
 */
package com.cydetro.jiwen.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.ui.widgets.NoEmojiEditText;

public class AddProblemNewActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that is how a second unbind
   * is detected.
   */
  private AddProblemNewActivity target;

  /**
   * Each clickable view is also kept here because unbind must remove its click listener after the
   * activity's own field has been nulled.
   */
  private View timeSelectLayoutView;
  private View addIvView;
  private View oneByOneLayoutView;
  private View MultiLayoutView;
  private View teacherLayoutView;
  private View askLayoutView;
  private View couponLayoutView;

  /**
   * Uses the window's decor view as the search root, so every id is looked up in the whole window
   * hierarchy. The content view must already be set, or the required lookups fail.
   */
  @UiThread
  public AddProblemNewActivity_ViewBinding(AddProblemNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddProblemNewActivity_ViewBinding(final AddProblemNewActivity target, View source) {
    this.target = target;

    target.subjectRecyclerView = Utils.findRequiredViewAsType(source, R.id.subjectRecyclerView, "field 'subjectRecyclerView'", RecyclerView.class);
    // Views with a click handler use a two-step lookup. The plain View is needed both for the
    // listener and for the saved reference, and castView then narrows it for the activity field.
    View view = Utils.findRequiredView(source, R.id.timeSelectLayout, "field 'timeSelectLayout' and method 'onViewClicked'");
    target.timeSelectLayout = Utils.castView(view, R.id.timeSelectLayout, "field 'timeSelectLayout'", RelativeLayout.class);
    timeSelectLayoutView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous one is still pending,
    // so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All seven listeners call the same method with the clicked view, so the activity must
        // tell them apart by view id.
        target.onViewClicked(clickedView);
      }
    });
    target.timeClockIv = Utils.findRequiredViewAsType(source, R.id.timeClockIv, "field 'timeClockIv'", ImageView.class);
    target.teachTimeTv = Utils.findRequiredViewAsType(source, R.id.teachTimeTv, "field 'teachTimeTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'", NoEmojiEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.addIv, "field 'addIv' and method 'onViewClicked'");
    target.addIv = Utils.castView(view, R.id.addIv, "field 'addIv'", ImageView.class);
    addIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.oneByOneTv = Utils.findRequiredViewAsType(source, R.id.oneByOneTv, "field 'oneByOneTv'", TextView.class);
    target.oneByOneIv = Utils.findRequiredViewAsType(source, R.id.oneByOneIv, "field 'oneByOneIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.oneByOneLayout, "field 'oneByOneLayout' and method 'onViewClicked'");
    target.oneByOneLayout = Utils.castView(view, R.id.oneByOneLayout, "field 'oneByOneLayout'", RelativeLayout.class);
    oneByOneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.multiTv = Utils.findRequiredViewAsType(source, R.id.multiTv, "field 'multiTv'", TextView.class);
    target.multiIv = Utils.findRequiredViewAsType(source, R.id.multiIv, "field 'multiIv'", ImageView.class);
    // The id, the activity field and the saved reference all use the capitalised name MultiLayout.
    // Renaming it in the layout or the activity means changing these lines too.
    view = Utils.findRequiredView(source, R.id.MultiLayout, "field 'MultiLayout' and method 'onViewClicked'");
    target.MultiLayout = Utils.castView(view, R.id.MultiLayout, "field 'MultiLayout'", RelativeLayout.class);
    MultiLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.teacherNameTv = Utils.findRequiredViewAsType(source, R.id.teacherNameTv, "field 'teacherNameTv'", TextView.class);
    target.attentionTv = Utils.findRequiredViewAsType(source, R.id.attentionTv, "field 'attentionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.teacherLayout, "field 'teacherLayout' and method 'onViewClicked'");
    target.teacherLayout = Utils.castView(view, R.id.teacherLayout, "field 'teacherLayout'", RelativeLayout.class);
    teacherLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.askLayout, "field 'askLayout' and method 'onViewClicked'");
    target.askLayout = Utils.castView(view, R.id.askLayout, "field 'askLayout'", RelativeLayout.class);
    askLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.couponLayout, "field 'couponLayout' and method 'onViewClicked'");
    target.couponLayout = Utils.castView(view, R.id.couponLayout, "field 'couponLayout'", RelativeLayout.class);
    couponLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.couponTv = Utils.findRequiredViewAsType(source, R.id.couponTv, "field 'couponTv'", TextView.class);
    target.rl_ad = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rl_ad'", RelativeLayout.class);
  }

  /**
   * Subclasses that override unbind must call this one. The activity's fields are nulled first
   * through a local copy, and the listeners are detached after that.
   */
  @Override
  @CallSuper
  public void unbind() {
    AddProblemNewActivity target = this.target;
    // A second unbind throws instead of silently repeating, because the first pass has already
    // cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectRecyclerView = null;
    target.timeSelectLayout = null;
    target.timeClockIv = null;
    target.teachTimeTv = null;
    target.contentEt = null;
    target.recyclerView = null;
    target.addIv = null;
    target.oneByOneTv = null;
    target.oneByOneIv = null;
    target.oneByOneLayout = null;
    target.multiTv = null;
    target.multiIv = null;
    target.MultiLayout = null;
    target.teacherNameTv = null;
    target.attentionTv = null;
    target.teacherLayout = null;
    target.askLayout = null;
    target.couponLayout = null;
    target.couponTv = null;
    target.rl_ad = null;

    // Removing the listeners drops the anonymous listeners that hold the activity, so these views
    // no longer reference it through them.
    timeSelectLayoutView.setOnClickListener(null);
    timeSelectLayoutView = null;
    addIvView.setOnClickListener(null);
    addIvView = null;
    oneByOneLayoutView.setOnClickListener(null);
    oneByOneLayoutView = null;
    MultiLayoutView.setOnClickListener(null);
    MultiLayoutView = null;
    teacherLayoutView.setOnClickListener(null);
    teacherLayoutView = null;
    askLayoutView.setOnClickListener(null);
    askLayoutView = null;
    couponLayoutView.setOnClickListener(null);
    couponLayoutView = null;
  }
}
