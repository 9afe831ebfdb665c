/*
 * Shows a student's booked courses with the teacher's picture, a grade, subject and teacher label,
 * the question details, a time label and one action button whose role depends on order status.
 * Status 1 turns the button into a cancel action, which calls the server and removes the row on
 * success. Status 5 turns it into an enter action: joinClass reports the join to the server, and
 * only after it succeeds does goLive build the live-room settings, which startLiveActivity
 * completes and launches. As in the list adapter, bound holders are kept with their positions so
 * notifyData can refresh only the time labels.
 */
package com.cydetro.jiwen.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.live.ABCLiveUIHelp;
import com.norletia.open.api.model.RoomMo;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.chatlive.InteractiveActivity;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.Member;
import com.cydetro.jiwen.http.result.OrderResult;
import com.cydetro.jiwen.ui.widgets.CourseInfoView;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.MyToast;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CourseWaitAdapter extends RecyclerView.Adapter<CourseWaitAdapter.CourseWaitViewHoler> {

    private Context context;
    /**
     * Holds every holder bound so far, each with its last bound position. It is public, so code
     * outside the adapter can also reach it.
     */
    public List<CourseWaitViewHoler> viewHolerList = new ArrayList<>();
    private List<OrderResult.Order> dataList;
    /**
     * Nothing in this class assigns it after this line, so startLiveActivity always passes false
     * and role type 1.
     */
    private boolean isManager = false;

    public CourseWaitAdapter(Context context, List<OrderResult.Order> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public CourseWaitViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wait_course, parent, false);
        return new CourseWaitViewHoler(view);
    }

    @Override
    public void onBindViewHolder(final CourseWaitViewHoler holder, final int position) {
        // The position is stored on the holder so that notifyData can find this row's order again.
        holder.setDataPosition(position);
        if(!viewHolerList.contains(holder)) {
            viewHolerList.add(holder);
        }
        final OrderResult.Order data = dataList.get(position);
        //老师头像
        ImageUtil.loadCorner4Image(context, data.getTeacherHeadImage(), holder.teacherIv);
        // The subject name is looked up in Constant.subjectMap using the order's subject id.
        String subjectName = Constant.subjectMap.get(data.getSubjectId());
        //几年级 学科 老师名字
        String grade;
        // Grade levels 1–6 give "小学" and 7–9 give "初中". Every other value, including 0, negatives
        // and 10 or above, falls to "高中".
        if(data.getGradeLevel() >= 1 && data.getGradeLevel() <= 6) {
            grade = "小学";
        } else if(data.getGradeLevel() > 6 && data.getGradeLevel() < 10) {
            grade = "初中";
        } else {
            grade = "高中";
        }
        // The three parts are joined with no separator, for example grade + subject + teacher name
        // in one string.
        holder.nameTv.setText(grade +  subjectName + data.getTeacherName());
        CourseInfoView.CourseInfoData courseInfoData = new CourseInfoView.CourseInfoData();
        courseInfoData.setContent(data.getQuestionIntroduction());
        List<Member> memberList = new ArrayList<>();
        memberList.clear();
        memberList.addAll(data.getMemberList());
        courseInfoData.setMemberList(memberList);
        List<String> imgList = new ArrayList<>();
        if (!Validators.isEmpty(data.getQuestionImages())) {
            // The comma-separated image string becomes one list entry per piece. An empty value
            // adds nothing.
            String[] imgs = data.getQuestionImages().split(",");
            for (int i = 0; i < imgs.length; i++) {
                imgList.add(imgs[i]);
            }
        }
        courseInfoData.setImgList(imgList);
        holder.courseInfoView.bindData(courseInfoData);
        holder.timeTv.setText(data.getChangeTime());


        // Only statuses 1 and 5 set the status image, colours and button. For any other status, a
        // recycled holder keeps whatever the order it last showed had set.
        switch (data.getOrderStatus()) {
            case 1:
                //1.未上课  5.上课中
                holder.statusIv.setImageResource(R.mipmap.iv_course_status_wait);
                holder.timeTv.setTextColor(ContextCompat.getColor(context, R.color.text_gray_9));
                holder.enterTv.setBackgroundResource(R.drawable.bg_empty_circle_gray);
                holder.enterTv.setTextColor(ContextCompat.getColor(context, R.color.text_gray_9));
                holder.enterTv.setText("取消订单");
                holder.enterTv.setEnabled(true);
                holder.enterTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancels by the id and position captured in this binding.
                        studentCancelOrder(data.getId(), position);
                    }
                });
                break;
            case 5:
                holder.statusIv.setImageResource(R.mipmap.iv_course_status_start);
                holder.timeTv.setTextColor(ContextCompat.getColor(context, R.color.common_app_color));
                holder.enterTv.setBackgroundResource(R.drawable.bg_empty_circle_blue);
                holder.enterTv.setTextColor(ContextCompat.getColor(context, R.color.common_app_color));
                // The button text for the enter state comes from a string resource, not a literal.
                holder.enterTv.setText(context.getString(R.string.enter_course));
                holder.enterTv.setEnabled(true);
                holder.enterTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The order id is passed on and is later used as the live room id.
                        joinClass(data.getId());
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class CourseWaitViewHoler extends RecyclerView.ViewHolder {

        ImageView teacherIv;
        TextView nameTv;
        ImageView statusIv;
        TextView timeTv;
        CourseInfoView courseInfoView;
        TextView enterTv;

        private int position;
        public void setDataPosition(int position) {
            this.position = position;
        }

        public CourseWaitViewHoler(View itemView) {
            super(itemView);
            teacherIv = (ImageView) itemView.findViewById(R.id.teacherIv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            statusIv = (ImageView) itemView.findViewById(R.id.statusIv);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            enterTv = (TextView) itemView.findViewById(R.id.enterTv);
            courseInfoView = (CourseInfoView) itemView.findViewById(R.id.courseInfoView);

        }
    }

    /**
     * This works the same as in the list adapter. If the list holds at least as many orders as
     * there are holders, only timeTv is rewritten in place, skipping a holder last bound past the
     * end of the list; otherwise the holder list is cleared and a full rebind follows.
     */
    public void notifyData() {
        // With at least as many orders as holders, each holder whose position is still in range
        // has its timeTv text replaced. Otherwise the holders are dropped and the whole list is
        // rebound.
        if(dataList.size() > viewHolerList.size() || dataList.size() == viewHolerList.size()) {
            for (int i = 0; i < viewHolerList.size(); i++) {
                if(viewHolerList.get(i).position < dataList.size()) {
                    viewHolerList.get(i).timeTv.setText(dataList.get(viewHolerList.get(i).position).getChangeTime());
                }
            }
        } else {
            viewHolerList.clear();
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
                // Removes the index captured at bind time, then rebinds all rows so positions and
                // listeners match the shortened list.
                dataList.remove(position);
                notifyDataSetChanged();
            }

            @Override
            protected void _onError(String message) {
                MyToast.show(context, message);
            }
        }, true);
    }

    /**
     * 学生上课接口
     * @param roomId
     */
    private void joinClass(final String roomId) {
        Map<String, String> map = new HashMap<>();
        map.put("studentId", SPUtil.stringOut("USER_ID"));
        // The roomId parameter holds the order id, so it is sent under the orderId key.
        map.put("orderId", roomId);
        Observable<HttpResult<Void>> observable = ApiFactory.getEducationApiSingleton().studentJoinClass(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber(context) {
            @Override
            protected void _onNext(Object t) {
                // The live room is opened only after the server accepts the join. On error, only a
                // toast is shown.
                goLive(roomId);
            }

            @Override
            protected void _onError(String message) {
                MyToast.show(context, message);
            }
        }, true);
    }

    public void goLive(final String roomId) {
        // The same id serves as both the room id and the room name below.
        String rid = roomId;
        int liveType = 2;
        ABCLiveUIHelp liveUIHelp = ABCLiveUIHelp.init().setUserID(
                SPUtil.getBSUId())
                .setUserName(SPUtil.getUserName())
                .setIsManager(false)// 是否管理员
                .setDefaultOpenCamera(true)// 打开摄像头
                .setDefaultOpenMic(true);// 打开麦

        RoomMo roomMo = new RoomMo();
        roomMo.room_id = rid;
        roomMo.name = rid;
        // live_type is set to 2 (liveType above).
        roomMo.live_type = liveType;

        startLiveActivity(liveUIHelp, roomMo);
    }

    public void startLiveActivity(ABCLiveUIHelp liveUIHelp, RoomMo roomMo) {
        // 第一次打开引导页
        if (!SPUtil.booleanDataOut("IS_FIRST_GUIDE")) {
            liveUIHelp = liveUIHelp.setIsShowGuide(true);
            SPUtil.booleanDataIn("IS_FIRST_GUIDE", true);
        } else {
            liveUIHelp = liveUIHelp.setIsShowGuide(false);
        }
        liveUIHelp.setIsManager(isManager);// 是否管理员

        roomMo.isRecord = 1;
        liveUIHelp.setUserIconDefault(R.drawable.abc_default_icon);
        liveUIHelp.setUserAvatarUrl(SPUtil.getUserHeadImg());
        // The start time is set 10000 ms, that is ten seconds, after the current clock.
        liveUIHelp.setStartTime(System.currentTimeMillis() + 10000);
        // Role 5 for a manager, otherwise 1. Since isManager stays false, this is always 1 here.
        liveUIHelp.setRoleType(isManager ? 5 : 1);
        // Opens InteractiveActivity with the configured helper and room.
        liveUIHelp.startInteractiveLiveActivity(context, roomMo, InteractiveActivity.class);
    }
}
