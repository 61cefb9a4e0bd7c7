/*
 * Shows one page of the micro video editor, chosen by the mode argument. Mode 0 loads the video's
 * detail and lets the user change its title, cover, location and type/tags. Mode 1 lists its
 * subsets with add, delete, share and play actions. The video id comes from the host activity's
 * intent in initData, which runs after bindViews so views and adapter exist before any network
 * callback fills them. Each edit comes back through onActivityResult, updates detailInfo,
 * classTags or tags, and then saveMovieInfo posts every field. Adding a subset passes three checks
 * in turn: no failed subset, a server restriction check, then a fresh detail fetch that feeds the
 * local video picker.
 */
package com.alnolia.phone.tab.mvupload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.vos.ClassTagVo;
import com.alnolia.phone.data.request.vos.CurrentLocationVo;
import com.alnolia.phone.data.request.vos.MvEditItemVo;
import com.alnolia.phone.data.request.vos.MvInfoDetailVo;
import com.alnolia.phone.data.request.vos.MvShareVo;
import com.alnolia.phone.data.request.vos.UploadVideoInfo;
import com.alnolia.phone.interfaces.ActionCallback;
import com.alnolia.phone.interfaces.ResultCallback;
import com.alnolia.phone.tab.microvideo.MicroVideoActivity;
import com.alnolia.phone.tab.microvideo.dialog.MvShareDialog;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.MvIdInfoFactory;
import com.alnolia.phone.tab.mvupload.adapter.MicroVideoEditAdapter;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.FlowOneLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 微视频编辑tab页
 */
public class MicroVideoEditItemFragment extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG = "MicroVideoEditItemFragment";
    /**
     * Set in initData from the host activity's intent, 0 if the extra is absent; sent as movieId,
     * microId, id or productId depending on the request.
     */
    private int microId;
    /**
     * Any value other than 0 is treated as the subset page by bindViews and initData.
     */
    private int mode;   //0是信息列表 1是子集

    private ImageView coverView; //封面
    private TextView titleView;  //标题
    private TextView classView;  //分类标签
    private TextView locationView;
    private TextView activityNameView;
    private FlowOneLayout tagLayout;

    /**
     * Handed to the adapter by reference, so every update mutates this same list in place and then
     * notifies the adapter.
     */
    private ArrayList<MvEditItemVo> subsets = new ArrayList<>(); //子集
    private MicroVideoEditAdapter adapter; //子集列表adapter

    /**
     * Filled by loadDetail and overwritten by openLocalVideoSelect; the edit branches write into
     * it and saveMovieInfo reads it, so it must be loaded before an edit result arrives.
     */
    private MvInfoDetailVo detailInfo; //微视频详情
    private CurrentLocationVo currentLocation;
    /**
     * Current type tags and free tags: both are serialized by saveMovieInfo and passed to the tag
     * picker, so it opens with the present selection.
     */
    private ArrayList<ClassTagVo> classTags = new ArrayList<>();
    private ArrayList<String> tags = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the page defaults to the info mode.
            mode = args.getInt("start_act_data", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_micro_video_edit_item, container, false);
        // Views must be bound first, because initData starts requests whose callbacks write into
        // them.
        bindViews(v);
        initData();
        return v;
    }

    public static MicroVideoEditItemFragment newInstance(int mode) {
        MicroVideoEditItemFragment f = new MicroVideoEditItemFragment();
        Bundle args = new Bundle();
        args.putInt("start_act_data", mode);
        f.setArguments(args);
        return f;
    }

    private void loadSubsets() {
        MRequest request = new MRequest();
        request.addParam("movieId", microId);
        ApiClient.post("https://api.example/user/movieSet/list", request, new MCallback() {
            @Override
            public void success(String bean) {
                // The list is replaced only when parsing succeeds; a null result leaves the
                // previous rows on screen.
                ArrayList<MvEditItemVo> list = Parsers.getMvEditList(bean);
                if (list != null) {
                    subsets.clear();
                    subsets.addAll(list);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void loadDetail() {
        MRequest mRequest = new MRequest();
        mRequest.addParam("microId", microId);
        ApiClient.get("https://api.example/microDrama/findMovies", mRequest, new MCallback() {
            @Override
            public void success(String bean) {
                detailInfo = Parsers.getMvInfoDetail(bean);

                // The context check skips all UI work when the fragment has been detached before
                // the response arrives.
                if (detailInfo != null && getContext() != null) {
                    // Both lists are cleared so a repeated load does not append duplicates.
                    classTags.clear();
                    tags.clear();
                    Glide.with(getContext()).load(detailInfo.getImage())
                            .into(coverView);
                    activityNameView.setText(detailInfo.getActivityName());

                    titleView.setText(detailInfo.getName());
                    // City and district are joined with no separator, e.g. "A" and "B" give "AB";
                    // if both are empty the location view keeps its current text.
                    String location = "";
                    if (!TextUtils.isEmpty(detailInfo.getCityName())) {
                        location += detailInfo.getCityName();
                    }

                    if (!TextUtils.isEmpty(detailInfo.getDistrictName())) {
                        location += detailInfo.getDistrictName();
                    }

                    if (!TextUtils.isEmpty(location)) {
                        locationView.setText(location);
                    }

                    String movieIdStr = detailInfo.getMoviesTypeIds();
                    String movieNameStr = detailInfo.getMoviesTypeNames();
                    if (!UIUtil.isEmpty(movieIdStr) && !UIUtil.isEmpty(movieNameStr)) {
                        // The two comma lists are paired by index, e.g. ids "3,7" and names "X,Y"
                        // give tags (3, X) and (7, Y); the loop length comes from the names.
                        String[] ids = movieIdStr.split(",");
                        String[] names = movieNameStr.split(",");

                        for (int i = 0; i < names.length; i++) {
                            String idStr = ids[i];
                            String name = names[i];
                            ClassTagVo tag = new ClassTagVo(Integer.parseInt(idStr), name);
                            classTags.add(tag);
                        }
                        // The display form swaps each comma for " ·", so "X,Y" shows as "X ·Y".
                        classView.setText(movieNameStr.replaceAll(",", " ·"));
                    }

                    String tagStr = detailInfo.getTags();
                    if (!UIUtil.isEmpty(tagStr)) {
                        String[] ids = tagStr.split(",");
                        Collections.addAll(tags, ids);

                        ArrayList<FlowOneLayout.TagItem> items = new ArrayList<>();
                        for (String s : tags) {
                            items.add(new FlowOneLayout.TagItem(s, true, false));
                        }
                        tagLayout.setAllData(items);
                    }
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; each branch updates the view and detailInfo, then
        // saves the whole record with its own toast text.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2034) {
                String title = data.getStringExtra("start_act_data");
                titleView.setText(title);
                detailInfo.setName(title);
                saveMovieInfo("标题修改成功");
            } else if (requestCode == 2029) {
                String coverUrl = data.getStringExtra("start_act_data");

                // The local image shows at once, but detailInfo's cover changes only after the
                // upload returns a server path, and that callback does the save.
                coverView.setImageURI(Uri.parse(coverUrl));
                XLLog.d("mvedit", "coverUrl:" + coverUrl);
                uploadCover(coverUrl);
            } else if (requestCode == 2032) {
                int showAddress = data.getIntExtra("start_act_data", -1);
                // 0 means a location was chosen and it arrives in the second extra; any other
                // value, including the -1 default, resets province, city and district ids to 0.
                if (showAddress == 0) {
                    currentLocation = data.getParcelableExtra("start_act_data_one");
                    locationView.setText(String.valueOf(currentLocation.getCityName() + currentLocation.getDistrictName()));
                    detailInfo.setCityId(currentLocation.getCityId());
                    detailInfo.setDistrictId(currentLocation.getDistrictId());
                    detailInfo.setProvinceId(currentLocation.getProvinceId());
                    saveMovieInfo("位置修改成功");
                } else {
                    locationView.setText("不显示位置");
                    detailInfo.setProvinceId(0);
                    detailInfo.setCityId(0);
                    detailInfo.setDistrictId(0);
                    saveMovieInfo("位置修改成功");
                }

            } else if (requestCode == 2039) {
                // Both lists are replaced outright by the picker's results; names are joined with
                // " ·" in the same format loadDetail produces.
                classTags = data.getParcelableArrayListExtra("start_act_data");
                tags = data.getStringArrayListExtra("start_act_data_one");
                String s = "";
                for (int i = 0; i < classTags.size(); i++) {
                    ClassTagVo tag = classTags.get(i);
                    if (i != 0) {
                        s += " ·" + tag.getName();
                    } else {
                        s += tag.getName();
                    }
                }

                classView.setText(s);

                ArrayList<FlowOneLayout.TagItem> items = new ArrayList<>();
                for (String str : tags) {
                    items.add(new FlowOneLayout.TagItem(str, true, false));
                }

                tagLayout.setAllData(items);
                saveMovieInfo("类型和标签修改成功");
            }
        }
    }

    /**
     * Every edit sends all fields together, so changing one field resends the current values of
     * the others; the toast appears only when the server answers true.
     */
    private void saveMovieInfo(final String toast) {
        MRequest request = new MRequest();
        request.addParam("movieId", microId);
        request.addParam("title", detailInfo.getName());
        request.addParam("cover", detailInfo.getImage());
        request.addParam("provinceId", detailInfo.getProvinceId());
        request.addParam("cityId", detailInfo.getCityId());
        request.addParam("districtId", detailInfo.getDistrictId());
        request.addParam("tags", getTagsString());
        request.addParam("moviesTypeId", getMovieTypeIds());
        ApiClient.get("https://api.example/user/movie/edit", request, new MCallback() {
            @Override
            public void success(String bean) {
                boolean result = Parsers.getBoolean(bean);
                if (result) {
                    KKToast.showText(toast, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Joins ids with commas, e.g. [3, 7] gives "3,7"; an empty list gives an empty string.
     */
    public String getMovieTypeIds() {
        String s = "";
        for (int i = 0; i < classTags.size(); i++) {
            ClassTagVo tag = classTags.get(i);
            if (i == 0) {
                s += tag.getId();
            } else {
                s += "," + tag.getId();
            }

        }

        return s;
    }

    /**
     * Same joining as getMovieTypeIds, applied to the free tags.
     */
    public String getTagsString() {
        String s = "";
        for (int i = 0; i < tags.size(); i++) {
            String tagStr = tags.get(i);
            if (i == 0) {
                s += tagStr;
            } else {
                s += "," + tagStr;
            }

        }
        return s;
    }

    /**
     * The callback stores the returned path in detailInfo before saving, so the edit request
     * carries the server path rather than the local file path.
     */
    public void uploadCover(String coverRealPath) {
        MRequest mRequest = new MRequest();
        mRequest.addParam("file", new File(coverRealPath));
        ApiClient.post("https://api.example/microDrama/uploadPicForMicroVision", mRequest, new MCallback() {
            @Override
            public void success(String bean) {
                String img = Parsers.getImageUrlPath(bean);
                detailInfo.setImage(img);
                saveMovieInfo("封面修改成功");
            }
        }, true);
    }

    private void bindViews(View v) {
        // Both containers are toggled here, so only this mode's section is visible and only its
        // views are looked up; the other mode's fields stay null.
        v.findViewById(R.id.ll_info).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.ll_list).setVisibility(mode != 0 ? View.VISIBLE : View.GONE);

        if (mode == 0) {
            titleView = (TextView) v.findViewById(R.id.tv_title);
            coverView = (ImageView) v.findViewById(R.id.iv_cover);
            classView = (TextView) v.findViewById(R.id.tv_class);
            locationView = (TextView) v.findViewById(R.id.tv_location);
            tagLayout = (FlowOneLayout) v.findViewById(R.id.flow_layout);
            activityNameView = (TextView) v.findViewById(R.id.tv_hot_activity);

            View uploadCover = v.findViewById(R.id.tv_change_cover);

            titleView.setOnClickListener(this);
            classView.setOnClickListener(this);
            locationView.setOnClickListener(this);
            uploadCover.setOnClickListener(this);
        } else {
            XRecyclerView rv = (XRecyclerView) v.findViewById(R.id.rv_view);
            LinearLayoutManager lm = new LinearLayoutManager(getContext());
            rv.setLayoutManager(lm);
            // Pull-to-refresh is off; the list reloads only through loadSubsets, for example after
            // the share dialog finishes.
            rv.setPullRefreshEnabled(false);

            //header
            View header = LayoutInflater.from(getContext()).inflate(R.layout.micro_video_edit_item_add, rv, false);
            header.findViewById(R.id.tv_add_subset).setOnClickListener(this);
            rv.addHeaderView(header);

            adapter = new MicroVideoEditAdapter(this, subsets);
            rv.setAdapter(adapter);
        }
    }

    private void initData() {
        Activity activity = getActivity();
        // Without the host intent microId can't be read, so nothing is loaded.
        if (activity == null || activity.getIntent() == null) return;

        microId = activity.getIntent().getIntExtra("start_act_data", 0);
        if (mode == 0) {
            loadDetail();
        } else {
            loadSubsets();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                EditTextActivity.start(this, "修改标题", "请输入标题", 55);
                break;
            case R.id.tv_change_cover:
                AdjustmentCoverActivity.startFromFragment(this, "");
                break;
            case R.id.tv_location:
                SelectAddressActivity.startFromFragment(this);
                break;
            case R.id.tv_class:
                MvClassTagActivity.start(this, classTags, tags);
                break;
            case R.id.tv_add_subset:
                // Adding is blocked while any subset has a state below 3; otherwise the server
                // restriction check decides whether the picker opens.
                if (hasFailedSubset()) return;

                checkActivityRestriction();
                break;
            case R.id.iv_three_dot:
                // Row views carry their index in subsets as a tag, which indexes the list
                // directly.
                int position = (int) v.getTag();
                final MvEditItemVo data = subsets.get(position);
                // Rows below state 3 only offer deletion; the others open the share dialog for
                // that set.
                if (data.getState() < 3) {
                    showDeleteDialog(data.getDramaId());
                } else {
                    showShareDialog(microId, data.getSetId());
                }

                break;
            case R.id.fl_siv:
                int sp = (int) v.getTag();
                MvEditItemVo siv = subsets.get(sp);
                // Builds an id for this subset from its movie id, description and set id, and
                // opens MicroVideoActivity with it.
                IdInfo idInfo = MvIdInfoFactory.createIdInfoForSet(siv.getMovieId(), siv.getMovieSetDes(), siv.getSetId());
                MicroVideoActivity.start(getActivity(), idInfo);

                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first subset with a state below 3, so the toast shows once; an empty list
     * returns false.
     */
    public boolean hasFailedSubset() {
        for (MvEditItemVo data : subsets) {
            if (data.getState() < 3) {
                KKToast.showText("请先重试或者删除上传失败的子集", Toast.LENGTH_SHORT);
                return true;
            }
        }
        return false;
    }

    private void deleteSubset(final int dramaId) {
        MRequest request = new MRequest();
        request.addParam("id", dramaId);
        ApiClient.post("https://api.example/microDrama/deleteByMicroId", request, new MCallback() {
            @Override
            public void success(String bean) {
                boolean result = Parsers.getBoolean(bean);
                if (result) {
                    // Removes only the first row with a matching dramaId; if none matches the list
                    // is unchanged, but the cache reset below still runs.
                    for (int i = 0; i < subsets.size(); i++) {
                        MvEditItemVo data = subsets.get(i);
                        if (dramaId == data.getDramaId()) {
                            subsets.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    //重置缓存
                    SharedPreferences sp = PhoneKankanApplication.instance
                            .getSharedPreferences("kk_upload_data", Context.MODE_PRIVATE);
                    // Writes an empty string under the same key rather than removing the entry.
                    sp.edit().putString("kk_upload_data", "").apply();
                }
            }
        });
    }

    private void showDeleteDialog(final int dramaId) {
        IosThreeOptionDialog dialog = new IosThreeOptionDialog(getActivity());
        dialog.setTwoText("删除");
        dialog.setListener(new ResultCallback() {
            @Override
            public void onResult(int result) {
                // Only result 2 of the three-option dialog deletes; any other result does nothing.
                if (result == 2) {
                    deleteSubset(dramaId);
                }
            }
        });
        dialog.show();
    }

    public void showShareDialog(int microId, int subId) {
        MRequest request = new MRequest();
        request.addParam("productId", microId);
        request.addParam("setId", subId);
        ApiClient.post("https://api.example/microvision/getShareParas", request, new MCallback() {
            @Override
            public void success(String bean) {
                MvShareVo shareBean = Parsers.getMvShareInfo(bean);

                if (shareBean != null && getActivity() != null) {
                    MvShareDialog dialog = new MvShareDialog(getActivity(),
                            shareBean, subsets.size() > 1);
                    dialog.setCallback(new ActionCallback() {
                        @Override
                        public void onDone() {
                            // Reloads the subset list once the dialog reports it is done.
                            loadSubsets();
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    private void checkActivityRestriction() {
        MRequest request = new MRequest();
        request.addParam("movieId", microId);
        ApiClient.post("https://api.example/user/movieSet/activityRestriction", request, new MCallback() {
            @Override
            public void success(String bean) {
                String result = Parsers.getString(bean);
                // Only the exact string "1" allows another subset; an empty or any other value
                // shows the single-video toast.
                if (!TextUtils.isEmpty(result) && "1".equals(result)) {
                    openLocalVideoSelect();
                } else {
                    KKToast.showText("您所参加的活动仅支持单个视频", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void openLocalVideoSelect() {
        MRequest request = new MRequest();
        request.addParam("microId", microId);
        ApiClient.get("https://api.example/microDrama/findMovies", request, new MCallback() {
            @Override
            public void success(String bean) {
                // Fetches the detail again and overwrites detailInfo; the subset page never calls
                // loadDetail, so this is where its detailInfo comes from.
                detailInfo = Parsers.getMvInfoDetail(bean);

                if (detailInfo != null && getContext() != null) {
                    // Copies the activity and the province, city and district codes and names, so
                    // the picker starts with the parent video's activity and location.
                    UploadVideoInfo info = new UploadVideoInfo(1);
                    info.setMicroId(microId);
                    info.setActivityId(detailInfo.getActivityId());
                    info.setActivityName(detailInfo.getActivityName());
                    info.setpCode(detailInfo.getProvinceId());
                    info.setpName(detailInfo.getProvinceName());
                    info.setcCode(detailInfo.getCityId());
                    info.setcName(detailInfo.getCityName());
                    info.setaCode(detailInfo.getDistrictId());
                    info.setaName(detailInfo.getDistrictName());


                    SelectLocalVideoActivity.start4(getContext(), info);
                }

            }
        });
    }
}
