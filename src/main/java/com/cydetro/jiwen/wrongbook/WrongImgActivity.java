/*
 * Hosts the activity_wrong_img layout and binds its list, its no-image text and its next button,
 * whose clicks go to onViewClicked. startWrongImgActivity launches it with an explicit intent that
 * carries no extras. As a result, the screen receives nothing from its caller and depends only on
 * its own layout.
 */
package com.cydetro.jiwen.wrongbook;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;

public class WrongImgActivity extends BaseActivity {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.noImgTv)
    TextView noImgTv;
    @BindView(R.id.nextBtn)
    Button nextBtn;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_wrong_img;
    }

    @Override
    public String titleName() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @OnClick(R.id.nextBtn)
    public void onViewClicked() {
    }


    public static void startWrongImgActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WrongImgActivity.class);
        context.startActivity(intent);
    }
}
