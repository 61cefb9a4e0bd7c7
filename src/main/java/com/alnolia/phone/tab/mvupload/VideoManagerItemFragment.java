/*
 * Shows one tab of the video manager, chosen by the tabType argument. Tab 0 lists the user's
 * uploaded works, fetched page by page from the server. Tab 1 lists local drafts kept as JSON
 * under the kk_draft preference. onResume and pull-to-refresh both go through refresh, which picks
 * the loader for the tab. The loaders update movieList or draftList in place, notify the adapter
 * and push counts to the parent VideoManagerActivity through updateTabTitle. The works tab also
 * listens for local upload_progress broadcasts and checks stale in-progress states against the
 * saved kk_upload_data record. Row clicks carry data in the view tag and lead to playback,
 * editing, sharing, retry or delete dialogs, and delete requests.
 */
package com.alnolia.phone.tab.mvupload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.UploadMvInfo;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.MvShareVo;
import com.alnolia.phone.data.request.vos.UploadVideoInfo;
import com.alnolia.phone.data.request.vos.VMAllInfoSetVo;
import com.alnolia.phone.interfaces.ResultCallback;
import com.alnolia.phone.tab.microvideo.MicroVideoActivity;
import com.alnolia.phone.tab.microvideo.dialog.MvShareDialog;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.MvIdInfoFactory;
import com.alnolia.phone.tab.mvupload.adapter.UploadVideoAdapter;
import com.alnolia.phone.tab.mvupload.adapter.VideoManagerAdapter;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;
import com.alnolia.phone.upload.UploadManager;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.XLLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 微视频管理
 */
public class VideoManagerItemFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "VideoManagerItemFragment";
    /**
     * 0 for the works tab, 1 for the drafts tab. It is set in onCreate from the start_act_data
     * argument and defaults to 0.
     */
    private int tabType;
    private XRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * VideoManagerAdapter over movieList on the works tab, UploadVideoAdapter over draftList on
     * the drafts tab. The lists are changed with clear/addAll/remove and never reassigned, so they
     * stay the instances given to these constructors.
     */
    private RecyclerView.Adapter adapter;
    private VideoManagerActivity activity;
    private ArrayList<UploadVideoInfo> draftList = new ArrayList<>();
    private ArrayList<VMAllInfoSetVo> movieList = new ArrayList<>();
    /**
     * Cached index into movieList of the movie whose upload progress is being reported, where -1
     * means not resolved yet. refresh and a successful deletion reset it, because row positions
     * can change.
     */
    private int selectedIndex = -1;
    /**
     * Counts the 10-item pages already appended. The next page request uses offset pageIndex * 10.
     */
    private int pageIndex = 0;
    /**
     * Set by the edit button. The next refresh then reloads the rows already shown instead of
     * restarting at page 1, and clears the flag.
     */
    private boolean editPending = false;

    /**
     * Unpacks upload_progress broadcasts. success_or_error defaults to -1, which onUploadProgress
     * treats as an in-progress update.
     */
    private BroadcastReceiver uploadProgressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = intent.getIntExtra("upload_progress", 0);
            int videoID = intent.getIntExtra("upload_id", 0);
            int successOrError = intent.getIntExtra("success_or_error", -1);
            XLLog.d(TAG, "progresss:" + progress + ";videoID:" + videoID);
            onUploadProgress(progress, videoID, successOrError);
        }
    };

    /**
     * Tab types other than 0 and 1 load nothing, although selectedIndex is still reset.
     */
    private void refresh() {
        selectedIndex = -1;
        if (tabType == 0) {
            if (editPending) {
                editPending = false;
                reloadMovies();
            } else {
                loadMovies(true);
            }
        } else if (tabType == 1) {
            loadDraftsFromPrefs();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_video_manager_item, container, false);
        initRecycler(layout);
        restoreUploadTask();
        return layout;
    }

    /**
     * Resumes an upload left in kk_upload_data. If the record parses and its local file still
     * exists, it goes to UploadManager again. A record that parses to null, has no path, or points
     * to a missing file is overwritten with an empty string so it is not tried again.
     */
    private void restoreUploadTask() {
        SharedPreferences uploadSP = PhoneKankanApplication.instance.getSharedPreferences("kk_upload_data", Context.MODE_PRIVATE);
        String uploadData = uploadSP.getString("kk_upload_data", "");
        if (!TextUtils.isEmpty(uploadData)) {
            UploadMvInfo uploadInfo = Parsers.gson.fromJson(uploadData, UploadMvInfo.class);
            if (uploadInfo == null || TextUtils.isEmpty(uploadInfo.getLocalFilePath())) {
                uploadSP.edit().putString("kk_upload_data", "").apply();
                return;
            }
            File file = new File(uploadInfo.getLocalFilePath());
            if (file.exists()) {
                UploadManager.getInstance().uploadMv(uploadInfo);
                KKToast.showText("正在完成上传任务", Toast.LENGTH_SHORT);
            } else {
                uploadSP.edit().putString("kk_upload_data", "").apply();
            }
        }
    }

    private void registerUploadReceiver() {
        LocalBroadcastManager.getInstance(PhoneKankanApplication.instance).registerReceiver(uploadProgressReceiver, new IntentFilter("upload_progress"));
    }

    /**
     * initRecycler registers the receiver only for tabType 0, so it is unregistered only for that
     * tab, keeping the pair balanced.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (tabType == 0) {
            unregisterUploadReceiver();
        }
    }

    private void unregisterUploadReceiver() {
        LocalBroadcastManager.getInstance(PhoneKankanApplication.instance).unregisterReceiver(uploadProgressReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        XLLog.d(TAG, "onResume");
        refresh();
    }

    /**
     * Sharing is allowed only when MvUploadStatusUtil reports the movie audit-ready, and otherwise
     * the status hint is shown. Share parameters come from the movie's first set, so the set list
     * must not be empty.
     */
    private void shareMovie(VMAllInfoSetVo movieVO) {
        if (!MvUploadStatusUtil.isAuditReady(movieVO)) {
            KKToast.showText(MvUploadStatusUtil.getStatusHint(movieVO), Toast.LENGTH_SHORT);
            return;
        }
        //先取得分享videoinfo,然后弹出分享对话框
        VMAllInfoSetVo.VmSubSetInfo firstSetVO = movieVO.getMovieSetList().get(0);
        fetchShareParams(movieVO.getMovieId(), firstSetVO.getSetId());
    }

    /**
     * The dialog opens only if the response parses and the fragment still has an activity, since
     * the callback can arrive after the user has left.
     */
    private void fetchShareParams(int movieId, int setId) {
        MRequest request = new MRequest();
        request.addParam("productId", movieId);
        request.addParam("setId", setId);
        ApiClient.send("https://api.video.example/microvision/getShareParas",
                request, new MCallback() {
                    @Override
                    public void success(String resultData) {
                        MvShareVo shareInfo = Parsers.getMvShareInfo(resultData);
                        if (shareInfo != null && getActivity() != null) {
                            new MvShareDialog(getActivity(), shareInfo).show();
                        }
                    }
                });
    }

    /**
     * Finds selectedIndex once by matching dramaID against each movie's first set, then reuses it
     * until it is reset. successOrError -1 marks the set uploading (state 1) with the percentage,
     * 1 marks it uploaded and awaiting audit (state 4), and 2 marks it failed (state 2). Each
     * movie must have at least one set.
     */
    public void onUploadProgress(int progress, int dramaID, int successOrError) {
        if (selectedIndex == -1) {
            for (int i = 0; i < movieList.size(); i++) {
                VMAllInfoSetVo movie = movieList.get(i);
                VMAllInfoSetVo.VmSubSetInfo set0 = movie.getMovieSetList().get(0);
                if (set0.getDramaId() == dramaID) {
                    selectedIndex = i;
                    break;
                }
            }
        }
        // A broadcast whose id matches no loaded movie is dropped, for example one that arrives
        // before the first page has loaded.
        if (selectedIndex == -1) return;
        VMAllInfoSetVo movie = movieList.get(selectedIndex);
        VMAllInfoSetVo.VmSubSetInfo set0 = movie.getMovieSetList().get(0);
        if (successOrError == -1) {
            movie.setProgress(progress);
            set0.setState(1);
            set0.setProgress(progress);
        } else if (successOrError == 1) {//upload ok
            set0.setState(4);//设置为上传成功,等待审核
        } else if (successOrError == 2) {//upload error
            set0.setState(2);//设置为上传失败
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the host is not a VideoManagerActivity, and every
        // updateTabTitle call here checks for that.
        FragmentActivity parent = getActivity();
        if (parent instanceof VideoManagerActivity) {
            activity = (VideoManagerActivity) parent;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            tabType = arguments.getInt("start_act_data", 0);
        }
    }

    /**
     * The type travels in the arguments Bundle, so it survives when the framework recreates the
     * fragment with its no-argument constructor.
     */
    public static VideoManagerItemFragment newInstance(int type) {
        VideoManagerItemFragment fragment = new VideoManagerItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("start_act_data", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The works tab uses a vertical list with load-more and registers the progress receiver. The
     * drafts tab uses a 3-column grid with load-more off. XRecyclerView's own pull refresh is
     * disabled, so refreshing is handled through the SwipeRefreshLayout listener below.
     */
    private void initRecycler(View layout) {
        refreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.sr_layout);
        recyclerView = (XRecyclerView) layout.findViewById(R.id.xrv_view);
        recyclerView.setPullRefreshEnabled(false);
        if (tabType == 0) {
            adapter = new VideoManagerAdapter(getContext(), this, movieList);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            registerUploadReceiver();
        } else {
            adapter = new UploadVideoAdapter(this, draftList);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setLoadingMoreEnabled(false);
        }
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more appends the next page of works, and it only fires on the works tab
                // because the drafts tab disables it.
                loadMovies(false);
            }
        });
    }

    /**
     * Replaces draftList with the stored drafts and sends their count to the drafts tab title. An
     * empty or unparsable value leaves the current list unchanged. The spinner is stopped in every
     * case.
     */
    private void loadDraftsFromPrefs() {
        SharedPreferences draftSP = PhoneKankanApplication.instance.getSharedPreferences("kk_draft", Context.MODE_PRIVATE);
        String draftStr = draftSP.getString("kk_draft", "");
        if (!TextUtils.isEmpty(draftStr)) {
            ArrayList<UploadVideoInfo> localDraftList = Parsers.getDraftList(draftStr);
            if (localDraftList != null) {
                draftList.clear();
                draftList.addAll(localDraftList);
                adapter.notifyDataSetChanged();
                if (activity != null) {
                    activity.updateTabTitle(1, draftList.size());
                }
            }
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Re-fetches every row currently shown in one request, from offset 0 with limit
     * movieList.size(). For example, with 25 movies loaded it asks for 25. pageIndex is left
     * unchanged, so load-more continues at the same offset afterwards.
     */
    private void reloadMovies() {
        MRequest request = new MRequest();
        request.addParam("limit", movieList.size());
        request.addParam("offset", 0);
        ApiClient.send("https://api.video.example/user/movie/list", request, new MCallback() {
            @Override
            public void success(String resultData) {
                ArrayList<VMAllInfoSetVo> vmAllInfoVos = Parsers.getUserMovieList(resultData);
                if (vmAllInfoVos != null) {
                    movieList.clear();
                    movieList.addAll(vmAllInfoVos);
                    adapter.notifyDataSetChanged();
                }
                // The works tab title shows the total reported in the response, not the number of
                // rows loaded.
                int records = Parsers.getPageTotal(resultData);
                if (activity != null) {
                    activity.updateTabTitle(0, records);
                }
            }

            @Override
            public void onFinished() {
                recyclerView.reset();
                refreshLayout.setRefreshing(false);
                refreshUploadStates();
            }
        });
    }

    /**
     * Acts only when no upload is active. Any set whose state is below 2 and not -1 is then marked
     * failed (state 2) if the saved kk_upload_data record is empty, has no file path, or points to
     * a missing file. A record that still points to an existing file leaves the state unchanged.
     */
    private void refreshUploadStates() {
        if (!UploadManager.getInstance().isUploading()) {
            for (VMAllInfoSetVo vmAllInfoSetVo : movieList) {
                for (VMAllInfoSetVo.VmSubSetInfo subSetInfo : vmAllInfoSetVo.getMovieSetList()) {
                    int dbState = subSetInfo.getState();
                    if (dbState < 2 && dbState != -1) {
                        SharedPreferences uploadSP = PhoneKankanApplication.instance.getSharedPreferences("kk_upload_data", Context.MODE_PRIVATE);
                        String localUploadInfo = uploadSP.getString("kk_upload_data", "");
                        if (TextUtils.isEmpty(localUploadInfo)) {
                            subSetInfo.setState(2);
                            adapter.notifyDataSetChanged();
                        } else {
                            UploadMvInfo uploadInfo = Parsers.gson.fromJson(localUploadInfo, UploadMvInfo.class);
                            if (uploadInfo != null && !TextUtils.isEmpty(uploadInfo.getLocalFilePath())) {
                                File file = new File(uploadInfo.getLocalFilePath());
                                if (!file.exists()) {
                                    subSetInfo.setState(2);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                subSetInfo.setState(2);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The page size is fixed at 10. A refresh resets pageIndex to 0, so the success handler clears
     * movieList before adding. For example, after two pages pageIndex is 2 and the next load-more
     * asks for offset 20.
     */
    private void loadMovies(final boolean isRefresh) {
        if (isRefresh) pageIndex = 0;
        MRequest request = new MRequest();
        request.addParam("limit", 10);
        request.addParam("offset", pageIndex * 10);
        ApiClient.send("https://api.video.example/user/movie/list", request, new MCallback() {
            @Override
            public void success(String resultData) {
                ArrayList<VMAllInfoSetVo> vmAllInfoVos = Parsers.getUserMovieList(resultData);
                if (vmAllInfoVos != null) {
                    if (pageIndex == 0) {
                        movieList.clear();
                    }
                    // Load-more stays enabled only when a full page of 10 came back, and pageIndex
                    // advances only when the response parses.
                    recyclerView.setLoadingMoreEnabled(vmAllInfoVos.size() == 10);//判断荷载更多
                    movieList.addAll(vmAllInfoVos);
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                }
                int records = Parsers.getPageTotal(resultData);
                if (activity != null) {
                    activity.updateTabTitle(0, records);
                }
            }

            @Override
            public void onFinished() {
                recyclerView.reset();
                refreshLayout.setRefreshing(false);
                refreshUploadStates();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Row views carry their row position as the tag, except fl_subset, whose tag is passed to
        // openDrama as a drama id.
        int position;
        switch (v.getId()) {
            case R.id.sfl_layout:
                position = (int) v.getTag();
                VMAllInfoSetVo vom = movieList.get(position);
                VMAllInfoSetVo.VmSubSetInfo fsvi = vom.getMovieSetList().get(0);
                int dbState = fsvi.getState();
                // A failed first set (state 2) opens the retry/delete menu. Otherwise playback
                // starts only when the movie's audit status is 2 or higher.
                if (dbState == 2) {
                    showRetryMenu(fsvi.getState(), fsvi.getDramaId());
                } else {
                    if (vom.getAuditStatus() < 2) {
                        return;//点击无效,审核中
                    } else {
                        IdInfo idInfo = MvIdInfoFactory.createIdInfoForMovie(vom);
                        MicroVideoActivity.start(getActivity(), idInfo);
                    }
                }
                break;
            case R.id.fl_subset:
                position = (int) v.getTag();
                openDrama(position);
                break;
            case R.id.iv_operation:
                // Draft options: result 1 opens the draft in ReleaseVideoActivity for editing, and
                // any other result goes to the delete confirmation.
                final int rPos = (int) v.getTag();
                final UploadVideoInfo uploadInfo = draftList.get(rPos);
                IosThreeOptionDialog option = new IosThreeOptionDialog(getActivity());
                option.setOneText("编辑");
                option.setTwoText("删除");
                option.setListener(new ResultCallback() {
                    @Override
                    public void onResult(int result) {
                        if (result == 1) {
                            ReleaseVideoActivity.start3(getContext(), uploadInfo, null);
                        } else {
                            confirmDeleteDraft(rPos);
                        }
                    }
                });
                option.show();
                break;
            case R.id.iv_more:
                position = (int) v.getTag();
                showMoreMenu(position);
                break;
            case R.id.tv_edit:
                // The flag is set before editMovie even when the movie is not ready and no editor
                // opens, so the next refresh reloads the current rows either way.
                editPending = true;
                position = (int) v.getTag();
                editMovie(movieList.get(position));
                break;
            case R.id.tv_share:
                position = (int) v.getTag();
                shareMovie(movieList.get(position));
                break;
            default:
                break;
        }
    }

    /**
     * Maps an upload state and an audit status to the label for a set. An empty string means the
     * set is playable, which openDrama relies on. Only state 7 looks at auditStatus: 3 rejected, 4
     * taken down, other values above 1 playable, and the rest under audit. For state 2 or 9 the
     * retry menu also opens before 上传失败 is returned. Example: status 5 gives 审核中, and status 8
     * falls through to 数据异常.
     */
    public String getStatusText(int status, int auditStatus, int dramaId) {
        if (status == 7) {
            if (auditStatus == 3) {
                return "已拒绝";
            } else if (auditStatus == 4) {
                return "已下架";
            } else if (auditStatus > 1) {
                return "";
            } else {
                return "审核中";
            }
        } else if (status < 2 && status != -1) {
            return "上传中";
        } else if (status == 2 || status == 9) {
            showRetryMenu(status, dramaId);
            return "上传失败";
        } else if (status == 3) {
            return "上传完成";
        } else if (status == 5 || status == 4 || status == -1) {
            return "审核中";
        } else if (status == 6) {
            return "转码失败";
        }
        return "数据异常";
    }

    /**
     * Returns true when the saved upload record cannot be retried: the string is empty, it parses
     * to null, it has no local path, the file is missing, or checking the file throws.
     */
    public boolean isUploadInvalid(String uploadStr) {
        if (TextUtils.isEmpty(uploadStr)) return true;
        UploadMvInfo uploadInfo = Parsers.gson.fromJson(uploadStr, UploadMvInfo.class);
        if (uploadInfo == null) return true;

        if (TextUtils.isEmpty(uploadInfo.getLocalFilePath())) {
            return true;
        }
        try {
            File file = new File(uploadInfo.getLocalFilePath());
            return !file.exists();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Does nothing unless the state is 2 or 9. The saved record is read when the menu opens. Retry
     * (result 1) passes it to UploadManager only if isUploadInvalid finds it usable, and otherwise
     * asks the user to delete. Result 2 deletes the drama on the server by microID.
     */
    public void showRetryMenu(int dbState, final int microID) {
        if (dbState == 2 || dbState == 9) {
            SharedPreferences uploadSP = PhoneKankanApplication.instance.getSharedPreferences("kk_upload_data", Context.MODE_PRIVATE);
            final String uploadStr = uploadSP.getString("kk_upload_data", "");
            IosThreeOptionDialog option = new IosThreeOptionDialog(getActivity());
            option.setTexts(new String[]{"重试", "删除"});
            option.setListener(new ResultCallback() {
                @Override
                public void onResult(int result) {
                    if (result == 1) {// 重试
                        if (isUploadInvalid(uploadStr)) {
                            KKToast.showText("本地源文件异常,请删除当前数据", Toast.LENGTH_LONG);
                        } else {
                            UploadMvInfo uploadInfo = Parsers.gson.fromJson(uploadStr, UploadMvInfo.class);
                            UploadManager.getInstance().uploadMv(uploadInfo);
                            KKToast.showText("正在重试", Toast.LENGTH_SHORT);
                        }
                    } else if (result == 2) {// 删除delete
                        deleteMicroDrama(microID);
                    }
                }
            });
            option.show();
        }
    }

    /**
     * When the server reports true, the saved upload record is cleared and the works list reloads
     * from page 1.
     */
    private void deleteMicroDrama(int microID) {
        MRequest request = new MRequest();
        request.addParam("id", microID);
        ApiClient.send("https://api.video.example/microDrama/deleteByMicroId", request, new MCallback() {
            @Override
            public void success(String resultData) {
                boolean success = Parsers.getBoolean(resultData);
                if (success) {
                    SharedPreferences uploadSP = PhoneKankanApplication.instance.getSharedPreferences("kk_upload_data", Context.MODE_PRIVATE);
                    uploadSP.edit().putString("kk_upload_data", "").apply();
                    loadMovies(true);
                }
            }
        });
    }

    /**
     * Searches every set of every loaded movie for the drama id and acts on the first match only.
     * An empty status label opens playback, and any other label shows as a toast. Example: state 7
     * with audit status 2 gives an empty label and starts MicroVideoActivity. No match does
     * nothing.
     */
    private void openDrama(int dramaId) {
        for (VMAllInfoSetVo movieVO : movieList) {
            List<VMAllInfoSetVo.VmSubSetInfo> setList = movieVO.getMovieSetList();
            for (VMAllInfoSetVo.VmSubSetInfo setInfo : setList) {
                if (setInfo.getDramaId() == dramaId) {
                    int status = setInfo.getState();
                    int auditStatus = setInfo.getAuditStatus();
                    String statusTxt = getStatusText(status, auditStatus, dramaId);
                    if (TextUtils.isEmpty(statusTxt)) {
                        IdInfo idInfo = MvIdInfoFactory.createIdInfoForDrama(dramaId, movieVO);
                        MicroVideoActivity.start(getActivity(), idInfo);
                    } else {
                        KKToast.showText(statusTxt, Toast.LENGTH_SHORT);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Deletion is offered only for movies MvUploadStatusUtil treats as terminal, and other movies
     * get their status hint instead.
     */
    private void showMoreMenu(int position) {
        VMAllInfoSetVo movieVO = movieList.get(position);
        if (!MvUploadStatusUtil.isTerminal(movieVO)) {
            KKToast.showText(MvUploadStatusUtil.getStatusHint(movieVO), Toast.LENGTH_SHORT);
            return;
        }
        showDeleteMenu(movieVO.getMovieId());
    }

    /**
     * Uses the same readiness rule as sharing, so editing and sharing are allowed in the same
     * states.
     */
    private void editMovie(VMAllInfoSetVo movieVO) {
        if (!MvUploadStatusUtil.isAuditReady(movieVO)) {
            KKToast.showText(MvUploadStatusUtil.getStatusHint(movieVO), Toast.LENGTH_SHORT);
            return;
        }
        MicroVideoEditActivity.start(getActivity(), movieVO.getMovieId());
    }

    /**
     * Only result 2, the 删除 option, goes on to confirmation, and any other result does nothing.
     */
    private void showDeleteMenu(final int microID) {
        IosThreeOptionDialog dialog = new IosThreeOptionDialog(getActivity());
        dialog.setTwoText("删除");
        dialog.setListener(new ResultCallback() {
            @Override
            public void onResult(int result) {
                if (result == 2) {
                    confirmDeleteMicro(microID);
                }
            }
        });
        dialog.show();
    }

    private void confirmDeleteMicro(final int microID) {
        String confirmTxt = "确定删除？";
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(getActivity());
        builder.setTitle(confirmTxt);
        // 0 is the right button, 确定
        builder.setListener(which -> {
            // Per the builder's convention, which == 0 is the confirm button, and any other value
            // cancels.
            if (which == 0) {
                deleteMicro(microID);
            }
        });
        IosAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * When the server reports true, the first movie with a matching id is removed locally without
     * a re-fetch. selectedIndex is reset because the removal shifts the positions after it.
     */
    private void deleteMicro(int microID) {
        MRequest request = new MRequest();
        request.addParam("microId", microID);
        ApiClient.send("https://api.video.example/microDrama/deleteMicro", request,
                new MCallback() {
                    @Override
                    public void success(String resultData) {
                        boolean success = Parsers.getBoolean(resultData);
                        String toastTxt = success ? "删除成功" : "删除失败";
                        KKToast.showText(toastTxt, Toast.LENGTH_SHORT);
                        if (success) {
                            for (int i = 0; i < movieList.size(); i++) {
                                VMAllInfoSetVo movie = movieList.get(i);
                                if (microID == movie.getMovieId()) {//删除选中的
                                    movieList.remove(i);
                                    selectedIndex = -1;
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }, true);
    }

    /**
     * position is captured when the dialog is built. On confirm the draft is removed, the whole
     * remaining list is serialized back to kk_draft, and the drafts tab title is updated. This
     * keeps the stored list, the grid and the activity's startup count in step.
     */
    private void confirmDeleteDraft(final int position) {
        String confirmTxt = "确认删除?";
        IosAlertDialog.IosAlertDialogBuilder builder = new IosAlertDialog.IosAlertDialogBuilder(getActivity());
        builder.setTitle(confirmTxt);
        // 0 is the right button, 确定
        builder.setListener(which -> {
            if (which == 0) {
                draftList.remove(position);
                adapter.notifyDataSetChanged();
                String draftStr = Parsers.gson.toJson(draftList);
                SharedPreferences draftSP = PhoneKankanApplication.instance.getSharedPreferences("kk_draft", Context.MODE_PRIVATE);
                draftSP.edit().putString("kk_draft", draftStr).apply();
                if (activity != null) {
                    activity.updateTabTitle(1, draftList.size());
                }
            }
        });
        IosAlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
