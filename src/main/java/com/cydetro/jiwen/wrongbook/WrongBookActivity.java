/*
 * Shows the subjects fetched for the student's school level as a list. Tapping a row opens
 * WrongListActivity with that subject's id, and the add area opens WrongImgActivity. initData
 * binds an adapter to dataList and then calls getSubjectList, whose success callback refills that
 * same list and notifies the adapter.
 */
package com.cydetro.jiwen.wrongbook;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.tiku.SubjectBean;
import com.cydetro.jiwen.util.Constant;
import com.cydetro.jiwen.util.MyToast;
import com.cydetro.jiwen.util.SPConstant;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class WrongBookActivity extends BaseActivity{

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.addLayout)
    RelativeLayout addLayout;

    /**
     * Shared by the adapter and the request callback. The adapter keeps this list reference, so
     * the list must be cleared and refilled rather than replaced.
     */
    private List<SubjectBean> dataList = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_wrongbook;
    }

    @Override
    public String titleName() {
        return getString(R.string.wrongbook);
    }

    @Override
    protected void initData() {
        setHeadVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(linearLayoutManager);
        // Each row shows the subject name with an icon picked from it. The list stays empty until
        // getSubjectList returns.
        CommonAdapter<SubjectBean> commonAdapter = new CommonAdapter<SubjectBean>(this, R.layout.item_wrongbook_subject, dataList) {
            @Override
            protected void convert(ViewHolder holder, SubjectBean o, int position) {
                // Copied into a final local so the click listener created below can capture this
                // row's data.
                final SubjectBean data = o;
                holder.setBackgroundRes(R.id.subjectIv, getSubjectImg(data.getKecen_name()));
                holder.setText(R.id.subjectNameTv, data.getKecen_name());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WrongListActivity.startWrongListActivity(WrongBookActivity.this, data.getKecen_id()+"");
                    }
                });
            }
        };
        recycleView.setAdapter(commonAdapter);
        // Called after setAdapter so that getAdapter() in the success callback returns this
        // adapter.
        getSubjectList();
    }

    @OnClick(R.id.addLayout)
    public void onViewClicked() {
        WrongImgActivity.startWrongImgActivity(this);
    }

    /**
     * 获取年级内科目信息
     */
    private void getSubjectList() {
        String gradeId = "";
        // A stored grade of 7 or higher selects the middle-school grade id; anything else,
        // including an unset grade, selects the primary one.
        if (SPConstant.isMidSchool()) {
            gradeId = Constant.TIKU_MIDDLE_GRADE;
        } else {
            gradeId = Constant.TIKU_PRIMARY_GRADE;
        }

        Observable<HttpResult<List<SubjectBean>>> observable = ApiFactory.getTiKuApiSingleton().getSubject(gradeId);
        // The result arrives through _onNext or _onError. DESTROY and lifecycleSubject are passed
        // on to HttpUtil along with the subscriber.
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<List<SubjectBean>>(mContext) {
            @Override
            protected void _onNext(List<SubjectBean> listBean) {
                // Replaces the old rows in place; for example, a second load of 9 subjects leaves
                // exactly 9 rows, not 18.
                dataList.clear();
                dataList.addAll(listBean);
                recycleView.getAdapter().notifyDataSetChanged();
            }

            @Override
            protected void _onError(String message) {
                // Failures appear only as a toast with the message, and the list keeps its
                // previous contents.
                MyToast.show(WrongBookActivity.this, message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    /**
     * Checks the subject names from resources in a fixed order and returns on the first substring
     * match, so a name containing two of them gets the earlier one's icon. Names that match none
     * fall back to the same icon as the siping case. The name must not be null.
     */
    private int getSubjectImg(String subjectName) {
        int imgResouseId;
        if (subjectName.contains(getString(R.string.yuwen))) {
            imgResouseId = R.mipmap.iv_yuwen;
        } else if (subjectName.contains(getString(R.string.shuxue))) {
            imgResouseId = R.mipmap.iv_shuxue;
        } else if (subjectName.contains(getString(R.string.yingyu))) {
            imgResouseId = R.mipmap.iv_yingyu;
        } else if (subjectName.contains(getString(R.string.huaxue))) {
            imgResouseId = R.mipmap.iv_huaxue;
        } else if (subjectName.contains(getString(R.string.wuli))) {
            imgResouseId = R.mipmap.iv_wuli;
        } else if (subjectName.contains(getString(R.string.shengwu))) {
            imgResouseId = R.mipmap.iv_shenwu;
        } else if (subjectName.contains(getString(R.string.dili))) {
            imgResouseId = R.mipmap.iv_dili;
        } else if (subjectName.contains(getString(R.string.lishi))) {
            imgResouseId = R.mipmap.iv_lishi;
        } else if (subjectName.contains(getString(R.string.siping))) {
            imgResouseId = R.mipmap.iv_zhengzhi;
        } else {
            imgResouseId = R.mipmap.iv_zhengzhi;
        }
        return imgResouseId;
    }

    /**
     * 从一个界面跳到我课错题库的入口
     *
     * @param context
     */
    public static void startWrongBookActivity(Context context) {
        // Uses an explicit intent with no extras, because the new screen loads its subject list
        // itself.
        Intent intent = new Intent();
        intent.setClass(context, WrongBookActivity.class);
        context.startActivity(intent);
    }
}
