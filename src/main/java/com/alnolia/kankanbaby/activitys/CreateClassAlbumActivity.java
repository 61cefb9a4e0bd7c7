/*
 * Screen for naming and creating a class album. The name field is capped at 15 characters, an
 * image toggle flips a boolean flag, and the confirm button hands the trimmed name and that flag
 * to ClassAlbumModel.createAlbum. onCreate runs initViews before observeViewModel because the
 * observers attach to the view model that initViews obtains. The screen is closed by the view
 * model's LiveData: a stateEvent of 2 returns RESULT_OK with no data, and a non-null albumInfo
 * returns RESULT_OK with that ClassAlbumVo under "start_act_data".
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.model.ClassAlbumModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassAlbumVo;
import com.alnolia.phone.interfaces.MaxLengthInputFilter;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

public class CreateClassAlbumActivity extends KankanBaseStartupActivity
        implements View.OnClickListener {
    /**
     * Request code that start passes to startActivityForResult, so the launching activity receives
     * this screen's result under it.
     */
    public static final int REQUEST_CODE = 2070;
    private ClassAlbumModel viewModel;
    private EditText albumNameInput;
    private ImageView switchImage;
    /**
     * Flag sent with the album name on creation. It starts true, and the switch image changes only
     * when the switch is tapped.
     */
    private boolean isSwitchOn = true;

    /**
     * Launches for a result and stores startData as an int extra under "start_act_data";
     * readClassId later receives this same Intent.
     */
    public static void start(@NonNull Activity context,
                             int startData) {
        Intent intent = new Intent(context, CreateClassAlbumActivity
                .class);
        intent.putExtra("start_act_data", startData);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    private void observeViewModel() {
        viewModel.stateEvent.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer == null) {
                    return;
                }
                // Only state 2 closes the screen, with RESULT_OK and no extras; every other value
                // is ignored here.
                switch (integer) {
                    case 2:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });

        viewModel.albumInfo.observe(this, new Observer<ClassAlbumVo>() {
            @Override
            public void onChanged(@Nullable ClassAlbumVo classAlbumVo) {
                if (classAlbumVo == null) {
                    return;
                }
                // The created album goes back to the caller under the same key that start uses for
                // its input.
                Intent data = new Intent();
                data.putExtra("start_act_data", classAlbumVo);
                setResult(RESULT_OK, data);
                finish();
            }
        });

        viewModel.toastMessage.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // A null or empty message shows no toast.
                if (!TextUtils.isEmpty(s)) {
                    KKToast.showText(s, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void setInputFilters() {
        int maxLength = 15;
        // setFilters replaces the whole filter array, so any filters declared in the layout are
        // dropped in favor of this one.
        albumNameInput.setFilters(new InputFilter[]{new MaxLengthInputFilter(maxLength)});
    }

    private void initViews() {
        viewModel = ViewModelProviders.of(this)
                .get(ClassAlbumModel.class);

        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("新建相册");
        headLayout.setBackText("取消", null);

        albumNameInput = findViewById(R.id.et_view);
        switchImage = findViewById(R.id.iv_switch);
        TextView enterButton = findViewById(R.id.tv_enter);

        switchImage.setOnClickListener(this);
        enterButton.setOnClickListener(this);

        // The launching Intent goes to the view model, which reads the class id that start stored.
        viewModel.readClassId(getIntent());
        setInputFilters();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_switch:
                // Each tap inverts the flag and picks the matching drawable: the open icon when
                // true, the off icon when false.
                isSwitchOn = !isSwitchOn;
                switchImage.setImageResource(isSwitchOn ? R.drawable.icon_baby_switch_open :
                        R.drawable.icon_baby_switch_off);
                break;
            case R.id.tv_enter:
                // Because the text is trimmed, a name made only of spaces counts as empty and is
                // refused with a toast before the view model is called.
                String albumName = albumNameInput.getText().toString().trim();
                if (TextUtils.isEmpty(albumName)) {
                    KKToast.showText("相册名称不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // The screen stays open after this call and closes only when one of the observers
                // in observeViewModel fires.
                viewModel.createAlbum(albumName, isSwitchOn);
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_class_album);

        initViews();
        observeViewModel();
    }
}
