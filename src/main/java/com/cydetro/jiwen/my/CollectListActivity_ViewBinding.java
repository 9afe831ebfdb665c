package com.cydetro.jiwen.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cydetro.jiwen.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectListActivity_ViewBinding implements Unbinder {
  private CollectListActivity target;

  @UiThread
  public CollectListActivity_ViewBinding(CollectListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectListActivity_ViewBinding(CollectListActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.noDataIv = Utils.findRequiredViewAsType(source, R.id.noDataIv, "field 'noDataIv'", ImageView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.numTv, "field 'numTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.noDataIv = null;
    target.numTv = null;
  }
}
