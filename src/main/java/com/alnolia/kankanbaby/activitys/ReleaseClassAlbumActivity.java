/*
 * Screen for publishing picked photos and videos to a class album, with an optional description of
 * up to 200 characters. ClassAlbumModel reads the album and the initial media from the launch
 * intent and drives the page through stateEvent, toastMessage and uploadResult. Tapping publish
 * uploads the media; when uploadResult emits, the description and the upload data go to
 * publishDynamic. State 4 then returns RESULT_OK to the caller. The activity, the grid adapter and
 * the model all share albumModel.selectedMedia directly, so every change to it here is followed by
 * notifyDataSetChanged.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.NineGridAdapter;
import com.alnolia.kankanbaby.model.ClassAlbumModel;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.request.vos.ClassAlbumVo;
import com.alnolia.phone.interfaces.MaxLengthInputFilter;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.SelectPicAndVideoActivity;
import com.alnolia.preeducation.preview.SelectPicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;

import java.util.ArrayList;
import java.util.Locale;

public class ReleaseClassAlbumActivity extends KankanBaseStartupActivity implements View.OnClickListener {
    /**
     * Request code the caller uses; it receives RESULT_OK only after a successful publish.
     */
    public static final int REQUEST_SELECT_PICS = 2071;
    private PeBackHomeHeadLayout headLayout;
    private ClassAlbumModel albumModel;
    private NineGridAdapter adapter;
    private EditText inputEdit;
    private TextView countView;

    public static void start(Activity activity, ClassAlbumVo classAlbumVo, ArrayList<PicAndVideoEntity> list) {
        Intent intent = new Intent(activity, ReleaseClassAlbumActivity.class);
        intent.putExtra("start_act_data", classAlbumVo);
        // The whole intent is handed to albumModel.readAlbumAndMedia, which receives these extras.
        intent.putExtra("start_act_data_one", list);
        activity.startActivityForResult(intent, REQUEST_SELECT_PICS);
    }

    private void initViews() {
        albumModel = ViewModelProviders.of(this).get(ClassAlbumModel.class);

        headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setRightText("发布", v -> publish());
        // Back does not finish directly; it goes through ckeckAndPublish, and the page closes when
        // the model emits state 6.
        headLayout.setBackListener(view -> saveDescription());

        countView = findViewById(R.id.tv_max);
        inputEdit = findViewById(R.id.et_input);
        // The limit matches the "/200" counter set by the text watcher.
        inputEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(200)});

        RecyclerView recyclerView = findViewById(R.id.rv_view);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the model's own list and this activity, whose onClick handles the
        // grid's add, preview and delete views.
        adapter = new NineGridAdapter(albumModel.selectedMedia, this);
        recyclerView.setAdapter(adapter);

        initTextWatcher();
    }

    private void observeViewModel() {
        // 3: refresh the grid, 4: submitted, 6: leave the page
        albumModel.stateEvent.observe(this, notify -> {
            // Null and any codes other than 3, 4 and 6 are ignored.
            if (notify == null) return;

            if (notify == 3) {
                adapter.notifyDataSetChanged();
            } else if (notify == 4) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (notify == 6) {
                finish();
            }
        });

        albumModel.toastMessage.observe(this, toast -> {
            if (!TextUtils.isEmpty(toast)) {
                KKToast.showText(toast, Toast.LENGTH_SHORT);
            }
        });
        albumModel.uploadResult.observe(this, data -> {
            String desc = inputEdit.getText().toString();
            albumModel.publishDynamic(desc, data);
        });

        // Called only after all three observers are registered.
        albumModel.readAlbumAndMedia(getIntent());
    }

    private void saveDescription() {
        String desc = inputEdit.getText().toString();
        albumModel.ckeckAndPublish(this, desc);
    }

    private void initTextWatcher() {
        inputEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against the limit, for example "57/200" after 57
                // characters.
                countView.setText(String.format(Locale.CHINA, "%d/200", s.length()));
            }
        });
    }

    private void publish() {
        // Publishing with no media is blocked with a toast and starts no upload.
        if (albumModel.selectedMedia.size() == 0) {
            KKToast.showText("还没有选择照片哦", Toast.LENGTH_SHORT);
            return;
        }

        albumModel.uploadResources(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only request code 2047 is handled; an OK result replaces the whole selection with
            // the returned list.
            case 2047:
                if (resultCode == RESULT_OK) {
                    if (data == null) return;

                    ArrayList<PicAndVideoEntity> list = data.getParcelableArrayListExtra("start_act_data");
                    albumModel.selectedMedia.clear();
                    albumModel.selectedMedia.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.siv_add:
                // The current paths are passed to the picker along with its other settings.
                ArrayList<String> list = new ArrayList<>();
                for (PicAndVideoEntity item : albumModel.selectedMedia) {
                    list.add(item.getPath());
                }

                SelectPicAndVideoActivity.start(this, new SelectPicAndVideoInit(true, 9, true, list));
                break;
            case R.id.cv_view:
                SelectPicAndVideoPreviewActivity.start(this, albumModel.selectedMedia);
                break;
            case R.id.iv_delete:
                // The delete button carries its item position as a tag; removing an item shifts
                // the ones after it, so the whole grid is refreshed.
                int pos = (int) view.getTag();
                albumModel.selectedMedia.remove(pos);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar style is applied before super.onCreate.
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_class_album);
        initViews();
        observeViewModel();
    }
}
