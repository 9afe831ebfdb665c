/*
 * Butter Knife view binding for OrderDetailActivity. The constructor looks up every bound view by
 * id under a root view and assigns it to the activity's matching field. unbind clears those fields
 * and the stored target, and it may run only once.
 */
package com.cydetro.jiwen.teacher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.cydetro.jiwen.R;

import pl.droidsonroids.gif.GifImageView;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    private OrderDetailActivity target;

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails when the id is missing or the view has a different type; the quoted
        // field name goes into that error message.
        target.videoDesTv = Utils.findRequiredViewAsType(source, R.id.videoDesTv, "field 'videoDesTv'", TextView.class);
        target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JZVideoPlayerStandard.class);
        target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
        target.imgRecyclerView = Utils.findRequiredViewAsType(source, R.id.imgRecyclerView, "field 'imgRecyclerView'", RecyclerView.class);
        target.teamRecyclerView = Utils.findRequiredViewAsType(source, R.id.teamRecyclerView, "field 'teamRecyclerView'", RecyclerView.class);
        target.memberLayout = Utils.findRequiredViewAsType(source, R.id.memberLayout, "field 'memberLayout'", LinearLayout.class);
        target.downLoadLayout = Utils.findRequiredViewAsType(source, R.id.downLoadLayout, "field 'downLoadLayout'", LinearLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", GifImageView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailActivity target = this.target;
        // Clearing target first makes a second unbind throw rather than silently repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoDesTv = null;
        target.videoplayer = null;
        target.contentTv = null;
        target.imgRecyclerView = null;
        target.teamRecyclerView = null;
        target.memberLayout = null;
        target.downLoadLayout = null;
        target.loadingView = null;
        target.contentLayout = null;
    }
}
