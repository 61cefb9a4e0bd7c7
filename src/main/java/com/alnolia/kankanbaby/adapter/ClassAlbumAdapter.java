/*
 * Shows class albums as rows with a title and a cover image, loaded through Glide with one shared
 * set of request options. The adapter keeps the caller's list itself rather than a copy, so
 * changes to that list appear only after the caller notifies the adapter. Each bind sets the title
 * and cover, hides the cover when it has no URL, and attaches the shared click listener with the
 * row position as tag.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.ClassAlbumVo;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.BoldTextView;
import com.alnolia.phone.widget.ScaleImageView;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ClassAlbumAdapter extends RecyclerView.Adapter {

    private View.OnClickListener clickListener;
    private ArrayList<ClassAlbumVo> albums;
    /**
     * Built once in the constructor and reused for every cover, so binding does not allocate a new
     * transformation chain per row.
     */
    private RequestOptions glideOptions;

    public ClassAlbumAdapter(View.OnClickListener listener, ArrayList<ClassAlbumVo> albumVos) {
        this.clickListener = listener;
        this.albums = albumVos;
        // The transformations run in order: center-crop fills the target first, then the corners
        // are rounded with radius 10 and margin 0.
        this.glideOptions = new RequestOptions()
                .transform(new Transformation[]{new CenterCrop(),
                        new RoundedCornersTransformation(10, 0)});
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        ClassAlbumVo albumVo = albums.get(position);
        String name = albumVo.getName();
        albumViewHolder.titleView.setText(name);

        String coverUrl = albumVo.getCoverUrl();
        // INVISIBLE rather than GONE keeps the cover's space, so rows without a cover keep the
        // same layout. Visibility is set in both cases because holders are reused.
        albumViewHolder.coverImage.setVisibility(TextUtils.isEmpty(coverUrl) ? View.INVISIBLE : View.VISIBLE);
        GlideUtils.loadImage_1_1(albumViewHolder.coverImage.getContext(), coverUrl,
                albumViewHolder.coverImage, glideOptions);

        albumViewHolder.itemLayout.setOnClickListener(clickListener);
        // The position tag is reset on every bind so a reused row carries its current index.
        albumViewHolder.itemLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_class_album_layout, parent, false));
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {

        private final ScaleImageView coverImage;
        private final BoldTextView titleView;
        private final ConstraintLayout itemLayout;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.siv_view);
            titleView = itemView.findViewById(R.id.tv_title);
            itemLayout = itemView.findViewById(R.id.cl_class_album_item);
        }
    }
}
