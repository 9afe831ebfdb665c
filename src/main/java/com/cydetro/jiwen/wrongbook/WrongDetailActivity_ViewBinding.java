/*
 * Connects WrongDetailActivity's annotated fields to the views in its layout and routes clicks on
 * the four tag views to onViewClicked. Every view is looked up before the constructor returns.
 * unbind undoes the binding: it nulls the activity's view fields and removes the click listeners,
 * using the views kept in this class's private fields.
 */
package com.cydetro.jiwen.wrongbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

public class WrongDetailActivity_ViewBinding implements Unbinder {
    private WrongDetailActivity target;

    /**
     * Searches from the window's decor view, so the activity's content view must already be set
     * when this runs.
     */
    @UiThread
    public WrongDetailActivity_ViewBinding(WrongDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WrongDetailActivity_ViewBinding(final WrongDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field when the id is missing or the view has
        // another type. A layout change therefore breaks binding at once rather than leaving a
        // null field.
        target.sourceTv = Utils.findRequiredViewAsType(source, R.id.sourceTv, "field 'sourceTv'", TextView.class);
        target.chapterTv = Utils.findRequiredViewAsType(source, R.id.chapterTv, "field 'chapterTv'", TextView.class);
        target.difficultTv = Utils.findRequiredViewAsType(source, R.id.difficultTv, "field 'difficultTv'", TextView.class);
        target.questionWebView = Utils.findRequiredViewAsType(source, R.id.questionWebView, "field 'questionWebView'", WebView.class);
        target.historyAnswerTv = Utils.findRequiredViewAsType(source, R.id.historyAnswerTv, "field 'historyAnswerTv'", TextView.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        target.answerWebView = Utils.findRequiredViewAsType(source, R.id.answerWebView, "field 'answerWebView'", WebView.class);
        // Clickable views are found first and cast separately, then kept in a field so that unbind
        // can remove their listener. DebouncingOnClickListener drops a click that arrives right
        // after another and forwards the rest to onViewClicked.
        view = Utils.findRequiredView(source, R.id.cantTv, "field 'cantTv' and method 'onViewClicked'");
        target.cantTv = Utils.castView(view, R.id.cantTv, "field 'cantTv'", TextView.class);
        view2131230871 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.littleTv, "field 'littleTv' and method 'onViewClicked'");
        target.littleTv = Utils.castView(view, R.id.littleTv, "field 'littleTv'", TextView.class);
        view2131231225 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.underStandTv, "field 'underStandTv' and method 'onViewClicked'");
        target.underStandTv = Utils.castView(view, R.id.underStandTv, "field 'underStandTv'", TextView.class);
        view2131231779 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.practiceTv, "field 'practiceTv' and method 'onViewClicked'");
        target.practiceTv = Utils.castView(view, R.id.practiceTv, "field 'practiceTv'", TextView.class);
        view2131231388 = view;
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
        WrongDetailActivity target = this.target;
        // A second unbind throws instead of clearing twice. The target is nulled before anything
        // else so that this check holds on the next call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sourceTv = null;
        target.chapterTv = null;
        target.difficultTv = null;
        target.questionWebView = null;
        target.historyAnswerTv = null;
        target.recycleView = null;
        target.answerWebView = null;
        target.cantTv = null;
        target.littleTv = null;
        target.underStandTv = null;
        target.practiceTv = null;

        // Removing the listeners drops the reference to the activity that each anonymous listener
        // holds through the captured target.
        view2131230871.setOnClickListener(null);
        view2131230871 = null;
        view2131231225.setOnClickListener(null);
        view2131231225 = null;
        view2131231779.setOnClickListener(null);
        view2131231779 = null;
        view2131231388.setOnClickListener(null);
        view2131231388 = null;
    }

    /**
     * Clickable views whose listeners unbind must remove; they are assigned only in the
     * two-argument constructor.
     */
    private View view2131230871;
    private View view2131231225;
    private View view2131231779;
    private View view2131231388;
}
