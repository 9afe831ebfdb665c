/*
 * Binds SetActivity's five view fields and attaches click listeners to five views, each forwarding
 * to target.onViewClicked with the clicked view. rl_changePhone, rl_changePwd and bt_quit are both
 * fields and clickable, while rl_nowVersion and rl_about only get listeners. Every clickable view
 * is kept in a private field so unbind can detach it after nulling the activity's fields.
 */
package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class SetActivity_ViewBinding implements Unbinder {
  private SetActivity target;

  /**
   * Private references let unbind reach each clickable view, including the two that have no field
   * on the activity.
   */
  private View viewRlChangePhone;

  private View viewRlChangePwd;

  private View viewBtQuit;

  private View viewRlNowVersion;

  private View viewRlAbout;

  @UiThread
  public SetActivity_ViewBinding(SetActivity target) {
    // Uses the decor view as the root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    // Untyped lookup first, so the view can both be cast into the field and get a listener.
    View view = Utils.findRequiredView(source, R.id.rl_changePhone, "field 'rl_changePhone' and method 'onViewClicked'");
    target.rl_changePhone = Utils.castView(view, R.id.rl_changePhone, "field 'rl_changePhone'", RelativeLayout.class);
    viewRlChangePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_changePwd, "field 'rl_changePwd' and method 'onViewClicked'");
    target.rl_changePwd = Utils.castView(view, R.id.rl_changePwd, "field 'rl_changePwd'", RelativeLayout.class);
    viewRlChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_quit, "field 'bt_quit' and method 'onViewClicked'");
    // bt_quit must be a Button or subclass, or the cast throws.
    target.bt_quit = Utils.castView(view, R.id.bt_quit, "field 'bt_quit'", Button.class);
    viewBtQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txt_version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
    // Listener-only binding: the description names just the method, and viewRlNowVersion is the
    // only reference kept.
    view = Utils.findRequiredView(source, R.id.rl_nowVersion, "method 'onViewClicked'");
    viewRlNowVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
    viewRlAbout = view;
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
    SetActivity target = this.target;
    // Throws on a repeat call, since the first call nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_changePhone = null;
    target.rl_changePwd = null;
    target.txt_phone = null;
    target.bt_quit = null;
    target.txt_version = null;

    // Listeners are removed through the private fields because the activity's fields are already
    // null and two of the views never had one.
    viewRlChangePhone.setOnClickListener(null);
    viewRlChangePhone = null;
    viewRlChangePwd.setOnClickListener(null);
    viewRlChangePwd = null;
    viewBtQuit.setOnClickListener(null);
    viewBtQuit = null;
    viewRlNowVersion.setOnClickListener(null);
    viewRlNowVersion = null;
    viewRlAbout.setOnClickListener(null);
    viewRlAbout = null;
  }
}
