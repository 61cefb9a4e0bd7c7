/*
 * Holds the dynamic being edited, read from the launching Intent, and routes the fragment to the
 * release model that matches its type. It also asks whether to leave editing and reports the
 * answer through discardConfirmed.
 */
package com.alnolia.kankanbaby.model;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;

public class DynamicEditModel extends ViewModel {
    public MutableLiveData<PhotoDynamic> dynamicData = new MutableLiveData<>();

    public MutableLiveData<Boolean> discardConfirmed = new MutableLiveData<>();

    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A null intent leaves dynamicData as it was, while an Intent without this extra posts
        // null.
        PhotoDynamic dynamic = intent.getParcelableExtra("start_act_data");
        dynamicData.setValue(dynamic);
    }

    public void showDiscardDialog(Activity activity) {
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(activity);
        builder.setTitle("取消内容编辑?");
        builder.setLeftText("取消");
        builder.setRightText("不取消");
        builder.setListener(result -> {
            // Only result -1 posts, and it posts false. Any other result leaves discardConfirmed
            // unchanged.
            if (result == -1){
                discardConfirmed.setValue(false);
            }
        });
        IosAlertDialog mDialog = builder.create();

        mDialog.show();
    }

    public boolean openReleaseEditor(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        PhotoDynamic dynamic = dynamicData.getValue();
        if (dynamic == null) {
            return false;
        }
        // Types 1, 2 and 3 each use their own model scoped to fragment. Any other type returns
        // false, as a missing dynamic does.
        int dynamicType = dynamic.getDynamicType();
        if (dynamicType == 1) {
            return ViewModelProviders.of(fragment).get(ReleaseAlbumModel.class).openEditor(fragment);
        } else if (dynamicType == 2) {
            return ViewModelProviders.of(fragment).get(ReleaseGrowingModel.class).isFragmentHandled(fragment);
        } else if (dynamicType == 3) {
            return ViewModelProviders.of(fragment).get(ReleaseEvaluationModel.class).acceptsFragment(fragment);
        } else {
            return false;
        }
    }

}
