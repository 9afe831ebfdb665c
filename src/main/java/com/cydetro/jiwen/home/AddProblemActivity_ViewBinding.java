/*
 * Binds AddProblemActivity's view fields to views found by id under a source view, and routes
 * clicks on eight of them to the activity's single onViewClicked method. Lookups go through
 * ButterKnife's Utils, which fails at bind time if a required id is missing or has the wrong type.
 * The clickable views are also kept in this binding's own fields, so unbind can detach their
 * listeners after the activity's fields are nulled. The binding is usable once: unbind clears the
 * target, and a second unbind throws.
 */
package com.cydetro.jiwen.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.abc.live.widget.common.ABCSwitchButton;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.ui.widgets.NoEmojiEditText;

public class AddProblemActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    private AddProblemActivity target;

    /**
     * Holds the raw clickable view so unbind can remove its listener independently of the activity
     * field.
     */
    private View addIvView;
    private View selectSubjectLayoutView;
    private View timeSelectLayoutView;
    private View allTeacherTvView;
    private View schoolTeacherTvView;
    private View schoolStudentTvView;
    private View couponLayoutView;
    private View askBtnView;

    @UiThread
    public AddProblemActivity_ViewBinding(AddProblemActivity target) {
        // Uses the window's decor view as the source, so the lookup covers the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddProblemActivity_ViewBinding(final AddProblemActivity target, View source) {
        this.target = target;

        // The description string is used only in the error raised when the id is absent or the
        // view has another type.
        target.contentEt = Utils.findRequiredViewAsType(source, R.id.contentEt, "field 'contentEt'",
                NoEmojiEditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",
                RecyclerView.class);
        View view;
        // Clickable views are found and cast in two steps so the uncast View can be stored here
        // for unbind.
        view = Utils.findRequiredView(source, R.id.addIv, "field 'addIv' and method 'onViewClicked'");
        target.addIv =
                Utils.castView(view, R.id.addIv, "field 'addIv'", ImageView.class);
        this.addIvView = view;
        // The debouncing listener suppresses rapid repeat clicks; every clickable view calls the
        // same onViewClicked, which must tell the views apart by the View passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.selectSubjectLayout, "field 'selectSubjectLayout' " +
                "and method 'onViewClicked'");
        target.selectSubjectLayout = Utils.castView(view, R.id.selectSubjectLayout, "field 'selectSubjectLayout'",
                RelativeLayout.class);
        this.selectSubjectLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.subjectTv = Utils.findRequiredViewAsType(source, R.id.subjectTv,
                "field 'subjectTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.timeSelectLayout, "field 'timeSelectLayout' and method " +
                "'onViewClicked'");
        target.timeSelectLayout = Utils.castView(view, R.id.timeSelectLayout, "field 'timeSelectLayout'",
                RelativeLayout.class);
        this.timeSelectLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.teachTimeTv = Utils.findRequiredViewAsType(source, R.id.teachTimeTv, "field 'teachTimeTv'",
                TextView.class);
        // inviteLayout and switchBtn are bound without click listeners.
        target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.inviteLayout, "field 'inviteLayout'",
                RelativeLayout.class);
        target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'switchBtn'",
                ABCSwitchButton.class);
        view = Utils.findRequiredView(source, R.id.allTeacherTv, "field 'allTeacherTv' and method " +
                "'onViewClicked'");
        target.allTeacherTv = Utils.castView(view, R.id.allTeacherTv, "field 'allTeacherTv'",
                TextView.class);
        this.allTeacherTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.schoolTeacherTv, "field 'schoolTeacherTv' and method " +
                "'onViewClicked'");
        target.schoolTeacherTv = Utils.castView(view, R.id.schoolTeacherTv, "field 'schoolTeacherTv'",
                TextView.class);
        this.schoolTeacherTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.schoolStudentTv, "field 'schoolStudentTv' and method " +
                "'onViewClicked'");
        target.schoolStudentTv = Utils.castView(view, R.id.schoolStudentTv, "field 'schoolStudentTv'",
                TextView.class);
        this.schoolStudentTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.couponLayout, "field 'couponLayout' and method " +
                "'onViewClicked'");
        target.couponLayout = Utils.castView(view, R.id.couponLayout, "field 'couponLayout'",
                RelativeLayout.class);
        this.couponLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.couponTv = Utils.findRequiredViewAsType(source, R.id.couponTv, "field 'couponTv'",
                TextView.class);
        target.attentionTv = Utils.findRequiredViewAsType(source, R.id.attentionTv, "field 'attentionTv'",
                TextView.class);
        // The ask button goes through the same handler as the other clickable views.
        view = Utils.findRequiredView(source, R.id.askBtn, "field 'askBtn' and method 'onViewClicked'");
        target.askBtn = Utils.castView(view, R.id.askBtn, "field 'askBtn'",
                Button.class);
        this.askBtnView = view;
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
        // Copied to a local so the field can be cleared before the activity's fields are nulled.
        AddProblemActivity target = this.target;
        // A second unbind call fails here instead of dereferencing null views.
        if (target == null) throw new IllegalStateException("Bindings already " +
                "cleared.");
        this.target = null;

        // Nulling the activity's fields drops its references to the bound views.
        target.contentEt = null;
        target.recyclerView = null;
        target.addIv = null;
        target.selectSubjectLayout = null;
        target.subjectTv = null;
        target.timeSelectLayout = null;
        target.teachTimeTv = null;
        target.inviteLayout = null;
        target.switchBtn = null;
        target.allTeacherTv = null;
        target.schoolTeacherTv = null;
        target.schoolStudentTv = null;
        target.couponLayout = null;
        target.couponTv = null;
        target.attentionTv = null;
        target.askBtn = null;

        // Removing each listener breaks the link from the view back to the activity through the
        // anonymous listener class.
        this.addIvView.setOnClickListener(null);
        this.addIvView = null;
        this.selectSubjectLayoutView.setOnClickListener(null);
        this.selectSubjectLayoutView = null;
        this.timeSelectLayoutView.setOnClickListener(null);
        this.timeSelectLayoutView = null;
        this.allTeacherTvView.setOnClickListener(null);
        this.allTeacherTvView = null;
        this.schoolTeacherTvView.setOnClickListener(null);
        this.schoolTeacherTvView = null;
        this.schoolStudentTvView.setOnClickListener(null);
        this.schoolStudentTvView = null;
        this.couponLayoutView.setOnClickListener(null);
        this.couponLayoutView = null;
        this.askBtnView.setOnClickListener(null);
        this.askBtnView = null;
    }
}
