/*
 * Shows the training entry screen, titled from the training string resource. Tapping the
 * start-training layout opens TrainingSelectActivity. Other screens reach it through
 * startTrainingActivity.
 */
package com.cydetro.jiwen.training;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseActivity;

public class TrainingActivity extends BaseActivity {

    @BindView(R.id.historyIv)
    ImageView historyIv;
    @BindView(R.id.historyLayout)
    RelativeLayout historyLayout;
    @BindView(R.id.trainingIv)
    ImageView trainingIv;
    @BindView(R.id.startTrainingLayout)
    RelativeLayout startTrainingLayout;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_training;
    }

    @Override
    public String titleName() {
        return getString(R.string.training);
    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.explainIv, R.id.startTrainingLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A start-training tap opens TrainingSelectActivity with this activity as the context.
            case R.id.startTrainingLayout:
                TrainingSelectActivity.startTrainingSelectActivity(this);
                break;
        }
    }

    /**
     * Builds an explicit intent with no extras, so the screen needs no input from its caller.
     */
    public static void startTrainingActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TrainingActivity.class);
        context.startActivity(intent);
    }
}
