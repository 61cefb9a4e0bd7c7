/*
 * Feeds a photo grid of at most nine cells from a list of photo and video items, and loads each
 * cell's image into a square, center-cropped, round-cornered view. Video cells show their cover
 * with a play icon. When there are more than nine items, the ninth cell gets a mask and a "+N"
 * count of the rest. Cell views are recycled through a tag-held holder, so each call sets every
 * visibility again.
 */
package app.dynamic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.UIUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 相册宫格adapter
 */
public class DynamicGridAdapter extends BaseAdapter {

    private ArrayList<PhotoDynamicContent> contents;
    /**
     * Built once and shared by all cells: center crop first, then 5dp rounded corners.
     */
    private final RequestOptions requestOptions;

    public DynamicGridAdapter(ArrayList<PhotoDynamicContent> contents) {
        this.contents = contents;
        this.requestOptions = new RequestOptions()
                .transform(new Transformation[]{new CenterCrop(), new RoundedCorners(UIUtil.dp2px(5))});
    }


    @Override
    public int getCount() {
        // The count is capped at 9. For example, 14 items give 9 cells, and null gives 0.
        int size;
        if (contents == null) {
            size = 0;
        } else if (contents.size() > 9) {
            size = 9;
        } else {
            size = contents.size();
        }
        return size;
    }

    @Override
    public PhotoDynamicContent getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        View itemView;
        // A new cell view is inflated only when no recycled one is offered. Otherwise the holder
        // stored in its tag is reused.
        if (convertView == null) {
            holder = new GridItemHolder();
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_tm_dynamic_layout, parent, false);
            holder.image = itemView.findViewById(R.id.iv_pic_item);
            holder.mask = itemView.findViewById(R.id.v_mask);
            holder.countText = itemView.findViewById(R.id.tv_res_count);
            holder.playIcon = itemView.findViewById(R.id.iv_play);
            itemView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
            itemView = convertView;
        }
        PhotoDynamicContent content = contents.get(position);
        String url;
        // Type 1 is treated as a photo, and every other type as a video that shows its cover
        // image.
        if (content.getResourceType() == 1) {
            //图片
            url = content.getUrl();
        } else {
            url = content.getVideoCover();
        }
        GlideUtils.loadImage_1_1(holder.image.getContext(), url, holder.image,requestOptions);
        // The overflow overlay goes only on the ninth cell (position 8), and only when there are
        // more than nine items. Because cells are recycled, every other cell resets all three
        // overlays.
        if (position != 8 || contents.size() <= 9) {
            holder.mask.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
            holder.playIcon.setVisibility(content.getResourceType()==1?View.GONE:View.VISIBLE);
        } else {
            holder.mask.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
            // The count shows only the hidden items. For example, 14 items gives "+5".
            holder.countText.setText(String.format(Locale.CHINA, "+%d", contents.size() - 9));
            holder.playIcon.setVisibility(View.GONE);
        }
        return itemView;
    }

    class GridItemHolder {
        private ImageView image;
        private View mask;
        private TextView countText;
        private ImageView playIcon;
    }
}
