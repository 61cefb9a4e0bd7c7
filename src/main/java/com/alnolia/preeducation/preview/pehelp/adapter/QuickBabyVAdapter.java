/*
 * Shows SelectPushBabyVo entries as rows with a round cover, a name, an optional tip line and a
 * status icon. The list starts null and is replaced through setBabies or setBabiesHidingTip; both
 * set tipSuppressed and redraw every row with notifyDataSetChanged. onBindViewHolder reads each
 * entry's tip, isOptional and isSelect, and getBaby returns the entry behind a position.
 */
package com.alnolia.preeducation.preview.pehelp.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.preeducation.preview.entitys.SelectPushBabyVo;

import java.util.ArrayList;

public class QuickBabyVAdapter extends RecyclerView.Adapter {
    /**
     * Null until a setter runs; getItemCount then reports zero, but getBaby needs a list to be set
     * first.
     */
    private ArrayList<SelectPushBabyVo> babies;
    private final View.OnClickListener clickListener;
    /** 是否隐藏提示文字 */
    private boolean tipSuppressed;

    public QuickBabyVAdapter(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * Shows tips again by clearing tipSuppressed for the new list.
     */
    public void setBabies(ArrayList<SelectPushBabyVo> babies) {
        this.babies = babies;
        this.tipSuppressed = false;
        notifyDataSetChanged();
    }

    /** 设置数据，不显示提示文字 */
    public void setBabiesHidingTip(ArrayList<SelectPushBabyVo> babies) {
        // Same as setBabies except that tipSuppressed is set, so every row hides its tip until
        // setBabies is called.
        this.babies = babies;
        this.tipSuppressed = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (babies != null) {
            size = babies.size();
        }
        return size;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                 int position) {
        QuickBabyVViewHolder quickBabyVViewHolder =
                (QuickBabyVViewHolder) viewHolder;
        SelectPushBabyVo babyVo = babies.get(position);
        String nickName = babyVo.getName();
        // The row's position is its tag, reset on each bind because holders are reused.
        quickBabyVViewHolder.itemLayout.setOnClickListener(clickListener);
        quickBabyVViewHolder.itemLayout.setTag(position);
        GlideUtils.loadCircle(quickBabyVViewHolder.avatarView.getContext(),
                babyVo.getCoverUrl(),
                quickBabyVViewHolder.avatarView);
        quickBabyVViewHolder.nameText.setText(nickName);

        String tipText = babyVo.getTipText();
        // A row shows its tip only when the text is non-empty and tips are not suppressed;
        // otherwise it is GONE, so a reused row never keeps an old tip.
        if (!TextUtils.isEmpty(tipText) && !tipSuppressed) {
            quickBabyVViewHolder.tipText.setText(tipText);
            quickBabyVViewHolder.tipText.setVisibility(View.VISIBLE);
        } else {
            quickBabyVViewHolder.tipText.setVisibility(View.GONE);
        }

        boolean optional = babyVo.isOptional();
        // A non-optional entry always shows the fixed icon, whatever isSelect holds; only optional
        // entries show the selected or unselected icon.
        if (!optional) {
            quickBabyVViewHolder.selectIcon.setImageResource(R.drawable.icon_before_recommend);
        } else {
            boolean selected = babyVo.isSelect();
            quickBabyVViewHolder.selectIcon.setImageResource(selected ? R.drawable
                                                                             .icon_pe_select_parmissions_s :
                                                                     R.drawable.icon_pe_select_parmissions_n);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        LayoutInflater inflater =
                LayoutInflater.from(parent.getContext());
        // attachToRoot is false; RecyclerView attaches the row itself.
        View rootView = inflater.inflate(R.layout.adapter_pe_help_quick_baby_v_layout,
                parent,
                false);
        return new QuickBabyVViewHolder(rootView);
    }

    /**
     * Throws if no list has been set or the position is out of range.
     */
    public SelectPushBabyVo getBaby(int position) {
        return babies.get(position);
    }

    class QuickBabyVViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatarView;
        private final TextView nameText;
        private final ImageView selectIcon;
        private final ConstraintLayout itemLayout;
        private final TextView tipText;

        public QuickBabyVViewHolder(@NonNull View itemView) {
            super(itemView);
            // Views are found once per holder, so binding skips the lookup.
            tipText = (TextView) itemView.findViewById(R.id.tv_tip_text);
            itemLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_baby_item);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            avatarView =
                    (CircleImageView) itemView.findViewById(R.id.civ_head);
            nameText =
                    (TextView) itemView.findViewById(R.id.tv_name);


        }


    }
}
