/*
 * Editing screen for an existing PhotoDynamic. The launch Intent goes to
 * DynamicEditModel.handleIntent, and when dynamicData publishes a non-null item, its dynamic type
 * selects which edit fragment fills fl_content. Types that have no edit fragment show a toast and
 * close the screen. Cancel asks the view model whether the current fragment calls for a discard
 * dialog, and a false value on discardConfirmed finishes the activity. initViews must run before
 * observeViewModel because the observers and handleIntent use the view model it creates.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.fragments.DynamicEditClassAlbumFragment;
import com.alnolia.kankanbaby.fragments.DynamicEditCloudAlbumFragment;
import com.alnolia.kankanbaby.fragments.DynamicEditEvaluationFragment;
import com.alnolia.kankanbaby.fragments.DynamicEditGrowingFragment;
import com.alnolia.kankanbaby.model.DynamicEditModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

public class DynamicEditActivity extends KankanBaseStartupActivity {
    public static final int REQUEST_CODE = 2069;
    /**
     * Stays null until a supported type arrives; handleBack passes it to openReleaseEditor.
     */
    private Fragment currentFragment;
    private DynamicEditModel viewModel;

    public static void start(@NonNull Activity context, @Nullable PhotoDynamic startData) {
        Intent intent = new Intent(context, DynamicEditActivity.class);
        intent.putExtra("start_act_data", startData);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Type 1 selects the cloud album fragment, 2 the growing fragment, 3 the evaluation fragment,
     * and 8 or 9 the class album fragment. Any other value toasts and finishes before commit, so
     * the transaction that was begun adds nothing.
     */
    private void showFragment(int dynamicType) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (dynamicType == 1) {
            currentFragment = new DynamicEditCloudAlbumFragment();
        } else if (dynamicType == 2) {
            currentFragment = new DynamicEditGrowingFragment();
        } else if (dynamicType == 3) {
            currentFragment = new DynamicEditEvaluationFragment();
        } else if (dynamicType == 8
                || dynamicType == 9) {
            currentFragment = new DynamicEditClassAlbumFragment();
        } else {
            KKToast.showText("该动态类型暂不支持编辑", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // replace rather than add, so a later dynamicData emission swaps the fragment instead of
        // stacking a second one.
        transaction.replace(R.id.fl_content, currentFragment);
        transaction.commit();
    }

    private void handleBack() {
        // If the view model reports that the current fragment needs confirmation, the dialog
        // decides; otherwise the screen closes at once.
        if (viewModel.openReleaseEditor(currentFragment)) {
            viewModel.showDiscardDialog(this);
        } else {
            finish();
        }
    }

    private void observeViewModel() {
        viewModel.discardConfirmed.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean discardConfirmed) {
                // Only an explicit false finishes the screen; null and true are ignored by this
                // observer.
                if (discardConfirmed != null && !discardConfirmed) {
                    finish();
                }
            }
        });

        viewModel.dynamicData.observe(this, new Observer<PhotoDynamic>() {
            @Override
            public void onChanged(@Nullable PhotoDynamic photoDynamic) {
                if (photoDynamic == null) {
                    return;
                }
                showFragment(photoDynamic.getDynamicType());
            }
        });

        // Called after both observers are attached, so whatever handleIntent publishes reaches
        // them.
        viewModel.handleIntent(getIntent());
    }

    private void initViews() {
        viewModel = ViewModelProviders.of(this).get(DynamicEditModel.class);

        PeBackHomeHeadLayout pbhhLayout = findViewById(R.id.pbhh_layout);
        pbhhLayout.setTitle("编辑");
        pbhhLayout.setBackText("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
            }
        });
        pbhhLayout.setRightText("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Save only sets discardConfirmed to true. This activity's own observer ignores true, so
        // this call does not close the screen.
        viewModel.discardConfirmed.setValue(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_edit);

        initViews();
        observeViewModel();
    }
}
