/*
 * Screen for posting a question. The user picks a subject, writes text, attaches up to three
 * images, and chooses an immediate or scheduled answer time, one-by-one or multi-person teaching,
 * a teacher type and an optional coupon. Click handlers, the time picker and activity results all
 * write shared fields, which askProblem and saveOrderInfo read when the question is submitted.
 * Submission runs in this order: validation in onViewClicked, then askProblem (a balance check for
 * normal orders), then uploadPic when images exist, then saveOrderInfo. On success the screen
 * either closes or opens the group list. The loading dialog opened before upload or save is closed
 * by an upload error or by either save callback.
 */
package com.cydetro.jiwen.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.cydetro.jiwen.IndexActivity;
import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.CouponListResult;
import com.cydetro.jiwen.http.result.SaveOrderResult;
import com.cydetro.jiwen.my.CouponSelectActivity;
import com.cydetro.jiwen.my.RechargeActivity;
import com.cydetro.jiwen.teacher.CourseFragment;
import com.cydetro.jiwen.training.data.IdNameBean;
import com.cydetro.jiwen.ui.widgets.ChooseTeachDialog;
import com.cydetro.jiwen.ui.widgets.LoadingDialog;
import com.cydetro.jiwen.ui.widgets.NoEmojiEditText;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.LogUtil;
import com.cydetro.jiwen.util.MaterialDialogUtil;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * Layout and title come from the two overrides below, and initData fills the screen from intent
 * extras before any click can submit.
 */
public class AddProblemNewActivity extends BaseActivity{



    /**
     * Launches the older screen instead, handing every argument straight to
     * AddProblemActivity.startAddProblemActivity, so this class's own extras keys are not filled
     * here.
     */
    public static  void startAddProblemNewActivity(Context context, String groupId, int couponCount, boolean hasOrderNow, String couponStr,String appointTeacherId){
        AddProblemActivity.startAddProblemActivity(context,groupId,couponCount,hasOrderNow,couponStr, appointTeacherId);
    }
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_problem_new;
    }

    @Override
    public String titleName() {
        return getString(R.string.add_problem);
    }

    /**
     * Upper bound handed to the photo picker and compared in the picture result to hide the add
     * button once three images are chosen.
     */
    public final static int MAX_IMG = 3;

    /**
     * Extra keys read in initData, and the coupon extra is expected to hold a JSON string of
     * CouponListResult.Coupon.
     */
    private static final String PARAM_GROUP_ID = "param.group.id";
    private static final String PARAM_COUPON_COUNT = "param.coupon.count";
    private static final String PARAM_ORDER_TYPE = "param.order.type";
    private static final String PARAM_HAS_ORDER_NOW = "param.has.order.now";
    private static final String PARAM_APPOINT_TEACHER_ID = "param.appoint.teacher.id";
    private static final String PARAM_COUPON = "param.coupon";

    /**
     * orderType also receives a coupon's getDiscountType() value, so any value other than
     * ORDER_TYPE_NORMAL skips the balance check and sends a couponId.
     */
    public final static int ORDER_TYPE_NORMAL = 0;
    public final static int ORDER_TYPE_FREE = 1;


    /**
     * Matched in onActivityResult to read the coupon chosen in CouponSelectActivity.
     */
    public static final int REQUEST_CODE_COUPON = 111;

    /**
     * teachTimeType is sent as answerType and teachType as teachingType, so these numbers are what
     * the server receives.
     */
    private static final int TEACH_NOW = 1;
    private static final int TEACH_ORDER = 2;
    private static final int TYPE_ONE_BY_ONE = 1;
    private static final int TYPE_MULTI = 2;

    @BindView(R.id.contentEt)
    NoEmojiEditText contentEt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.addIv)
    ImageView addIv;
    @BindView(R.id.oneByOneIv)
    ImageView oneByOneIv;
    @BindView(R.id.oneByOneTv)
    TextView oneByOneTv;
    @BindView(R.id.oneByOneLayout)
    RelativeLayout oneByOneLayout;
    @BindView(R.id.multiIv)
    ImageView multiIv;
    @BindView(R.id.multiTv)
    TextView multiTv;
    @BindView(R.id.MultiLayout)
    RelativeLayout MultiLayout;
    @BindView(R.id.teacherLayout)
    RelativeLayout teacherLayout;
    @BindView(R.id.teacherNameTv)
    TextView teacherNameTv;
    @BindView(R.id.couponLayout)
    RelativeLayout couponLayout;
    @BindView(R.id.askLayout)
    RelativeLayout askLayout;

    @BindView(R.id.couponTv)
    TextView couponTv;
    @BindView(R.id.teachTimeTv)
    TextView teachTimeTv;
    @BindView(R.id.timeClockIv)
    ImageView timeClockIv;
    @BindView(R.id.timeSelectLayout)
    RelativeLayout timeSelectLayout;

    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;

    @BindView(R.id.subjectRecyclerView)
    RecyclerView subjectRecyclerView;
    /**
     * Zero is treated as "no subject" by both submit checks, and initData sets it to the first
     * subject's id.
     */
    private int subjectId;

    @BindView(R.id.attentionTv)
    TextView attentionTv;

    private int teachType = TYPE_ONE_BY_ONE;

    private int couponCount;

    private CouponListResult.Coupon coupon;


    private String groupId;
    /**
     * Holds the epoch-millisecond string of the picked slot from getTimeList, or an empty string
     * for the immediate entry; it is only sent when teachTimeType is TEACH_ORDER.
     */
    private String answerTime = "";
    private int teachTimeType = TEACH_NOW;
    /**
     * Stays 0 until the teacher dialog returns an id, and is sent as requiredTeacherType either
     * way.
     */
    private int requiredTeacherType = 0;

    /**
     * pathList keeps the picker's LocalMedia objects and imgList their compressed paths in the
     * same order, so an index in the image row also indexes pathList for preview.
     */
    private List<LocalMedia> pathList = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();


    @Override
    protected void initData() {
        groupId = getIntent().getStringExtra(PARAM_GROUP_ID);
        couponCount = getIntent().getIntExtra(PARAM_COUPON_COUNT,0);
        orderType = getIntent().getIntExtra(PARAM_ORDER_TYPE,ORDER_TYPE_NORMAL);
        appointTeacherId = getIntent().getStringExtra(PARAM_APPOINT_TEACHER_ID);
        hasOrderNow = getIntent().getBooleanExtra(PARAM_HAS_ORDER_NOW,false);
        String couponStr = getIntent().getStringExtra(PARAM_COUPON);
        // With no usable coupons the coupon row is hidden, and otherwise its text shows the count
        // until a coupon name replaces it.
        if (couponCount > 0){
            couponLayout.setVisibility(View.VISIBLE);
            couponTv.setText("共" + couponCount + "张优惠券可用");
        }else {
            couponLayout.setVisibility(View.GONE);
        }

        // A coupon passed in as JSON is preselected, and its discount type decides orderType,
        // while without one the order is normal.
        if (!Validators.isEmpty(couponStr)) {
            coupon = JSON.parseObject(couponStr, CouponListResult.Coupon.class);
            couponTv.setText(coupon.getCouponName());
            orderType = coupon.getDiscountType();
        }else {
            orderType = ORDER_TYPE_NORMAL;
        }

        if (hasOrderNow){
            attentionTv.setVisibility(View.VISIBLE);
        }else {
            attentionTv.setVisibility(View.GONE);
        }

        final List<IdNameBean> subjectList = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : Constant.subjectMap.entrySet()) {
            IdNameBean bean = new IdNameBean(entry.getKey(),entry.getValue());
            subjectList.add(bean);
        }
        // Preselects the first entry of Constant.subjectMap, so the map must hold at least one
        // entry for get(0) to succeed.
        subjectId = subjectList.get(0).getId();
        subjectList.get(0).setSelected(true);
        LinearLayoutManager subjectLayoutManager = new LinearLayoutManager(this);
        subjectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subjectRecyclerView.setLayoutManager(subjectLayoutManager);
        subjectRecyclerView.setAdapter(new CommonAdapter<IdNameBean>(this,R.layout.item_subject_sel,subjectList) {
            @Override
            protected void convert(ViewHolder holder, final IdNameBean idNameBean, final int position) {
                TextView subjectTv = holder.getView(R.id.subjectTv);
                View divider = holder.getView(R.id.divider);

                subjectTv.setText(idNameBean.getName());
                if (idNameBean.isSelected()){
                    subjectTv.setTextColor(ContextCompat.getColor(AddProblemNewActivity.this,R.color.common_app_color));
                    divider.setVisibility(View.VISIBLE);
                }else {
                    subjectTv.setTextColor(ContextCompat.getColor(AddProblemNewActivity.this,R.color.text_gray_6));
                    divider.setVisibility(View.GONE);

                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeps exactly one subject highlighted by clearing every entry with a
                        // different id and then redrawing the whole row.
                        subjectId = idNameBean.getId();
                        idNameBean.setSelected(true);
                        for (IdNameBean bean : subjectList){
                            if (bean.getId() != idNameBean.getId()){
                                bean.setSelected(false);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads imgList directly, so onActivityResult refills that same list and calls
        // notifyDataSetChanged instead of replacing it.
        recyclerView.setAdapter(new CommonAdapter<String>(this,R.layout.item_add_problem_img_new,imgList) {
            @Override
            protected void convert(ViewHolder holder, String s, final int position) {
                ImageView imgIv = holder.getView(R.id.imgIv);
                ImageUtil.loadCorner4Image(AddProblemNewActivity.this,s,imgIv);
                imgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview is given pathList, relying on it staying index-aligned with
                        // imgList.
                        ImageUtil.picturePreview(AddProblemNewActivity.this,position,pathList);
                    }
                });
            }
        });
    }


    @OnClick({R.id.couponLayout, R.id.timeSelectLayout, R.id.teacherLayout, R.id.addIv, R.id.askLayout,R.id.MultiLayout,R.id.oneByOneLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Multi-person teaching needs a scheduled time, so with TEACH_NOW only a toast
            // appears. Otherwise the switch is made and the same checks as the ask button run
            // right away; the hasOrderNow check is not needed because that path cannot be
            // TEACH_NOW.
            case R.id.MultiLayout:
                if (teachTimeType == TEACH_NOW){
                    showToast(getString(R.string.order_now_can_not_invite));
                }else {
                    teachType = TYPE_MULTI;
                    oneByOneTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_9));
                    oneByOneIv.setImageResource(R.mipmap.iv_add_no_choose);
                    multiTv.setTextColor(ContextCompat.getColor(this, R.color.common_app_color));
                    multiIv.setImageResource(R.mipmap.iv_add_choose);
                    couponLayout.setVisibility(View.GONE);
                    // Multi-person orders are always normal, so the coupon row is hidden and any
                    // coupon discount is dropped from orderType.
                    orderType = ORDER_TYPE_NORMAL;
                    if (subjectId == 0){
                        showToast(getString(R.string.please_select_subject));
                    }else if (Validators.isEmpty(contentEt.getText().toString()) && Validators.isEmpty(imgList)) {
                        showToast(getString(R.string.please_add_content));
                    }else if (teachTimeType == TEACH_ORDER && Validators.isEmpty(answerTime)) {
                        showToast(getString(R.string.please_select_teach_time));
                    } else {
                        askProblem();
                    }
                }
                break;
            case R.id.oneByOneLayout:
                teachType = TYPE_ONE_BY_ONE;
                oneByOneTv.setTextColor(ContextCompat.getColor(this, R.color.common_app_color));
                oneByOneIv.setImageResource(R.mipmap.iv_add_choose);
                multiTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_9));
                multiIv.setImageResource(R.mipmap.iv_add_no_choose);
                // Switching back restores the coupon row and recomputes orderType from the kept
                // coupon, so a coupon chosen before switching to multi still applies.
                couponLayout.setVisibility(View.VISIBLE);
                if (coupon != null) {
                    orderType = coupon.getDiscountType();
                } else {
                    orderType = ORDER_TYPE_NORMAL;
                }
                break;
            case R.id.couponLayout:
                Intent couponSelectIntent = new Intent();
                couponSelectIntent.setClass(this, CouponSelectActivity.class);
                // Passes the current coupon so the selection screen can mark it, and the answer
                // comes back under REQUEST_CODE_COUPON.
                couponSelectIntent.putExtra("param.select.coupon", JSON.toJSONString(coupon));
                startActivityForResult(couponSelectIntent, REQUEST_CODE_COUPON);
                break;

            case R.id.teacherLayout:
                final ChooseTeachDialog dialog = new ChooseTeachDialog(this, new ChooseTeachDialog.OnTagClickListener() {
                    @Override
                    public void onClick(Dialog dialog, IdNameBean idNameBean) {
                        teacherNameTv.setText(idNameBean.getName());
                        requiredTeacherType = idNameBean.getId();
                    }
                });
                dialog.show();
                // Called after show() so the dialog highlights the previously chosen teacher type,
                // which is 0 on the first open.
                dialog.setTagSelect(requiredTeacherType);
                break;
            case R.id.timeSelectLayout:
                // No current item is passed, so the picker always opens on its first entry, the
                // immediate option.
                showWheelPicker(getTimeList(), null);
                break;
            case R.id.addIv:
                ImageUtil.pickPhoto(this, MAX_IMG, pathList, true);
                break;
            case R.id.askLayout:
                if (subjectId == 0){
                    showToast(getString(R.string.please_select_subject));
                }else if (Validators.isEmpty(contentEt.getText().toString()) && Validators.isEmpty(imgList)) {
                    showToast(getString(R.string.please_add_content));
                }else if (teachTimeType == TEACH_ORDER && Validators.isEmpty(answerTime)) {
                    showToast(getString(R.string.please_select_teach_time));
                } else if (teachTimeType == TEACH_NOW && hasOrderNow){
                    Toast.makeText(this,"您当前有正在进行中的即时订单，不可以再发布即时订单",Toast.LENGTH_LONG).show();
                } else {
                    askProblem();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy(); // 清空图片缓存，包括裁剪、压缩后的图片
        PictureFileUtils.deleteCacheDirFile(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, which also keeps data from being read when it may be
        // absent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COUPON:
                    // An empty result means the coupon was cleared, so the order returns to normal
                    // and the row shows the available count again.
                    String couponResultStr = data.getStringExtra("param.coupon.result");
                    if (!Validators.isEmpty(couponResultStr)){
                        coupon = JSON.parseObject(data.getStringExtra("param.coupon.result"), CouponListResult.Coupon.class);
                        orderType = coupon.getDiscountType();
                        couponTv.setText(coupon.getCouponName());
                    }else {
                        coupon = null;
                        orderType = ORDER_TYPE_NORMAL;
                        couponTv.setText("共" + couponCount + "张优惠券可用");
                    }
                    break;
                case 188:
                    // 图片选择结果
                    pathList.clear();
                    // The new selection replaces the old one completely, and imgList is rebuilt
                    // from each item's compressed path to stay aligned with pathList.
                    pathList.addAll(PictureSelector.obtainMultipleResult(data));
                    imgList.clear();
                    for (LocalMedia localMedia : pathList) {
                        imgList.add(localMedia.getCompressPath());
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // The add button is hidden only when the limit is reached.
                    if (imgList.size() == MAX_IMG){
                        addIv.setVisibility(View.GONE);
                    }else {
                        addIv.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }


    /**
     * Normal orders are paid from the balance stored by SPUtil, which must be at least 60 to
     * proceed; below that a dialog offers the recharge screen. Coupon orders skip the check.
     * Images, when present, are uploaded first and saveOrderInfo runs from the upload callback;
     * otherwise the order is saved directly.
     */
    private void askProblem() {
        if (orderType == ORDER_TYPE_NORMAL) {
            String amount = SPUtil.getTotalAmount();
            if (!Validators.isEmpty(amount)) {
                try {
                    // A balance string that is not a number throws NumberFormatException, which is
                    // only printed, so nothing is submitted.
                    if (Double.parseDouble(amount) < 60) {
                        MaterialDialogUtil.getCommonDialog(this,
                                "提示", "您的账户余额不够支付本次提问，请充值后再提问！", "确定", "取消",
                                new MaterialDialogUtil.OnDialogPoNeClickListener() {
                                    @Override
                                    public void onPositive() {
                                        intentActivity(RechargeActivity.class);
                                    }

                                    @Override
                                    public void onNegative() {

                                    }
                                })
                                .show();
                    }else {
                        // The loading dialog opens before the upload or save, and an upload
                        // error or the save callbacks close it.
                        LoadingDialog.show(this);
                        if (!Validators.isEmpty(imgList)){
                            uploadPic();
                        }else {
                            saveOrderInfo();
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }else {
            // Coupon orders skip the balance check but follow the same upload-then-save order.
            LoadingDialog.show(this);
            if (!Validators.isEmpty(imgList)){
                uploadPic();
            }else {
                saveOrderInfo();
            }
        }
    }

    /**
     * Builds the display names from pickerList, and if selectItem is given, finds its index by
     * comparing getIdStr values so the picker opens on it; with a null selectItem the picker
     * starts at the first entry.
     */
    private void showWheelPicker(final List<IdNameBean> pickerList, IdNameBean selectItem) {
        List<String> showList = new ArrayList<>();
        int selectPosition = 0;
        for (int i = 0; i < pickerList.size(); i++) {
            showList.add(pickerList.get(i).getName());
            if (selectItem != null) {
                // Matching uses the string id, so an entry with the same id later in the list wins
                // because the loop keeps overwriting selectPosition.
                if (selectItem.getIdStr().equals(pickerList.get(i).getIdStr())) {
                    selectPosition = i;
                }
            }
        }

        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                timeClockIv.setVisibility(View.VISIBLE);
                // options1 indexes pickerList directly because showList was built in the same
                // order.
                teachTimeTv.setText(pickerList.get(options1).getName());
                answerTime = pickerList.get(options1).getIdStr();
                // An empty id is the immediate-answer entry, which switches back to one-by-one
                // (and its coupons) and highlights that option.
                if (Validators.isEmpty(answerTime)) {
                    //即时问答
                    teachTimeType = TEACH_NOW;
                    // Choosing immediate while multi is selected forces one-by-one and restores
                    // the coupon-based orderType, mirroring the oneByOne click branch.
                    if (teachType == TYPE_MULTI) {
                        teachType = TYPE_ONE_BY_ONE;
                        couponLayout.setVisibility(View.VISIBLE);
                        orderType = coupon != null ? coupon.getDiscountType() : ORDER_TYPE_NORMAL;
                    }

                    oneByOneTv.setTextColor(ContextCompat.getColor(AddProblemNewActivity.this, R.color.common_app_color));
                    oneByOneIv.setImageResource(R.mipmap.iv_add_choose);
                    multiTv.setTextColor(ContextCompat.getColor(AddProblemNewActivity.this, R.color.text_gray_9));
                    multiIv.setImageResource(R.mipmap.iv_add_no_choose);
                } else {
                    //预约教学
                    teachTimeType = TEACH_ORDER;

                }
            }
        }).setSubmitColor(ContextCompat.getColor(this, R.color.common_app_color))//确定按钮文字颜色
                .setCancelColor(ContextCompat.getColor(this, R.color.text_gray_6))//取消按钮文字颜色
                .build();
        pvOptions.setPicker(showList);//添加数据源
        if (selectItem != null) {
            // Only set when a current item was given, which leaves the default first entry
            // otherwise.
            pvOptions.setSelectOptions(selectPosition);//设置默认选中项
        }
        pvOptions.show();
    }

    /**
     * Returns the immediate entry (empty id) followed by today's quarter-hour slots, each with an
     * epoch-millisecond id and a formatted name. The first slot is the next quarter hour plus
     * another 15 minutes, and slots continue in 15-minute steps until the day changes.
     */
    public static List<IdNameBean> getTimeList() {
        List<IdNameBean> timeList = new ArrayList<>();
        IdNameBean nowNameBean = new IdNameBean();
        nowNameBean.setIdStr("");
        nowNameBean.setName("即问");
        timeList.add(nowNameBean);

        SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH点mm分");

        Calendar c = Calendar.getInstance();
        int orginalDay = c.get(Calendar.DAY_OF_YEAR);
        int min = c.get(Calendar.MINUTE);
        // Rounds the current minute up to the next quarter hour: at 10:07 the minute becomes 15,
        // at 10:15 it stays 15, and at 10:40 it becomes 45.
        if (min <= 15){
            c.set(Calendar.MINUTE,15);
        }else if (min > 15 && min <= 30){
            c.set(Calendar.MINUTE,30);
        }else if (min > 30 && min <= 45){
            c.set(Calendar.MINUTE,45);
        }else {
            // Past the 45th minute the time moves to the next full hour, so 10:50 becomes 11:00
            // and then 11:15 after the extra 15 minutes below.
            c.set(Calendar.HOUR,c.get(Calendar.HOUR) + 1);
            c.set(Calendar.MINUTE,0);
        }
        // Adds one more quarter hour, so 10:07 yields a first slot of 10:30; Calendar's lenient
        // handling carries a minute value of 60 into the next hour.
        c.set(Calendar.MINUTE,c.get(Calendar.MINUTE) + 15);

        IdNameBean idNameBean = new IdNameBean();
        idNameBean.setIdStr(String.valueOf(c.getTime().getTime()));
        idNameBean.setName(df.format(c.getTime()));
        timeList.add(idNameBean);

        boolean addMore = true;
        // Each pass checks the day before adding 15 minutes, so the last slot added can fall just
        // past midnight. For example, from 23:45 the loop adds 00:00 of the next day and then
        // stops.
        while (addMore){
            int currentDay = c.get(Calendar.DAY_OF_YEAR);
            if (orginalDay == currentDay){
                c.set(Calendar.MINUTE,c.get(Calendar.MINUTE) + 15);
                
                IdNameBean data = new IdNameBean();
                data.setIdStr(String.valueOf(c.getTime().getTime()));
                data.setName(df.format(c.getTime()));
                timeList.add(data);
            }else {
                addMore = false;
                break;
            }
        }

        return timeList;
    }


    /**
     * Uploads every path in imgList. Only the list callback continues the flow, storing the joined
     * URLs in questionImages before saving, and an error shows its message and closes the loading
     * dialog.
     */
    private void uploadPic() {
        ImageUtil.upLoadImgs(imgList, new ImageUtil.ImgUpLoadListener() {
            @Override
            public void OnSuccess(String successUrl) {

            }

            @Override
            public void OnError(String message) {
                showToast(message);
                LoadingDialog.dismiss(AddProblemNewActivity.this);
            }

            @Override
            public void OnListUpSuccess(List<String> successFileList) {
                // Constant.listToString turns the uploaded URLs into the single string sent as
                // questionImages, which stays empty when no images were chosen.
                questionImages = Constant.listToString(successFileList);
                LogUtil.e("图片地址", questionImages);
                saveOrderInfo();
            }
        });
    }

    /**
     * Filled from intent extras, coupon choice and upload results, and read by saveOrderInfo.
     */
    private int orderType;
    private boolean hasOrderNow = false;
    private String questionImages = "";
    private String appointTeacherId;
    /**
     * Sends the order with the stored token. answerTime is only included for scheduled answers,
     * appointTeacherId only when present, and couponId only for non-normal order types. On
     * success, one-by-one orders mark the course tab flags, post a refresh event and close;
     * multi-person orders open the group list with the order id and close.
     */
    private void saveOrderInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("creatorId", SPUtil.stringOut("USER_ID"));
        map.put("questionIntroduction", contentEt.getText().toString());
        map.put("questionImages", questionImages);
        map.put("answerType", teachTimeType + "");
        if (teachTimeType == TEACH_ORDER) {
            map.put("answerTime", answerTime);
        }
        map.put("gradeLevel", SPUtil.intOut("SELECT_GRADE") + "");
        map.put("subjectId", subjectId + "");
        map.put("groupId", groupId);
        map.put("teachingType", teachType + "");
        map.put("requiredTeacherType", requiredTeacherType + "");
        if (!Validators.isEmpty(appointTeacherId)){
            map.put("appointTeacherId",appointTeacherId);
        }
        map.put("orderType", orderType + "");
        // A non-normal order with no coupon object still sends couponId, as an empty string.
        if (orderType != ORDER_TYPE_NORMAL) {
            if (coupon != null) {
                map.put("couponId", coupon.getId() + "");
            } else {
                map.put("couponId", "");
            }
        }

        Observable<HttpResult<SaveOrderResult>> observable = ApiFactory
                .getEducationApiSingleton().saveOrderInfo(SPUtil.stringOut("TOKEN"), map);
        // The subscription is tied to the DESTROY lifecycle event through lifecycleSubject, and
        // both callbacks close the loading dialog that askProblem opened.
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<SaveOrderResult>(this) {
            @Override
            protected void _onNext(SaveOrderResult saveOrderResult) {
                String orderId = saveOrderResult.getOrderId();
                // The static flags on IndexActivity and CourseFragment are set before finish so
                // the next screen shows the course tab, and the posted string is the refresh
                // signal for the course list.
                if (teachType == TYPE_ONE_BY_ONE){
                    //一对一教学
                    IndexActivity.tab2checked = true;
                    CourseFragment.fragment1Checked = true;

                    EventBus.getDefault().post("refresh.course.list");
                    LoadingDialog.dismiss(AddProblemNewActivity.this);
                    finish();
                }else {
                    //多人教学
                    LoadingDialog.dismiss(AddProblemNewActivity.this);
                    // Passes the scheduled answerTime, the current time in milliseconds, the group
                    // id and the new order id to the group list screen.
                    TogetherListActivity.startTogetherActivity(AddProblemNewActivity.this,answerTime, System.currentTimeMillis(),groupId,orderId);
                    finish();
                }
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
                LoadingDialog.dismiss(AddProblemNewActivity.this);
            }

        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }


}
