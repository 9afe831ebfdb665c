/*
 * Shows up to three tags from a comma-separated string in three fixed TextViews and hides any view
 * that has no tag to show. Each constructor inflates view_tag into this layout through init.
 * bindData splits the string and then sets the text and visibility of each view.
 */
package com.cydetro.jiwen.ui.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.util.Validators;

/**
 * 逗号分隔的标签显示（最多三个）
 */

public class TagView extends LinearLayout {

    private TextView oneTag;
    private TextView twoTag;
    private TextView threeTag;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_tag, this);
        oneTag = (TextView) findViewById(R.id.oneTag);
        twoTag = (TextView) findViewById(R.id.twoTag);
        threeTag = (TextView) findViewById(R.id.threeTag);
    }

    public void bindData(String tagInfo) {
        // split drops trailing empty strings, so "a,b," gives two tags. A leading comma keeps an
        // empty first entry: ",a" shows a blank first tag followed by "a". Spaces are not trimmed,
        // so "a, b" shows " b" as the second tag.
        if (!Validators.isEmpty(tagInfo) && tagInfo.split(",").length > 0) {
            String[] tags = tagInfo.split(",");
            if (tags.length == 1) {
                oneTag.setVisibility(VISIBLE);
                oneTag.setText(tags[0]);
                twoTag.setVisibility(GONE);
                threeTag.setVisibility(GONE);
            } else if (tags.length == 2) {
                oneTag.setVisibility(VISIBLE);
                oneTag.setText(tags[0]);
                twoTag.setVisibility(VISIBLE);
                twoTag.setText(tags[1]);
                threeTag.setVisibility(GONE);
            } else {
                oneTag.setVisibility(VISIBLE);
                oneTag.setText(tags[0]);
                twoTag.setVisibility(VISIBLE);
                twoTag.setText(tags[1]);
                threeTag.setVisibility(VISIBLE);
                threeTag.setText(tags[2]);
            }
        } else {
            // A null or empty tagInfo, or one of commas only, hides all three tags.
            oneTag.setVisibility(GONE);
            twoTag.setVisibility(GONE);
            threeTag.setVisibility(GONE);
        }
    }

}
