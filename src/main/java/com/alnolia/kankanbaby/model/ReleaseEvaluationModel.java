/*
 * Drives creating and editing a baby evaluation, which is posted as dynamic type 3. Setup calls
 * fill LiveData fields from the server: medal texts, teacher constants and top comments. When
 * editing, loadDynamic copies an existing dynamic's media and audio. Audio and media are uploaded
 * first, through uploadAudios, uploadPickedMedia or uploadMediaThenUpdate, and the results are
 * kept in uploadedAudios, uploadedMedia and contents. submitEvaluation and updateEvaluation then
 * serialize those lists with Gson. Drafts live in a Room table reached through RoomDbHelper, and
 * saveResult carries -1 after a save or publish, or else the confirmation dialog's result.
 */
package com.alnolia.kankanbaby.model;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.db.RoomDbHelper;
import com.alnolia.kankanbaby.db.entity.ReleaseEvaluation;
import com.alnolia.kankanbaby.dialog.UploadProgressDialog;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.kankanbaby.event.upload.UploadManager;
import com.alnolia.phone.data.AudioRecordInfo;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.data.request.vos.EvaluationCommentTopVo;
import com.alnolia.phone.data.request.vos.TeacherConstantsVo;
import com.alnolia.phone.interfaces.RxObserver;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;
import com.alnolia.preeducation.preview.entitys.SelectPicAndVideoInit;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReleaseEvaluationModel extends ViewModel {
    /**
     * Evaluation period chosen on the screen: 2 is weekly, 1 is monthly, and any other value is an
     * after-class comment, as buildCycleLabel reads it.
     */
    public MutableLiveData<Integer> cycle = new MutableLiveData<>();
    public MutableLiveData<String> medal = new MutableLiveData<>();
    public MutableLiveData<ArrayList<TeacherConstantsVo>> teacherConstants = new MutableLiveData<>();
    public MutableLiveData<List<EvaluationCommentTopVo>> topComments = new MutableLiveData<>();
    public MutableLiveData<Integer> saveResult = new MutableLiveData<>();
    public MutableLiveData<ReleaseEvaluation> currentDraft = new MutableLiveData<>();
    public MutableLiveData<ArrayList<AudioRecordInfo>> audioUploadState = new MutableLiveData<>();
    public MutableLiveData<ArrayList<PhotoDynamicContent>> uploadedMedia = new MutableLiveData<>();
    public ArrayList<PicAndVideoEntity> pickedMedia = new ArrayList<>();
    public ArrayList<AudioRecordInfo> audioRecords = new ArrayList<>();
    public ArrayList<AudioRecordInfo> uploadedAudios = new ArrayList<>();
    public MutableLiveData<TYPE> state = new MutableLiveData<>();
    private Disposable disposable;
    private OptionsPickerView<String> optionsPicker;
    /**
     * Medal texts shown in the picker. They are seeded with defaults when template loading starts
     * and replaced by the server's list on success.
     */
    private ArrayList<String> evaluationTexts = new ArrayList<>();
    private SimpleDateFormat dayFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());
    private SimpleDateFormat monthFormat = new SimpleDateFormat("(MM月)", Locale.getDefault());
    private SimpleDateFormat dateFormat = new SimpleDateFormat("(MM月dd)", Locale.getDefault());
    /**
     * Media content for an update: the existing items plus those returned by the upload dialog.
     * Cleared at the start of each uploadMediaThenUpdate.
     */
    private ArrayList<PhotoDynamicContent> contents = new ArrayList<>();
    /**
     * Remote URLs of the audio that came with the dynamic being edited; uploadAudios skips any
     * record whose URL is in this list.
     */
    private ArrayList<String> audioUrls = new ArrayList<>();

    /**
     * Deletes only a draft found by loadLatestDraft; when none is loaded, nothing happens.
     */
    private void deleteDraft() {
        ReleaseEvaluation draft = currentDraft.getValue();
        if (draft == null) {
            return;
        }
        RoomDbHelper.getInstance().getEvaluationDao().delete(draft);
    }

    /**
     * A missing cycle counts as 0. The label is built with an empty prefix so that its opening
     * bracket sits at index 0, and the text up to the first closing bracket is kept. Weekly
     * "(MM月dd日-MM月dd日)周点评:" becomes "MM.dd-MM.dd", monthly "(MM月)月点评:" becomes "MM月", and the
     * after-class label gives "MM月dd".
     */
    private String buildCycleDate() {
        Integer value = cycle.getValue();
        if (value == null) {
            value = 0;
        }
        String str = buildCycleLabel("", value);
        str = str.substring(1, str.indexOf(")"));
        // Only the weekly form is rewritten with dots, so the other two keep the month character.
        if (value == 2) {
            str = str.replaceAll("月", ".").replaceAll("日", "");
        }
        return str;
    }

    public SelectPicAndVideoInit buildSelectInit() {
        ArrayList<String> extraPaths = new ArrayList<>();
        for (PicAndVideoEntity pvE : pickedMedia) {
            if (pvE.isLocal()) {
                extraPaths.add(pvE.getPath());
            }
        }
        // The second argument is 9 minus the number of non-local items. With five picked items of
        // which two are local, it is 9 - 3 = 6.
        return new SelectPicAndVideoInit(true, 9 - (pickedMedia.size() - extraPaths.size()), true, extraPaths);
    }

    public void loadCommentTemplates() {
        MRequest request = new MRequest();
        request.addParam("type", "3");
        ApiClient.get("https://api.example/infant/teacher/constants", request, new ZCallback<ArrayList<TeacherConstantsVo>>() {
            @Override
            public void success(ArrayList<TeacherConstantsVo> data) {
                // An empty or null reply leaves the defaults and the medal set in onStart.
                if (data != null && data.size() > 0) {
                    evaluationTexts.clear();
                    for (TeacherConstantsVo vo : data) {
                        String content = vo.getContent();
                        if (!TextUtils.isEmpty(content)) {
                            evaluationTexts.add(content);
                        }
                    }
                    // The first non-empty template becomes the preselected medal.
                    medal.setValue(evaluationTexts.get(0));
                }
            }

            @Override
            public void onStart() {
                // Defaults are added and a medal chosen before the request runs, so the screen has
                // a medal before any reply arrives.
                evaluationTexts.add("全能宝贝");
                evaluationTexts.add("团结宝贝");
                evaluationTexts.add("智慧宝贝");
                evaluationTexts.add("魅力宝贝");
                evaluationTexts.add("快乐宝贝");
                medal.setValue("全能宝贝");
            }
        });
    }

    public void loadTeacherConstants() {
        MRequest request = new MRequest();
        // Differs from loadCommentTemplates only in the type value sent to the same endpoint.
        request.addParam("type", "2");
        ApiClient.get("https://api.example/infant/teacher/constants", request, new ZCallback<ArrayList<TeacherConstantsVo>>() {
            @Override
            public void success(ArrayList<TeacherConstantsVo> data) {
                // A null reply keeps the previous value.
                if (data != null) {
                    teacherConstants.setValue(data);
                }
            }
        });
    }

    /**
     * 上传语音文件
     */
    public void uploadAudios() {
        uploadedAudios.clear();
        ArrayList<AudioRecordInfo> arrayList = new ArrayList<>();
        for (AudioRecordInfo ari : audioRecords) {
            // A record whose URL came from the loaded dynamic is already on the server. It is
            // copied into uploadedAudios as it is instead of being uploaded again.
            if (audioUrls.contains(ari.getUrl())) {
                AudioRecordInfo aLi = new AudioRecordInfo(ari.getUrl(), ari.getLength());
                uploadedAudios.add(aLi);
            } else {
                arrayList.add(ari);
            }
        }
        // When nothing needs uploading, including when there are no records at all, the full list
        // is published at once.
        if (uploadedAudios.size() == audioRecords.size()) {
            audioUploadState.setValue(uploadedAudios);
        } else {
            UploadManager.getInstance().uploadAudio(arrayList, new UploadManager.AudioUploadCallback() {
                @Override
                public void onUploaded(ArrayList<AudioRecordInfo> audios) {
                    // uploadedAudios ends up holding every audio, but observers receive only this
                    // newly uploaded batch. postValue lets this callback run off the main thread.
                    uploadedAudios.addAll(audios);
                    audioUploadState.postValue(audios);
                }

                @Override
                public void onError() {
                    // On failure uploadedAudios holds only the entries that were already remote,
                    // and nothing is published.
                    KKToast.showText("语音文件上传异常请重新上传", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    protected void onCleared() {
        // Ends the Room draft subscription that loadLatestDraft started.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onCleared();
    }

    public void loadDynamic(PhotoDynamic dynamic) {
        if (dynamic == null) {
            return;
        }
        // Items are appended to pickedMedia and audioRecords without clearing them first.
        ArrayList<PhotoDynamicContent> contents = dynamic.getDynamicContents();
        if (contents != null) {
            for (PhotoDynamicContent content : contents) {
                pickedMedia.add(content.getPicAndVideoEntity());
            }
        }
        // TYPE_ONE is signalled once the media are in place, and TYPE_TWO once the audio records
        // are.
        state.setValue(TYPE.TYPE_ONE);

        ArrayList<AudioRecordInfo> infos = dynamic.getAriList();
        if (infos != null) {
            for (AudioRecordInfo ari : infos) {
                // Keeping these URLs lets uploadAudios tell the original recordings from new ones
                // later.
                audioUrls.add(ari.getUrl());
            }
            audioRecords.addAll(infos);
        }
        state.setValue(TYPE.TYPE_TWO);
    }

    /**
     * 加载点评Top10
     */
    public void loadCommentTop() {
        MRequest request = new MRequest();
        ApiClient.get("https://api.example/infant/dynamic/getCommentTop10", request, new ZCallback<List<EvaluationCommentTopVo>>() {
            @Override
            public void success(List<EvaluationCommentTopVo> data) {
                if (data != null) {
                    topComments.setValue(data);
                }
            }
        });
    }

    public void toggleCommentLock(int position) {
        // position must be a valid index into the loaded list; nothing is sent if the list has not
        // loaded.
        List<EvaluationCommentTopVo> comments = topComments.getValue();
        if (comments != null) {
            EvaluationCommentTopVo c = comments.get(position);
            MRequest request = new MRequest();
            request.addParam("resourceId", c.getId());
            // opsType asks for the opposite of the current lock: a locked comment (1) sends 0, and
            // its flag becomes 0 after success.
            request.addParam("opsType", c.getLocked() == 1 ? 0 : 1);
            ApiClient.get("https://api.example/infant/dynamic/lockComment", request, new MCallback() {
                @Override
                public void success(String data) {
                    c.setLocked(c.getLocked() == 1 ? 0 : 1);
                    // Setting the same list again notifies observers that an item changed.
                    topComments.setValue(comments);
                }
            });
        }
    }

    /**
     * prefix goes before the bracketed date. buildCycleDate depends on that bracket and on the
     * first closing bracket.
     */
    public String buildCycleLabel(String prefix, int type) {
        if (type == 2) {
            Date startDate, endDate;
            // The week bounds come from DateUtil, while the monthly and after-class labels use the
            // current date.
            startDate = DateUtil.getFirstDayOfWeek();
            endDate = DateUtil.getLastDayOfWeek();
            return prefix + "(" + dayFormat.format(startDate) + "-" + dayFormat.format(endDate) + ")周点评:";
        } else if (type == 1) {
            return prefix + monthFormat.format(new Date()) + "月点评:";
        }
        return prefix + dateFormat.format(new Date()) + "课后点评:";
    }

    public void showOptionsPicker(Activity context) {
        DialogViewModel.OptionSelectListener listener = options1 -> {
            optionsPicker.dismiss();
            // The chosen index picks an entry from evaluationTexts, and that entry becomes the
            // medal.
            medal.setValue(evaluationTexts.get(options1));
        };
        // The picker is built once, with the first Activity passed in, and reused on later calls;
        // its options are set only at that point.
        if (optionsPicker == null) {
            optionsPicker = new OptionsPickerBuilder(context, (options1, options2, options3, v) -> listener.onOptionSelected(options1))
                    .setOptionsSelectChangeListener((options1, options2, options3) -> {
                    })
                    .setLayoutRes(R.layout.pickerview_custom_option, view -> {
                        TextView tvSubmit = view.findViewById(R.id.tv_enter);
                        TextView ivCancel = view.findViewById(R.id.iv_close);
                        tvSubmit.setOnClickListener(v -> {
                            // returnData reports the current selection to the select listener,
                            // which sets the medal.
                            optionsPicker.returnData();
                            optionsPicker.dismiss();
                        });
                        ivCancel.setOnClickListener(v -> optionsPicker.dismiss());
                    })
                    .setContentTextSize(22)
                    .setLineSpacingMultiplier(2.0f)
                    .setBgColor(0xffffffff)
                    .build();
            optionsPicker.setPicker(evaluationTexts);
        }
        optionsPicker.show();
    }

    /**
     * 提交
     *
     * @param baby        宝宝信息
     * @param title       点评标题
     * @param description 点评内容
     */
    public void submitEvaluation(ClassManagerBaby baby, String title, String description) {
        MRequest request = new MRequest();
        request.addParam("babyId", baby.getId());
        request.addParam("albumId", baby.getAlbumId());
        request.addParam("classId", baby.getClassId());
        request.addParam("sourceType", "1");
        request.addParam("dynamicType", "3");
        // cycleDesc is added only for a non-empty title, and cycleDate comes from the same cycle
        // value through buildCycleDate.
        request.addParam("cycle", cycle.getValue());
        if (!TextUtils.isEmpty(title)) {
            request.addParam("cycleDesc", title);
        }
        request.addParam("cycleDate", buildCycleDate());
        // Media fields are sent only after uploadPickedMedia has posted a non-empty list; without
        // it, the evaluation is published with no media.
        ArrayList<PhotoDynamicContent> contents = uploadedMedia.getValue();
        if (contents != null && contents.size() > 0) {
            int videoCount = 0;
            int photoCount = 0;
            for (PhotoDynamicContent pdc : contents) {
                if (pdc.getResourceType() == 1) {
                    photoCount++;
                } else {
                    videoCount++;
                }
            }
            request.addParam("count", contents.size());
            request.addParam("videoCount", videoCount);
            request.addParam("imgCount", photoCount);
            request.addParam("dynamicContent", Parsers.gson.toJson(contents));
        }
        // recordTime is the moment of submission, whereas updateEvaluation keeps the dynamic's
        // original time.
        request.addParam("recordTime", DateUtil.getDateTime());
        request.addParam("dynamicDes", description);
        request.addParam("medal", medal.getValue());
        // Voice data is sent only when uploadAudios has produced entries.
        if (uploadedAudios != null && uploadedAudios.size() > 0) {
            request.addParam("dynamicVoice", Parsers.gson.toJson(uploadedAudios));
        }

        ApiClient.post("https://api.example/infant/dynamic/addDynamic", request, new ZCallback<PhotoDynamic>() {
            @Override
            public void success(PhotoDynamic data) {
                KKToast.showText("点评发布成功", Toast.LENGTH_SHORT);
                // On success a list refresh is broadcast, the loaded draft is removed, and
                // saveResult is set to -1.
                EventPoster.postRefreshEvent();
                deleteDraft();
                saveResult.setValue(-1);
            }
        });
    }

    /**
     * Items that already carry content are reused and new ones go through the upload dialog.
     * updateEvaluation runs once after the uploads finish, or at once if there are no new items.
     */
    public void uploadMediaThenUpdate(Activity context, PhotoDynamic dynamic, String content) {
        contents.clear();
        ArrayList<PicAndVideoEntity> newPAVs = new ArrayList<>();
        for (PicAndVideoEntity pvE : pickedMedia) {
            PhotoDynamicContent pdc = pvE.getPhotoDynamicContent();
            if (pdc == null) {
                newPAVs.add(pvE);
            } else {
                contents.add(pdc);
            }
        }
        if (newPAVs.size() > 0) {
            UploadProgressDialog dialog = new UploadProgressDialog(context, newPAVs);
            dialog.setResultListener(contents1 -> {
                contents.addAll(contents1);
                updateEvaluation(dynamic, content);
            });
            dialog.show();
        } else {
            updateEvaluation(dynamic, content);
        }
    }

    /**
     * Unlike submitEvaluation, every media and voice field is sent even when empty, and Gson
     * writes an empty list as "[]". cycle, cycleDesc and recordTime are taken from the original
     * dynamic.
     */
    private void updateEvaluation(PhotoDynamic dynamic, String dynamicDes) {
        int nVideoCount = 0;
        int nImgCount = 0;
        for (PhotoDynamicContent pdc : contents) {
            if (pdc.getResourceType() == 1) {
                nImgCount++;
            } else {
                nVideoCount++;
            }
        }
        MRequest request = new MRequest();
        request.addParam("babyId", dynamic.getBabyId());
        request.addParam("albumId", dynamic.getAlbumId());
        request.addParam("classId", dynamic.getClassId());
        request.addParam("sourceType", "1");
        request.addParam("dynamicType", "3");
        request.addParam("cycle", dynamic.getCycle());
        request.addParam("cycleDesc", dynamic.getCycleDesc());
        request.addParam("count", contents.size());
        request.addParam("videoCount", nVideoCount);
        request.addParam("imgCount", nImgCount);
        request.addParam("dynamicContent", Parsers.gson.toJson(contents));
        request.addParam("recordTime", dynamic.getRecordTime());
        request.addParam("dynamicDes", dynamicDes);
        request.addParam("medal", medal.getValue());
        request.addParam("dynamicVoice", Parsers.gson.toJson(uploadedAudios));
        request.addParam("dynamicId", dynamic.getId());
        ApiClient.post("https://api.example/infant/dynamic/updateDynamic", request, new ZCallback<PhotoDynamic>() {
            @Override
            public void success(PhotoDynamic data) {
                KKToast.showText("修改成功", Toast.LENGTH_SHORT);
                // TYPE_THREE signals that the edit is finished.
                state.setValue(TYPE.TYPE_THREE);
            }
        });
    }

    public void saveDraft(ReleaseEvaluation draft) {
        // The insert runs on the IO scheduler and its result arrives on the main thread. The
        // returned row id is used only to trigger saveResult -1.
        Observable.create((ObservableOnSubscribe<Long>) emitter ->
                emitter.onNext(RoomDbHelper.getInstance().getEvaluationDao().insert(draft)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxObserver<Long>() {
                    @Override
                    public void onNext(Long data) {
                        saveResult.setValue(-1);
                    }
                });
    }

    public void showUploadDialog(Activity context, String title, String left, String right) {
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setLeftText(left);
        builder.setRightText(right);
        // The dialog's result goes straight to saveResult, the same field that save and publish
        // set to -1.
        builder.setListener(result -> saveResult.setValue(result));
        builder.create().show();
    }

    public void loadLatestDraft(int type, int teacherId, int classId) {
        // The subscription is stored so onCleared can dispose it; a second call replaces the
        // stored reference.
        disposable = RoomDbHelper.getInstance().getEvaluationDao()
                .queryRxByBabyAlbumClass(type, teacherId, classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(releaseNotices -> {
                    if (releaseNotices != null && releaseNotices.size() > 0) {
                        // The last element of the returned list becomes the current draft; an
                        // empty result leaves currentDraft unchanged.
                        ReleaseEvaluation draft = releaseNotices.get(releaseNotices.size() - 1);
                        currentDraft.setValue(draft);
                    }
                });
    }

    public void uploadPickedMedia(Activity context, ArrayList<PicAndVideoEntity> pavs) {
        UploadProgressDialog dialog = new UploadProgressDialog(context, pavs);
        dialog.setResultListener(contents -> {
            // Used only for the log line: 1 when the listener runs on the main looper.
            int mainThread = Looper.myLooper() == Looper.getMainLooper() ? 1 : 0;
            XLLog.d("dev", "上传完成:在" + (mainThread != 0 ? "主" : "子") + "线程-数据如下:" + contents.toString());
            // postValue is used because the listener may run on a worker thread; submitEvaluation
            // later reads this value.
            uploadedMedia.postValue(contents);
        });
        dialog.setDescription("资源上传中");
        dialog.show();
    }

    boolean acceptsFragment(Fragment fragment) {
        return false;
    }

    public enum TYPE {
        TYPE_ONE, TYPE_TWO, TYPE_THREE
    }

}
