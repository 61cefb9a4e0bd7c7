/*
 * Feeds an AdapterView with thumbnails of a day's photos and videos, one PhotoDynamicContent per
 * cell. The caller fills it through setPhotos. getView recycles convertView, keeping a holder in
 * the view's tag, and loads each image through GlideUtils with one shared crop-and-round option
 * set.
 */
package com.alnolia.kankanbaby.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.UIUtil;

import java.util.ArrayList;

public class DayPhotoAdapter extends BaseAdapter {

    private ArrayList<PhotoDynamicContent> photos;

    /**
     * Built once and reused for every cell. CenterCrop runs first, so the 3 dp rounded corners
     * apply to the already cropped image.
     */
    private final RequestOptions requestOptions = new RequestOptions().transform(new Transformation[]{
        new CenterCrop(),
        new RoundedCorners(UIUtil.dp2px(3))
    });

    /**
     * Package-private, so only classes in this package can create it. photos stays null, giving
     * zero cells, until setPhotos is called.
     */
    DayPhotoAdapter() {
    }

    public void setPhotos(ArrayList<PhotoDynamicContent> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public PhotoDynamicContent getItem(int position) {
        return photos.get(position);
    }

    public ArrayList<PhotoDynamicContent> getPhotos() {
        return photos;
    }

    @Override
    public long getItemId(int id) {
        // The position itself serves as the id, so ids do not stay with an item when the list
        // changes.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new PhotoViewHolder();
            // Inflated without a parent, so the layout_ attributes on the item layout's root are
            // not applied.
            view = View.inflate(parent.getContext(), R.layout.adapter_see_cloud_album_day_pic_item, null);
            holder.imageView = view.findViewById(R.id.iv_view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PhotoViewHolder) convertView.getTag();
        }

        PhotoDynamicContent photo = getItem(position);
        // Videos show their cover image instead of the media url
        GlideUtils.loadImage_1_1(holder.imageView.getContext(), photo.isPic() ? photo.getUrl() : photo.getVideoCover(), holder.imageView, requestOptions);

        return view;
    }

    class PhotoViewHolder {
        private ImageView imageView;

    }
}
