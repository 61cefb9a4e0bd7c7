/*
 * Keeps one list of users that the adapter displays. loadUsers refills it from the server, using
 * either the follow list or a name search, and a row click reads it back by the position stored in
 * the clicked view's tag. Searching starts from the keyboard's search key or the enter button. The
 * screen opens showing the follow list.
 */
package com.alnolia.phone.tab.mvupload;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanToolbarActivity;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.SearchFollowUserVo;
import com.alnolia.phone.tab.mvupload.adapter.OtherUserAdapter;
import com.alnolia.phone.util.Globe;

import java.util.ArrayList;

/**
 * Picks a user to @ in a comment: the users the teacher follows, or the users whose names match
 * the typed keyword. The picked user goes back under "start_act_data" with RESULT_OK.
 */
public class SearchOtherUserActivity extends KankanToolbarActivity implements View.OnClickListener {
    /**
     * Callers compare against this in onActivityResult to recognise the picked user.
     */
    public static final int REQUEST_CODE = 0x7ee;
    private EditText searchEdit;
    private OtherUserAdapter adapter;
    /**
     * Shared with the adapter, which draws from this same list, so it is cleared and refilled in
     * place rather than replaced.
     */
    private ArrayList<SearchFollowUserVo> users = new ArrayList<>();

    public static void startFromFragment(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), SearchOtherUserActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setUseRawContentView(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_other_user);
        searchEdit = findViewById(R.id.et_view);
        RecyclerView recyclerView = findViewById(R.id.rv_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OtherUserAdapter(this, users);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_enter).setOnClickListener(this);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is handled; any other action returns false and keeps its
            // default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadUsers(searchEdit.getText().toString().trim());
                return true;
            }
            return false;
        });
        // An empty keyword on open lists the followed users.
        loadUsers("");
    }

    /**
     * An empty keyword lists the followed users; any other keyword searches all users.
     */
    private void loadUsers(final String keyword) {
        MRequest request = new MRequest();
        String url = Globe.GET_MY_FOLLOW;
        // A non-empty keyword switches both the endpoint and the one parameter sent.
        if (!keyword.isEmpty()) {
            request.addParam("content", keyword);
            url = Globe.GET_AUTHOR_SEARCH_USER;
        }
        ApiClient.sendRequest(url, request, new MCallback() {
            @Override
            public void success(String data) {
                ArrayList<SearchFollowUserVo> list = Parsers.getSearchFollowList(data);
                // Cleared before filling, so a null parse result leaves the list empty rather than
                // stale.
                users.clear();
                if (list != null) {
                    users.addAll(list);
                }
                // The adapter gets the keyword after the list changes; no other adapter call is
                // made here.
                adapter.setKeyword(keyword);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_enter:
                loadUsers(searchEdit.getText().toString().trim());
                break;
            // Row clicks arrive here with the row's position in users as the view tag, so the tag
            // must match the list currently shown.
            case R.id.rl_user_item:
                Intent intent = new Intent();
                intent.putExtra("start_act_data", users.get((int) v.getTag()));
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
