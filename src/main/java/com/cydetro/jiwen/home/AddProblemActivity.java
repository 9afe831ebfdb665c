/*
 * Lets a student compose and submit a question order. initData fills the form from launch extras:
 * group, coupon, prefilled text, images and subject. The click handler and the two pickers update
 * the selection fields, and the ask button validates them before askProblem runs. askProblem
 * checks the balance for non-coupon orders, then either uploads locally picked images through
 * uploadPic or goes straight to saveOrderInfo. saveOrderInfo posts the fields to the order API and
 * leaves the screen on success. teachType, teachTimeType, answerTime, orderType, coupon,
 * questionImages and imgList are shared between these steps and must stay consistent, because
 * saveOrderInfo reads them all at the end.
 */
package com.cydetro.jiwen.home;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.abc.live.widget.common.ABCSwitchButton;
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
import com.cydetro.jiwen.http.result.StudentInfoResult;
import com.cydetro.jiwen.my.CouponSelectActivity;
import com.cydetro.jiwen.my.RechargeActivity;
import com.cydetro.jiwen.teacher.CourseFragment;
import com.cydetro.jiwen.training.data.IdNameBean;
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

public class AddProblemActivity extends BaseActivity {
    @BindView(R.id.addIv)
    ImageView addIv;
    @BindView(R.id.contentEt)
    NoEmojiEditText contentEt;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.allTeacherTv)
    TextView allTeacherTv;
    @BindView(R.id.schoolTeacherTv)
    TextView schoolTeacherTv;
    @BindView(R.id.timeSelectLayout)
    RelativeLayout timeSelectLayout;
    @BindView(R.id.inviteLayout)
    RelativeLayout inviteLayout;
    @BindView(R.id.askBtn)
    Button askBtn;
    @BindView(R.id.switchBtn)
    ABCSwitchButton switchBtn;
    @BindView(R.id.teachTimeTv)
    TextView teachTimeTv;
    @BindView(R.id.subjectTv)
    TextView subjectTv;
    @BindView(R.id.selectSubjectLayout)
    RelativeLayout selectSubjectLayout;
    @BindView(R.id.couponTv)
    TextView couponTv;
    @BindView(R.id.couponLayout)
    RelativeLayout couponLayout;
    @BindView(R.id.schoolStudentTv)
    TextView schoolStudentTv;
    @BindView(R.id.attentionTv)
    TextView attentionTv;
    /**
     * Label shown in teachTimeTv while no answer time is chosen; it is the same text getTimeList
     * gives its immediate entry.
     */
    private static final String DEFAULT_TEACH_TIME = "即问";
    /**
     * Values of teachType, sent as teachingType: TEACH_NOW while the switch is off, TEACH_ORDER
     * while it is on.
     */
    private static final int TEACH_NOW = 1;
    private static final int TEACH_ORDER = 2;
    private int teachType = TEACH_NOW;
    /**
     * Epoch milliseconds, as a string, of the slot chosen in showWheelPicker; empty means no slot
     * or the immediate entry was chosen.
     */
    private String answerTime = "";
    /**
     * Sent as answerType: 1 while answerTime is empty, 2 once a timed slot is picked; only 2 adds
     * answerTime to the order.
     */
    private int teachTimeType = 1;
    /**
     * One of ALL_TEACHER, SCHOOL_TEACHER or SCHOOL_STUDENT, set by the three filter buttons and
     * sent unchanged.
     */
    private int requiredTeacherType = ALL_TEACHER;
    private static final int ALL_TEACHER = 0;
    /**
     * Any other orderType comes from a coupon's discount type; it makes askProblem skip the
     * balance check and saveOrderInfo send couponId.
     */
    public static final int ORDER_TYPE_NORMAL = 0;  // 非优惠订单
    public static final int ORDER_TYPE_FREE = 1;   // 优惠订单

    /**
     * Request code for CouponSelectActivity; its reply is handled in onActivityResult.
     */
    public static final int REQUEST_CODE_COUPON = 111;

    /**
     * Selection cap handed to the image picker; when imgList reaches it, the add button is hidden.
     */
    public static final int MAX_IMG = 3;
    /**
     * Picker results, handed back to the picker as its current selection each time it opens.
     */
    private List<LocalMedia> pathList = new ArrayList<>();
    /**
     * Backs the image RecyclerView and holds either the URLs split from questionImages or the
     * compressed local paths from pathList, never a mix of both.
     */
    private List<String> imgList = new ArrayList<>();

    /**
     * 0 means no subject chosen, and the ask button refuses to submit until a subject is picked.
     */
    private int subjectId;
    private static final String PARAM_SUBJECT_ID = "param.subject.id";


    /**
     * Shown as the count followed by 张 in couponTv while no coupon is selected; the coupon row is
     * hidden when this is 0 or less.
     */
    private int couponCount;
    private static final String PARAM_COUPON_COUNT = "param.coupon.count";

    private static final String PARAM_COUPON = "param.coupon";

    /**
     * Optional teacher id, sent as appointTeacherId only when not empty.
     */
    private String appointTeacherId;
    private static final String PARAM_APPOINT_TEACHER_ID = "param.appoint.teacher.id";
    /**
     * True when an immediate order is already running; it shows attentionTv and blocks a second
     * immediate ask.
     */
    private boolean hasOrderNow = false;
    private static final String PARAM_HAS_ORDER_NOW = "param.has.order.now";
    /**
     * Selected coupon, parsed from JSON in initData or from the CouponSelectActivity reply; null
     * when none is chosen.
     */
    private CouponListResult.Coupon coupon;

    private static final String PARAM_QUESTION_CONTENT = "param.question.content";
    private static final String PARAM_QUESTION_IMGS = "param.question.imgs";
    /**
     * Shown just before upload or save starts; dismissed when saving finishes or fails, or when
     * the upload fails.
     */
    private LoadingDialog loadingDialog;

    /**
     * Comma-separated; while it is empty, any entries in imgList are local files that still need
     * uploading.
     */
    private String questionImages = "";  // 提问图片地址字符串

    private static final int TYPE_ONE_BY_ONE = 1;
    private static final int TYPE_MULTI = 2;


    /**
     * Further values of requiredTeacherType, next to ALL_TEACHER.
     */
    private static final int SCHOOL_TEACHER = 1;
    private static final int SCHOOL_STUDENT = 2;

    /**
     * Sent with the order and passed on to TogetherListActivity after a grouped order is saved.
     */
    private String groupId;
    private static final String PARAM_GROUP_ID = "param.group.id";
    @Override
    protected int provideContentViewId() {
        return R.layout.activity_add_problem_new_twice;
    }

    @Override
    public String titleName() {
        return getString(R.string.add_problem);
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this, false, "");
        // Reads back the extras written by startAddProblemActivity; missing ints default to 0 and
        // a missing boolean to false.
        groupId = getIntent().getStringExtra(PARAM_GROUP_ID);
        couponCount = getIntent().getIntExtra(PARAM_COUPON_COUNT, 0);
        orderType = getIntent().getIntExtra(PARAM_ORDER_TYPE, ORDER_TYPE_NORMAL);
        appointTeacherId = getIntent().getStringExtra(PARAM_APPOINT_TEACHER_ID);
        hasOrderNow = getIntent().getBooleanExtra(PARAM_HAS_ORDER_NOW, false);
        String couponStr = getIntent().getStringExtra(PARAM_COUPON);
        String questionContent = getIntent().getStringExtra(PARAM_QUESTION_CONTENT);
        // Prefilled images arrive as one comma-separated string, so "a,b" becomes two entries in
        // imgList.
        questionImages = getIntent().getStringExtra(PARAM_QUESTION_IMGS);

        if (!Validators.isEmpty(questionContent)) {
            contentEt.setText(questionContent);
            // Puts the cursor after the prefilled text so typing continues at its end.
            contentEt.setSelection(questionContent.length());
        }
        if (!Validators.isEmpty(questionImages)) {
            String[] imgs = questionImages.split(",");
            for (int i = 0; i < imgs.length; i++) {
                imgList.add(imgs[i]);
            }
        }
        // A nonzero subject is shown by its name from Constant.subjectMap; 0 leaves the label as
        // it is.
        subjectId = getIntent().getIntExtra(PARAM_SUBJECT_ID, 0);
        if (subjectId != 0) {
            String subjectName = Constant.subjectMap.get(subjectId);
            subjectTv.setText(subjectName);
        }
        teachTimeTv.setText(DEFAULT_TEACH_TIME);
        if (couponCount > 0) {
            couponLayout.setVisibility(View.VISIBLE);
            couponTv.setText(couponCount + "张");
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        // A passed-in coupon replaces the count text and sets orderType to its discount type;
        // without one, orderType is reset to ORDER_TYPE_NORMAL.
        if (!Validators.isEmpty(couponStr)) {
            coupon = JSON.parseObject(couponStr, CouponListResult.Coupon.class);
            couponTv.setText(coupon.getCouponName());
            orderType = coupon.getDiscountType();
        } else {
            orderType = ORDER_TYPE_NORMAL;
        }

        if (hasOrderNow) {
            attentionTv.setVisibility(View.VISIBLE);
        } else {
            attentionTv.setVisibility(View.GONE);
        }
        // Images scroll horizontally; the adapter is built on imgList itself, so later changes to
        // that list appear after notifyDataSetChanged.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CommonAdapter<String>(this, R.layout.item_add_problem_img_new, imgList) {
            @Override
            protected void convert(ViewHolder holder, String s, final int position) {
                ImageView imgIv = holder.getView(R.id.imgIv);
                ImageUtil.loadCorner4Image(AddProblemActivity.this, s, imgIv);
                imgIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping an image previews the whole imgList, starting at the tapped
                        // position.
                        ImageUtil.picturePreviewWithUrl(AddProblemActivity.this, position, imgList);
                    }
                });
            }
        });
        switchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The switch selects grouped mode: checked sets TEACH_ORDER, disables the coupon row and
        // forces a normal order; unchecked restores TEACH_NOW and rebuilds the coupon state from
        // the coupon field.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    couponTv.setText("拼班不可用");
                    couponLayout.setEnabled(false);
                    orderType = ORDER_TYPE_NORMAL;
                    teachType = TEACH_ORDER;
                    // Only the label is cleared here; a slot chosen earlier stays in answerTime
                    // and keeps its text.
                    if (Validators.isEmpty(answerTime)) {
                        teachTimeTv.setText("");
                    }
                } else {
                    couponLayout.setEnabled(true);
                    teachType = TEACH_NOW;
                    if (coupon != null) {
                        orderType = coupon.getDiscountType();
                        couponTv.setText(coupon.getCouponName());
                    } else {
                        orderType = ORDER_TYPE_NORMAL;
                        couponTv.setText(couponCount + "张");
                    }
                    // With no slot chosen, the label goes back to the immediate default.
                    if (Validators.isEmpty(answerTime)) {
                        teachTimeTv.setText(DEFAULT_TEACH_TIME);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after a successful submit, since both success paths in
        // saveOrderInfo call finish.
        PictureFileUtils.deleteCacheDirFile(this);
    }

    /**
     * One handler for all clickable views; the three filter buttons are mutually exclusive, each
     * highlighting itself and greying the other two.
     */
    @OnClick({R.id.couponLayout, R.id.selectSubjectLayout, R.id.schoolTeacherTv, R.id.allTeacherTv,  R.id.schoolStudentTv, R.id.timeSelectLayout, R.id.askBtn, R.id.addIv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.couponLayout:
                Intent couponSelectIntent = new Intent();
                couponSelectIntent.setClass(this, CouponSelectActivity.class);
                // The current coupon is passed as JSON under param.select.coupon; the reply
                // arrives in onActivityResult with REQUEST_CODE_COUPON.
                couponSelectIntent.putExtra("param.select.coupon", JSON.toJSONString(coupon));
                startActivityForResult(couponSelectIntent, REQUEST_CODE_COUPON);
                break;
            case R.id.allTeacherTv:
                requiredTeacherType = ALL_TEACHER;
                allTeacherTv.setTextColor(ContextCompat.getColor(this, R.color.common_app_color));
                allTeacherTv.setBackgroundResource(R.drawable.bg_circle_teacher_sel);

                schoolTeacherTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_6));
                schoolTeacherTv.setBackgroundResource(R.drawable.bg_circle_teacher_nor);
                schoolStudentTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_6));
                schoolStudentTv.setBackgroundResource(R.drawable.bg_circle_teacher_nor);
                break;
            case R.id.schoolTeacherTv:
                requiredTeacherType = SCHOOL_TEACHER;
                allTeacherTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_6));
                allTeacherTv.setBackgroundResource(R.drawable.bg_circle_teacher_nor);
                schoolTeacherTv.setTextColor(ContextCompat.getColor(this, R.color.common_app_color));
                schoolTeacherTv.setBackgroundResource(R.drawable.bg_circle_teacher_sel);
                schoolStudentTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_6));
                schoolStudentTv.setBackgroundResource(R.drawable.bg_circle_teacher_nor);
                break;
            case R.id.schoolStudentTv:
                requiredTeacherType = SCHOOL_STUDENT;
                allTeacherTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_6));
                allTeacherTv.setBackgroundResource(R.drawable.bg_circle_teacher_nor);
                schoolTeacherTv.setTextColor(ContextCompat.getColor(this, R.color.text_gray_6));
                schoolTeacherTv.setBackgroundResource(R.drawable.bg_circle_teacher_nor);
                schoolStudentTv.setTextColor(ContextCompat.getColor(this, R.color.common_app_color));
                schoolStudentTv.setBackgroundResource(R.drawable.bg_circle_teacher_sel);
                break;
            case R.id.askBtn:
                // Checks run in order and stop at the first failure: subject, then content or
                // images, then time, then the rules of the chosen mode.
                if (subjectId == 0) {
                    showToast(getString(R.string.please_select_subject));
                    return;
                }
                // Empty text still passes when either prefilled URLs or picked images exist.
                if (Validators.isEmpty(contentEt.getText().toString())) {
                    // a question with images only is allowed
                    if (Validators.isEmpty(questionImages) && Validators.isEmpty(imgList)) {
                        showToast(getString(R.string.please_add_content));
                        return;
                    }
                }
                if (teachTimeType == 2 && Validators.isEmpty(answerTime)) {
                    showToast(getString(R.string.please_select_teach_time));
                    return;
                }
                // In immediate mode, a running immediate order blocks another one unless a timed
                // slot was picked, which makes teachTimeType 2.
                if (teachType == TEACH_NOW) {
                    // 一对一
                    if (teachTimeType == 1 && hasOrderNow) {
                        Toast.makeText(this, "您当前有正在进行中的即时订单，不可以再发布即时订单", Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    // 拼班
                    if (Validators.isEmpty(answerTime)) {
                        showToast("请选择时间");
                        return;
                    }
                }

                askProblem();
                break;
            case R.id.selectSubjectLayout:
                showSubjectPicker(subjectId);
                break;
            case R.id.timeSelectLayout:
                // The list is rebuilt from the current clock on each open; in grouped mode it has
                // no immediate entry.
                showWheelPicker(getTimeList(teachType), null);
                break;
            // The picker's result comes back through onActivityResult, where it replaces pathList
            // and imgList.
            case R.id.addIv:
                // pathList is passed as the current selection.
                ImageUtil.pickPhoto(this, MAX_IMG, pathList, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the previous coupon and images stay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_COUPON:
                    // 选择优惠券返回结果
                    String couponResultStr = data.getStringExtra("param.coupon.result");
                    // An empty reply clears the coupon and falls back to a normal order that shows
                    // the coupon count.
                    if (!Validators.isEmpty(couponResultStr)) {
                        coupon = JSON.parseObject(data.getStringExtra("param.coupon.result"), CouponListResult.Coupon.class);
                        orderType = coupon.getDiscountType();
                        couponTv.setText(coupon.getCouponName());
                    } else {
                        coupon = null;
                        orderType = ORDER_TYPE_NORMAL;
                        couponTv.setText(couponCount + "张");
                    }
                    break;
                case 188:
                    // 图片选择结果回调
                    pathList.clear();
                    // The picker returns the whole selection, not an addition, so pathList is
                    // replaced rather than appended to.
                    pathList.addAll(PictureSelector.obtainMultipleResult(data));
                    // Newly picked images take over from the prefilled URLs; clearing
                    // questionImages later makes needUploadImg true.
                    if (!Validators.isEmpty(pathList)) {
                        questionImages = "";
                    }
                    // If the picker returned nothing while prefilled URLs exist, imgList and the
                    // list view are left as they were.
                    if (Validators.isEmpty(questionImages)) {
                        imgList.clear();
                        for (LocalMedia localMedia : pathList) {
                            imgList.add(localMedia.getCompressPath());
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // For example, three picked images hide addIv, while two or fewer keep it
                        // visible.
                        if (imgList.size() == MAX_IMG) {
                            addIv.setVisibility(View.GONE);
                        } else {
                            addIv.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    private void askProblem() {
        if (orderType == ORDER_TYPE_NORMAL) {
            // 非优惠提问，需要检测学生余额
            Map<String, String> map = new HashMap<>();
            // Fetches the student's own info with the stored USER_ID and TOKEN; the subscription
            // is bound to the DESTROY lifecycle event.
            map.put("studentId", SPUtil.stringOut("USER_ID"));
            Observable<HttpResult<StudentInfoResult>> observable = ApiFactory.getEducationApiSingleton().getStudentSelfInfo(SPUtil.stringOut("TOKEN"), map);
            HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<StudentInfoResult>(this) {
                @Override
                protected void _onNext(StudentInfoResult studentInfoResult) {
                    // The balance arrives as a string; an empty or non-numeric value ends the flow
                    // with no dialog and no submission, and "abc" only prints the
                    // NumberFormatException.
                    String amount = studentInfoResult.getStudentInfo().getTotalMoney();
                    if (!Validators.isEmpty(amount)) {
                        try {
                            // For example, a balance of 59.5 opens the recharge prompt and submits
                            // nothing, while 60 or more goes on to submit.
                            if (Double.parseDouble(amount) < 60) {
                                // 需要充值
                                MaterialDialogUtil.getCommonDialog(AddProblemActivity.this, "提示", "您的账户余额不够支付本次提问，请充值后再提问！", "确定", "取消",
                                        new MaterialDialogUtil.OnDialogPoNeClickListener() {
                                            @Override
                                            public void onPositive() {
                                                // The positive button opens RechargeActivity; this
                                                // screen stays open with its form filled.
                                                intentActivity(RechargeActivity.class);
                                            }

                                            @Override
                                            public void onNegative() {

                                            }
                                        }).show();
                            } else {
                                // 余额不低于60，可以提问
                                loadingDialog.show();
                                // Images are uploaded first only when they are local picks;
                                // uploadPic then calls saveOrderInfo itself once every file is up.
                                if (needUploadImg()) {
                                    uploadPic();
                                } else {
                                    saveOrderInfo();
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                protected void _onError(String message) {
                    // The loading dialog has not been shown yet on this path, so only a toast is
                    // needed.
                    showToast(message);
                }
            }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
        } else {
            // 优惠提问，无需检测学生金额，直接提问
            loadingDialog.show();
            // Same branching as the balance-checked path, without the balance request.
            if (needUploadImg()) {
                uploadPic();
            } else {
                saveOrderInfo();
            }
        }
    }

    /**
     * True only when questionImages is empty and imgList has entries, meaning imgList holds local
     * paths; prefilled URLs are reused without uploading.
     */
    private boolean needUploadImg() {  // 是否需要上传图片地址
        return Validators.isEmpty(questionImages) && !Validators.isEmpty(imgList);
    }

    /**
     * Builds the rows in Constant.subjectMap's iteration order and preselects the row whose id
     * equals selectedSubjectId.
     */
    private void showSubjectPicker(int selectedSubjectId) {
        final List<IdNameBean> subjectList = new ArrayList<>();
        for (Map.Entry<Integer, String> entry : Constant.subjectMap.entrySet()) {
            IdNameBean bean = new IdNameBean(entry.getKey(), entry.getValue());
            subjectList.add(bean);
        }
        List<String> showList = new ArrayList<>();
        // Stays 0 when no id matches; the preselection is applied only for a nonzero id.
        int selectPosition = 0;
        for (int i = 0; i < subjectList.size(); i++) {
            showList.add(subjectList.get(i).getName());
            if (selectedSubjectId == subjectList.get(i).getId()) {
                selectPosition = i;
            }
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes subjectList directly because showList was built in the same
                // order.
                subjectId = subjectList.get(options1).getId();
                subjectTv.setText(subjectList.get(options1).getName());
            }
        }).setSubmitColor(ContextCompat.getColor(this, R.color.common_app_color))
                .setCancelColor(ContextCompat.getColor(this, R.color.text_gray_6))
                .build();
        pvOptions.setPicker(showList);
        if (selectedSubjectId != 0) {
            pvOptions.setSelectOptions(selectPosition);
        }
        pvOptions.show();
    }

    /**
     * selectItem is matched by idStr to preselect a row; the only call here passes null, so no row
     * is preselected.
     */
    private void showWheelPicker(final List<IdNameBean> pickerList, IdNameBean selectItem) {
        List<String> showList = new ArrayList<>();
        int selectPosition = 0;
        for (int i = 0; i < pickerList.size(); i++) {
            showList.add(pickerList.get(i).getName());
            if (selectItem != null) {
                if (selectItem.getIdStr().equals(pickerList.get(i).getIdStr())) {
                    selectPosition = i;
                }
            }
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The chosen row's name becomes the label and its idStr becomes answerTime.
                teachTimeTv.setText(pickerList.get(options1).getName());
                answerTime = pickerList.get(options1).getIdStr();
                // Picking the immediate entry, with its empty idStr, sets teachTimeType back to 1
                // and unchecks the switch, whose listener then restores immediate mode.
                if (Validators.isEmpty(answerTime)) {
                    teachTimeType = 1;
                    switchBtn.setChecked(false);
                } else {
                    teachTimeType = 2;
                }
            }
        }).setSubmitColor(ContextCompat.getColor(this, R.color.common_app_color))
                .setCancelColor(ContextCompat.getColor(this, R.color.text_gray_6))
                .build();
        pvOptions.setPicker(showList);
        if (selectItem != null) {
            pvOptions.setSelectOptions(selectPosition);
        }
        pvOptions.show();
    }

    /**
     * Builds the answer-time choices. TEACH_NOW adds the immediate entry (empty idStr) first. Each
     * slot's idStr is the epoch milliseconds as a string, and its name is the formatted date and
     * time.
     */
    public static List<IdNameBean> getTimeList(int type) {
        List<IdNameBean> timeList = new ArrayList<>();
        // 即问
        if (type == TEACH_NOW) {
            IdNameBean nowNameBean = new IdNameBean();
            nowNameBean.setIdStr("");
            nowNameBean.setName("即问");
            timeList.add(nowNameBean);
        }

        // Labels show month, day, hour and minute only.
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH点mm分");
        Calendar c = Calendar.getInstance();
        // Day of year at the start; slots are added until the calendar moves off this day.
        int orginalDay = c.get(Calendar.DAY_OF_YEAR);
        int min = c.get(Calendar.MINUTE);
        // Rounds up to the next quarter hour, then adds 15 minutes, so the first slot is 15 to 30
        // minutes ahead: 10:07 becomes 10:15 then 10:30, and 10:50 becomes 11:00 then 11:15.
        if (min <= 15) {
            c.set(Calendar.MINUTE, 15);
        } else if (min > 15 && min <= 30) {
            c.set(Calendar.MINUTE, 30);
        } else if (min > 30 && min <= 45) {
            c.set(Calendar.MINUTE, 45);
        } else {
            // Calendar is lenient by default, so hour and minute values beyond their range roll
            // over into the next hour or day.
            c.set(Calendar.HOUR, c.get(Calendar.HOUR) + 1);
            c.set(Calendar.MINUTE, 00);
        }
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
        IdNameBean idNameBean = new IdNameBean();
        // idStr holds epoch milliseconds; the current seconds and milliseconds are never cleared,
        // so the value does not fall on an exact minute.
        idNameBean.setIdStr(String.valueOf(c.getTime().getTime()));
        idNameBean.setName(df.format(c.getTime()));
        timeList.add(idNameBean);

        boolean add = true;
        // The day is checked before each 15-minute step, so the last slot added can fall on the
        // next day: a slot at 23:45 is followed by 00:00 and then the loop stops. If the first
        // slot is already past midnight, the loop adds nothing.
        while (add) {
            int currentDay = c.get(Calendar.DAY_OF_YEAR);
            if (orginalDay == currentDay) {
                c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) + 15);
                IdNameBean data = new IdNameBean();
                data.setIdStr(String.valueOf(c.getTime().getTime()));
                data.setName(df.format(c.getTime()));
                timeList.add(data);
            } else {
                add = false;
            }
        }
        return timeList;
    }

    private void uploadPic() {
        // Uploads every path in imgList; only the whole-list callback continues to saving.
        ImageUtil.upLoadImgs(imgList, new ImageUtil.ImgUpLoadListener() {
            @Override
            public void OnSuccess(String successUrl) {

            }

            @Override
            public void OnError(String message) {
                // An upload failure dismisses the loading dialog and stops; no order is saved.
                loadingDialog.dismiss();
                showToast(message);
            }

            @Override
            public void OnListUpSuccess(List<String> successFileList) {
                // The uploaded URLs are joined into questionImages, so after a later save error a
                // retry skips the upload.
                questionImages = Constant.listToString(successFileList);
                LogUtil.e("图片地址", questionImages);
                saveOrderInfo();
            }
        });
    }

    private void saveOrderInfo() {
        // Builds the order form from the current field values; numbers are turned into strings by
        // appending "".
        Map<String, String> map = new HashMap<>();
        map.put("creatorId", SPUtil.stringOut("USER_ID"));
        map.put("questionIntroduction", contentEt.getText().toString());
        map.put("questionImages", questionImages);
        // answerType is teachTimeType, and answerTime goes along only for 2; picking a slot sends
        // answerType 2 with that slot's epoch milliseconds.
        map.put("answerType", teachTimeType + "");
        if (teachTimeType == 2) {
            map.put("answerTime", answerTime);
        }
        // The grade comes from the stored SELECT_GRADE preference, not from this form.
        map.put("gradeLevel", SPUtil.intOut("SELECT_GRADE") + "");
        map.put("subjectId", subjectId + "");
        // groupId is put as read from the intent, so it is null when the launch gave none.
        map.put("groupId", groupId);

        map.put("teachingType", teachType + "");  // 解答类型
        map.put("requiredTeacherType", requiredTeacherType + "");  // 解答老师类型
        if (!Validators.isEmpty(appointTeacherId)) {
            map.put("appointTeacherId", appointTeacherId);
        }
        map.put("orderType", orderType + "");
        // Coupon orders carry couponId; if orderType is not normal while coupon is null, an empty
        // couponId is sent.
        if (orderType != ORDER_TYPE_NORMAL) {
            if (coupon != null) {
                map.put("couponId", coupon.getId() + "");
            } else {
                map.put("couponId", "");
            }
        }
        Observable<HttpResult<SaveOrderResult>> observable = ApiFactory.getEducationApiSingleton().saveOrderInfo(SPUtil.stringOut("TOKEN"), map);
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<SaveOrderResult>(this){
            @Override
            protected void _onNext(SaveOrderResult saveOrderResult) {
                // Immediate orders set the static tab flags of IndexActivity and CourseFragment
                // and post "refresh.course.list" on EventBus before closing. Grouped orders open
                // TogetherListActivity with the slot, the current time, the group and the new
                // order id.
                loadingDialog.dismiss();
                // 反馈提问成功
                String orderId = saveOrderResult.getOrderId();
                if (teachType == TEACH_NOW) {
                    IndexActivity.tab2checked = true;
                    CourseFragment.fragment1Checked = true;
                    EventBus.getDefault().post("refresh.course.list");
                    finish();
                } else {
                    // 拼班问题，直接进拼班页面
                    TogetherListActivity.startTogetherActivity(AddProblemActivity.this, answerTime, System.currentTimeMillis(), groupId, orderId);
                    finish();
                }
            }

            @Override
            protected void _onError(String message) {
                // The form stays filled on failure, so tapping ask again resubmits it.
                loadingDialog.dismiss();
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);
    }

    /**
     * Short form for launches with no prefilled content or images and no subject, passed as 0.
     */
    public static void startAddProblemActivity (Context context, String groupId, int couponCount, boolean hasOrderNow, String coupon, String appointTeacherId) {
        startAddProblemActivity(context, groupId, couponCount, hasOrderNow, coupon, appointTeacherId, "", "", 0);
    }


    /**
     * Each argument becomes an extra that initData reads back; coupon is a JSON string of
     * CouponListResult.Coupon.
     */
    public static void startAddProblemActivity (Context context, String groupId, int couponCount, boolean hasOrderNow, String coupon, String appointTeacherId, String content, String imgs, int subjectId) {
        Intent intent = new Intent();
        intent.setClass(context, AddProblemActivity.class);
        intent.putExtra(PARAM_GROUP_ID, groupId);
        intent.putExtra(PARAM_COUPON_COUNT, couponCount);
        intent.putExtra(PARAM_APPOINT_TEACHER_ID, appointTeacherId);
        intent.putExtra(PARAM_HAS_ORDER_NOW, hasOrderNow);
        intent.putExtra(PARAM_COUPON, coupon);
        intent.putExtra(PARAM_QUESTION_CONTENT, content);
        intent.putExtra(PARAM_QUESTION_IMGS, imgs);
        intent.putExtra(PARAM_SUBJECT_ID, subjectId);
        context.startActivity(intent);
    }

    private static final String PARAM_ORDER_TYPE = "param.order.type";
    /**
     * Sent as orderType; ORDER_TYPE_NORMAL or a coupon's discount type, kept in step by initData,
     * the switch listener and the coupon reply.
     */
    private int orderType;

}
