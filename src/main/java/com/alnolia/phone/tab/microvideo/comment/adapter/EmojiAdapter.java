/*
 * Feeds a list of emoji strings to an AdapterView, one text cell per string. getView reuses
 * recycled cells through a holder kept in the view's tag, and tags each text view with its emoji
 * string.
 */
package com.alnolia.phone.tab.microvideo.comment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;

import java.util.ArrayList;

public class EmojiAdapter extends BaseAdapter {

    private ArrayList<String> emojis;

    public EmojiAdapter(ArrayList<String> emojis) {
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder viewHolder;

        final View view;
        // The layout is inflated and its text view cached only for new cells. A recycled cell
        // brings its holder back through getTag.
        if (convertView == null) {
            viewHolder = new EmojiViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_emoji_item, parent, false);
            viewHolder.emojiText = (TextView) view.findViewById(R.id.tv_emoji);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (EmojiViewHolder) view.getTag();
        }

        String emoji = getItem(position);
        viewHolder.emojiText.setText(emoji);
        viewHolder.emojiText.setTag(emoji);
        return view;
    }

    @Override
    public String getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    private class EmojiViewHolder {
        private TextView emojiText;
    }
}
