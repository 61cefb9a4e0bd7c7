/*
 * Shows a cloud album grouped by day: each row has a day label and a grid of that day's photos.
 * Every row holder owns its own grid adapter, created once and refilled on each bind. Tapping a
 * photo flattens all days' photos in display order and opens the preview at the tapped item, so
 * the preview can page through every day, not just one.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.vos.SeeCloudAlbumDay;
import com.alnolia.phone.widget.MyGridView;
import com.alnolia.preeducation.preview.PePicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoPreviewInit;

import java.util.ArrayList;

public class SeeCloudAlbumDayAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list, by reference. The holder's click handler also reads it, being an inner
     * class of this adapter.
     */
    private ArrayList<SeeCloudAlbumDay> days;

    public SeeCloudAlbumDayAdapter(ArrayList<SeeCloudAlbumDay> days) {
        this.days = days;
    }

    @Override
    public int getItemCount() {
        return days == null ? 0 : days.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DayViewHolder viewHolder = (DayViewHolder) holder;
        SeeCloudAlbumDay day = days.get(position);
        //time
        viewHolder.dayView.setText(day.getTime());
        //album
        viewHolder.bindPhotos(day.getPhoneDynamicContentList());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DayViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_see_cloud_album_day_layout, parent, false));
    }

    /**
     * Non-static, so onItemClick can read the outer days list.
     */
    class DayViewHolder extends RecyclerView.ViewHolder implements AdapterView.OnItemClickListener {

        private final TextView dayView;
        private final DayPhotoAdapter photoAdapter;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);

            dayView = itemView.findViewById(R.id.tv_day);
            // The grid gets its listener and adapter once here; bindPhotos later only swaps the
            // data, so reuse never stacks listeners.
            GridView gridView = (MyGridView) itemView.findViewById(R.id.mgv_view);
            gridView.setOnItemClickListener(this);
            this.photoAdapter = new DayPhotoAdapter();
            gridView.setAdapter(photoAdapter);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //查看的云相册
            PhotoDynamicContent content = photoAdapter.getItem(position);

            //展开所有的云相册
            ArrayList<PhotoDynamicContent> allContentVos = new ArrayList<>();
            // Days are walked in list order, matching the order rows are shown. Example: with days
            // of 3 and 2 photos, tapping the second photo of the second day gives start index 4.
            for (SeeCloudAlbumDay day : days) {
                allContentVos.addAll(day.getPhoneDynamicContentList());
            }

            //跳转到图片预览
            PicAndVideoPreviewInit previewInit = new PicAndVideoPreviewInit(allContentVos,
                    allContentVos.indexOf(content));
            // The start index comes from indexOf, which returns the first equal entry. The current
            // activity held by the application is the launch context.
            PePicAndVideoPreviewActivity.start(PhoneKankanApplication.instance.getCurrentActivity(),
                    previewInit);
        }

        /**
         * Hands this day's photos to the grid adapter; each bind refills the same adapter
         * instance.
         */
        public void bindPhotos(ArrayList<PhotoDynamicContent> photos) {
            photoAdapter.setPhotos(photos);
        }
    }
}
