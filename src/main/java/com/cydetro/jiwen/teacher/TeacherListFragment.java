/*
 * Fills a teacher screen with an advert image and two lists, each of ten locally generated name
 * strings, shown through CommonAdapter. The famous-teacher list scrolls sideways and the
 * recommended list vertically, and both rows show the same test picture with the string as the
 * name. All the work happens in initData, which needs the @BindView fields to be already filled.
 */
package com.cydetro.jiwen.teacher;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.base.BaseFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TeacherListFragment extends BaseFragment {

    @BindView(R.id.advertIv)
    ImageView advertIv;
    @BindView(R.id.famousRecycleView)
    RecyclerView famousRecycleView;
    @BindView(R.id.recommendRecycleView)
    RecyclerView recommendRecycleView;

    /**
     * Passed to the horizontal list's adapter by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<String> famousTeacherList = new ArrayList<>();

    private List<String> recommendList = new ArrayList<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_teacher_list;
    }

    @Override
    protected void initData() {
        //广告图
        advertIv.setImageResource(R.mipmap.bg_teacher_advert);
        // Clearing first keeps a repeat call to initData from growing the list past ten entries;
        // the loop adds names for i = 0 through 9.
        famousTeacherList.clear();
        for (int i = 0; i < 10; i++) {
            famousTeacherList.add("老师" + i);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes this a side-scrolling strip, unlike the vertical default
        // kept for the recommended list below.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        famousRecycleView.setLayoutManager(layoutManager);
        famousRecycleView.setAdapter(new CommonAdapter<String>(getContext(), R.layout.item_famous_teacher, famousTeacherList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {

                ImageView teacherIv = holder.getView(R.id.teacherIv);
                TextView nameTv = holder.getView(R.id.nameTv);
                // Every row gets the same test image, so only the text differs by position.
                teacherIv.setImageResource(R.mipmap.iv_teacher_test);
                nameTv.setText(s);
            }
        });
        recommendList.clear();
        for (int i = 0; i < 10; i++) {
            recommendList.add("老师" + i);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recommendRecycleView.setLayoutManager(linearLayoutManager);
        recommendRecycleView.setHasFixedSize(true);
        // With nested scrolling off, an enclosing scroll container moves this list together with
        // the rest of the page instead of the list scrolling on its own.
        recommendRecycleView.setNestedScrollingEnabled(false);
        recommendRecycleView.setAdapter(new CommonAdapter<String>(getContext(), R.layout.item_recommend_teacher, recommendList) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {

                ImageView teacherIv = holder.getView(R.id.teacherIv);
                TextView nameTv = holder.getView(R.id.nameTv);
                teacherIv.setImageResource(R.mipmap.iv_teacher_test);
                nameTv.setText(s);
            }
        });
    }
}
