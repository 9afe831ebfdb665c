/*
 * Learn tab: on init it loads the reading grade list from the education API, turns each entry into
 * an id/name pair in idNameBeanList and labels gradeTv with the stored grade's name. Clicks open
 * WebShowActivity for book reading or for a game, or open a dialog for choosing a grade. The
 * chosen id is stored through SPUtil under SELECT_READ_BOOK_GRADE, and the code treats a stored 0
 * as no grade chosen. Book reading is refused until a grade is set. The list filled by the network
 * callback is the same one the grade dialog shows.
 */
package com.cydetro.jiwen;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cydetro.jiwen.base.BaseFragment;
import com.cydetro.jiwen.http.common.ActivityLifeCycleEvent;
import com.cydetro.jiwen.http.common.ApiFactory;
import com.cydetro.jiwen.http.common.HttpResult;
import com.cydetro.jiwen.http.common.HttpUtil;
import com.cydetro.jiwen.http.common.ProgressSubscriber;
import com.cydetro.jiwen.http.result.ReadGradeListResult;
import com.cydetro.jiwen.my.WebShowActivity;
import com.cydetro.jiwen.training.data.IdNameBean;
import com.cydetro.jiwen.ui.widgets.ChooseIdNameDialog;
import com.cydetro.jiwen.util.SPUtil;
import com.cydetro.jiwen.util.Validators;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class LearnFragment extends BaseFragment {


    @BindView(R.id.gradeTv)
    TextView gradeTv;
    @BindView(R.id.selectGradeLayout)
    RelativeLayout selectGradeLayout;
    @BindView(R.id.bookReadLayout)
    RelativeLayout bookReadLayout;
    @BindView(R.id.cyGameLayout)
    RelativeLayout cyGameLayout;


    /**
     * Stays empty until a non-empty grade list arrives; until then the grade dialog shows a toast
     * instead of opening.
     */
    private List<IdNameBean> idNameBeanList=new ArrayList<>();

    @Override
    protected void initData() {
        getGradeList();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_learn;
    }

    /**
     * One handler serves all three views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.bookReadLayout, R.id.selectGradeLayout,R.id.cyGameLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bookReadLayout:
                // A stored 0 counts as no grade chosen, so the user is told to pick one first.
                if (SPUtil.intOut("SELECT_READ_BOOK_GRADE")==0){
                    showToast("请先选择年级");
                    return;
                }
                // The shared static page type is set before the activity is started.
                WebShowActivity.WEB_SHOW_TYPE=WebShowActivity.WEB_BOOK_READ;
                intentActivity(WebShowActivity.class);
                break;
            case R.id.cyGameLayout:
                WebShowActivity.WEB_SHOW_TYPE=WebShowActivity.WEB_CY_GAME;
                intentActivity(WebShowActivity.class);
                break;
            case R.id.selectGradeLayout:
                // The dialog opens only when the list already holds grades.
                if (!Validators.isEmpty(idNameBeanList)){
                    ChooseIdNameDialog dialog = new ChooseIdNameDialog(getActivity(), new ChooseIdNameDialog.OnTagClickListener() {
                        @Override
                        public void onClick(Dialog dialog, IdNameBean idNameBean) {
                            // The label and the stored id change together; the stored value is the
                            // book id that getGradeList placed in the bean.
                            gradeTv.setText(idNameBean.getName());
                            SPUtil.intIn("SELECT_READ_BOOK_GRADE",idNameBean.getId());
                        }
                    });
                    dialog.show();
                    // The data is set after show; the stored choice is preselected only when it is
                    // non-zero.
                    dialog.setData(idNameBeanList);
                    if (SPUtil.intOut("SELECT_READ_BOOK_GRADE")!=0){
                        dialog.setTagSelect(SPUtil.intOut("SELECT_READ_BOOK_GRADE"));
                    }
                }else {
                    showToast("暂无可使用年级");
                }
                break;
        }
    }

    private void getGradeList() {
        // The request carries the token stored under TOKEN.
        Observable<HttpResult<ReadGradeListResult>> observable = ApiFactory.getEducationApiSingleton().getReadGradeList(SPUtil.stringOut("TOKEN"));
        // The subscription is tied to this fragment's lifecycleSubject and the DESTROY event.
        HttpUtil.getInstance().toSubscribe(observable, new ProgressSubscriber<ReadGradeListResult>(getActivity()) {
            @Override
            protected void _onNext(ReadGradeListResult readGradeListResult) {
                // Example: with 5 stored and an entry whose bookId is 5, the label becomes that
                // entry's grade name; with 0 stored or no match, the default label stays.
                int selectGrade = SPUtil.intOut("SELECT_READ_BOOK_GRADE");
                String selectGradStr="选择年级";
                // An empty or missing list keeps the previous idNameBeanList, while a non-empty
                // one replaces it completely.
                if (!Validators.isEmpty(readGradeListResult.getGradeList())){
                    idNameBeanList.clear();
                    for (ReadGradeListResult.ReadGrade readGrade:readGradeListResult.getGradeList()) {
                        IdNameBean idNameBean = new IdNameBean(readGrade.getBookId(), readGrade.getGradeName());
                        idNameBeanList.add(idNameBean);
                        if (selectGrade==readGrade.getBookId()){
                            selectGradStr=readGrade.getGradeName();
                        }
                    }


                }
                gradeTv.setText(selectGradStr);
            }

            @Override
            protected void _onError(String message) {
                 // On error the message is shown as a toast and the list and label stay unchanged.
                 showToast(message);
            }
        }, ActivityLifeCycleEvent.DESTROY, lifecycleSubject, false);

    }



}
