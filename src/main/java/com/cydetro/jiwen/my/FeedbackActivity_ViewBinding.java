/*
 * Binds FeedbackActivity's edit_qus input and submit button, sending submit clicks to
 * target.onViewClicked, and undoes both the field assignments and the listener in unbind.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.ui.widgets.NoEmojiEditText;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Keeps the submit view after target.submit is nulled so unbind can still detach its listener.
   */
  private View viewSubmit;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    // edit_qus must be a NoEmojiEditText or subclass in the layout, otherwise the typed lookup
    // throws.
    target.edit_qus = Utils.findRequiredViewAsType(source, R.id.edit_qus, "field 'edit_qus'", NoEmojiEditText.class);
    View view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    viewSubmit = view;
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
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_qus = null;
    target.submit = null;

    // Removing the listener drops its reference to the activity, held through the captured target.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
