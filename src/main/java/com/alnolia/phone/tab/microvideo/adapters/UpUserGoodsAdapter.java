/*
 * Lists showcase products. Each row shows the name, a click count formatted by UIUtil.getCountW,
 * the price after a ¥ sign and a picture loaded through Universal Image Loader. Both the picture
 * and the "go see" text forward clicks to one shared listener, and each carries the row position
 * in its tag.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.UpUserGoodsVo;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 橱窗商品列表Adapter
 */
public class UpUserGoodsAdapter extends RecyclerView.Adapter {

    private View.OnClickListener listener;
    private ArrayList<UpUserGoodsVo> goods;

    public UpUserGoodsAdapter(View.OnClickListener listener, ArrayList<UpUserGoodsVo> goods) {
        this.listener = listener;
        this.goods = goods;
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
        UpUserGoodsVo upUserGoodsVo = goods.get(position);
        goodsViewHolder.titleView.setText(upUserGoodsVo.getName());
        final String countW = UIUtil.getCountW(upUserGoodsVo.getClickCount());
        goodsViewHolder.seeCountView.setText(countW);
        // The price is appended to the ¥ sign as is, with no rounding or formatting.
        goodsViewHolder.moneyView.setText(String.valueOf("￥" + upUserGoodsVo.getPrice()));
        ImageLoader.getInstance().displayImage(upUserGoodsVo.getProductPic(), goodsViewHolder.coverView);
        // Both click targets share one listener and hold the same position tag, so the tag alone
        // does not show which of the two was tapped.
        goodsViewHolder.seeView.setOnClickListener(listener);
        goodsViewHolder.coverView.setOnClickListener(listener);
        // Tags are reset on every bind because holders are reused for other positions.
        goodsViewHolder.coverView.setTag(position);
        goodsViewHolder.seeView.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mv_user_goods_item, parent, false));
    }

    private class GoodsViewHolder extends RecyclerView.ViewHolder {

        private final ScaleImageView coverView; //封面
        private final TextView seeCountView; //观看人数
        private final TextView titleView; //标题
        private final TextView moneyView; //价格
        private final TextView seeView; //去看看

        GoodsViewHolder(View itemView) {
            super(itemView);
            coverView = (ScaleImageView) itemView.findViewById(R.id.siv_view);
            seeCountView = (TextView) itemView.findViewById(R.id.tv_see_count);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            moneyView = (TextView) itemView.findViewById(R.id.tv_money);
            seeView = (TextView) itemView.findViewById(R.id.tv_to_see);
        }
    }
}
