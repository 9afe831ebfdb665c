/*
 * Wires the views of a TeacherDetailActivity layout into the activity's fields. It also sends
 * clicks on the collect layout, the accept layout and the all-evaluations text to the activity's
 * onViewClicked(View). The constructor looks up each view by id under a root view and throws if a
 * required view is missing or has the wrong class. It keeps the three clickable views in its own
 * fields so that unbind can detach their listeners later. unbind clears every bound field and
 * listener, and calling it a second time throws IllegalStateException.
 */
package com.cydetro.jiwen.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.ui.widgets.StarBar;
import com.cydetro.jiwen.ui.widgets.TagView;

import pl.droidsonroids.gif.GifImageView;

public class TeacherDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get set. It is nulled by unbind, which is how a repeated unbind is
   * detected.
   */
  private TeacherDetailActivity target;

  /**
   * Holds the collect layout view only so unbind can remove the click listener set on it.
   */
  private View view2131230908;

  /**
   * Holds the accept layout view only so unbind can remove its click listener.
   */
  private View view2131230744;

  /**
   * Holds the all-evaluations text view only so unbind can remove its click listener.
   */
  private View view2131230790;

  /**
   * Binds against the activity's window decor view, so the activity's content view must already be
   * set when this runs, or the required lookups fail.
   */
  @UiThread
  public TeacherDetailActivity_ViewBinding(TeacherDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherDetailActivity_ViewBinding(final TeacherDetailActivity target, View source) {
    // Stored first so that unbind can later reach the same activity.
    this.target = target;

    // Each lookup throws with the quoted field description in its message if the id is absent or
    // the view is not of the given class.
    target.headIv = Utils.findRequiredViewAsType(source, R.id.headIv, "field 'headIv'", ImageView.class);
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.videoPlayer, "field 'videoPlayer'", JZVideoPlayerStandard.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.desTv = Utils.findRequiredViewAsType(source, R.id.desTv, "field 'desTv'", TextView.class);
    target.teachAgeTv = Utils.findRequiredViewAsType(source, R.id.teachAgeTv, "field 'teachAgeTv'", TextView.class);
    target.scoreLayout = Utils.findRequiredViewAsType(source, R.id.scoreLayout, "field 'scoreLayout'", RelativeLayout.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.priceTv, "field 'priceTv'", TextView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagView'", TagView.class);
    target.evaluateCountTv = Utils.findRequiredViewAsType(source, R.id.evaluateCountTv, "field 'evaluateCountTv'", TextView.class);
    target.evaluateScoreTv = Utils.findRequiredViewAsType(source, R.id.evaluateScoreTv, "field 'evaluateScoreTv'", TextView.class);
    target.severRatingBar = Utils.findRequiredViewAsType(source, R.id.severRatingBar, "field 'severRatingBar'", StarBar.class);
    target.serverScoreTv = Utils.findRequiredViewAsType(source, R.id.serverScoreTv, "field 'serverScoreTv'", TextView.class);
    target.effectRatingBar = Utils.findRequiredViewAsType(source, R.id.effectRatingBar, "field 'effectRatingBar'", StarBar.class);
    target.effectScoreTv = Utils.findRequiredViewAsType(source, R.id.effectScoreTv, "field 'effectScoreTv'", TextView.class);
    target.solvedPercentTv = Utils.findRequiredViewAsType(source, R.id.solvedPercentTv, "field 'solvedPercentTv'", TextView.class);
    target.evaluateRecyclerView = Utils.findRequiredViewAsType(source, R.id.evaluateRecyclerView, "field 'evaluateRecyclerView'", RecyclerView.class);
    // The divider is bound as a plain View, so no class check applies to it.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    // For a clickable view, the view is found once, cast for the field, kept in its own field and
    // given a listener. The description names both the field and the method, so a missing view
    // reports both.
    View view = Utils.findRequiredView(source, R.id.collectLayout, "field 'collectLayout' and method 'onViewClicked'");
    target.collectLayout = Utils.castView(view, R.id.collectLayout, "field 'collectLayout'", RelativeLayout.class);
    view2131230908 = view;
    // The debouncing listener drops a click that arrives before the previous click has been
    // handled, so one tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so the activity's onViewClicked has to tell the three
        // sources apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.collectIv = Utils.findRequiredViewAsType(source, R.id.collectIv, "field 'collectIv'", ImageView.class);
    target.collectTv = Utils.findRequiredViewAsType(source, R.id.collectTv, "field 'collectTv'", TextView.class);
    // Reuses the local view variable for the accept layout, following the same steps as the
    // collect layout.
    view = Utils.findRequiredView(source, R.id.acceptLayout, "field 'acceptLayout' and method 'onViewClicked'");
    target.acceptLayout = Utils.castView(view, R.id.acceptLayout, "field 'acceptLayout'", RelativeLayout.class);
    view2131230744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.optionTv = Utils.findRequiredViewAsType(source, R.id.optionTv, "field 'optionTv'", TextView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
    // Same pattern again, but the all-evaluations view is cast to TextView.
    view = Utils.findRequiredView(source, R.id.allEvaluateTv, "field 'allEvaluateTv' and method 'onViewClicked'");
    target.allEvaluateTv = Utils.castView(view, R.id.allEvaluateTv, "field 'allEvaluateTv'", TextView.class);
    view2131230790 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", GifImageView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", RelativeLayout.class);
    target.userProfileLayout = Utils.findRequiredViewAsType(source, R.id.userProfileLayout, "field 'userProfileLayout'", LinearLayout.class);
    target.userProfileTv = Utils.findRequiredViewAsType(source, R.id.userProfileTv, "field 'userProfileTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local so the field can be nulled first, while the activity's view fields
    // are still reachable.
    TeacherDetailActivity target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the view tree.
    target.headIv = null;
    target.videoPlayer = null;
    target.nameTv = null;
    target.desTv = null;
    target.teachAgeTv = null;
    target.scoreLayout = null;
    target.priceTv = null;
    target.tagView = null;
    target.evaluateCountTv = null;
    target.evaluateScoreTv = null;
    target.severRatingBar = null;
    target.serverScoreTv = null;
    target.effectRatingBar = null;
    target.effectScoreTv = null;
    target.solvedPercentTv = null;
    target.evaluateRecyclerView = null;
    target.divider = null;
    target.collectLayout = null;
    target.collectIv = null;
    target.collectTv = null;
    target.acceptLayout = null;
    target.optionTv = null;
    target.bottomLayout = null;
    target.allEvaluateTv = null;
    target.loadingView = null;
    target.contentLayout = null;
    target.userProfileLayout = null;
    target.userProfileTv = null;

    // Removes the listeners, whose anonymous classes hold the activity, and then drops the stored
    // views.
    view2131230908.setOnClickListener(null);
    view2131230908 = null;
    view2131230744.setOnClickListener(null);
    view2131230744 = null;
    view2131230790.setOnClickListener(null);
    view2131230790 = null;
  }
}
