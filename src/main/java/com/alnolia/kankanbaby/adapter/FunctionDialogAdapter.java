/*
 * Shows a list of choices in a dialog, where each item is either a String or a ManagerClassInfo
 * shown by its name. Each bind attaches a new click listener that hands the item itself, not its
 * position, to the OnItemClickListener set through setOnItemClickListener.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.R;

import java.util.List;

/**
 * 描述：功能弹窗列表Adapter
 */
public class FunctionDialogAdapter<T> extends RecyclerView.Adapter{

    private final List<T> items;
    private OnItemClickListener itemClickListener;

    public FunctionDialogAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no null check here.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final TextViewHolder textViewHolder = (TextViewHolder) holder;
        final T item = items.get(position);
        // Items of any type other than these two get no text set, so a recycled row keeps whatever
        // text it showed before.
        if (item instanceof String){
            String entity = (String) item;
            textViewHolder.textView.setText(entity);
        }
        if (item instanceof ManagerClassInfo){
            ManagerClassInfo entity = (ManagerClassInfo) item;
            textViewHolder.textView.setText(entity.getName());
        }
        // The listener field is read at click time, so setting it after binding still takes
        // effect; with none set, clicks do nothing.
        textViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TextViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_dialog_function_item,parent,false));
    }

    class TextViewHolder extends RecyclerView.ViewHolder{

        TextView textView;

        public TextViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_dialog_function_content);
        }
    }

    public interface OnItemClickListener<T>{
        void onItemClick(T t);
    }

    //设置item点击事件
    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
