/*
 * Shows SelectPushBabyVo entries as cells with a round cover image, a name, an age and a selection
 * overlay. onCreateViewHolder inflates a cell and finds its views once, and onBindViewHolder fills
 * them for each position. The age comes from passing the birthday text up to its first space to
 * DateUtil.getAge, and a fixed placeholder is shown when there is no birthday. All cells share one
 * click listener and carry their position as a tag.
 */
package com.alnolia.preeducation.preview.pehelp.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.preeducation.preview.entitys.SelectPushBabyVo;

import java.util.ArrayList;

public class QuickBabyHAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so the caller's changes show only after the adapter is notified.
     */
    private final ArrayList<SelectPushBabyVo> babies;
    private final View.OnClickListener clickListener;

    public QuickBabyHAdapter(View.OnClickListener listener,
                             ArrayList<SelectPushBabyVo> videos) {
        clickListener = listener;
        babies = videos;
    }

    @Override
    public int getItemCount() {
        if (babies == null || babies.size() == 0) {
            return 0;
        } else {
            return babies.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                 int position) {
        QuickBabyHViewHolder quickBabyViewHolder =
                (QuickBabyHViewHolder) viewHolder;
        quickBabyViewHolder.frameLayout.setOnClickListener(clickListener);
        // The tag is the bound position, so the clicked view identifies its entry; it is reset on
        // each bind for reused holders.
        quickBabyViewHolder.frameLayout.setTag(position);

        SelectPushBabyVo babyVo = babies.get(position);
        quickBabyViewHolder.nameText.setText(babyVo.getName());
        String birthday = babyVo.getBabyBirthday();
        if (!TextUtils.isEmpty(birthday)) {
            // Keeps the text before the first space: "a b" gives "a". Text without a space passes
            // whole, and a leading space gives an empty first part.
            String[] strings = birthday.split(" ");
            String age = DateUtil.getAge(strings[0]);
            quickBabyViewHolder.ageText.setText(age);
        } else {
            // Used for both null and empty birthdays, since TextUtils.isEmpty covers both.
            quickBabyViewHolder.ageText.setText("无");
        }

        GlideUtils.loadCircle(quickBabyViewHolder.avatarView.getContext(),
                babyVo.getCoverUrl(),
                quickBabyViewHolder.avatarView);
        // Inflated once per holder and kept; with attachToRoot false, it joins the cell only for a
        // selected entry.
        if (quickBabyViewHolder.selectBackground == null) {
            quickBabyViewHolder.selectBackground =
                    LayoutInflater.from(PhoneKankanApplication.appContext)
                            .inflate(R.layout.layout_select_baby_bg,
                                    quickBabyViewHolder.frameLayout,
                                    false);
        }
        // addView throws on a view that already has a parent, so it is detached first; this also
        // clears the overlay left by a recycled holder.
        if (quickBabyViewHolder.selectBackground.getParent() != null) {
            ((ViewGroup) quickBabyViewHolder.selectBackground.getParent()).removeView(quickBabyViewHolder.selectBackground);
        }
        if (babyVo.isSelect()) {
            quickBabyViewHolder.frameLayout.addView(quickBabyViewHolder.selectBackground);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        LayoutInflater inflater =
                LayoutInflater.from(parent.getContext());
        // attachToRoot is false; RecyclerView attaches the cell itself.
        View rootView = inflater.inflate(R.layout.adapter_pe_help_quick_baby_h_layout,
                parent,
                false);
        return new QuickBabyHViewHolder(rootView);
    }

    class QuickBabyHViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatarView;
        private final TextView nameText;
        private final FrameLayout frameLayout;
        private final TextView ageText;
        /**
         * Not final: it is null until the first bind creates it.
         */
        private View selectBackground;

        public QuickBabyHViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView =
                    (CircleImageView) itemView.findViewById(R.id.siv_head);
            nameText =
                    (TextView) itemView.findViewById(R.id.tv_name);
            frameLayout =
                    (FrameLayout) itemView.findViewById(R.id.fl_head);
            ageText =
                    (TextView) itemView.findViewById(R.id.tv_age);
        }


    }
}
