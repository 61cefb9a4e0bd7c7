/*
 * Shows a paged list for the category that ChildRecommendDataFragment passes in, backed by
 * TreasureModel. With loadType 0 it requests topics by the category's InsideRecommendClassifyBean
 * id; with loadType 1 it requests movie sets for a PeHelpClassVo category, sending the
 * listProperty returned with the previous page. selectItem resets the list and calls the list's
 * refresh. Three observers fill the list: dataList and platformRecommend append pages, and
 * emptyFlag can turn load-more off. In mode 1 a tap builds a playback list from all loaded items
 * and opens MicroVideoActivity for a result.
 */
package com.alnolia.kankanbaby.fragments;

import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.ChildTreasureActivity;
import com.alnolia.kankanbaby.adapter.InsideDataAdapter;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.kankanbaby.model.event.PairHolder;
import com.alnolia.kankanbaby.model.TreasureModel;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.vos.ChildrenItemBean;
import com.alnolia.phone.data.request.vos.InsideRecommendClassifyBean;
import com.alnolia.phone.data.request.vos.MicrovisionSetListBean;
import com.alnolia.phone.tab.microvideo.MicroVideoActivity;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.phone.util.KKToast;
import com.alnolia.preeducation.preview.entitys.PeHelpClassVo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChildrenRecommendDataItemFragment extends PullRefreshFragment<TreasureModel> implements InsideDataAdapter.ItemActionListener {

    private InsideDataAdapter adapter;
    private List<Object> items = new ArrayList<>();
    private ChildrenItemBean selectedItem;
    private int loadType;
    /**
     * Read once in initView and sent with every movie list request.
     */
    private String registrationId;
    /**
     * Each platformRecommend page sets this value and the next movie request sends it; selectItem
     * clears it so a new category starts without one.
     */
    private String listProperty = "";

    public static ChildrenRecommendDataItemFragment newInstance(int loadType) {
        final ChildrenRecommendDataItemFragment fragment = new ChildrenRecommendDataItemFragment();
        final Bundle args = new Bundle();
        args.putInt("child_load_type", loadType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        registrationId = JPushInterface.getRegistrationID(PhoneKankanApplication.instance);
        final Bundle args = getArguments();
        if(args != null) {
            loadType = args.getInt("child_load_type");
        }
        setupViews();
        adapter = new InsideDataAdapter(items, loadType);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        setupObservers();
    }

    private void setupObservers() {

            viewModel.dataList.observe(this, dataList -> {

                if(dataList != null) {
                    // Page 0 replaces the items, and a page of exactly 10 keeps load-more on.
                    if(pageIndex == 0) items.clear();
                    updateLoadMoreState(dataList.size() == 10);
                    items.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    pageIndex += 1;
                    itemCount = items.size();
                }

            });



            viewModel.platformRecommend.observe(this, data -> {
                    // Unlike dataList there is no null check here; listProperty is stored before
                    // the page is appended so the next request carries it.
                    if(pageIndex == 0) items.clear();
                    listProperty = data.getListProperty();
                    final List<MicrovisionSetListBean> dataList = data.getMicrovisionSetList();
                    updateLoadMoreState(dataList.size() == 10);
                    items.addAll(dataList);
                    adapter.notifyDataSetChanged();
                    pageIndex += 1;
                    itemCount = items.size();
            });

            viewModel.emptyFlag.observe(this, aBoolean -> {
                // Only true changes state; false leaves load-more as the last page set it.
                if(aBoolean) {
                    updateLoadMoreState(false);
                }

            });


    }



    @Override
    public void onItemClick(int position) {
        // Only mode 1 reacts. Every item is cast to MicrovisionSetListBean, which holds only while
        // the list was filled from platformRecommend; any other element throws ClassCastException
        // during the loop.
        if(loadType==1){
            final IdInfo idInfo = new IdInfo(position, false);
            idInfo.setJumpType(5);
            idInfo.setRequestUrl("https://svideo-api.example/infant/teachTips/movieList");
            final ArrayList<SimpleMvInfo> mvInfos = new ArrayList<>();
            // The class id here comes from ClassManagerHolder's selected class, while loadData
            // uses the host activity's getSelectedClassId.
            int mClassIds = ClassManagerHolder.getInstance().getClassList().getValue().get(ClassManagerHolder.getInstance().getSelectedIndex().getValue()).getClassId();
            for (MicrovisionSetListBean microvisionSetListBean : (List<MicrovisionSetListBean>)((List<?>)items)) {
                SimpleMvInfo item2MvInfo = new SimpleMvInfo();
                item2MvInfo.setMovieId(microvisionSetListBean.getMovieId());
                item2MvInfo.setNavId(microvisionSetListBean.getNavId());
                item2MvInfo.setMoviesSetId(microvisionSetListBean.getSetIds());
                item2MvInfo.setMovieName(microvisionSetListBean.getName());
                item2MvInfo.setPreEducation(true);
                item2MvInfo.setClassId(mClassIds);
                mvInfos.add(item2MvInfo);
            }
            idInfo.setSiList(mvInfos);



            idInfo.setArbitrarily((PeHelpClassVo)selectedItem.getObject());
            // Passes the next page index to request, along with every item loaded so far.
            idInfo.setPage(pageIndex);
            MicroVideoActivity.startForResult(this, idInfo);
        }
    }

    @Override
    public void onOpClick(int position) {

    }

    @Override
    public void loadData(boolean cleanUI) {
        super.loadData(cleanUI);
        // With no category chosen, loadState is set to 2 and no request is made.
        if (selectedItem == null || selectedItem.getObject() == null) {
            viewModel.loadState.setValue(2);
            return;
        }
        // The host must be a ChildTreasureActivity; a null class id shows a toast and skips the
        // request.
        Integer classId = ((ChildTreasureActivity)getActivity()).getSelectedClassId();
        if (classId == null) {
            KKToast.showText("班级失效，请重新选择班级",0);
            return;
        }

        if (loadType==0) {
             final InsideRecommendClassifyBean object = (InsideRecommendClassifyBean) selectedItem.getObject();
             viewModel.loadInsideRecommendList("https://infant-api.example/infant/bringUpDict/getTopicList",object.getId(),classId,pageIndex, itemCount);
        }else if (loadType==1) {
            PeHelpClassVo object = (PeHelpClassVo) selectedItem.getObject();
            viewModel.loadMovieList(pageIndex, object, listProperty, registrationId,classId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_data_item_layout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh( PairHolder event) {
        // Only events with code 4 reload; the reload starts from a cleared list on the main
        // thread.
        if (event.getCode() == 4){
            loadData(true);
        }
    }


    public void selectItem(ChildrenItemBean selectedItem) {
        this.selectedItem = selectedItem;
        // Old rows and listProperty are cleared before the refresh, so pages of the previous
        // category never mix with the new one.
        this.items.clear();
        this.adapter.notifyDataSetChanged();
        listProperty = "";
        this.recyclerView.refresh();
    }

    @Override
    public String getNoMoreText() {
        // Text shown once load-more is turned off.
        return "更多精彩内容持续更新中…";
    }
}
