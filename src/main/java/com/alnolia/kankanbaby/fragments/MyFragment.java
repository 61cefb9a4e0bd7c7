/*
 * Profile tab showing the current teacher's avatar, name and position, with rows that open the
 * profile, contacts, school details and settings screens. The root view is inflated once and kept;
 * on later onCreateView calls it is detached from its old parent and returned again. Teacher data
 * comes from the shared ClassManagerHolder live data. The contacts row's visibility follows the
 * app config that the fragment's MainModel loads.
 */
package com.alnolia.kankanbaby.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.ContactsActivity;
import com.alnolia.kankanbaby.activitys.SchoolDetailsActivity;
import com.alnolia.kankanbaby.activitys.TeacherSetActivity;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.MainModel;
import com.alnolia.kankanbaby.model.aspect.CheckNetwork;
import com.alnolia.phone.util.ButtonDelayUtil;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.BoldTextView;
import com.alnolia.phone.widget.CircleImageView;
import com.alnolia.preeducation.pepersoninfo.PeMeInfoActivity;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

public class MyFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private MainModel viewModel;
    private CircleImageView avatarView;
    private BoldTextView nameView;
    private TextView positionView;
    private View contactView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and registers observers; later calls reuse the kept
        // view, whose observers are still attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            bindViews(rootView);
            observeData();
        } else {
            // A view can have only one parent, so the kept root is removed from its previous
            // container before being handed back.
            ViewParent parent = rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    private void bindViews(View rootView) {
        // The view model is scoped to this fragment, so it survives while the fragment instance
        // does.
        viewModel = ViewModelProviders.of(this).get(MainModel.class);
        PeBackHomeHeadLayout layout = rootView.findViewById(R.id.pbhh_layout);
        layout.setTitle("我的");
        layout.hideBackButton();
        avatarView = rootView.findViewById(R.id.civ_head);
        nameView = rootView.findViewById(R.id.btv_name);
        positionView = rootView.findViewById(R.id.tv_job);
        // Each clickable row sends its click to onClick, which switches on the view id.
        rootView.findViewById(R.id.cl_user_info).setOnClickListener(this);
        contactView = rootView.findViewById(R.id.cl_mine_contact);
        contactView.setOnClickListener(this);
        rootView.findViewById(R.id.cl_mine_school).setOnClickListener(this);
        rootView.findViewById(R.id.cl_mine_set).setOnClickListener(this);

    }


    private void observeData() {
        ClassManagerHolder.getInstance().getTeacherInfo().observe(this, teacherSimpleInfo -> {
            // Null teacher info leaves the previously shown values in place.
            if (teacherSimpleInfo != null) {
                GlideUtils.loadCircle(getContext(), teacherSimpleInfo.getHeadImg(), avatarView);
                nameView.setText(teacherSimpleInfo.getName());
                positionView.setText(teacherSimpleInfo.getPosition());
            }
        });
        viewModel.appConfig.observe(this, appConfigVo -> {
            // A null config leaves the contacts row's current visibility unchanged.
            if (appConfigVo == null) {
                return;
            }
            contactView.setVisibility(appConfigVo.isHideAddressBook() ? View.GONE : View.VISIBLE);
        });
        // The load is requested after the observer is registered, so its result reaches the
        // observer.
        viewModel.loadAppConfig();
    }

    @CheckNetwork
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_user_info:
                // In each branch the target screen opens only when ButtonDelayUtil.isFastClick
                // returns true; otherwise the tap does nothing.
                if (ButtonDelayUtil.isFastClick()) {
                    PeMeInfoActivity.startFromFragment(this);
                }
                break;
            case R.id.cl_mine_contact:
                if (ButtonDelayUtil.isFastClick()) {
                    ContactsActivity.start((Context) getActivity());
                }
                break;
            case R.id.cl_mine_school:
                if (ButtonDelayUtil.isFastClick()) {
                    SchoolDetailsActivity.launch((Context) getActivity());
                }
                break;
            case R.id.cl_mine_set:
                if (ButtonDelayUtil.isFastClick()) {
                    TeacherSetActivity.start((Context) getActivity());
                }
                break;
            default:
                break;
        }

    }
}
