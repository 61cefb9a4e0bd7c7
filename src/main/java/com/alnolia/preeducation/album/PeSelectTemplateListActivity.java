/*
 * Shows downloadable AE templates in a two-column grid fetched ten at a time, plays a preview
 * inside the tapped cell and hands the chosen template on to material selection. A single
 * AeTemplateItemPreview moves between cells. onClick places it in the tapped cell and records
 * selectedIndex, and the attach listener removes it from or re-adds it to recycled cells as they
 * scroll. When the preview's callback fires and storage and audio permissions are granted,
 * useSelectedTemplate opens material selection directly if the template is already unpacked, or
 * downloads and unzips it first. onStop clears the selection and releases the preview.
 */
package com.alnolia.preeducation.album;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.cnet.ApiClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alnolia.child.vos.AeTemplateDetail;
import com.alnolia.child.vos.AeTemplateItem;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.data.AePreviewInfoItem;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.widget.ScaleFrameLayout;
import com.alnolia.preeducation.album.adapter.TemplateAdapter;
import com.alnolia.preeducation.album.view.AeTemplateItemPreview;
import com.alnolia.preeducation.album.template.AeTemplateDownloader;
import com.alnolia.preeducation.album.template.AeTemplateFiles;

import java.util.ArrayList;

public class PeSelectTemplateListActivity extends KankanBaseStartupActivity implements
        View.OnClickListener {
    private static final String TAG12 = "PeSelectTemplateListAct";

    /**
     * 从父布局中移除自身
     *
     * @param view 要移除的控件
     */
    public static void removeSelfFromParent(View view) {
        // Does nothing for a null or detached view; a view has to leave its old parent before
        // addView puts it in another cell.
        if (view == null) return;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }

    private XRecyclerView templateList;
    private TemplateAdapter templateAdapter;
    private ArrayList<AeTemplateItem> templates = new ArrayList<>();
    private FrameLayout.LayoutParams previewLayoutParams;
    private AeTemplateItemPreview templatePreview;
    /**
     * Adapter position of the cell holding the preview, compared with each cell's Integer tag.
     */
    private int selectedIndex = -1; //当前选择的模板,未选择为-1
    /**
     * Number of pages loaded so far; the next request asks for offset currentPage*10.
     */
    private int currentPage = 0; // 当前请求的下标

    private void refreshTemplates() {
        AeTemplateFiles.ensureDirs(); // 创建文件目录
        // A refresh always starts again from the first page.
        fetchTemplates(true);
    }

    private void bindListeners() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        templatePreview.setOnIntListener(state -> {
            // All three permissions are needed to go on; if any is missing, all three are
            // requested with request code 1 and the template is not used in this call.
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                            == PackageManager.PERMISSION_GRANTED)) {
                useSelectedTemplate();
            } else {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.RECORD_AUDIO},
                        1);
            }
        });
        templateList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                fetchTemplates(false);
            }

            @Override
            public void onRefresh() {
                fetchTemplates(true);
            }
        });
        // Item views are recycled, so the preview has to follow the selected index. It is removed
        // from a view passed to onChildViewDetachedFromWindow() whose tag equals selectedIndex and
        // re-added to one passed to onChildViewAttachedToWindow().
        templateList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                if (view instanceof ScaleFrameLayout) {
                    ScaleFrameLayout parent = (ScaleFrameLayout) view;
                    Integer curIndex = (Integer) view.getTag();
                    if (curIndex == selectedIndex) {
                        parent.removeView(templatePreview);
                    }
                }
            }

            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (view instanceof ScaleFrameLayout) {
                    ScaleFrameLayout parent = (ScaleFrameLayout) view;
                    Integer curIndex = (Integer) view.getTag();
                    if (curIndex == selectedIndex) {
                        parent.addView(templatePreview, previewLayoutParams);
                    }
                }
            }
        });
    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        templateList = (XRecyclerView) findViewById(R.id.xrv_view);
        templateList.setLayoutManager(new GridLayoutManager(this, 2));
        templateAdapter = new TemplateAdapter(this, templates);
        templateList.setAdapter(templateAdapter);
        // -1 is MATCH_PARENT for both sides, so the preview fills its cell.
        previewLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        templatePreview = new AeTemplateItemPreview(this);
        bindListeners();
    }

    /**
     * 使用当前选择的模板
     */
    public void useSelectedTemplate() {
        // Nothing happens when there is no selection or the index is past the end of the list.
        if (selectedIndex != -1 && selectedIndex < templates.size()) {
            AeTemplateItem item = templates.get(selectedIndex);
            String name = item.getSub().getPackageName();
            // A template counts as unpacked when <templateDir>name/name.json exists; otherwise the
            // zip is saved as <downloadDir>name.zip. For name "t1" that is t1/t1.json and t1.zip.
            String jsonPath = AeTemplateFiles.getTemplateDir() + name + "/" + name + ".json";
            if (AeTemplateFiles.fileExists(jsonPath)) {
                openMaterialSelect(item);
            } else {
                downloadTemplate(item.getPlateZipUrl(), AeTemplateFiles.getTemplateDownloadDir() + name + ".zip");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sfl_template_item:
                // Tags hold adapter positions. Tapping the selected cell again toggles play and
                // pause; tapping another cell moves the single preview there and loads that
                // template's preview video.
                int index = (int) view.getTag();
                if (index != selectedIndex) {
                    removeSelfFromParent(templatePreview);
                    // 点击的是另外的图片.
                    if (view instanceof FrameLayout) {
                        // selectedIndex changes only when the tapped view is a FrameLayout, after
                        // the preview has already been removed from its old cell.
                        selectedIndex = index;
                        AeTemplateItem item = templates.get(index);
                        ((FrameLayout) view).addView(templatePreview, previewLayoutParams);
                        templatePreview.setPosition(selectedIndex);
                        templatePreview.setVideoPath(item.getPlatePreviewUrl());
                    }
                } else {
                    if (templatePreview != null) {
                        if (templatePreview.isPlaying()) {
                            templatePreview.pause();
                        } else {
                            templatePreview.start();
                        }
                    }
                }
                break;
            case R.id.iv_back: // 返回上一页
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pe_select_template_list);
        initViews();
        refreshTemplates();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the selection keeps the attach listener from re-adding the released preview
        // when the list is shown again.
        selectedIndex = -1;
        templatePreview.release();
        removeSelfFromParent(templatePreview);
    }

    /**
     * 获取模板列表
     *
     * @param refresh refresh
     */
    private void fetchTemplates(boolean refresh) {
        if (refresh) {
            // A refresh resets the page so that the success branch clears the list before adding
            // the new items.
            currentPage = 0;
        }
        MRequest request = new MRequest();
        request.addParam("limit", 10);
        // Offset steps by the page size of 10: page 2 requests items 20 to 29.
        request.addParam("offset", currentPage * 10);
        ApiClient.request("https://api.example/videotemplate/template/pagelist", request, new MCallback() {
            @Override
            public void onFinished() {
                // Ends the list's refresh or load-more state when the request finishes.
                templateList.reset();
            }

            @Override
            public void success(String date) {
                // A response that parses to null leaves the list and the page count unchanged.
                ArrayList<AeTemplateItem> arrayList = Parsers.getAeTemplateItemList(date);
                if (arrayList != null) {
                    if (currentPage == 0) {
                        templates.clear();
                    }
                    templates.addAll(arrayList);
                    currentPage += 1;
                    // A page shorter than 10 turns load-more off, so it is taken as the last page.
                    templateList.setLoadingMoreEnabled(10 == arrayList.size()); //因为设置了分页都10个
                    templateAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void openMaterialSelect(AeTemplateItem item) {
        AeTemplateDetail sub = item.getSub();
        String ids = sub.getIds();
        // Makes one empty material slot per comma-separated id, so "3,5,7" gives three slots. An
        // empty ids string still gives one slot, because splitting it yields a single empty
        // element.
        String[] split = ids.split(",");
        ArrayList<AePreviewInfoItem> infoItems = new ArrayList<>();
        for (String typeId : split) {
            infoItems.add(new AePreviewInfoItem()); //将所有的素材内容展示列表都置空
        }
        AlbumSelectLocalMaterialActivity.start(this, infoItems, sub);
    }

    /**
     * 开始下载用户选中的模板
     *
     * @param url 目标URL
     * @param dst 下载文件路径
     */
    private void downloadTemplate(String url, String dst) {
        // Captured now, so a later change of selectedIndex does not change which template opens
        // after unzipping.
        final AeTemplateItem selectedItem = templates.get(selectedIndex);
        AeProgressDialog progressDialog = new AeProgressDialog(this);
        progressDialog.setDesc("素材下载中");
        progressDialog.setListener(state -> {
            // Only state 1 triggers unzipping into the template dir. A non-empty result counts as
            // success and opens material selection for the item selected when the download began.
            if (state == 1) {
                String dir = AeTemplateFiles.getTemplateDir();
                try {
                    String dst1 = AeTemplateFiles.unzip(dst, dir);
                    if (!TextUtils.isEmpty(dst1)) {
                        // 表示解压成功
                        KKToast.showText("解压完成", Toast.LENGTH_SHORT);
                        AeTemplateItem templatesItem = selectedItem;
                        openMaterialSelect(templatesItem);
                    }
                } catch (Exception ex) {
                    // Unzip failures are only printed, and the user stays on the list.
                    ex.printStackTrace();
                }
            }
        });
        progressDialog.show();
        // Started once the dialog listens for its progress.
        AeTemplateDownloader.getInstance().download(url, dst); // 开始下载
    }
}
