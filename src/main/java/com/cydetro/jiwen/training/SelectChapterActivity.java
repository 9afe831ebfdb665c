/*
 * Lets the user pick chapters for a grade from a two-level expandable list and hands the choice
 * back over EventBus. Callers start it through startSelectChapterActivity, which packs the grade
 * id and the earlier selection, as JSON, into the intent. initData unpacks them, requests the
 * section tree from the server and wires the confirm button. When the response arrives, a
 * SelectChapterAdapter is built over dataList with the earlier selection pre-checked. Confirming
 * posts the adapter's IdNameBean and closes the screen.
 */
package com.cydetro.jiwen.training;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.tiku.SectionBean;
import com.cydetro.jiwen.training.data.IdNameBean;
import com.cydetro.jiwen.util.GsonUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class SelectChapterActivity extends BaseActivity {
    public static final String PARAM_GRADE_ID = "param.grade.id";
    public static final String PARAM_SELECT_ITEM = "param.select.item";

    /**
     * Grade id sent to getSection; initData overwrites it from the intent before the request is
     * made.
     */
    private String gradeId = "";
    /**
     * Earlier selection, passed to the adapter so that matching entries start out checked.
     */
    private IdNameBean selectItem = null;

    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    @BindView(R.id.sureBtn)
    Button sureBtn;

    /**
     * Stays null until the section request succeeds, which is why the confirm button checks it
     * before use.
     */
    private SelectChapterAdapter selectChapterAdapter;

    private List<SectionBean.ChildBeanX> dataList = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_select_chapter;
    }

    @Override
    public String titleName() {
        return null;
    }

    @Override
    protected void initData() {
        gradeId = getIntent().getStringExtra(PARAM_GRADE_ID);
        String selectJsonStr = getIntent().getStringExtra(PARAM_SELECT_ITEM);
        selectItem = GsonUtil.getInstance().json2Bean(selectJsonStr, IdNameBean.class);
        getChapterList();
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // chapter list not loaded yet
                if (selectChapterAdapter == null) {
                    return;
                }
                IdNameBean result = selectChapterAdapter.getChapterSelectItem();
                // An empty id string means nothing in the list is checked, so the user is prompted
                // and the screen stays open.
                if (Validators.isEmpty(result.getIdStr())) {
                    showToast("请选择章节");
                    return;
                }
                // Sent as an event rather than as an activity result, so the chosen ids and names
                // reach whatever subscribes to IdNameBean.
                EventBus.getDefault().post(result);
                finish();
            }
        });
    }

    private void getChapterList() {
        Observable<HttpResult<SectionBean>> observable =
                ApiFactory.getTiKuApiSingleton().getSection(gradeId);
        // The subscription is tied to the DESTROY lifecycle event through lifecycleSubject, and on
        // failure the error message is shown as a toast.
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<SectionBean>(mContext) {
            @Override
            protected void _onNext(SectionBean sectionBean) {
                // Refills the shared list and builds a fresh adapter so the earlier selection is
                // applied to the new data.
                dataList.clear();
                dataList.addAll(sectionBean.getChild());
                selectChapterAdapter = new SelectChapterAdapter(SelectChapterActivity.this, dataList, selectItem);
                expandableListView.setAdapter(selectChapterAdapter);
            }

            @Override
            protected void _onError(String message) {
                showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, true);
    }

    public static void startSelectChapterActivity(Context context, String gradeId, IdNameBean selectItem) {
        Intent intent = new Intent();
        intent.setClass(context, SelectChapterActivity.class);
        intent.putExtra(PARAM_GRADE_ID, gradeId);
        // The selection travels as a JSON string and is decoded with GsonUtil in initData.
        intent.putExtra(PARAM_SELECT_ITEM, GsonUtil.getInstance().toJson(selectItem));
        context.startActivity(intent);
    }
}
