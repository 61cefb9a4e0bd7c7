/*
 * Pager adapter that shows one image page per ThousandCityPageVo. Each page is a newly inflated
 * ImageView that shows a placeholder until Glide loads the page's image URL. Clicks go to a shared
 * listener, which finds the page position in the view tag.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.ThousandCityPageVo;

import java.util.ArrayList;

public class SquarePagerAdapter extends PagerAdapter {

    private ArrayList<ThousandCityPageVo> pages; //资源数组
    private View.OnClickListener listener;

    public SquarePagerAdapter(View.OnClickListener listener, ArrayList<ThousandCityPageVo> pages) {
        this.listener = listener;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so an identity check
        // matches a page to its view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat every page as changed on notifyDataSetChanged, so
        // all live pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = (ImageView) LayoutInflater.from(container.getContext()).inflate(R.layout.view_iamge, container, false);
        // The placeholder stays visible until Glide finishes loading, and stays if the load fails.
        imageView.setImageResource(R.drawable.icon_kk_video_h_min);
        Glide.with(imageView.getContext()).load(pages.get(position).getImageUrl()).into(imageView);
        // 加入事件监听
        imageView.setOnClickListener(listener);
        imageView.setTag(position);
        container.addView(imageView);
        return imageView;
    }
}
