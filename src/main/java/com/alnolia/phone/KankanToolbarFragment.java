/*
 * Abstract base fragment with helpers that set the host's support action bar title, and that show
 * and dismiss a progress dialog. Its onBackPressed is an empty hook that subclasses such as
 * BaseWebFragment override. onCreate calls setHasOptionsMenu(true), so subclasses can add menu
 * items.
 */
package com.alnolia.phone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.alnolia.kankanbaby.R;

public abstract class KankanToolbarFragment extends Fragment {

    private ProgressDialog progressDialog;

    protected void setActionBarTitle(CharSequence title) {
        // Assumes the host is an AppCompatActivity; a detached fragment or a missing action bar is
        // ignored silently.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if(actionBar != null) {
                actionBar.setTitle(title);
            }
        }
    }

    protected void setActionBarTitleResId(int titleResId) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar actionBar = activity.getSupportActionBar();
            if(actionBar != null) {
                actionBar.setTitle(titleResId);
            }
        }
    }


    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    protected void navigateBack() {
        // Pops the fragment manager's back stack and does not close the activity.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public void onBackPressed() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void startActivity(Intent intent) {
        // Sends the start to the host so that its override, such as the slide animation in
        // KankanToolbarActivity, applies; the fragment must be attached.
        getActivity().startActivity(intent);
    }

    public void showProgressDialog(String msg) {
        // A new dialog on each call replaces the previous reference, so only the latest one is
        // dismissed.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminateDrawable(
                ContextCompat.getDrawable(getContext(), R.drawable.progress_drawable_animation));
        progressDialog.show();
    }
}
