/*
 * Shows a bottom-sheet editor where the user types a comment or reply, picks emoji from a paged
 * grid, @-mentions users and posts the text. Overriding setContentView runs initViews, which binds
 * the views and installs the listeners, so setContentView must come before show, setContentInfo or
 * insertAtUser. The emoji panel and the soft keyboard take turns on screen. Mentions recorded by
 * insertAtUser are checked against the text at send time. sendComment picks its endpoint and
 * parameters from the CommentContentInfo grade, then notifies the OnCommentSentListener.
 */
package com.alnolia.phone.tab.microvideo.comment;

import android.support.annotation.LayoutRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.CommentO;
import com.alnolia.phone.data.request.vos.SearchFollowUserVo;
import com.alnolia.phone.interfaces.MaxLengthInputFilter;
import com.alnolia.phone.interfaces.MyPagerListener;
import com.alnolia.phone.tab.microvideo.comment.adapter.EmojiAdapter;
import com.alnolia.phone.tab.microvideo.comment.entity.AtUserIds;
import com.alnolia.phone.tab.microvideo.comment.entity.CommentContentInfo;
import com.alnolia.phone.tab.microvideo.comment.entity.Emoji;
import com.alnolia.phone.tab.mvupload.SearchOtherUserActivity;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ScreenUtil;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.ViewUtil;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.MentionEditText;
import com.alnolia.phone.widget.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class CommentInputDialog extends BottomSheetDialog implements View.OnClickListener {
    private static final String TAG = "CommentInputDialog";

    /**
     * Users added by insertAtUser; buildAtUserIdsJson removes, in place, those whose mention has
     * left the text.
     */
    private ArrayList<AtUserIds> atUserIds = new ArrayList<>();

    private Fragment fragment;
    /**
     * Set by setContentInfo; sendComment dereferences it, so it must be set before any send path
     * runs.
     */
    private CommentContentInfo contentInfo;
    private OnCommentSentListener commentSentListener;

    /**
     * 编辑层、表情gridview
     */
    private View emojiLayout;
    private ViewPager emojiPager;
    private EmojiPagerAdapter emojiAdapter;
    /**
     * 表情包对应的dot
     */
    private LinearLayout dotLayout;
    private MentionEditText editText;
    private TextView sendButton;
    private ImageView emojiButton,
            atButton,
            emojiDeleteButton;
    private TextView topSendButton;

    /**
     * Receives the comment parsed from the server reply, and only after the dialog has been
     * dismissed.
     */
    interface OnCommentSentListener {
        void onCommentSent(CommentO newComment);
    }

    /**
     * @param fragment 调用它的fragment
     */
    public CommentInputDialog(Fragment fragment) {
        super(fragment.getActivity(), R.style.BottomSheetEdit);
        this.fragment = fragment;
    }

    private void setListeners() {
        editText.setFilters(
                new InputFilter[]{
                        new MaxLengthInputFilter(100)});
        emojiButton.setOnClickListener(this);
        atButton.setOnClickListener(this);
        emojiDeleteButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        topSendButton.setOnClickListener(this);
        // Back on key-up closes the dialog; cancel() also fires the cancel listener set at the end
        // of this method, which hides the keyboard. Returning false passes the event on.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent
                    .ACTION_UP) {
                dismiss();
                cancel();
            }
            return false;
        });

        // Repaints every dot on each page change, using the selected drawable for the current page
        // and the unselected one for the rest; it assumes dotLayout holds one ImageView per
        // adapter page, as addDots builds it.
        emojiPager.addOnPageChangeListener(new MyPagerListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i1 = 0; i1 < emojiAdapter.getCount(); i1++) {
                    ImageView imageView1 = (ImageView) dotLayout.getChildAt(i1);
                    imageView1.setImageResource(
                            i1 == position ? R.drawable.shape_dot_e02020_s : R.drawable
                                    .shape_dot_2c_n);
                }
            }
        });

        // Touching the text while the emoji panel is open closes the panel and brings the keyboard
        // back; returning false lets the EditText still handle the touch itself.
        editText.setOnTouchListener((v, event) -> {
            if (emojiLayout.getVisibility() == View.VISIBLE) {
                emojiLayout.setVisibility(View.GONE);
                topSendButton.setVisibility(View.VISIBLE);
                emojiButton.setImageResource(R.drawable.icon_input_comment_emoji);
            }
            ViewUtil.showSoftKeyboard(editText, 1);
            return false;
        });

        // The keyboard's send action takes the same path as the send buttons and is consumed by
        // returning true; other editor actions pass through.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                String commentText = editText.getText().toString().trim();
                if (commentText.length() > 0) {
                    sendComment(commentText);
                } else {
                    KKToast.showText("还没有输入评论哦", Toast.LENGTH_SHORT);
                }
                return true;
            }
            return false;
        });
        // The back-key path and hideKeyboardAndDismiss both call cancel(), so this runs on those
        // closes and hides the keyboard from the focused view, if there is one.
        setOnCancelListener(dialog -> {
            View focusView = getCurrentFocus();
            if (focusView != null) {
                ViewUtil.hideSoftKeyboard(focusView);
            }
        });
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    private void initViews() {
        emojiLayout = findViewById(R.id.ll_emoji);
        sendButton = (TextView) findViewById(R.id.tv_send);
        dotLayout = (LinearLayout) findViewById(R.id.ll_dot);
        emojiButton = (ImageView) findViewById(R.id.iv_emoji);
        atButton = (ImageView) findViewById(R.id.iv_input_at);
        topSendButton = (TextView) findViewById(R.id.tv_top_send);
        emojiDeleteButton = (ImageView) findViewById(R.id.iv_emoji_delete);
        editText = (MentionEditText) findViewById(R.id.et_input_comment);
        editText.setMentionTextColor(
                ContextCompat.getColor(getContext(), R.color.C_00B7FF));
        emojiPager = (ViewPager) findViewById(R.id.vp_emoji);
        emojiAdapter = new EmojiPagerAdapter();
        emojiPager.setAdapter(emojiAdapter);
        adjustEmojiPagerHeight();
        setListeners();
        addDots(emojiAdapter.getCount());
    }

    /**
     * Leaves room for three rows of square cells, eight to a row: on a 1080-pixel-wide screen each
     * cell is 1080 / 8 = 135, giving a height of 405.
     */
    private void adjustEmojiPagerHeight() {
        int width = ScreenUtil.getScreenWidth();
        // 8 列宽，3 行高
        int mgvHeight = (width / 8) * 3;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                emojiPager.getLayoutParams();
        layoutParams.height = mgvHeight;
        emojiPager.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_input_at:
                SearchOtherUserActivity.startFromFragment(fragment);
                break;
            case R.id.iv_emoji:
                // With the panel hidden, switch to it: keyboard icon, keyboard down, panel shown,
                // top send button hidden; the else branch undoes each step.
                if (emojiLayout.getVisibility() == View.GONE) {
                    emojiButton.setImageResource(R.drawable.icon_input_comment_keyboard);
                    ViewUtil.hideSoftKeyboard(editText);
                    emojiLayout.setVisibility(View.VISIBLE);
                    topSendButton.setVisibility(View.GONE);
                } else {
                    emojiButton.setImageResource(R.drawable.icon_input_comment_emoji);
                    ViewUtil.showSoftKeyboard(editText, 1);
                    emojiLayout.setVisibility(View.GONE);
                    topSendButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_emoji_delete:
                deleteLastChar(editText);
                break;
            case R.id.tv_send:
            case R.id.tv_top_send:
                // Blank or whitespace-only text just shows a toast; anything else is sent trimmed.
                String commentText = editText.getText().toString().trim();
                if (commentText.length() > 0) {
                    sendComment(commentText);
                } else {
                    KKToast.showText("还没有输入评论哦", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Window settings go in before super.show(): no dimming behind the sheet, the window resizes
     * above the keyboard, and the keyboard opens with the dialog.
     */
    @Override
    public void show() {
        final Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0);
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        editText.requestFocus();
        super.show();
    }

    /**
     * Creates one dot per page, padded 5dp on the left; only the first starts selected, matching
     * the pager's initial page 0.
     */
    private void addDots(int number) {
        dotLayout.removeAllViews();
        for (int i = 0; i < number; i++) {
            ImageView imageView = new ImageView(dotLayout.getContext());
            imageView.setPadding(UIUtil.dp2px(5), 0, 0, 0);
            imageView.setImageResource(
                    i == 0 ? R.drawable.shape_dot_e02020_s : R.drawable.shape_dot_2c_n);
            dotLayout.addView(imageView);
        }
    }

    private void hideKeyboardAndDismiss() {
        ViewUtil.hideSoftKeyboard(editText);
        dismiss();
        cancel();
    }

    /**
     * Serves a fixed number of emoji grid pages and listens for clicks on every grid it creates,
     * so one onItemClick handles taps on all pages.
     */
    private class EmojiPagerAdapter extends PagerAdapter implements AdapterView
            .OnItemClickListener {
        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) // 销毁Item
        {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a freshly inflated grid filled with Emoji.getEmojiList for its
            // position; nothing is cached between visits.
            View view = View.inflate(getContext(), R.layout.layout_emoji_my_gridview, null);
            MyGridView gridView = (MyGridView) view.findViewById(R.id.mgv_emoji);
            ArrayList<String> emojiList = Emoji.getEmojiList(position);
            EmojiAdapter gridViewEmotionAdapter = new EmojiAdapter(emojiList);
            gridView.setAdapter(gridViewEmotionAdapter);
            gridView.setOnItemClickListener(this);
            container.addView(gridView);
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            View tvEmoji = view.findViewById(R.id.tv_emoji);
            String emojiText = (String) tvEmoji.getTag();
            int index = editText.getSelectionStart();
            Editable editable = editText.getEditableText();
            // A negative selection or a cursor at the end appends the emoji; otherwise it goes in
            // at the cursor. With "abc" and the cursor at 1, it lands between "a" and "b".
            if (index < 0 || index >= editable.length()) {
                editable.append(emojiText);
            } else {
                editable.insert(index, emojiText);
            }
        }

    }

    /**
     * Builds the atUserIdNames JSON from editText's comma-separated mention ids; with no mentions
     * it returns an empty array and leaves atUserIds untouched.
     */
    private String buildAtUserIdsJson() {
        String content = editText.getMentionIds();
        if (TextUtils.isEmpty(content)) {
            return "[]";
        }
        // Drops recorded users whose id does not occur anywhere in the mention-id string, so users
        // whose mention was deleted are forgotten.
        Iterator<AtUserIds> it = atUserIds.iterator();
        while (it.hasNext()) {
            if (!content.contains(it.next().getUserId())) {
                it.remove();
            }
        }
        // Output follows the order of ids in the text, taking the first matching record for each:
        // with mention ids "7,3" and records for 3 and 7, the JSON lists 7 then 3.
        ArrayList<AtUserIds> result = new ArrayList<>();
        String[] splits = content.split(",");
        for (String item : splits) {
            for (AtUserIds userIds : atUserIds) {
                if (item.equals(userIds.getUserId())) {
                    result.add(userIds);
                    break;
                }
            }
        }
        return Parsers.gson.toJson(result);
    }

    /**
     * Sends one synthetic backspace key-down, so the edit text's own key handling deletes before
     * the cursor.
     */
    private void deleteLastChar(EditText editText) {
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        editText.dispatchKeyEvent(keyEvent);
    }

    /**
     * Must follow setContentView, since it sets editText's hint; an empty or null reply name keeps
     * the layout's hint.
     */
    void setContentInfo(CommentContentInfo contentInfo) {
        this.contentInfo = contentInfo;
        String replyName = contentInfo.getReplyName();
        if (!TextUtils.isEmpty(replyName)) {
            editText.setHint("回复@" + replyName);
        }
    }

    /**
     * Adds a picked user as a mention unless that user is already mentioned or the text would pass
     * 55 characters.
     */
    void insertAtUser(SearchFollowUserVo searchUserOther) {
        // Duplicate check is an exact match against the comma-separated mention ids.
        if (Arrays.asList(editText.getMentionIds().split(",")).contains(searchUserOther.getUserid())) {
            KKToast.showText("同一用户只能@一次哦", Toast.LENGTH_SHORT);
        } else {
            int length = editText.getText().length();
            // The name plus two characters is counted on top of the current length: a 6-character
            // name with 48 characters typed gives 56 and is refused.
            if (searchUserOther.getName().length() + 2 + length > 55) {
                KKToast.showText("超出最大限制", Toast.LENGTH_SHORT);
            } else {
                // The user id is parsed to an int here, so a non-numeric id throws
                // NumberFormatException before anything is recorded.
                editText.addMention(
                        Integer.valueOf(searchUserOther.getUserid()), searchUserOther.getName()
                                + " ");
                atUserIds.add(
                        new AtUserIds(
                                searchUserOther.getName(), searchUserOther.getUserid(),
                                String.valueOf(
                                        searchUserOther.getUpId())));
            }
        }
    }

    /**
     * Grade 1 sends only movie, set and content; grade 2 adds the parent comment id; grade 3 adds
     * the parent, reply comment, group number and group-first ids. Other grades add none of these
     * but still use the reply endpoint.
     */
    private void sendComment(final String text) {
        MRequest mRequest = new MRequest();
        mRequest.addParam("movieId", contentInfo.getMovieId());
        mRequest.addParam("movieSetId", contentInfo.getMovieSetId());
        mRequest.addParam("content", text);
        int grade = contentInfo.getGrade();
        if (grade == 2) {
            mRequest.addParam("commentParentId", contentInfo.getCommentParentId());
        }
        if (grade == 3) {
            mRequest.addParam("commentParentId", contentInfo.getCommentParentId());
            mRequest.addParam("replyCommentId", contentInfo.getReplyCommentId());
            mRequest.addParam("groupNo", contentInfo.getGroupNo());
            mRequest.addParam("groupFirstId", contentInfo.getGroupFirstId());
        }
        String atUserIdsStr = buildAtUserIdsJson();
        XLLog.d(TAG, atUserIdsStr);
        mRequest.addParam("atUserIdNames", atUserIdsStr);
        String to = grade == 1 ? "https://api.video.example/microvision/comment/addComment"
                : "https://api.video.example/microvision/comment/addCommentReply";
        ApiClient.sendRequest(to, mRequest, new MCallback() {
            @Override
            public void success(String response) {
                // Only a response that parses to a comment closes the dialog and notifies the
                // listener; an unparseable one leaves the dialog open without a message.
                final CommentO comment = Parsers.getCommentOne(response);
                if (comment != null) {
                    hideKeyboardAndDismiss();
                    if (commentSentListener != null) {
                        commentSentListener.onCommentSent(comment);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                // The dialog and its text stay as they were; only the error message is shown.
                KKToast.showText(message, Toast.LENGTH_SHORT);
            }
        });
    }

    void setOnCommentSentListener(OnCommentSentListener listener) {
        this.commentSentListener = listener;
    }
}
