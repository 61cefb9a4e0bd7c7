/*
 * Lists a work's sub-videos for editing, each with a cover, a description, a set number and a more
 * button. Items are held by reference, and a null list gives no rows. Both the more icon and the
 * cover frame send clicks to the listener passed in with the same position tag, so the listener
 * must tell them apart by the view it receives.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.MvEditItemVo;
import com.alnolia.phone.widget.ScaleImageView;

import java.util.ArrayList;

public class MicroVideoEditAdapter extends RecyclerView.Adapter {

    private final View.OnClickListener clickListener;
    private final ArrayList<MvEditItemVo> items;

    public MicroVideoEditAdapter(View.OnClickListener listener, ArrayList<MvEditItemVo> result) {
        this.clickListener = listener;
        this.items = result;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MicroVideoEditViewHolder viewHolder = (MicroVideoEditViewHolder) holder;
        MvEditItemVo mvEditItemVo = items.get(position);
        // The cover loads through Glide. The status label below then follows state: values under
        // 3, such as 0, 1 or 2, show it, and 3 or above hide it.
        Glide.with(viewHolder.coverView.getContext()).load(mvEditItemVo.getSmallCoverPic())
                .into(viewHolder.coverView);
        // < 3 上传中
        viewHolder.uploadFailView.setVisibility(mvEditItemVo.getState()<3 ?View.VISIBLE :View.GONE);


        viewHolder.infoView.setText(mvEditItemVo.getMovieSetDes());
        // The set number is turned into a String because setText with an int would look it up as a
        // resource id.
        viewHolder.numberView.setText(String.valueOf(mvEditItemVo.getSetNum()));

        viewHolder.moreIcon.setOnClickListener(clickListener);
        // The more icon and the frame below get the same tag, so either click maps to the same
        // item.
        viewHolder.moreIcon.setTag(position);
        viewHolder.frameLayout.setOnClickListener(clickListener);
        viewHolder.frameLayout.setTag(position);




    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       return new MicroVideoEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_micro_video_edit_item, parent, false));
    }

    /**
     * Looks up the row's views once when it is inflated, so binding reads them from the holder.
     */
    class MicroVideoEditViewHolder extends RecyclerView.ViewHolder{
        private final TextView uploadFailView;
        private final ImageView moreIcon;
        private final TextView numberView;
        private final FrameLayout frameLayout;
        private final ScaleImageView coverView;
        private final TextView infoView;

        public MicroVideoEditViewHolder(View itemView) {
            super(itemView);
            uploadFailView = itemView.findViewById(R.id.tv_upload_fail);
            moreIcon = itemView.findViewById(R.id.iv_three_dot);
            numberView = (TextView) itemView.findViewById(R.id.tv_number);
            frameLayout=itemView.findViewById(R.id.fl_siv);
            coverView=itemView.findViewById(R.id.siv_view);
            infoView = itemView.findViewById(R.id.tv_info);

        }
    }


}
