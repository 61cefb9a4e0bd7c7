/*
 * Lists class members as rows, each with a select toggle, an avatar, a name and an integral input
 * box. Through setData the caller supplies both the row list and a SparseLongArray of integrals
 * keyed by member id, and the adapter only reads them. Each row tags its selector and its input
 * with the row position, so the shared click and integral listeners can find the affected item.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseLongArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.AppreciateEditText;
import com.alnolia.phone.widget.CircleImageView;

import java.util.ArrayList;

public class AppreciateAdapter extends RecyclerView.Adapter {
    private ArrayList<ClassManagerBaby> items;
    /**
     * 选择器监听
     */
    private View.OnClickListener clickListener;
    /**
     * 输入框内容改变监听
     */
    private AppreciateEditText.IntegralChangeListener integralListener;
    /**
     * 选择集合
     */
    private SparseLongArray selectedIntegrals;


    public AppreciateAdapter(View.OnClickListener clickListener,
                             AppreciateEditText.IntegralChangeListener integralListener) {
        super();
        this.clickListener = clickListener;
        this.integralListener = integralListener;
    }

    /**
     * Only stores the references and sends no change notification, so a notify call is needed
     * before the new data shows.
     */
    public void setData(ArrayList<ClassManagerBaby> items, SparseLongArray selectedIntegrals) {
        this.items = items;
        this.selectedIntegrals = selectedIntegrals;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. Once items is set, selectedIntegrals must also be non-null,
        // because binding reads from it.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AppreciateViewHolder viewHolder = (AppreciateViewHolder) holder;
        ClassManagerBaby data = items.get(position);
        viewHolder.selectView.setImageResource(data.isSelect() ? R.drawable.icon_appreciate_item_s :
                R.drawable.icon_appreciate_item_n);
        GlideUtils.loadCircle(viewHolder.avatarView.getContext(), data.getTeacherHeadImg(), viewHolder.avatarView);
        viewHolder.nameView.setText(data.getName());
        // SparseLongArray returns 0 for an id with no entry, so members without a stored value
        // show 0.
        long integral = selectedIntegrals.get(data.getId());
        // The position tag lets the integral listener map an edited box back to its row, which
        // matters because recycled holders move between positions.
        viewHolder.inputView.setTag(position);
        viewHolder.inputView.setOnIntegralListener(integralListener);
        viewHolder.inputView.setText(String.valueOf(integral));
        // The cursor is moved to the end only for non-zero values. For example, 25 places it after
        // index 2.
        if (integral != 0) {
            viewHolder.inputView.setSelection(String.valueOf(integral).length());
        }
        viewHolder.selectView.setOnClickListener(clickListener);
        viewHolder.selectView.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppreciateViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_appreciate_item, parent, false));
    }

    class AppreciateViewHolder extends RecyclerView.ViewHolder {

        private final ImageView selectView;
        private final CircleImageView avatarView;
        private final TextView nameView;
        private final AppreciateEditText inputView;

        public AppreciateViewHolder(@NonNull View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.iv_select);
            avatarView = itemView.findViewById(R.id.civ_view);
            nameView = itemView.findViewById(R.id.tv_name);
            inputView = itemView.findViewById(R.id.et_input);
        }
    }

}
