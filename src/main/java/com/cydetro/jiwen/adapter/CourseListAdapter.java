/*
 * Shows a student's pending orders in a RecyclerView: each row carries the question text, members
 * and images through CourseInfoView, the number of teachers who took the order, a wait-time label
 * and a cancel button. onBindViewHolder fills a row and records its holder in holderList together
 * with the position it was bound to, which lets notifyData refresh wait-time labels in place
 * without a full rebind. Tapping the count opens the teacher list for that order. Tapping cancel
 * sends a cancel request and, on success, removes the order from the shared list and rebinds every
 * row.
 */
package com.cydetro.jiwen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.Member;
import com.cydetro.jiwen.http.result.OrderResult;
import com.cydetro.jiwen.teacher.OrderedTeacherListActivity;
import com.cydetro.jiwen.ui.widgets.CourseInfoView;
import com.cydetro.jiwen.util.MyToast;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.CourseListViewHolder> {

    private Context context;
    /**
     * Held by reference from the caller. This adapter removes entries from it when a cancel
     * succeeds, and notifyData reads it after the caller has changed its contents.
     */
    private List<OrderResult.Order> dataList;
    /**
     * Every holder ever bound by this adapter, with no duplicates, each carrying its last bound
     * position. notifyData walks this list, and clears it when the order list becomes shorter than
     * it.
     */
    private List<CourseListViewHolder> holderList = new ArrayList<>();

    public CourseListAdapter(Context context, List<OrderResult.Order> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public CourseListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_course, parent, false);
        return new CourseListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseListViewHolder holder, final int position) {
        // Recording the position first lets notifyData later map this holder back to the order it
        // shows.
        holder.setDataPosition(position);
        if(!holderList.contains(holder)) {
            holderList.add(holder);
        }
        // data and position are final because the click listeners below capture them, so a tap
        // keeps acting on this order and index until the row is bound again.
        final OrderResult.Order data = dataList.get(position);

        CourseInfoView.CourseInfoData courseInfoData = new CourseInfoView.CourseInfoData();
        courseInfoData.setContent(data.getQuestionIntroduction());
        List<Member> memberList = new ArrayList<>();
        memberList.clear();
        // The order's members are copied into a fresh list before the view receives them.
        memberList.addAll(data.getMemberList());
        courseInfoData.setMemberList(memberList);
        List<String> imgList = new ArrayList<>();
        // The images come as one comma-separated string: "a.jpg,b.jpg" adds two entries, while an
        // empty value leaves imgList empty.
        if (!Validators.isEmpty(data.getQuestionImages())) {
            String[] imgs = data.getQuestionImages().split(",");
            for (int i = 0; i < imgs.length; i++) {
                imgList.add(imgs[i]);
            }
        }
        courseInfoData.setImgList(imgList);
        holder.courseInfoView.bindData(courseInfoData);
        // The applicant count goes inside the label, so a count of 3 shows "已接单(3)".
        holder.orderedNumTv.setText("已接单(" + data.getApplyTeacherCount() + ")");
        holder.orderedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderedTeacherListActivity.startTeacherListActivity(context, data.getId(), data.getInitiatorId());
            }
        });
        holder.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                studentCancelOrder(data.getId(), position);
            }
        });
        holder.waitTimeTv.setText(data.getChangeTime());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class CourseListViewHolder extends RecyclerView.ViewHolder {

        TextView waitTimeTv;
        CourseInfoView courseInfoView;
        TextView orderedNumTv;
        RelativeLayout orderedLayout;
        TextView cancelTv;

        /**
         * Set on each bind and otherwise unchanged, so after a removal it can point past the end
         * of dataList; notifyData checks for that.
         */
        private int position;
        public void setDataPosition(int position) {
            this.position = position;
        }

        public CourseListViewHolder(View itemView) {
            super(itemView);
            waitTimeTv = (TextView) itemView.findViewById(R.id.waitTimeTv);
            courseInfoView = (CourseInfoView) itemView.findViewById(R.id.courseInfoView);
            orderedNumTv = (TextView) itemView.findViewById(R.id.orderedNumTv);
            orderedLayout = (RelativeLayout) itemView.findViewById(R.id.orderedLayout);
            cancelTv = (TextView) itemView.findViewById(R.id.cancelTv);
        }
    }

    /**
     * When the list holds at least as many orders as there are tracked holders, only the wait-time
     * text is rewritten, using each holder's last bound position; a holder last bound past the end
     * of the list (its order was removed and it was not bound again) is skipped. When the list has
     * fewer orders than tracked holders, the holders are forgotten and everything is rebound.
     */
    public void notifyData() {
        // The test is the same as size >= holders. With 5 orders and 4 holders the labels are
        // updated in place; with 3 orders and 4 holders the list is cleared and everything is
        // rebound.
        if(dataList.size() > holderList.size() || dataList.size() == holderList.size()) {
            for (int i = 0; i < holderList.size(); i++) {
                if(holderList.get(i).position < dataList.size()) {
                    holderList.get(i).waitTimeTv.setText(dataList.get(holderList.get(i).position).getChangeTime());
                }
            }
        } else {
            holderList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 学生取消订单
     * @param orderId
     * @param position
     */
    private void studentCancelOrder(String orderId, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        map.put("orderId", orderId);
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().studentCancelOrder(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber(context) {
            @Override
            protected void _onNext(Object t) {
                MyToast.show(context, "取消成功");
                // The index removed is the one captured at bind time. notifyDataSetChanged then
                // rebinds every row, so each holder's position and listeners follow the shortened
                // list.
                dataList.remove(position);
                notifyDataSetChanged();
            }

            @Override
            protected void _onError(String message) {
                MyToast.show(context, message);
            }
        }, true);
    }
}
