/*
 * Backs an expandable list of groups, each with its own list of text children. setGroups replaces
 * the whole data set and redraws; until it is called, getGroupCount reports 0. Group rows show the
 * group's sub type and an open or closed arrow that follows isExpanded. Child rows show the
 * child's content. Both kinds of row reuse their views through holders stored in the view tag.
 */
package com.alnolia.kankanbaby.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.TeacherConstantsVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：备课的ExpandableAdapter
 */
public class PrepareExpandableAdapter extends BaseExpandableListAdapter {

    private ArrayList<TeacherConstantsVo> groups;

    public void setGroups(ArrayList<TeacherConstantsVo> items) {
        // The given list itself is stored, not a copy, so later changes to it show only after
        // another notifyDataSetChanged.
        groups = items;
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_evaluation_text_prepare_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.childText = convertView.findViewById(R.id.tv_child_text);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        TeacherConstantsVo.SubConstantBean vo = getChild(groupPosition, childPosition);
        childViewHolder.childText.setText(vo.getContent());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list counts as having no children, so the list never asks
        // getChild for one.
        List<TeacherConstantsVo.SubConstantBean> subConstant = groups.get(groupPosition).getSubConstant();
        return subConstant == null ? 0 : subConstant.size();
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_evaluation_text_prepare_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.groupText = convertView.findViewById(R.id.tv_group);
            groupViewHolder.arrowIcon = convertView.findViewById(R.id.iv_view);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow is set on every call, so a recycled group row never keeps the icon of another
        // group's state.
        groupViewHolder.arrowIcon.setImageResource(isExpanded ? R.drawable.icon_evaluation_prepare_group_open : R.drawable.icon_evaluation_prepare_group_off);
        groupViewHolder.groupText.setText(getGroup(groupPosition).getSubType());
        return convertView;
    }

    @Override
    public TeacherConstantsVo.SubConstantBean getChild(int groupPosition, int childPosition) {
        // Relies on getChildrenCount having reported more than childPosition, which only happens
        // when the child list is not null.
        return groups.get(groupPosition).getSubConstant().get(childPosition);
    }

    @Override
    public TeacherConstantsVo getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so a child id is unique only within its group; hasStableIds
        // below reports them as stable.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {

        private TextView groupText;
        private ImageView arrowIcon;
    }

    private class ChildViewHolder {

        private TextView childText;
    }
}
