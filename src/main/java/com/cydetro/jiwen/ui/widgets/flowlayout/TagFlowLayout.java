package com.cydetro.jiwen.ui.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A FlowLayout filled from a TagAdapter. A tag whose view has no click listener of its own is
 * toggled on tap; the toggled positions are shown as the selected state of their views and are
 * returned by getSelectedList.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter mTagAdapter;
    private final Set<Integer> mSelectedView = new HashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(new TagAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                changeAdapter();
            }
        });
        mSelectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        int count = mTagAdapter.getCount();
        // positions that no longer exist lose their selection
        for (Iterator<Integer> it = mSelectedView.iterator(); it.hasNext(); ) {
            if (it.next() >= count) {
                it.remove();
            }
        }
        for (int i = 0; i < count; i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            if (!tagView.hasOnClickListeners()) {
                final int position = i;
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSelectedView.remove(position)) {
                            v.setSelected(false);
                        } else {
                            mSelectedView.add(position);
                            v.setSelected(true);
                        }
                    }
                });
            }
            tagView.setSelected(mSelectedView.contains(i));
            addView(tagView);
        }
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(mSelectedView);
    }
}
