/*
 * Shows a full-width popup holding a title and a horizontal row of IdNameBean items, each drawn as
 * a filled or outlined circle according to its selected flag. The constructor inflates the layout
 * once and sets the window flags. setData then fills the title and installs a fresh layout manager
 * and adapter on every call. A tap on a row is passed straight to the caller's listener, which
 * decides what happens next.
 */
package com.cydetro.jiwen.ui.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.training.data.IdNameBean;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class TrainingSelectLayoutPop extends SupportPopWindow {
    /**
     * Kept for setData, which builds its layout manager and adapter after construction.
     */
    private Context context;
    private TextView titleTv;
    private RecyclerView recyclerView;

    public TrainingSelectLayoutPop(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_training_select_pop, null);
        titleTv = (TextView) view.findViewById(R.id.titleTv);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A ColorDrawable created without a colour is transparent, so the popup gets a non-null
        // background without showing one.
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        // Returning true for ACTION_OUTSIDE consumes that event before PopupWindow's own handling
        // sees it, so a touch landing outside the window does not dismiss the popup by that path.
        // Every other event returns false and is handled normally.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Replaces both the layout manager and the adapter each time, so the list shown is exactly
     * dataList from the latest call. The listener must be non-null because the click handler calls
     * it without a check.
     */
    public void setData(String title, List<IdNameBean> dataList, final OnTikuSelectItemClickListener onTikuSelectItemClickListener) {
        titleTv.setText(title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new CommonAdapter<IdNameBean>(context, R.layout.item_training_select, dataList) {
            @Override
            protected void convert(ViewHolder holder, final IdNameBean idNameBean, int position) {
                TextView contentTv = holder.getView(R.id.contentTv);
                if (idNameBean.isSelected()) {
                    contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    contentTv.setBackgroundResource(R.drawable.bg_circle_theme);
                } else {
                    contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.common_app_color));
                    contentTv.setBackgroundResource(R.drawable.bg_empty_circle_blue);
                }
                contentTv.setText(idNameBean.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onTikuSelectItemClickListener.itemClick(idNameBean);
                    }
                });
            }
        });

    }


    public interface OnTikuSelectItemClickListener {
        void itemClick(IdNameBean idNameBean);
    }
}
