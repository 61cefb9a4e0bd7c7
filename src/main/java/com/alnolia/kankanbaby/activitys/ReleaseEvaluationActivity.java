/*
 * Provides a screen where a teacher writes an evaluation for one child and publishes it through
 * ReleaseEvaluationModel. The evaluation can hold text of up to 1000 characters, voice recordings,
 * picked pictures or videos, a cycle choice and a medal tag. The view model owns the lists
 * (audioRecords, pickedMedia, uploadedAudios), and the adapters read them by reference. Publishing
 * runs as a chain: submit uploads audio if any exists; the audioUploadState observer then uploads
 * media if any exists; the uploadedMedia observer calls publishEvaluation. On open, the latest
 * draft is loaded and restored into the views. Cancelling with content goes through a model dialog
 * whose saveResult either closes the screen or saves a draft.
 */
package com.alnolia.kankanbaby.activitys;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alnolia.child.vos.TeacherSimpleInfo;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.AudioShowAdapter;
import com.alnolia.kankanbaby.adapter.NineGridAdapter;
import com.alnolia.kankanbaby.dialog.AudioRecordDialog;
import com.alnolia.kankanbaby.db.entity.ReleaseEvaluation;
import com.alnolia.kankanbaby.model.ReleaseEvaluationModel;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.interfaces.MaxLengthInputFilter;
import com.alnolia.phone.interfaces.SimpleTextWatcher;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.AudioPlayAnimationView;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.SelectPicAndVideoActivity;
import com.alnolia.preeducation.preview.SelectPicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Objects;

public class ReleaseEvaluationActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    private ClassManagerBaby classInfo;
    private RadioGroup timeGroup;
    private TextView tagView;
    private EditText inputEdit;
    private TextView maxCountView;
    private TextView startTextView;
    private ReleaseEvaluationModel evaluationModel;
    private NineGridAdapter pictureAdapter;
    private AudioShowAdapter audioAdapter;
    /**
     * A single player is reused across taps by playAudio and released only in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Both hold the last item started by playAudio, so a second tap on the same item can stop it,
     * and a tap elsewhere can stop the old animation.
     */
    private AudioPlayAnimationView audioAnimationView;
    private AudioRecordInfo playingAudio;
    /**
     * Blocks a repeated publish while submit runs. Every early return in submit resets it, so it
     * stays true only after submit reaches publishEvaluation directly.
     */
    private boolean isPublishing = false;

    /**
     * The extra key matches the getParcelableExtra read in observeData.
     */
    public static void start(Context ctx, ClassManagerBaby classInfo){
        Intent intent = new Intent(ctx, ReleaseEvaluationActivity.class);
        intent.putExtra("start_act_data", classInfo);
        ctx.startActivity(intent);
    }

    private void addAudio() {

        // The size check refuses a fourth recording. With 2 entries the dialog still opens and a
        // third is added; with 3 entries only the toast shows.
        if (evaluationModel.audioRecords.size() > 2) {
            KKToast.showText("最多添加三条语音哦",0);
            return;
        }
        AudioRecordDialog audioRecordDialog = new AudioRecordDialog(ReleaseEvaluationActivity.this);
        // The callback appends to the model list that audioAdapter also holds, so
        // notifyDataSetChanged is enough to show the new row.
        audioRecordDialog.setCallback(info -> {
            XLLog.d("wff",info.toString());
            evaluationModel.audioRecords.add(info);
            audioAdapter.notifyDataSetChanged();
        });
        audioRecordDialog.show();
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it requests the
     * permission with code 1 and returns false, and the add flow resumes in
     * onRequestPermissionsResult.
     */
    private boolean checkRecordPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches the request made in checkRecordPermission. When every result is granted,
        // the add flow that the tap started continues.
        if(requestCode == 1){
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if(allGranted){
               addAudio();
            }
        }
    }

    /**
     * Counts only text, recordings and picked media; the medal and cycle do not count. The cancel
     * handler uses this to choose between the keep-draft dialog and a plain finish.
     */
    private boolean hasContent(){
        if(!TextUtils.isEmpty(inputEdit.getText().toString())){
            return true;
        }
        if(evaluationModel.audioRecords.size() > 0){
            return true;
        }
        return evaluationModel.pickedMedia.size() > 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        applyStatusBarStyle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_evaluation);
        // initViews must run first because observeData uses evaluationModel and the views that
        // initViews assigns.
        initViews();
        observeData();

    }

    private void observeData(){
        classInfo = getIntent().getParcelableExtra("start_act_data");
        TeacherSimpleInfo teacherSimpleInfo = ClassManagerHolder.getInstance().getTeacherInfo().getValue();
        if(teacherSimpleInfo != null){
            // The cycle label is shown only when the teacher's comment power is 1. While it is
            // hidden, publishEvaluation sends an empty cycle description.
            startTextView.setVisibility(teacherSimpleInfo.getCommentPower() == 1 ? View.VISIBLE : View.GONE);
        }

        // Every cycle change rebuilds the label from the class name. Updates are skipped until
        // both the cycle and classInfo are present.
        evaluationModel.cycle.observe(this, cycle -> {
            if(cycle == null || classInfo == null){
                return;
            }
            String cycleText = evaluationModel.buildCycleLabel(classInfo.getName(),cycle);
            startTextView.setText(cycleText);
        });

        evaluationModel.medal.observe(this, medal -> {
            if(!TextUtils.isEmpty(medal)){
                tagView.setText(medal);
            }
        });
        // A value of -1 closes the screen. Any other non-null value triggers submitEvaluation,
        // which stores the current state as a draft.
        evaluationModel.saveResult.observe(this, result -> {
            if (result != null) {
                if (result == -1) {
                    finish();
                } else {
                    submitEvaluation();
                }
            }
        });
        // Fed by loadLatestDraft at the end of this method.
        evaluationModel.currentDraft.observe(this,evaluation -> {
            if(evaluation !=null){
                restoreEvaluation(evaluation);
            }
        });
        // Runs after each audio upload and proceeds only when every recording has an uploaded
        // counterpart. With 2 recordings, the first callback sees 2 vs 1 and waits; the second
        // sees 2 vs 2 and starts the media upload, or publishes directly when no media was picked.
        evaluationModel.audioUploadState.observe(this,list-> {
            if(evaluationModel.audioRecords.size() == evaluationModel.uploadedAudios.size()){
                if(!uploadPictures()){
                    publishEvaluation();
                }
            }
        });
        evaluationModel.uploadedMedia.observe(this,list ->{
                XLLog.d("wff","进入视频上传成功回调");
                publishEvaluation();
        });
        // The change listener is already bound by initViews, so this check sets cycle to 2. That
        // value matches the fallback used in submitEvaluation.
        timeGroup.check(R.id.rb_time_one);
        evaluationModel.loadCommentTemplates();
        // The class id is held as text and must be numeric, or Integer.valueOf throws
        // NumberFormatException.
        evaluationModel.loadLatestDraft(classInfo.getId(),classInfo.getAlbumId(),Integer.valueOf(classInfo.getClassId()));
    }

    private void bindListeners(){
        tagView.setOnClickListener(this);
        findViewById(R.id.fl_prepare_text).setOnClickListener(this);
        findViewById(R.id.fl_audio).setOnClickListener(this);
        // Cycle values follow this mapping, not button position: the first button gives 2, the
        // second gives 1 and the third gives 3.
        timeGroup.setOnCheckedChangeListener((group,checkId) ->{
            switch (checkId){
                case R.id.rb_time_one:
                    evaluationModel.cycle.setValue(2);
                    break;
                case R.id.rb_time_two:
                    evaluationModel.cycle.setValue(1);
                    break;
                case R.id.rb_time_three:
                    evaluationModel.cycle.setValue(3);
                    break;
            }
        });

        inputEdit.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().length();
                // Shows the current length against the 1000-character filter; for example, 12
                // characters shows 12/1000.
                maxCountView.setText(MessageFormat.format("{0}/1000",length));
            }
        });

        // While a finger is down or moving, the parent is told not to intercept, so the text box
        // scrolls instead of the page. Returning false keeps the box's normal touch handling.
        inputEdit.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }

            return false;
        });

    }

    private void initViews(){
        // The model is scoped to this activity. Its lists are the ones both adapters display.
        evaluationModel = ViewModelProviders.of(this).get(ReleaseEvaluationModel.class);

        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        headLayout.setTitle("点评");
        // With content, the model shows the keep/discard dialog, whose outcome returns through
        // saveResult. Without content, the screen simply closes.
        headLayout.setBackText("取消",view -> {
            if(hasContent()){
                evaluationModel.showUploadDialog(ReleaseEvaluationActivity.this,
                        "将此编辑保留", "不保留", "保留");
            }else {
                finish();
            }
        });
        headLayout.setRightText("发布",view -> submit());

        timeGroup = findViewById(R.id.rg_time);
        tagView = findViewById(R.id.tv_tag);
        inputEdit = findViewById(R.id.et_input);
        inputEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(1000)});
        maxCountView = findViewById(R.id.tv_max);
        startTextView = findViewById(R.id.tv_start_text);

        RecyclerView audioRecord = findViewById(R.id.rv_audio);
        audioRecord.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed in as the click listener. onClick expects item views to carry
        // their list position as an int tag.
        audioAdapter = new AudioShowAdapter(evaluationModel.audioRecords,this);
        audioRecord.setAdapter(audioAdapter);

        RecyclerView chooseMedia = findViewById(R.id.rv_select_pic);
        chooseMedia.setLayoutManager(new GridLayoutManager(this,3));
        pictureAdapter = new NineGridAdapter(evaluationModel.pickedMedia,this);
        chooseMedia.setAdapter(pictureAdapter);

        bindListeners();
    }

    @Override
    public void onClick(View view) {
        int position;
        AudioRecordInfo info;
        // Ids beyond the three bound in bindListeners come from adapter items.
        switch (view.getId()){
            case R.id.tv_tag:
                evaluationModel.showOptionsPicker(this);
                break;
            case R.id.fl_prepare_text:
                EvaluationTextActivity.start(this,inputEdit.getText().toString());
                break;
            case R.id.fl_audio:
                if (checkRecordPermission()) {
                    addAudio();
                }
                break;
            case R.id.iv_audio_delete:
                position = (int)view.getTag();
                // Casting the tag to int selects the index overload of remove, not removal by
                // object.
                evaluationModel.audioRecords.remove(position);
                audioAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_delete:
                position = (int)view.getTag();
                evaluationModel.pickedMedia.remove(position);
                pictureAdapter.notifyDataSetChanged();
                break;
            case R.id.cv_view:
                SelectPicAndVideoPreviewActivity.start(this,evaluationModel.pickedMedia);
                break;
            case R.id.siv_add:
                // The paths of the current picks are passed to the picker.
                ArrayList<String> paths  = new ArrayList<>();
                for (PicAndVideoEntity picAndVideoEntity : evaluationModel.pickedMedia) {
                    paths.add(picAndVideoEntity.getPath());
                }
                SelectPicAndVideoInit selectPicAndVideoInit = new SelectPicAndVideoInit(true,9,true,paths);
                SelectPicAndVideoActivity.start(this,selectPicAndVideoInit);
                break;
            case R.id.fl_audio_play:
                position = (int)view.getTag();
                info = evaluationModel.audioRecords.get(position);
                // Stops the previous item's animation before starting or toggling the tapped one.
                if (audioAnimationView != null && audioAnimationView.isAnimating()) {
                    audioAnimationView.stopAnimation();
                }
                playAudio(info,view.findViewById(R.id.apa_view));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // Code 2047 returns a media list that replaces the current picks entirely. Code 2063
            // returns text that overwrites the input box.
            if(requestCode == 2047){
                if(data == null){
                    return;
                }
                ArrayList<PicAndVideoEntity> pickList = data.getParcelableArrayListExtra("start_act_data");
                XLLog.d("wff",pickList.toString());
                evaluationModel.pickedMedia.clear();
                evaluationModel.pickedMedia.addAll(pickList);
                pictureAdapter.notifyDataSetChanged();
            }else if (requestCode == 2063){
                if(data == null){
                    return;
                }
                String text = data.getStringExtra("start_act_data");
                inputEdit.setText(text);

            }
        }

    }

    /**
     * Only non-empty draft fields overwrite the screen. Media and voice are stored as JSON arrays
     * and appended to the current lists.
     */
    private void restoreEvaluation(ReleaseEvaluation evaluation){
        if(!TextUtils.isEmpty(evaluation.medal)){
            tagView.setText(evaluation.medal);
        }
        // A cycle from 1 to 3 checks the radio child at index cycle - 1; for example, cycle 3
        // selects child 2. Checking it fires the change listener.
        if(evaluation.cycle > 0 && evaluation.cycle < 4){
            int position = evaluation.cycle - 1;
            timeGroup.check(timeGroup.getChildAt(position).getId());
        }
        if(!TextUtils.isEmpty(evaluation.cycleDesc)){
            startTextView.setText(evaluation.cycleDesc);
        }
        if(!TextUtils.isEmpty(evaluation.dynamicDes)){
            inputEdit.setText(evaluation.dynamicDes);
        }
        if(!TextUtils.isEmpty(evaluation.dynamicContent)){
            // A TypeToken gives Gson the generic list type, so the elements are built as
            // PicAndVideoEntity rather than maps.
            ArrayList<PicAndVideoEntity> entities = Parsers.gson.fromJson(evaluation.dynamicContent,new TypeToken<ArrayList<PicAndVideoEntity>>(){}.getType());
            if(entities != null && entities.size() > 0){
                evaluationModel.pickedMedia.addAll(entities);
                pictureAdapter.notifyDataSetChanged();
            }
        }

        if(!TextUtils.isEmpty(evaluation.dynamicVoice)){
            ArrayList<AudioRecordInfo> audios = Parsers.gson.fromJson(evaluation.dynamicVoice,new TypeToken<ArrayList<AudioRecordInfo>>(){}.getType());
            if(audios != null && audios.size() > 0){
                evaluationModel.audioRecords.addAll(audios);
                audioAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is only paused here, and the player is kept until onDestroy.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (audioAnimationView != null && audioAnimationView.isAnimating()) {
            audioAnimationView.stopAnimation();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Nulling the field after release makes playAudio build a fresh player instead of
            // touching a released one.
            mediaPlayer.release();
            mediaPlayer = null;
         }
    }

    /**
     * 音频点击后播放逻辑
     */
    private void playAudio(AudioRecordInfo info, AudioPlayAnimationView view) {
        // There are three cases. Tapping the item that is already playing stops it, and it does
        // not restart. Tapping while another item plays resets the existing player. Otherwise the
        // old player is released and a new one is created.
        if (Objects.equals(info, playingAudio)
                && mediaPlayer != null && mediaPlayer.isPlaying()) {
            view.stopAnimation();
            mediaPlayer.reset();
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // reset returns the player to idle, so setDataSource is allowed again.
                mediaPlayer.reset();
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
            }
            try {
                mediaPlayer.setDataSource(info.getUrl());
                // prepare runs synchronously on this thread before start.
                mediaPlayer.prepare();
                mediaPlayer.start();
                view.startAnimation((int) info.getLength());
            } catch (IOException e) {
                e.printStackTrace();
                KKToast.showText("语音播放失败", 0);
                return;
            }
        }
        // Recorded unless the source failed, so the next tap can tell whether the same item was
        // tapped again.
        playingAudio = info;
        audioAnimationView = view;
    }

    /**
     * Text or audio is required; media alone is refused. Audio uploads first, then media, then the
     * final publish. Each asynchronous step returns here and continues through the observers
     * registered in observeData.
     */
    private void submit(){
        if(isPublishing){
            return;
        }
        isPublishing = true;
        if(TextUtils.isEmpty(inputEdit.getText().toString()) && evaluationModel.audioRecords.size() == 0){
            KKToast.showText("文字和语音至少需要一种哦!",0);
            isPublishing = false;
            return;
        }

        // uploadedAudios is emptied before the upload starts, because the audioUploadState
        // observer compares its size with the number of recordings.
        if(clearAudioIfPresent()){
            isPublishing = false;
            return;
        }
        if(uploadPictures()){
            isPublishing = false;
            return;
        }
        publishEvaluation();
    }

    private boolean clearAudioIfPresent(){
        if(evaluationModel.audioRecords.size() >0){
            evaluationModel.uploadedAudios.clear();
            evaluationModel.uploadAudios();
            return true;
        }
        return false;
    }

    private boolean uploadPictures(){
        if(evaluationModel.pickedMedia.size() >0){
            evaluationModel.uploadPickedMedia(this,evaluationModel.pickedMedia);
            return true;
        }
        return false;
    }

    private void publishEvaluation(){
        XLLog.d("wff","开始最终用发布");
        String prepareText = inputEdit.getText().toString();
        String cycleDesc = "";
        // The cycle description is sent only when the label is visible to this teacher.
        if(startTextView.getVisibility() == View.VISIBLE){
            cycleDesc = startTextView.getText().toString();
        }
        evaluationModel.submitEvaluation(classInfo,cycleDesc,prepareText);
    }

    /**
     * Snapshots the screen into a ReleaseEvaluation and saves it as a draft. The media and voice
     * lists are stored as JSON so restoreEvaluation can parse them back. A missing cycle falls
     * back to 2, matching the default radio choice.
     */
    private void submitEvaluation(){
        ReleaseEvaluation evaluation = new ReleaseEvaluation();
        evaluation.albumId = classInfo.getAlbumId();
        evaluation.classId = Integer.valueOf(classInfo.getClassId());
        evaluation.babyId = classInfo.getId();
        Integer cycle = evaluationModel.cycle.getValue();
        evaluation.cycle = cycle == null ? 2 : cycle;
        evaluation.cycleDesc = startTextView.getText().toString();
        evaluation.dynamicContent = Parsers.gson.toJson(evaluationModel.pickedMedia);
        evaluation.dynamicDes = inputEdit.getText().toString();
        evaluation.dynamicVoice = Parsers.gson.toJson(evaluationModel.audioRecords);
        evaluation.medal = tagView.getText().toString();
        evaluationModel.saveDraft(evaluation);
    }
}
