/*
 * Loads the teacher's contacts from the kinsfolks endpoint and flattens each student's relatives
 * into one list. Each contact is labelled "student name + 的 + identity" and sorted by the pinyin
 * initials of that label. buildContacts also records the index of the first contact for each
 * initial in letterPositions, which the side letter bar uses to jump, and flags that contact to
 * show a letter header. Typing in the search box filters by substring of the label and hides the
 * letter bar and pull-to-refresh; clearing the box brings back the full list. Tapping a contact
 * offers to dial its mobile number or copy it.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.child.base.ChildBaseActivity;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.ContactsAdapter;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ContactsVo;
import com.alnolia.phone.data.request.vos.TeacherContactsBaby;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.LetterListView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactsActivity extends ChildBaseActivity implements View.OnClickListener {

    private static final String TAG5 = "ContactsFragment";

    private ContactsAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Full sorted contact list; the adapter is built on it, so buildContacts refills it in place.
     */
    private List<ContactsVo> allContacts = new ArrayList<>();

    private EditText searchEdit;
    private ImageView clearButton;
    private TextView cancelButton;
    // 字母列表
    private LetterListView letterList;
    private TextView letterHint;

    private XRecyclerView recyclerView;
    /**
     * Maps each initial to the index of the first contact with it in allContacts, without the
     * header offset. Insertion order follows the sorted list.
     */
    private LinkedHashMap<String, Integer> letterPositions = new LinkedHashMap<>();

    /**
     * Reused buffer that filterContacts rebuilds from allContacts on every call.
     */
    private ArrayList<ContactsVo> filteredContacts = new ArrayList<>();

    private void showCallDialog(String phone) {
        IosThreeOptionDialog dialog = new IosThreeOptionDialog(this);
        dialog.setTexts(new String[]{"拨打" + phone, "复制电话号码"});
        dialog.setOneTextColor(0xff007aff);
        dialog.setTwoTextColor(0xff007aff);
        // Indices are 1-based: 1 is the first text (dial) and 2 is the second (copy).
        dialog.setListener(index -> {
            if (index == 1) {
                dialPhone(phone);
            } else if (index == 2) {
                copyPhone(phone);
            }
        });
        dialog.show();
    }

    private void initData() {
        loadContacts();
    }

    private void setListeners() {
        cancelButton.setOnClickListener(this);
        letterList.setOnLetterChangedListener(ContactsActivity.this::scrollToLetter);

        // 输入即时搜索
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() > 0) {
                    // Every non-empty keystroke filters the full list again, so deleting
                    // characters widens the result.
                    filterContacts(s.toString());
                } else {
                    adapter.updateData("", allContacts);
                }
                cancelButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                letterList.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
                // Pull-to-refresh is allowed only while the search box is empty.
                recyclerView.setPullRefreshEnabled(s.length() == 0);
            }
        });
        // 禁止输入空格
        InputFilter spaceFilter = (source, start, end, dest, dstart, dend) -> {
            // Only an inserted source that is exactly one space is dropped; returning null keeps
            // any other input as typed, so pasted text containing spaces still gets through.
            if (TextUtils.equals(" ", source)) {
                return "";
            }
            return null;
        };
        searchEdit.setFilters(new InputFilter[]{spaceFilter});
        // 刷新数据
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }

            @Override
            public void onLoadMore() {
            }
        });
        clearButton.setOnClickListener(this);
    }

    private void initView() {
        PeBackHomeHeadLayout head = (PeBackHomeHeadLayout) findViewById(R.id.pbhh_layout);
        head.setTitle("通讯录");
        // 绑定控件
        searchEdit = (EditText) findViewById(R.id.et_view);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        clearButton = (ImageView) findViewById(R.id.iv_clear_up);
        letterHint = (TextView) findViewById(R.id.tv_letter);
        letterList = (LetterListView) findViewById(R.id.llv_letter);
        recyclerView = (XRecyclerView) findViewById(R.id.rv_view);

        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactsAdapter(allContacts, this);
        recyclerView.setAdapter(adapter);
        setListeners();
    }

    private void loadContacts() {
        // 获取通讯录
        String url = "https://infant-api.example/infant/teacher/kinsfolks";
        MRequest mRequest = new MRequest();
        ApiClient.request(url, mRequest, new ZCallback<List<TeacherContactsBaby>>() {
            @Override
            public void success(List<TeacherContactsBaby> r) {
                // A null result leaves the current list unchanged; onFinished resets the list
                // view's loading state.
                if (r != null) {
                    buildContacts(r);
                }
            }

            @Override
            public void onFinished() {
                recyclerView.reset();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_contacts:
                int pos = (int) v.getTag();
                // The tag is a position in the adapter's current list, which may be filtered, so
                // the contact is read from adapter.getContacts() and not from allContacts.
                ContactsVo man = adapter.getContacts().get(pos);
                showCallDialog(man.getMobile());
                break;
            case R.id.iv_clear_up:
                searchEdit.setText("");
                break;
            case R.id.tv_cancel:
                // Only the views and adapter data are reset; the search text stays in the box.
                cancelButton.setVisibility(View.GONE);
                letterList.setVisibility(View.VISIBLE);
                adapter.updateData("", allContacts);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initView();
        initData();
    }

    /**
     * Joins the first character of each element, e.g. {"ab", "cd"} gives "ac". Empty elements are
     * skipped.
     */
    private String firstLetters(String[] chars) {
        StringBuilder sb = new StringBuilder();
        for (String s : chars) {
            if (!s.isEmpty()) {
                sb.append(s.substring(0, 1));
            }
        }
        return sb.toString();
    }

    private void buildContacts(List<TeacherContactsBaby> data) {
        allContacts.clear();
        letterPositions.clear();
        for (TeacherContactsBaby ld : data) {
            String name = ld.getName();
            ArrayList<ContactsVo> kinsfolks = ld.getBabyKinsfolks();
            // Students without a relatives list add nothing.
            if (kinsfolks == null) {
                continue;
            }
            for (ContactsVo man : kinsfolks) {
                // Rewrites the identity in place, so the label is used for the pinyin below, for
                // display and for searching. For example, student 小明 with identity 爸爸 becomes
                // 小明的爸爸.
                man.setIdentity(name + "的" + man.getIdentity());
                // 取每个字拼音的首字母
                String allFirstLetters = firstLetters(com.github.promeg.pinyinhelper.Pinyin.toPinyin(man.getIdentity(), ",").split(","));
                man.setAllFirstLetter(allFirstLetters);
                // The label always contains at least the 的 joined in above, so the initials string
                // is never empty and substring(0, 1) cannot fail.
                man.setFirstLetter(allFirstLetters.substring(0, 1));
            }
            allContacts.addAll(kinsfolks);
        }

        // Sorting on the full initials string groups contacts by their first initial and orders
        // them within the group by the following initials.
        Collections.sort(allContacts, (o1, o2)
                -> o1.getAllFirstLetter().compareTo(o2.getAllFirstLetter()));

        // Because the list is sorted, the first index seen for an initial starts its group.
        // Example: initials BA, BC, XM give B at 0 and X at 2, and only contacts 0 and 2 are
        // flagged to show a letter.
        for (int i = 0; i < allContacts.size(); i++) {
            ContactsVo vo = allContacts.get(i);
            String firstLetter = vo.getFirstLetter();
            if (!letterPositions.containsKey(firstLetter)) {
                letterPositions.put(firstLetter, i);
                vo.setShowLetter(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void copyPhone(String phoneNum) {
        try {
            // Uses the application context; any failure is only printed, and no toast appears.
            Context instance = PhoneKankanApplication.instance;
            ClipboardManager cmb =
                    (ClipboardManager) instance.getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb != null) {
                cmb.setPrimaryClip(ClipData.newPlainText("Label", phoneNum));
                KKToast.showText("号码复制成功", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToLetter(String letter) {
        // The hint hides 2 seconds after it first appears. While it is visible, further letters
        // only change its text and schedule no new hide.
        if (letterHint.getVisibility() == View.GONE) {
            letterHint.setVisibility(View.VISIBLE);
            letterHint.postDelayed(() -> letterHint.setVisibility(View.GONE), 2000);
        }
        letterHint.setText(letter);
        // 滚动的位置
        if (letterPositions.containsKey(letter)) {
            // Letters with no contact are not in the map, so touching them leaves the list where
            // it is.
            Integer position = letterPositions.get(letter);
            if (position == null) {
                return;
            }
            // Scrolls so the first contact of that letter sits at the top. The list's first
            // row is the refresh header, so contact positions are shifted by one.
            layoutManager.scrollToPositionWithOffset(position + 1, 0);
        }
    }

    private void filterContacts(String query) {
        filteredContacts.clear();
        for (ContactsVo vo : allContacts) {
            String people = vo.getIdentity();
            if (!TextUtils.isEmpty(people)) {
                // Matching is a case-sensitive substring test on the full label, not on the pinyin
                // initials.
                if (people.contains(query)) {
                    filteredContacts.add(vo);
                }
            }
        }
        adapter.updateData(query, filteredContacts);
    }

    public void dialPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to start the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ContactsActivity.class);
        context.startActivity(intent);
    }

}
