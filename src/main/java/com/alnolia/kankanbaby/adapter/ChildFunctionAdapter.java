/*
 * Shows a list of children in a RecyclerView, using one of two row layouts picked by a single mode
 * number fixed at construction. Mode 19 binds BabyStaBean rows with an avatar, a name and three
 * counts. Every other mode binds ClassManagerBaby rows with an avatar, a name, an optional class
 * line and one action text whose label and target screen depend on the mode. getItemViewType
 * returns that same mode for every position, so onCreateViewHolder and onBindViewHolder both
 * branch on this one value, and the item list must hold objects of the matching class.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.ReleaseEvaluationActivity;
import com.alnolia.kankanbaby.activitys.ReleaseGrowingOneActivity;
import com.alnolia.kankanbaby.activitys.StartPicAndVideoActivity;
import com.alnolia.kankanbaby.model.ModelMarkerAnnotation;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.vos.BabyStaBean;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.preeducation.pepersoninfo.PeBabyInfoActivity;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

public class ChildFunctionAdapter extends RecyclerView.Adapter {
    /**
     * Untyped list; each element is cast in onBindViewHolder to BabyStaBean when viewType is 19
     * and to ClassManagerBaby otherwise, so an element of the other class throws
     * ClassCastException during binding.
     */
    private List<?> items;
    /**
     * Display mode shared by every row; getItemViewType reports it and both creation and binding
     * branch on it.
     */
    private int viewType;

    public ChildFunctionAdapter(@NonNull List<?> items, @ModelMarkerAnnotation int viewType) {
        this.items = items;
        this.viewType = viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so RecyclerView passes this mode to
        // onCreateViewHolder and the holder it creates matches the cast in onBindViewHolder.
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // type 19 shows interaction statistics, the others show function items
        if (viewType == 19) {
            InteractionViewHolder viewHolder = (InteractionViewHolder) holder;
            BabyStaBean babyStaBean = (BabyStaBean) items.get(position);
            GlideUtils.loadCircle(viewHolder.itemView.getContext(), babyStaBean.getTeacherHeadImg(), viewHolder.icon);
            viewHolder.icon.setHighlightState(false, babyStaBean.isNoSetHeadImg());
            viewHolder.nameText.setText(babyStaBean.getName());
            // Counts are formatted as plain decimal integers with a fixed locale rather than the
            // device default; a count of 12 becomes "12".
            viewHolder.recordNumText.setText(String.format(Locale.CHINA, "%d", babyStaBean.getRecordNum()));
            viewHolder.fabulousNumText.setText(String.format(Locale.CHINA, "%d", babyStaBean.getLikeNum()));
            viewHolder.replyNumText.setText(String.format(Locale.CHINA, "%d", babyStaBean.getCommentNum()));
        } else {
            FunctionItemViewHolder viewHolder = (FunctionItemViewHolder) holder;
            ClassManagerBaby classManagerBaby = (ClassManagerBaby) items.get(position);
            GlideUtils.loadCircle(viewHolder.itemView.getContext(), classManagerBaby.getTeacherHeadImg(), viewHolder.icon);
            viewHolder.icon.setHighlightState(false, classManagerBaby.isNoSetHeadImg());
            viewHolder.nameText.setText(classManagerBaby.getName());
            // Mode 20 never touches the class line, so its visibility stays as inflated; other
            // modes make it visible and fill the class name into the label.
            if (viewType != 20) {
                viewHolder.infoText.setVisibility(View.VISIBLE);
                viewHolder.infoText.setText(MessageFormat.format("所在班级：{0}", classManagerBaby.getClassName()));
            }
            // Tapping the avatar opens the child's info screen with the child's id, started from
            // the application's current activity rather than the row's context.
            viewHolder.icon.setOnClickListener(v -> {
                PeBabyInfoActivity.start(PhoneKankanApplication.instance.getCurrentActivity(), classManagerBaby.getId());
            });
            // Sets the action label and target screen per mode, and modes 16 and 20 share the same
            // action. Any other mode, such as 21, leaves the action text with its layout content
            // and no click listener.
            switch (viewType) {
                case 16:
                case 20:
                    viewHolder.actionText.setText("上传");
                    viewHolder.actionText.setOnClickListener(v -> {
                        StartPicAndVideoActivity.start(v.getContext(), classManagerBaby);
                    });
                    break;
                case 17:
                    viewHolder.actionText.setText("记录");
                    viewHolder.actionText.setOnClickListener(v -> {
                        ReleaseGrowingOneActivity.start(v.getContext(), classManagerBaby);
                    });
                    break;
                case 18:
                    viewHolder.actionText.setText("点评");
                    viewHolder.actionText.setOnClickListener(v -> {
                        ReleaseEvaluationActivity.start(v.getContext(), classManagerBaby);
                    });
                    break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Mode 19 inflates the statistics layout and any other mode the function-item layout,
        // matching the cast that onBindViewHolder makes for the same mode.
        if (viewType == 19) {
            return new InteractionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_function_intercation, parent, false));
        } else {
            return new FunctionItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_child_function_item, parent, false));
        }
    }

    /**
     * Views of a statistics row, looked up once when the holder is created and reused on every
     * bind.
     */
    class InteractionViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView icon;
        private TextView nameText, recordNumText, fabulousNumText, replyNumText;

        public InteractionViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.child_function_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_child_function_name);
            recordNumText = (TextView) itemView.findViewById(R.id.tv_child_function_record_num);
            fabulousNumText = (TextView) itemView.findViewById(R.id.tv_child_function_fabulous_num);
            replyNumText = (TextView) itemView.findViewById(R.id.tv_child_function_reply_num);
        }
    }

    /**
     * Views of a function row: infoText is the class line that mode 20 leaves alone, and
     * actionText is the per-mode action.
     */
    class FunctionItemViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView icon;
        private TextView nameText;
        private TextView actionText;
        private TextView infoText;

        public FunctionItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = (CircleImageView) itemView.findViewById(R.id.child_function_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_child_function_name);
            actionText = (TextView) itemView.findViewById(R.id.tv_child_function);
            infoText = (TextView) itemView.findViewById(R.id.tv_child_function_info);
        }
    }
}
