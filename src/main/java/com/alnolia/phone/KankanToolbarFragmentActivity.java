/*
 * Generic host activity that shows one fragment named by class in its intent. startFragment and
 * startFragmentForResult put the class name and the params into the intent. On first creation,
 * onCreate instantiates that fragment into content_frame with the intent extras as its arguments.
 * onActivityResult passes on to it the results of requests that the activity itself started.
 */
package com.alnolia.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import com.alnolia.kankanbaby.R;

public class KankanToolbarFragmentActivity extends KankanToolbarActivity {

    public static final String EXTRA_FRAGMENT_NAME = "intent_fragment_name";

    public static void startFragment(Activity activity, Class<? extends Fragment> fragmentClazz, Bundle params) {
        Intent intent = new Intent(activity, KankanToolbarFragmentActivity.class);
        // The class name is stored as a string so that Fragment.instantiate can create the
        // fragment by reflection, which needs a public no-argument constructor.
        intent.putExtra(KankanToolbarFragmentActivity.EXTRA_FRAGMENT_NAME, fragmentClazz.getName());

        if (params != null) {
            // Params are merged at the top level, so a params key equal to EXTRA_FRAGMENT_NAME
            // would replace the class name.
            intent.putExtras(params);
        }
        activity.startActivity(intent);
    }

    public static void startFragmentForResult(Activity activity, Class<? extends Fragment> fragmentClazz, Bundle params,
            int requestCode) {
        Intent intent = new Intent(activity, KankanToolbarFragmentActivity.class);
        intent.putExtra(KankanToolbarFragmentActivity.EXTRA_FRAGMENT_NAME, fragmentClazz.getName());

        if (params != null) {
            intent.putExtras(params);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initToolbar(Toolbar toolbar) {
        super.initToolbar(toolbar);
        // Replaces the back icon set by the superclass.
        toolbar.setNavigationIcon(R.drawable.app_back_selector);
        toolbar.setTitle("天天看宝贝");
    }

    public void setActionBarTitle(String title) {
        AppCompatActivity activity = this;
        // Assumes setContentView installed the toolbar as action bar; with a raw content view
        // getSupportActionBar() can be null.
        activity.getSupportActionBar().setTitle(title);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started from a fragment carry a fragment index in the upper 16 bits, and the
        // support FragmentActivity already delivers them to that fragment; 0x10001 >> 16 = 1
        // returns early to avoid a second delivery, while 1 >> 16 = 0 is forwarded.
        if ((requestCode >> 16) != 0) {
            return;
        }
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String fragmentName = getIntent().getStringExtra(KankanToolbarFragmentActivity.EXTRA_FRAGMENT_NAME);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would create a duplicate; an empty name leaves the frame empty.
        if (savedInstanceState == null && !TextUtils.isEmpty(fragmentName)) {
            // All extras, including the fragment name, become the fragment's arguments.
            Fragment fragment = Fragment.instantiate(this, fragmentName, getIntent().getExtras());
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content_frame, fragment);
            ft.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
