/*
 * Composite view that shows a course's text, a horizontal strip of images and a horizontal strip
 * of team member avatars, hiding each section whose data is empty. Every constructor inflates
 * view_course_info into this layout and caches the child views. bindData then reads a
 * CourseInfoData holder and sets the visibility and adapter of each section in turn. Tapping an
 * image opens a preview of the whole image list at the tapped index.
 */
package com.cydetro.jiwen.ui.widgets;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.http.result.Member;
import com.cydetro.jiwen.util.ImageUtil;
import com.cydetro.jiwen.util.Validators;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 课程信息（简介、图片、团队）
 */

public class CourseInfoView extends LinearLayout {

    private TextView contentTv;
    private RecyclerView imgRecyclerView;
    private RecyclerView teamRecyclerView;
    private LinearLayout memberLayout;

    public CourseInfoView(Context context) {
        super(context);
        init();
    }

    public CourseInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CourseInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so all four child views are found before any bindData call.
     */
    private void init() {
        inflate(getContext(), R.layout.view_course_info, this);
        contentTv = (TextView) findViewById(R.id.contentTv);
        imgRecyclerView = (RecyclerView) findViewById(R.id.imgRecyclerView);
        teamRecyclerView = (RecyclerView) findViewById(R.id.teamRecyclerView);
        memberLayout = (LinearLayout) findViewById(R.id.memberLayout);
    }

    /**
     * Expects a non-null data object. Each call builds a new layout manager and adapter, so
     * binding again replaces the earlier content.
     */
    public void bindData(final CourseInfoData data) {
        // When Validators.isEmpty reports the content as empty, the text view is set to GONE so it
        // takes no space.
        if (!Validators.isEmpty(data.getContent())) {
            contentTv.setVisibility(VISIBLE);
            contentTv.setText(data.getContent());
        } else
            contentTv.setVisibility(GONE);

        if (!Validators.isEmpty(data.getImgList())) {
            imgRecyclerView.setVisibility(VISIBLE);
            LinearLayoutManager imgLayoutManager = new LinearLayoutManager(getContext());
            imgLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imgRecyclerView.setLayoutManager(imgLayoutManager);
            // Each item loads its URL string into imgIv; the list given to the adapter is the same
            // list later handed to the preview.
            imgRecyclerView.setAdapter(new CommonAdapter<String>(getContext(), R.layout.item_add_problem_img, data.getImgList()) {
                @Override
                protected void convert(ViewHolder holder, final String s, final int position) {
                    ImageUtil.loadCorner4Image(getContext(), s, (ImageView) holder.getView(R.id.imgIv));
                    holder.getView(R.id.imgIv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Casting getContext to Activity requires this view to have been
                            // inflated with an Activity context. The tapped index and the full URL
                            // list are passed to the preview.
                            ImageUtil.picturePreviewWithUrl((Activity) getContext(), position, data.getImgList());
                        }
                    });
                }
            });
        } else
            imgRecyclerView.setVisibility(GONE);

        // Visibility is applied to memberLayout rather than to teamRecyclerView, so the whole
        // member section appears or disappears together.
        if (!Validators.isEmpty(data.getMemberList())) {
            memberLayout.setVisibility(VISIBLE);
            LinearLayoutManager teamLayoutManager = new LinearLayoutManager(getContext());
            teamLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            teamRecyclerView.setLayoutManager(teamLayoutManager);
            teamRecyclerView.setAdapter(new CommonAdapter<Member>(getContext(), R.layout.item_course_teammate, data.getMemberList()) {
                @Override
                protected void convert(ViewHolder holder, Member member, int position) {
                    // Only each member's head image is bound; no name or other field is shown.
                    ImageUtil.loadCircleImage(getContext(), member.getStudentHeadImage(), (ImageView) holder.getView(R.id.memberHeadIv));
                }
            });
        } else
            memberLayout.setVisibility(GONE);
    }

    /**
     * Plain holder passed to bindData; any field left unset stays null and is checked by
     * Validators.isEmpty there.
     */
    public static class CourseInfoData {
        private String content;
        private List<String> imgList;
        private List<Member> memberList;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }

        public List<Member> getMemberList() {
            return memberList;
        }

        public void setMemberList(List<Member> memberList) {
            this.memberList = memberList;
        }
    }

}
