/*
 * Shows ClassManagerBaby entries as tappable cells, each with a name, a round image from
 * getTeacherHeadImg and a selection overlay. RecyclerView inflates a cell and finds its views once
 * in onCreateViewHolder, then fills the cell for each position in onBindViewHolder. All cells
 * share one click listener and carry their position as a tag, and selection is read from each
 * entry's isSelect.
 */
package com.alnolia.preeducation.preview.pehelp.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;

import java.util.ArrayList;

public class AttendanceBabyAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so the caller's edits show only after the adapter is notified.
     */
    private final ArrayList<ClassManagerBaby> babies;
    private final View.OnClickListener clickListener;

    public AttendanceBabyAdapter(View.OnClickListener listener,
                                 ArrayList<ClassManagerBaby> videos) {
        clickListener = listener;
        babies = videos;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (babies == null || babies.size() == 0) {
            return 0;
        } else {
            return babies.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                                 int position) {
        AttendanceBabyViewHolder quickBabyViewHolder =
                (AttendanceBabyViewHolder) viewHolder;
        // The listener receives the clicked view, whose tag is the bound position; the tag is
        // reset on each bind because holders are reused.
        quickBabyViewHolder.frameLayout.setOnClickListener(clickListener);
        quickBabyViewHolder.frameLayout.setTag(position);

        ClassManagerBaby classManagerBaby = babies.get(position);
        quickBabyViewHolder.nameText.setText(classManagerBaby.getName());

        GlideUtils.loadCircle(quickBabyViewHolder.avatarView.getContext(),
                classManagerBaby.getTeacherHeadImg(),
                quickBabyViewHolder.avatarView);
        // Inflated once per holder and kept; attachToRoot is false, so it joins the cell only for
        // a selected entry.
        if (quickBabyViewHolder.selectBackground == null) {
            quickBabyViewHolder.selectBackground =
                    LayoutInflater.from(PhoneKankanApplication.appContext)
                            .inflate(R.layout.layout_select_baby_bg,
                                    quickBabyViewHolder.frameLayout,
                                    false);
        }
        // addView throws on a view that already has a parent, so it is detached first; this also
        // clears the overlay a recycled holder kept from a selected entry.
        if (quickBabyViewHolder.selectBackground.getParent() != null) {
            ((ViewGroup) quickBabyViewHolder.selectBackground.getParent()).removeView(quickBabyViewHolder.selectBackground);
        }
        if (classManagerBaby.isSelect()) {
            quickBabyViewHolder.frameLayout.addView(quickBabyViewHolder.selectBackground);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        LayoutInflater inflater =
                LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the cell itself; the parent only
        // supplies layout params.
        View rootView = inflater.inflate(R.layout.adapter_select_baby_attendance_layout,
                parent,
                false);
        return new AttendanceBabyViewHolder(rootView);
    }

    class AttendanceBabyViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatarView;
        private final TextView nameText;
        private final FrameLayout frameLayout;
        /**
         * Not final: it is null until the first bind creates it.
         */
        private View selectBackground;

        public AttendanceBabyViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView =
                    (CircleImageView) itemView.findViewById(R.id.siv_head);
            nameText =
                    (TextView) itemView.findViewById(R.id.tv_name);
            frameLayout =
                    (FrameLayout) itemView.findViewById(R.id.fl_head);
        }
    }
}
