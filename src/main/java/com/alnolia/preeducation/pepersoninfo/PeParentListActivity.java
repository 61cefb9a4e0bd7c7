/*
 * Shows, in a list, the parents linked to one baby passed in the start intent. onCreate first
 * builds the header, RecyclerView and ViewModel in initViews, then loadParents reads the baby,
 * observes the model's parentList and asks the model to load parents by the baby's id. Each
 * non-null emission replaces the contents of the shared parents list that the adapter was built
 * on. The header's right text opens the invitation screen, a row click opens that parent's detail
 * screen, and a RESULT_OK under request code 2051 reloads the list.
 */
package com.alnolia.preeducation.pepersoninfo;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alnolia.child.vos.ParentInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.ParentInfoModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.preeducation.pepersoninfo.adapter.ParentAdapter;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;

public class PeParentListActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    private ClassManagerBaby baby;
    private ParentAdapter adapter;
    private ParentInfoModel parentModel;
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled in place and
     * never reassigned.
     */
    private ArrayList<ParentInfo> parents = new ArrayList<>();

    public static void start(Activity act, ClassManagerBaby baby) {
        Intent intent = new Intent(act, PeParentListActivity.class);
        // The key must match the one read in loadParents, or baby comes back null.
        intent.putExtra("start_act_data", baby);
        act.startActivity(intent);
    }

    private void loadParents() {
        baby = getIntent().getParcelableExtra("start_act_data");
        // The observer is bound to this activity's lifecycle. A null list is ignored and the old
        // rows stay. Clearing before addAll replaces the rows rather than appending a second copy.
        parentModel.parentList.observe(this, list -> {
            if (list != null) {
                parents.clear();
                parents.addAll(list);
                adapter.notifyDataSetChanged();
            }
        });
        // Results arrive through the observer above, not as a return value. The reload in
        // onActivityResult reuses the same observer.
        parentModel.loadParents(baby.getId());
    }

    private void initViews() {
        // parentModel and adapter are created here, so initViews must run before loadParents,
        // which uses both.
        parentModel = ViewModelProviders.of(this).get(ParentInfoModel.class);
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("学员家长");
        headLayout.setRightText("邀请家长", v -> openInvitation());

        RecyclerView rvView = findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ParentAdapter(this, parents);
        rvView.setAdapter(adapter);
    }

    private void openInvitation() {
        // baby stays null when the start intent carried no baby, so the invitation screen is
        // simply not opened.
        if (baby == null) {
            return;
        }
        PeSendInvitationActivity.start(this, baby.getName(),
                String.valueOf(baby.getId()), String.valueOf(baby.getAlbumId()), baby.getTeacherHeadImg());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2051:
                    // 刷新数据
                    parentModel.loadParents(baby.getId());
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cl_parent_item) {
            // The row's tag holds its index in parents. The cast unboxes it, so a tag that is not
            // an Integer would throw here.
            int pos = (int) v.getTag();
            PeParentInfoActivity.start(this, parents.get(pos));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pe_parent_list);
        initViews();
        // loadParents runs second because it needs the model and adapter built by initViews.
        loadParents();
    }
}
