/*
 * Backs the chapter picker's two-level list and keeps each row's checked state on the data beans
 * themselves. The constructor marks beans checked from a comma-separated id string. Taps on a
 * group's check icon or on a child row flip those flags and redraw through notifyDataSetChanged.
 * getChapterSelectItem then walks the same beans and joins the checked ids and names into one
 * IdNameBean, reporting a fully checked group by its own id instead of its children's.
 */
package com.cydetro.jiwen.training;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetro.jiwen.R;
import com.cydetro.jiwen.http.result.tiku.SectionBean;
import com.cydetro.jiwen.training.data.IdNameBean;

import java.util.HashSet;
import java.util.List;

public class SelectChapterAdapter extends BaseExpandableListAdapter {

    /**
     * The same list instance the activity fills, so the flags set here change those beans
     * directly.
     */
    private List<SectionBean.ChildBeanX> dataList;

    private Context context;

    /**
     * A matching group id checks the group and all its children whatever their own ids are.
     * Otherwise the group is unchecked and each child is checked only if its own id is listed.
     * Example: ids "5,9" with group 5 (children 7 and 8) and group 6 (child 9) checks group 5, 7
     * and 8, leaves group 6 unchecked and checks 9. With selectItem null, the beans keep the flags
     * they already had.
     */
    public SelectChapterAdapter(Context context, List<SectionBean.ChildBeanX> dataList, IdNameBean selectItem) {
        this.context = context;
        if (selectItem != null) {
            String[] idArrays = selectItem.getIdStr().split(",");
            HashSet<Integer> hashSet = new HashSet<>();
            for (int i = 0; i < idArrays.length; i++) {
                // Each piece is parsed to an integer so it can be compared with getZsd_id values.
                hashSet.add(Integer.valueOf(idArrays[i]));
            }
            for (SectionBean.ChildBeanX bigData : dataList) {
                if (hashSet.contains(bigData.getZsd_id())) {
                    bigData.setChecked(true);
                    for (SectionBean.ChildBeanX.ChildBean smallData : bigData.getChild()) {
                        smallData.setChecked(true);
                    }
                } else {
                    bigData.setChecked(false);
                    for (SectionBean.ChildBeanX.ChildBean small : bigData.getChild()) {
                        if (hashSet.contains(small.getZsd_id())) {
                            small.setChecked(true);
                        } else {
                            small.setChecked(false);
                        }
                    }
                }
            }
        }
        this.dataList = dataList;
    }

    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return dataList.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // Reuses a recycled row when one is passed in, taking its holder from the tag instead of
        // inflating the layout and looking up its views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_expand_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.checkIv = (ImageView) convertView.findViewById(R.id.checkIv);
            groupViewHolder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
            groupViewHolder.arrowIv = (ImageView) convertView.findViewById(R.id.arrowIv);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        final SectionBean.ChildBeanX data = dataList.get(groupPosition);
        groupViewHolder.titleTv.setText(data.getZsd_name());
        if (data.isChecked()) {
            groupViewHolder.checkIv.setImageResource(R.mipmap.iv_theme_check_selected);
        } else {
            groupViewHolder.checkIv.setImageResource(R.mipmap.iv_theme_check_normal);
        }
        // Only the check icon toggles the group; taps elsewhere on the group row are not handled
        // here.
        groupViewHolder.checkIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the group flag and copies the new value to every child, so checking a
                // group checks all its children and unchecking it clears them.
                boolean childCheck;
                if (data.isChecked()) {//选中
                    data.setChecked(false);
                    childCheck = false;
                } else {
                    data.setChecked(true);
                    childCheck = true;
                }
                for (SectionBean.ChildBeanX.ChildBean childBean : data.getChild()) {
                    childBean.setChecked(childCheck);
                }
                SelectChapterAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_expand_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.childCheckIv = (ImageView) convertView.findViewById(R.id.childCheckIv);
            childViewHolder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final SectionBean.ChildBeanX.ChildBean data = dataList.get(groupPosition).getChild().get(childPosition);
        childViewHolder.contentTv.setText(data.getZsd_name());
        if (data.isChecked()) {
            childViewHolder.childCheckIv.setImageResource(R.mipmap.iv_theme_check_selected);
        } else {
            childViewHolder.childCheckIv.setImageResource(R.mipmap.iv_theme_check_normal);
        }
        // The whole child row is the click target, unlike the group row, where only the icon is.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (data.isChecked()) {//选中
                    data.setChecked(false);
                } else {
                    data.setChecked(true);
                }
                // Counts checked children from the start and stops at the first unchecked one, so
                // count equals the child total only when all are checked. Example: flags true,
                // false, true stop at count 1 of 3, leaving the group unchecked; three true flags
                // give 3 of 3 and check the group.
                int count = 0;
                for (SectionBean.ChildBeanX.ChildBean childBean : dataList.get(groupPosition).getChild()) {
                    if (childBean.isChecked()) {
                        count++;
                    } else {
                        break;
                    }
                }
                if (count == dataList.get(groupPosition).getChild().size()) {
                    dataList.get(groupPosition).setChecked(true);
                } else {
                    dataList.get(groupPosition).setChecked(false);
                }
                SelectChapterAdapter.this.notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupViewHolder {
        ImageView checkIv;
        TextView titleTv;
        ImageView arrowIv;
    }

    static class ChildViewHolder {
        ImageView childCheckIv;
        TextView contentTv;
    }

    /**
     * Builds the result that the confirm button posts. A checked group adds only its own id and
     * name, while an unchecked group adds each of its checked children. For example, a checked
     * group 5 plus a checked child 9 of another group gives ids "5,9". With nothing checked, both
     * strings come out empty, and the activity treats that as no selection.
     */
    public IdNameBean getChapterSelectItem() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (SectionBean.ChildBeanX big : dataList) {
            if (big.isChecked()) {
                ids.append(big.getZsd_id() + "");
                ids.append(",");
                names.append(big.getZsd_name());
                names.append(",");
            } else {
                for (SectionBean.ChildBeanX.ChildBean small : big.getChild()) {
                    if (small.isChecked()) {
                        ids.append(small.getZsd_id() + "");
                        ids.append(",");
                        names.append(small.getZsd_name());
                        names.append(",");
                    }
                }
            }
        }
        //去掉,
        if (ids.length() > 0) {
            // The length check keeps an empty builder from having a character removed when nothing
            // was appended.
            ids.deleteCharAt(ids.length() - 1);
        }
        if (names.length() > 0) {
            names.deleteCharAt(names.length() - 1);
        }
        // Ids and names are appended in step, so the nth id belongs to the nth name.
        IdNameBean idNameBean = new IdNameBean();
        idNameBean.setIdStr(ids.toString());
        idNameBean.setName(names.toString());
        return idNameBean;
    }
}
