/*
 * Binds the views of TrainingSelectActivity's layout to the activity's fields and sends clicks on
 * six selection rows and the confirm button to the activity's single onViewClicked(View) handler.
 * The constructor looks up each view by id under a root view and assigns it to the activity. Where
 * a click is needed, it installs a debouncing listener and keeps that view in its own field.
 * unbind() clears the activity's view fields and detaches every listener it installed, and must
 * run only once, since a second call throws.
 */
package com.cydetro.jiwen.training;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class TrainingSelectActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null here to detect a repeated call.
   */
  private TrainingSelectActivity target;

  /**
   * These seven View fields keep the clickable views so unbind() can remove their listeners after
   * the activity's own fields have been cleared.
   */
  private View selectSubjectLayoutView;

  private View selectVersionLayoutView;

  private View selectGradeLayoutView;

  private View selectChapterLayoutView;

  private View selectQuestionTypeLayoutView;

  private View selectDifficultyLayoutView;

  private View sureBtnView;

  @UiThread
  public TrainingSelectActivity_ViewBinding(TrainingSelectActivity target) {
    // Searches from the window's decor view, so every bound id must exist somewhere in the
    // activity's window; this constructor only works after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrainingSelectActivity_ViewBinding(final TrainingSelectActivity target, View source) {
    this.target = target;

    // view is reused for each clickable item: it is found, cast into the activity's field, saved
    // in the matching field here, then given its listener.
    View view;
    // The findRequired helpers throw if the id is absent or the view has another type; the
    // description string names the field in that error.
    target.selectSubjectTv = Utils.findRequiredViewAsType(source, R.id.selectSubjectTv, "field 'selectSubjectTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectSubjectLayout, "field 'selectSubjectLayout' and method 'onViewClicked'");
    target.selectSubjectLayout = Utils.castView(view, R.id.selectSubjectLayout, "field 'selectSubjectLayout'", RelativeLayout.class);
    selectSubjectLayoutView = view;
    // The debouncing listener ignores a click that arrives while a previous one is still being
    // handled, so a double tap is handled once. All seven listeners call the same handler, so the
    // activity has to tell the rows apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectVersionTv = Utils.findRequiredViewAsType(source, R.id.selectVersionTv, "field 'selectVersionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectVersionLayout, "field 'selectVersionLayout' and method 'onViewClicked'");
    target.selectVersionLayout = Utils.castView(view, R.id.selectVersionLayout, "field 'selectVersionLayout'", RelativeLayout.class);
    selectVersionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectGradeTv = Utils.findRequiredViewAsType(source, R.id.selectGradeTv, "field 'selectGradeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectGradeLayout, "field 'selectGradeLayout' and method 'onViewClicked'");
    target.selectGradeLayout = Utils.castView(view, R.id.selectGradeLayout, "field 'selectGradeLayout'", RelativeLayout.class);
    selectGradeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectChapterTv = Utils.findRequiredViewAsType(source, R.id.selectChapterTv, "field 'selectChapterTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectChapterLayout, "field 'selectChapterLayout' and method 'onViewClicked'");
    target.selectChapterLayout = Utils.castView(view, R.id.selectChapterLayout, "field 'selectChapterLayout'", RelativeLayout.class);
    selectChapterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectQuestionTypeTv = Utils.findRequiredViewAsType(source, R.id.selectQuestionTypeTv, "field 'selectQuestionTypeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectQuestionTypeLayout, "field 'selectQuestionTypeLayout' and method 'onViewClicked'");
    target.selectQuestionTypeLayout = Utils.castView(view, R.id.selectQuestionTypeLayout, "field 'selectQuestionTypeLayout'", RelativeLayout.class);
    selectQuestionTypeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.selectDifficultyTv = Utils.findRequiredViewAsType(source, R.id.selectDifficultyTv, "field 'selectDifficultyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.selectDifficultyLayout, "field 'selectDifficultyLayout' and method 'onViewClicked'");
    target.selectDifficultyLayout = Utils.castView(view, R.id.selectDifficultyLayout, "field 'selectDifficultyLayout'", RelativeLayout.class);
    selectDifficultyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views are bound without listeners; the activity reads or changes them, but their
    // clicks are not routed through this class.
    target.selectUnderStandTv = Utils.findRequiredViewAsType(source, R.id.selectUnderStandTv, "field 'selectUnderStandTv'", TextView.class);
    target.selectUnderStandLayout = Utils.findRequiredViewAsType(source, R.id.selectUnderStandLayout, "field 'selectUnderStandLayout'", RelativeLayout.class);
    target.remarkEt = Utils.findRequiredViewAsType(source, R.id.remarkEt, "field 'remarkEt'", EditText.class);
    target.remarkLayout = Utils.findRequiredViewAsType(source, R.id.remarkLayout, "field 'remarkLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    // The confirm button goes through the same onViewClicked handler as the six selection rows.
    view = Utils.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'onViewClicked'");
    target.sureBtn = Utils.castView(view, R.id.sureBtn, "field 'sureBtn'", Button.class);
    sureBtnView = view;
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
    // The target is copied to a local and the field is nulled before any other work, so a second
    // unbind() reaches the check and throws instead of clearing twice.
    TrainingSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound view field in the activity is null, so activity code that runs after
    // unbind must not use them.
    target.selectSubjectTv = null;
    target.selectSubjectLayout = null;
    target.selectVersionTv = null;
    target.selectVersionLayout = null;
    target.selectGradeTv = null;
    target.selectGradeLayout = null;
    target.selectChapterTv = null;
    target.selectChapterLayout = null;
    target.selectQuestionTypeTv = null;
    target.selectQuestionTypeLayout = null;
    target.selectDifficultyTv = null;
    target.selectDifficultyLayout = null;
    target.selectUnderStandTv = null;
    target.selectUnderStandLayout = null;
    target.remarkEt = null;
    target.remarkLayout = null;
    target.scrollView = null;
    target.sureBtn = null;

    // Each listener is removed before its saved view is dropped, because these anonymous listeners
    // hold a reference to the activity.
    selectSubjectLayoutView.setOnClickListener(null);
    selectSubjectLayoutView = null;
    selectVersionLayoutView.setOnClickListener(null);
    selectVersionLayoutView = null;
    selectGradeLayoutView.setOnClickListener(null);
    selectGradeLayoutView = null;
    selectChapterLayoutView.setOnClickListener(null);
    selectChapterLayoutView = null;
    selectQuestionTypeLayoutView.setOnClickListener(null);
    selectQuestionTypeLayoutView = null;
    selectDifficultyLayoutView.setOnClickListener(null);
    selectDifficultyLayoutView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}
