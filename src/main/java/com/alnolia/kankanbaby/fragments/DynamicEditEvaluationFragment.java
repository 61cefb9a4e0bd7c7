/*
 * Edits an existing evaluation post: comment text, a medal tag, up to three voice clips and a
 * media grid, held in the fragment-scoped ReleaseEvaluationModel, with the post taken from the
 * activity-scoped DynamicEditModel. onCreateView builds the views, then initData registers
 * observers, loads comment templates and the post, and fills the detail labels. Recording needs
 * RECORD_AUDIO and goes through AudioRecordDialog; playback shares one MediaPlayer that is
 * released in onDestroy. When discardConfirmed turns true, submitComment uploads any clips first,
 * and publishing follows once an audioUploadState change finds the uploaded count equal to the
 * record count. A TYPE_THREE state then closes the activity with RESULT_OK.
 */
package com.alnolia.kankanbaby.fragments;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.EvaluationTextActivity;
import com.alnolia.kankanbaby.adapter.AudioShowAdapter;
import com.alnolia.kankanbaby.adapter.NineGridAdapter;
import com.alnolia.kankanbaby.dialog.AudioRecordDialog;
import com.alnolia.kankanbaby.model.DynamicEditModel;
import com.alnolia.kankanbaby.model.ReleaseEvaluationModel;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.interfaces.MaxLengthInputFilter;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.AudioPlayAnimationView;
import com.alnolia.preeducation.preview.SelectPicAndVideoActivity;
import com.alnolia.preeducation.preview.SelectPicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * 点评模块编辑
 */
public class DynamicEditEvaluationFragment extends Fragment implements View.OnClickListener {
    private TextView startText;
    private TextView timeText;
    private TextView tagText;
    private TextView maxText;
    private EditText contentEdit;
    //语音播放
    private AudioPlayAnimationView playingView;
    /**
     * playingView and playingInfo remember the last clip started, so playAudio can tell a second
     * tap on the same clip from a new one and onClick can stop the old animation.
     */
    private AudioRecordInfo playingInfo;
    /**
     * Created on the first play and reused for later clips through reset.
     */
    private MediaPlayer mediaPlayer;
    private AudioShowAdapter audioAdapter;
    private NineGridAdapter picAdapter;

    /**
     * Set in initData; when it is null, initData stops before any observer is registered, so
     * fillDetails and publish only run with a post.
     */
    private PhotoDynamic photoDynamic;
    private DynamicEditModel dynamicModel;
    private ReleaseEvaluationModel evaluationModel;

    /**
     * Raised only for the span of one submitComment call.
     */
    private boolean submitting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_edit_evaluation, container, false);
        initViews(view);
        // initData relies on the views and models that initViews assigns.
        initData();
        return view;
    }

    private void initViews(View view) {
        if (getActivity() == null) {
            KKToast.showText("当前页面异常,请重新进入", 0);
            return;
        }
        dynamicModel = ViewModelProviders.of(getActivity()).get(DynamicEditModel.class);
        evaluationModel = ViewModelProviders.of(this).get(ReleaseEvaluationModel.class);

        startText = view.findViewById(R.id.tv_start_text);
        timeText = view.findViewById(R.id.tv_time);
        tagText = view.findViewById(R.id.tv_tag);
        contentEdit = view.findViewById(R.id.et_input);
        // The filter is built with 1000, the limit the counter displays.
        contentEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(1000)});
        maxText = view.findViewById(R.id.tv_max);

        RecyclerView rvAudio = view.findViewById(R.id.rv_audio);
        rvAudio.setLayoutManager(new LinearLayoutManager(getContext()));
        // This fragment is passed as the click listener; onClick reads the clip's position from
        // the clicked view's tag.
        audioAdapter = new AudioShowAdapter(evaluationModel.audioRecords, this);
        rvAudio.setAdapter(audioAdapter);

        RecyclerView rvSelectPic = view.findViewById(R.id.rv_select_pic);
        rvSelectPic.setLayoutManager(new GridLayoutManager(getContext(), 3));
        picAdapter = new NineGridAdapter(evaluationModel.pickedMedia, this);
        rvSelectPic.setAdapter(picAdapter);
        bindListeners(view);
    }

    private void bindListeners(View view) {
        tagText.setOnClickListener(this);
        view.findViewById(R.id.fl_prepare_text).setOnClickListener(this);
        view.findViewById(R.id.fl_audio).setOnClickListener(this);
        contentEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().length();
                // For example 15 characters show "15/1000".
                maxText.setText(MessageFormat.format("{0}/1000", length));
            }
        });
        // While a finger is down or moving on the text box, the parent is told not to intercept,
        // so the box scrolls its own text instead of the enclosing container; ACTION_UP allows
        // interception again. Returning false leaves normal handling to the EditText.
        contentEdit.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in checkRecordPermission.
        if (requestCode == 1) {
            boolean permissionGrant = true;
            // Recording starts only if no entry differs from PERMISSION_GRANTED; a denial does
            // nothing.
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    permissionGrant = false;
                    break;
                }
            }
            if (permissionGrant) {
                startRecording();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 2047 carries a media list and 2063 a string, both under start_act_data; other codes
            // and non-OK results are ignored.
            if (requestCode == 2047) {
                if (data == null) {
                    return;
                }
                ArrayList<PicAndVideoEntity> select = data.getParcelableArrayListExtra("start_act_data");
                //首先检查是否有本地的,如果有那么移除
                Iterator<PicAndVideoEntity> iterator = evaluationModel.pickedMedia.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().isLocal()) {
                        iterator.remove();
                    }
                }
                // Non-local entries stay ahead of the selection; e.g. [remote A, local B] with [C,
                // D] becomes [A, C, D].
                evaluationModel.pickedMedia.addAll(select);
                picAdapter.notifyDataSetChanged();
            } else if (requestCode == 2063) {
                if (data == null) {
                    return;
                }
                String comment = data.getStringExtra("start_act_data");
                // The returned text replaces the whole current comment.
                contentEdit.setText(comment);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.siv_add:
                SelectPicAndVideoActivity.start5(DynamicEditEvaluationFragment.this, evaluationModel.buildSelectInit());
                break;
            case R.id.tv_tag:
                evaluationModel.showOptionsPicker(getActivity());
                break;
            case R.id.fl_prepare_text:
                EvaluationTextActivity.start(this, contentEdit.getText().toString());
                break;
            case R.id.fl_audio:
                // When permission is missing the request is made here, and recording then starts
                // from onRequestPermissionsResult.
                if (checkRecordPermission()) {
                    startRecording();
                }
                break;
            case R.id.iv_delete:
                // The primitive int selects remove(int index), so the item at that position is
                // removed.
                int p = (int) v.getTag();
                evaluationModel.pickedMedia.remove(p);
                picAdapter.notifyDataSetChanged();
                break;
            case R.id.cv_view:
                SelectPicAndVideoPreviewActivity.start(DynamicEditEvaluationFragment.this, evaluationModel.pickedMedia);
                break;
            case R.id.iv_audio_delete:
                int p2 = (int) v.getTag();
                evaluationModel.audioRecords.remove(p2);
                audioAdapter.notifyDataSetChanged();
                break;
            case R.id.fl_audio_play: {
                // The tag is the clip's position in audioRecords; the previous animation is
                // stopped first so only one clip animates.
                int ap = (int) v.getTag();
                AudioRecordInfo info = evaluationModel.audioRecords.get(ap);
                if (playingView != null && playingView.isAnimating()) {
                    playingView.stopAnimation();
                }
                playAudio(info, v.findViewById(R.id.apa_view));
                break;
            }
        }
    }

    private void playAudio(AudioRecordInfo info, AudioPlayAnimationView apa) {
        // Trace: tapping the playing clip stops and resets it; playingInfo stays set, but after
        // reset isPlaying is false, so a third tap plays it again. Objects.equals also copes with
        // a null playingInfo on the first tap.
        if (Objects.equals(info, playingInfo) && mediaPlayer != null && mediaPlayer.isPlaying()) {
            //当前播放的就是要播放的
            apa.stopAnimation();
            mediaPlayer.reset();
        } else {
            // An existing player is reset and reused. Otherwise a new MediaPlayer is created.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            } else {
                mediaPlayer = new MediaPlayer();
            }
            try {
                mediaPlayer.setDataSource(info.getUrl());
                // prepare() is synchronous and blocks this thread until the source is ready. On
                // IOException nothing plays, the user is told, and the item is not recorded as current.
                mediaPlayer.prepare();
                mediaPlayer.start();
                // The clip length is cast to int for the animation.
                apa.startAnimation((int) info.getLength());
            } catch (IOException e) {
                e.printStackTrace();
                KKToast.showText("语音播放失败", 0);
                return;
            }
        }
        // Reached after a stop as well as a successful start, so the clip is recorded even when it
        // was just stopped.
        playingInfo = info;
        playingView = apa;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field means a later playAudio would create a fresh player.
            mediaPlayer = null;
        }
    }

    private void initData() {
        photoDynamic = dynamicModel.dynamicData.getValue();
        // Without a post nothing is loaded or observed, and the text and labels stay as inflated.
        if (photoDynamic == null) {
            return;
        }
        contentEdit.setText(photoDynamic.getDynamicDes());
        dynamicModel.discardConfirmed.observe(this, discard -> {
            if (discard != null && discard) {
                submitComment();
            }
        });
        //观察状态
        evaluationModel.state.observe(this, state -> {
            if (state == null) {
                return;
            }
            // TYPE_ONE refreshes the media grid, TYPE_TWO the clip list, TYPE_THREE closes the
            // screen; other values are ignored.
            if (state == ReleaseEvaluationModel.TYPE.TYPE_ONE) {
                picAdapter.notifyDataSetChanged();
            } else if (state == ReleaseEvaluationModel.TYPE.TYPE_TWO) {
                audioAdapter.notifyDataSetChanged();
            } else if (state == ReleaseEvaluationModel.TYPE.TYPE_THREE) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });
        //观察徽章更新
        evaluationModel.medal.observe(this, tag -> {
            // A null or empty tag leaves the previous label in place.
            if (!TextUtils.isEmpty(tag)) {
                tagText.setText(tag);
            }
        });
        //语音全部上传后发布
        evaluationModel.audioUploadState.observe(this, success -> {
            // The emitted value is not read; every emission compares counts, e.g. with three
            // records publish runs once uploadedAudios reaches three.
            if (evaluationModel.audioRecords.size() == evaluationModel.uploadedAudios.size()) {
                publish();
            }
        });

        evaluationModel.loadCommentTemplates();
        //开启初始化
        evaluationModel.loadDynamic(photoDynamic);
        // fillDetails runs last and sets the text again from the post, along with the cycle, medal
        // and cycle description.
        fillDetails();
    }

    private void publish() {
        XLLog.d("EvaluationEdit", "开始最终用发布");
        // The text is read when publish runs, so edits made while clips upload are included.
        String content = contentEdit.getText().toString();
        evaluationModel.uploadMediaThenUpdate(getActivity(), photoDynamic, content);
    }

    private void fillDetails() {
        contentEdit.setText(photoDynamic.getDynamicDes());
        int cycle = photoDynamic.getCycle();
        // Cycle 2 shows the week label, 1 the month label, and any other value, including 0, the
        // after-class label.
        timeText.setText(cycle == 2 ? "周" : (cycle == 1 ? "月" : "课后"));
        //延时一秒后设置徽章
        tagText.postDelayed(() -> {
            // Posting through tagText runs setValue on the main thread, which LiveData.setValue
            // requires; the medal observer then copies the value into tagText.
            evaluationModel.medal.setValue(photoDynamic.getMedal());
        }, 1000);
        // An empty or null cycleDesc hides the label; the text is set either way.
        startText.setVisibility(TextUtils.isEmpty(photoDynamic.getCycleDesc()) ? View.GONE : View.VISIBLE);
        startText.setText(photoDynamic.getCycleDesc());
    }

    private boolean checkRecordPermission() {
        if (getActivity() == null) {
            return false;
        }
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The request is made through this fragment with code 1. This returns false unless the
            // permission is already held.
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return false;
        } else {
            return true;
        }
    }

    private void startRecording() {
        // More than two blocks, so with two clips a third may be recorded and with three none.
        if (evaluationModel.audioRecords.size() > 2) {
            KKToast.showText("最多添加三条语音哦", 0);
            return;
        }
        if (getActivity() == null) {
            return;
        }
        AudioRecordDialog dialog = new AudioRecordDialog(getActivity());
        // Each finished recording is appended and shown; it is uploaded only on submit.
        dialog.setCallback(info -> {
            XLLog.d("EvaluationEdit", info.toString());
            evaluationModel.audioRecords.add(info);
            audioAdapter.notifyDataSetChanged();
        });
        dialog.show();
    }

    private boolean sendPendingAudio() {
        if (evaluationModel.audioRecords.size() > 0) {
            // Cleared first so the count check in the audioUploadState observer counts only this
            // round's uploads.
            evaluationModel.uploadedAudios.clear();
            evaluationModel.uploadAudios();
            // True tells submitComment that publishing is left to the audioUploadState observer.
            return true;
        }
        return false;
    }

    private void submitComment() {
        // This guards against a second submit while this one runs. Every return resets the
        // flag, so a publish that fails can be submitted again.
        if (submitting) {
            return;
        }
        submitting = true;
        // Only empty text is refused; media and voice clips are optional.
        if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            KKToast.showText("请输入点评内容", 0);
            submitting = false;
            return;
        }
        //先上传语音
        if (sendPendingAudio()) {
            submitting = false;
            return;
        }
        //无语音则直接发布
        publish();
        submitting = false;
    }
}
