/*
 * Binds MvPlayerInfo entries into feed rows of a RecyclerView: onCreateViewHolder inflates the row
 * layout, PlayerViewHolder caches its child views, and onBindViewHolder fills the cover, avatar,
 * play count, title, author name, follow button, signature and duration for one position. The
 * title tags are built by PlayerViewHolder.bindName from the two span objects held by the adapter.
 * Four views in each row share the one click listener given to the constructor and carry the row
 * position as their tag, so that listener can look up the matching entry in the same list.
 */
package com.alnolia.phone.tab.microvideo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.vos.MvPlayerInfo;
import com.alnolia.phone.login.TokenStore;
import com.alnolia.phone.tab.microvideo.span.RoundBackgroundSpan;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.phone.widget.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;
import java.util.ArrayList;

public class MicrovisionPlayerAdapter extends RecyclerView.Adapter {
    private final ArrayList<MvPlayerInfo> players;
    private final View.OnClickListener clickListener;
    /**
     * Both span objects are created once and reused for every row's title: tagSpan styles the
     * followed tag and episodeSpan colours the episode label.
     */
    private RoundBackgroundSpan tagSpan = new RoundBackgroundSpan(Color.BLACK, UIUtil.sp2px(10), Color.WHITE);
    private ForegroundColorSpan episodeSpan = new ForegroundColorSpan(0xFFB0B5B9);

    /**
     * Both colours are resolved once in the constructor from the application context, so binding a
     * row does no resource lookups.
     */
    private final int followedColor;
    private final int unfollowedColor;
    /**
     * Read once at construction; a row whose author id equals it gets no follow button, and a
     * later change of logged-in user is not seen by this adapter instance.
     */
    private long currentUserId;

    public MicrovisionPlayerAdapter(ArrayList<MvPlayerInfo> players,
                                    View.OnClickListener clickListener) {
        // The list is kept by reference, so changes the caller makes to it show up once the
        // adapter is notified.
        this.players = players;
        this.clickListener = clickListener;
        followedColor = ContextCompat.getColor(PhoneKankanApplication.instance, R.color.C_C);
        unfollowedColor = ContextCompat.getColor(PhoneKankanApplication.instance, R.color.C_00B7FF);
        currentUserId = TokenStore.getInstance().getUserId();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked for an entry.
        return players == null ? 0 : players.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlayerViewHolder playerViewHolder = (PlayerViewHolder) holder;
        MvPlayerInfo player = players.get(position);

        Context context = playerViewHolder.coverImage.getContext();
        ((RequestBuilder) Glide.with(context).load(player.getScreensHotUrl()).centerCrop())
                .into(playerViewHolder.coverImage);

        ImageLoader.getInstance().displayImage(player.getMicrovisionUserHeadPic(), playerViewHolder.avatar);
        String countWOne = UIUtil.getCountWOne(player.getPlayCount());
        playerViewHolder.playCountText.setText(MessageFormat.format("{0}次播放", countWOne));

        // Only a follow status of exactly 1 counts as followed; any other value gets the
        // unfollowed text and colour. A set count above 1 marks the entry as part of a series and
        // adds the episode label to the title.
        boolean isFollowed = player.getFollowStatus() == 1;
        boolean serios = player.getMoviesSetNum() > 1;
        playerViewHolder.bindName(player.getName(), isFollowed, serios);

        String microvisionUserName = player.getMicrovisionUserName();
        // Names longer than 10 characters are cut to their first 10 before the separator is added,
        // so a 12-character name shows as its first 10 characters followed by " · ".
        if (microvisionUserName.length() > 10) {
            microvisionUserName = microvisionUserName.substring(0, 10);
        }
        microvisionUserName += " · ";
        playerViewHolder.userNameText.setText(microvisionUserName);
        // Each view state below is set for both outcomes because holders are recycled and would
        // otherwise keep the visibility, text or colour of an earlier row.
        playerViewHolder.followButton.setVisibility(currentUserId == player.getUserId() ? View.GONE : View.VISIBLE);
        playerViewHolder.followButton.setText(isFollowed ? "已关注" : "关注");
        playerViewHolder.followButton.setTextColor(isFollowed ? followedColor : unfollowedColor);
        String sign = player.getMicrovisionSignature();
        // TextUtils.isEmpty is also true for null, so a missing signature is shown as an empty
        // string.
        playerViewHolder.signText.setText(TextUtils.isEmpty(sign) ? "" : sign);
        String formatDuration = player.getFormatDuration();
        // An empty or null duration clears the text and removes the view from the layout; any
        // other value is shown.
        boolean isHidden = TextUtils.isEmpty(formatDuration);
        playerViewHolder.playTimeText.setText(isHidden ? "" : formatDuration);
        playerViewHolder.playTimeText.setVisibility(isHidden ? View.GONE : View.VISIBLE);

        // The tag is the adapter position at bind time; the shared listener reads it to pick the
        // entry out of the list.
        playerViewHolder.itemLayout.setOnClickListener(clickListener);
        playerViewHolder.itemLayout.setTag(position);

        playerViewHolder.shareMoreButton.setOnClickListener(clickListener);
        playerViewHolder.shareMoreButton.setTag(position);

        playerViewHolder.followButton.setOnClickListener(clickListener);
        playerViewHolder.followButton.setTag(position);

        playerViewHolder.avatar.setOnClickListener(clickListener);
        playerViewHolder.avatar.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayerViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.adapter_micro_v_classify, parent, false));
    }

    class PlayerViewHolder extends RecyclerView.ViewHolder {
        private final ConstraintLayout itemLayout;
        private final ScaleImageView coverImage;
        private final CircleImageView avatar;
        private final TextView playCountText;
        private final TextView userNameText;
        private final TextView titleText;
        private final TextView playTimeText;
        private final TextView signText;
        private final TextView followButton;
        private final ImageView shareMoreButton;

        public PlayerViewHolder(View itemView) {
            super(itemView);
            coverImage = (ScaleImageView) itemView.findViewById(R.id.siv_view);
            avatar = (CircleImageView) itemView.findViewById(R.id.civ_view);
            playCountText = (TextView) itemView.findViewById(R.id.tv_play_count);
            userNameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            itemLayout = (ConstraintLayout) itemView.findViewById(R.id.cl_item);
            playTimeText = (TextView) itemView.findViewById(R.id.tv_play_time);
            signText = (TextView) itemView.findViewById(R.id.tv_sign);
            followButton = (TextView) itemView.findViewById(R.id.tv_follow);
            shareMoreButton = (ImageView) itemView.findViewById(R.id.iv_share_more);
        }

        /**
         * Builds the title as an optional followed tag, then an optional episode label, then the
         * plain title. Each span runs from the builder length before its own append to the length
         * after it: with both flags set, the tag span covers 0 to 5 (" 已关注 "), the episode span 5
         * to 9 ("第一集∣"), and the title from 9 on is unstyled. SPAN_INCLUSIVE_EXCLUSIVE does not
         * extend a span over text appended at its end, so later appends stay outside earlier
         * spans.
         */
        void bindName(String title, boolean isFollowed, boolean series) {
            //设置已关注以及第几集的标签：
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            //添加已关注字符
            if (isFollowed) {
                spannable.append(" 已关注 ");
                spannable.setSpan(tagSpan, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            //设置连续剧的第几集
            if (series) {
                int spLen = spannable.length();
                String episodeString = "第一集∣";
                spannable.append(episodeString);
                spannable.setSpan(episodeSpan, spLen, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            spannable.append(title);
            titleText.setText(spannable);
        }
    }
}
