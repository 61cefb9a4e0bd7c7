/*
 * Lists users found by a search, each with an avatar, a name and a signature. setKeyword stores
 * the search text and rebinds all rows. When the keyword is non-empty, the name, the keyword and a
 * color go to UIUtil.getColorTextSpan; otherwise the plain name is shown. Each row carries its
 * position as a tag for the listener passed in.
 */
package com.alnolia.phone.tab.mvupload.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.SearchFollowUserVo;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.CircleImageView;

import java.util.ArrayList;

public class OtherUserAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is held by reference, so its changes appear after a notify.
     */
    private final ArrayList<SearchFollowUserVo> users;
    private final View.OnClickListener clickListener;
    private String keyword;


    public OtherUserAdapter(View.OnClickListener listener, ArrayList<SearchFollowUserVo> result) {
        this.clickListener = listener;
        this.users = result;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
       // Rebinds every row so all visible names are rebuilt with the new keyword.
       notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OtherUserViewHolder viewHolder = (OtherUserViewHolder) holder;
        SearchFollowUserVo user = users.get(position);

        // A null or empty keyword skips the span and shows the plain name.
        if (!TextUtils.isEmpty(keyword)){
            Spannable spannable = UIUtil.getColorTextSpan(keyword, user.getName(), "#CCAC6C");
            viewHolder.nameView.setText(spannable);
        }
        else {
            viewHolder.nameView.setText(user.getName());
        }


        // The avatar loads through Glide from the user's head picture field, into the recycled
        // view.
        Glide.with(viewHolder.avatarView.getContext()).load(user.getHeadPic())
                .into(viewHolder.avatarView);
        viewHolder.signView.setText(user.getSignature());
        viewHolder.container.setOnClickListener(clickListener);
        // The position tag tells the shared listener which user was tapped.
        viewHolder.container.setTag(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_other_user_item, parent, false);
        return new OtherUserViewHolder(view);
    }

    class OtherUserViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout container;
        private final CircleImageView avatarView;
        private final TextView nameView;
        private final TextView signView;

        public OtherUserViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_user_item);
            avatarView = itemView.findViewById(R.id.civ_view);
            nameView = itemView.findViewById(R.id.tv_name);
            signView = itemView.findViewById(R.id.tv_sign);
        }
    }
}
