/*
 * Binds PersonInfoActivity's four view fields and makes rl_up_head and nameLayout clickable, each
 * click forwarded to target.onViewClicked with the clicked view. The two clickable views are also
 * saved privately so unbind can remove their listeners after nulling the activity's fields.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
  private PersonInfoActivity target;

  /**
   * Kept apart from target.rl_up_head, which unbind nulls before it detaches the listener.
   */
  private View viewRlUpHead;

  private View viewNameLayout;

  @UiThread
  public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    // Looked up untyped so the same view can be cast into the field and receive the listener.
    View view = Utils.findRequiredView(source, R.id.rl_up_head, "field 'rl_up_head' and method 'onViewClicked'");
    target.rl_up_head = Utils.castView(view, R.id.rl_up_head, "field 'rl_up_head'", RelativeLayout.class);
    viewRlUpHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // img_head and txt_name are only assigned, with no listener.
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.nameLayout, "field 'nameLayout' and method 'onViewClicked'");
    target.nameLayout = Utils.castView(view, R.id.nameLayout, "field 'nameLayout'", RelativeLayout.class);
    viewNameLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txt_name = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txt_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    // A second call throws here because the first already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_up_head = null;
    target.img_head = null;
    target.nameLayout = null;
    target.txt_name = null;

    // Removing the listeners releases the captured target held by each anonymous listener.
    viewRlUpHead.setOnClickListener(null);
    viewRlUpHead = null;
    viewNameLayout.setOnClickListener(null);
    viewNameLayout = null;
  }
}
