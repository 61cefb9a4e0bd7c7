/*
 * Loads the Message tab's data from the server and publishes each kind on its own LiveData, while
 * loadState from LoadStateModel tells the list when loading starts, ends or comes back empty. Both
 * paged lists, class messages and school notices, share ListCallback, which parses a page, stamps
 * date headers through markDates and posts it to messageList. shownDates carries headers across
 * pages, so a day gets one header however many pages it spans, and it has to be cleared before
 * reloading from the first page.
 */
package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;

import com.cnet.ApiClient;
import com.alnolia.child.vos.InvitationParentMinApp;
import com.alnolia.child.vos.MessageCountType;
import com.alnolia.child.vos.MessageLatestThreeInfo;
import com.alnolia.child.vos.MessageListVo;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.NoticeDetailsBean;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.Globe;
import com.alnolia.phone.util.ShareUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * Messages of the Message tab: unread counts, the latest messages per type (2 comments, 1 likes),
 * the paged message lists and the school notices (type 10).
 */
public class MessageViewModel extends LoadStateModel {
    /** 一页的条数，满一页时列表才允许加载更多 */
    private static final int PAGE_SIZE = 30;

    public MutableLiveData<MessageLatestThreeInfo> reminderMessages = new MutableLiveData<>();
    public MutableLiveData<MessageLatestThreeInfo> noticeMessages = new MutableLiveData<>();
    public MutableLiveData<MessageCountType> messageCount = new MutableLiveData<>();
    public MutableLiveData<ArrayList<MessageListVo>> messageList = new MutableLiveData<>();
    public MutableLiveData<NoticeDetailsBean> noticeDetail = new MutableLiveData<>();
    /** Days that already have a date header; cleared by the list screen on refresh. */
    public ArrayList<String> shownDates = new ArrayList<>();

    /**
     * The latest messages of one type for a class: type 2 (comments) goes to reminderMessages,
     * every other type (likes) to noticeMessages.
     */
    public void loadUnreadMessages(int type, int pageIndex, int offset, int classId) {
        // Unlike the list loads, pageIndex is sent to the server here as well as offset.
        MRequest request = new MRequest();
        request.addParam("messageType", type);
        request.addParam("classId", classId);
        request.addParam("pageIndex", pageIndex);
        request.addParam("offset", offset);
        ApiClient.get(Globe.GET_NOTICE_UNREAD, request, new ZCallback<MessageLatestThreeInfo>() {
            @Override
            public void success(MessageLatestThreeInfo info) {
                if (type == 2) {
                    reminderMessages.setValue(info);
                } else {
                    noticeMessages.setValue(info);
                }
            }

            @Override
            public void onFinished() {
                loadState.setValue(2);
            }
        });
    }

    public void checkNewMessages(int classId) {
        MRequest request = new MRequest();
        request.addParam("classId", classId);
        ApiClient.get(Globe.GET_INFANT_CHECK_NEW_MESSAGE, request, new MCallback() {
            @Override
            public void success(String result) {
                // A null parse keeps the previous count, so observers never receive null from this
                // call.
                MessageCountType countType = Parsers.getMessageCountType(result);
                if (countType != null) {
                    messageCount.setValue(countType);
                }
            }
        });
    }

    /**
     * Marks every message read; count event 4 then clears the unread counts on screen.
     */
    public void markAllRead() {
        ApiClient.post(Globe.GET_MARK_ALL_MSG_READ, new MRequest(), new MCallback() {
            @Override
            public void success(String result) {
                EventPoster.postCountEvent(4);
            }
        });
    }

    public void loadMessages(int type, int pageIndex, int offset, int classId) {
        MRequest request = new MRequest();
        request.addParam("messageType", type);
        request.addParam("classId", classId);
        // limit is always PAGE_SIZE; offset, not pageIndex, picks the page on the server, and
        // pageIndex stays local to decide the empty view.
        request.addParam("limit", PAGE_SIZE);
        request.addParam("offset", offset);
        ApiClient.get(Globe.GET_INFANT_GETMESSAGE_LIST, request, new ListCallback(pageIndex));
    }

    /** 学校通知（推送消息） */
    public void loadPushMessages(int type, int pageIndex, int offset) {
        MRequest request = new MRequest();
        request.addParam("messageType", type);
        request.addParam("limit", PAGE_SIZE);
        request.addParam("offset", offset);
        // Same callback as loadMessages, so notices get the same date headers and empty view; no
        // classId is sent.
        ApiClient.get(Globe.GET_INFANT_MESSAGE_LIST, request, new ListCallback(pageIndex));
    }

    public void loadNoticeDetail(int messageId) {
        MRequest request = new MRequest();
        request.addParam("messageId", messageId);
        ApiClient.get(Globe.GET_INFANT_MSG_DETAIL, request, new ZCallback<NoticeDetailsBean>() {
            @Override
            public void success(NoticeDetailsBean bean) {
                noticeDetail.setValue(bean);
            }
        });
    }

    /** 转发学校通知到微信小程序 */
    public void shareMessage(int messageId) {
        MRequest request = new MRequest();
        request.addParam("messageId", messageId);
        ApiClient.get(Globe.SCHOOL_NOTICE_SMALL_PROGRAM, request, new ZCallback<InvitationParentMinApp>() {
            @Override
            public void success(InvitationParentMinApp param) {
                // The answer carries the mini-program share parameters, which ShareUtil.shareWXmin
                // uses for the WeChat share.
                ShareUtil.shareWXmin(param);
            }
        });
    }

    /**
     * Every message gets its time; the first message of each day not yet shown gets the day
     * header (今天, 昨天, or the day of month with the year and month).
     */
    private void markDates(ArrayList<MessageListVo> list) {
        for (MessageListVo vo : list) {
            long time = vo.getMessageTime();
            // Text before the first space is taken as the day and the next part as the time; a
            // value without a space is skipped, so that message gets neither time nor header.
            String[] split = DateUtil.getDateTime(time).split(" ");
            if (split.length < 2) {
                continue;
            }
            vo.setHhmmDay(split[1]);
            String date = split[0];
            // shownDates lives across pages, so a day begun on an earlier page gets no second
            // header on the next one.
            if (shownDates.contains(date)) {
                continue;
            }
            shownDates.add(date);
            if (DateUtil.isToday(time)) {
                vo.setBigSmallDay("今天", MessageFormat.format(" /  {0}", date));
            } else if (DateUtil.isYesterday(time)) {
                vo.setBigSmallDay("昨天", MessageFormat.format(" /  {0}", date));
            } else {
                // substring(8) keeps everything from the ninth character and substring(0, 7) the
                // first seven; for a yyyy-MM-dd day these are the day of month and the year-month,
                // giving dd over " /  yyyy-MM".
                vo.setBigSmallDay(date.substring(8), MessageFormat.format(" /  {0}", date.substring(0, 7)));
            }
        }
    }

    /**
     * One instance per request, remembering the page it asked for; onStart and onFinished bracket
     * the load with loadState 1 and 2.
     */
    private class ListCallback extends MCallback {
        private final int pageIndex;

        ListCallback(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        @Override
        public void onStart() {
            loadState.setValue(1);
        }

        @Override
        public void success(String result) {
            ArrayList<MessageListVo> list = Parsers.getTeacherMessageList(result);
            // An unparsable answer posts nothing, so messageList keeps the previous page.
            if (list == null) {
                return;
            }
            // Only an empty first page means no messages at all (state 4); an empty later page is
            // the end of the list and is still posted.
            if (list.isEmpty() && pageIndex == 0) {
                loadState.setValue(4);
            }
            // Headers are stamped before posting, so observers receive finished items.
            markDates(list);
            messageList.setValue(list);
        }

        @Override
        public void onFinished() {
            loadState.setValue(2);
        }
    }
}
