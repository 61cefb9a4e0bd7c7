/*
 * Shows a contact list in a RecyclerView that switches between a letter-grouped view and a search
 * view. updateData swaps in a new keyword and list together and redraws. While the keyword is
 * empty, first-letter headers show where the entry asks for one and the identity is plain text.
 * While it is set, headers are hidden and the keyword is coloured inside the identity text. Each
 * row passes its position as a tag to the shared click listener, and getContacts returns the
 * current list for looking up the tapped contact.
 */
package com.alnolia.kankanbaby.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.vos.ContactsVo;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.widget.CircleImageView;

import java.util.List;

/**
 * 联系人列表Adapter
 */
public class ContactsAdapter extends RecyclerView.Adapter {

    private final View.OnClickListener clickListener;
    private List<ContactsVo> contacts;
    private String keyword;

    public ContactsAdapter(List<ContactsVo> contacts, View.OnClickListener clickListener) {
        this.contacts = contacts;
        this.clickListener = clickListener;
    }

    /**
     * 更新数据
     *
     * @param keyword 查询条件
     * @param contacts 联系人列表
     */
    public void updateData(String keyword, List<ContactsVo> contacts) {
        // Keyword and list are replaced together before the redraw, so headers and highlighting
        // always match the list shown.
        this.keyword = keyword;
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder contactViewHolder = (ContactViewHolder) holder;
        ContactsVo contactsVo = contacts.get(position);
        // A header shows only when the entry asks for one and no keyword is set, so search results
        // appear without letter headers.
        contactViewHolder.letterText.setVisibility(contactsVo.isShowLetter() && TextUtils.isEmpty(keyword) ? View.VISIBLE : View.GONE);
        contactViewHolder.letterText.setText(contactsVo.getFirstLetter());

        if (TextUtils.isEmpty(keyword)) {
            contactViewHolder.relationText.setText(contactsVo.getIdentity());
        } else {
            //把文字设置成关键字样式(有关键字时)
            Spannable identity = UIUtil.getColorTextSpan(keyword, contactsVo.getIdentity(), "#05E1EF");
            contactViewHolder.relationText.setText(identity);
        }

        contactViewHolder.nameText.setText(contactsVo.getNickname());
        GlideUtils.loadCircle(contactViewHolder.avatarView.getContext(), contactsVo.getHeadImg(), contactViewHolder.avatarView);

        contactViewHolder.itemLayout.setOnClickListener(clickListener);
        // The tag indexes into the list returned by getContacts, which updateData can replace, so
        // it must be read against the list current at click time.
        contactViewHolder.itemLayout.setTag(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_contacts_layout,parent,false));
    }

    public List<ContactsVo> getContacts() {
        return contacts;
    }

    /**
     * holder
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameText;
        private final CircleImageView avatarView;
        private final TextView letterText;
        private final TextView relationText;
        private final View itemLayout;

        ContactViewHolder(@NonNull View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
            avatarView = view.findViewById(R.id.civ_view);
            letterText = view.findViewById(R.id.tv_letter);
            relationText = view.findViewById(R.id.tv_relation);
            itemLayout = view.findViewById(R.id.cl_contacts);
        }
    }
}
