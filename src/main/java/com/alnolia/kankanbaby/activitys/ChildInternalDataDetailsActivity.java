/*
 * Shows a paged list of videos for one recommended topic and opens the video player when an item
 * is tapped. onCreate calls setupList, then initRecyclerView, which reads the topic from the
 * intent, builds the adapter over childrenItem's list, registers the observer in bindModel and
 * requests the first page. requestData asks the model for the page given by pageIndex and
 * loadedCount, for the currently selected class. The observer appends each page it receives and
 * advances both counters.
 */
package com.alnolia.kankanbaby.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.InsideDataAdapter;
import com.alnolia.kankanbaby.model.TreasureModel;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.data.request.vos.ChildrenItemBean;
import com.alnolia.phone.data.request.vos.InsideDetailsData;
import com.alnolia.phone.data.request.vos.InsideRecommendData;
import com.alnolia.phone.tab.microvideo.MicroVideoActivity;
import com.alnolia.phone.tab.microvideo.util.IdInfo;
import com.alnolia.phone.tab.microvideo.util.SimpleMvInfo;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;
import java.util.List;

/****
 * 儿童内片-- 查看内推数据
 ****/
public class ChildInternalDataDetailsActivity extends PullRefreshActivity<TreasureModel> implements InsideDataAdapter.ItemActionListener{


    private InsideDataAdapter adapter;
    private ChildrenItemBean childrenItem;
    private InsideRecommendData topicData;

    public static void  start( Context context,InsideRecommendData data){
        Intent intent = new Intent(context,ChildInternalDataDetailsActivity.class);
        intent.putExtra("data",data);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_internal_details_data);
        setupList();
        initRecyclerView();
    }

    private void bindModel() {

        model.dataList.observe(this,insideDetailsData -> {
            if (insideDetailsData != null ){
                // Page 0 replaces the existing list, which keeps a refresh from duplicating
                // entries.
                if (pageIndex == 0)childrenItem.getChildrenDetailDataBeans().clear();
                // Loading more stays on only when a full page of 10 arrives; for example, a page
                // of 7 turns it off.
                recyclerView.setLoadingMoreEnabled((insideDetailsData.size() == 10));
                childrenItem.getChildrenDetailDataBeans().addAll(insideDetailsData);
                adapter.notifyDataSetChanged();
                pageIndex++;
                // loadedCount becomes the total shown so far and is passed to the next request.
                loadedCount = childrenItem.getChildrenDetailDataBeans().size();
            }
        });
    }

    private void initRecyclerView(){


        // start always stores the topic under this key, and the title and every request read it.
        topicData = (InsideRecommendData) getIntent().getSerializableExtra("data");
        ((PeBackHomeHeadLayout)(findViewById(R.id.pbhh_layout))).setTitle(topicData.getTopicName());
        recyclerView = findViewById(R.id.rv_view);
        childrenItem = new ChildrenItemBean();
        // The adapter holds the same list that the observer fills, so notifyDataSetChanged is
        // enough to show new pages.
        adapter = new InsideDataAdapter(childrenItem.getChildrenDetailDataBeans(),3);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        bindModel();
        requestData(true);

    }


    @Override
    public void onOpClick(int i) {

    }

    @Override
    public void onItemClick(int pos) {
        // The player gets the tapped position, every loaded video with the current class id, and
        // pageIndex so it can continue paging from there.
        IdInfo idInfo = new IdInfo(pos,false);
        idInfo.setRequestUrl("https://api.nursery.example/infant/bringUpDict/getTopicVideoById");
        ArrayList<SimpleMvInfo> list = new ArrayList<>();
        // The class id comes from the holder's selected index and is stamped on each entry below.
        int classId = ClassManagerHolder.getInstance().getClassList().getValue().
                get(ClassManagerHolder.getInstance().getSelectedIndex().getValue()).getClassId();
        for (InsideDetailsData data : (List<InsideDetailsData>) (List) childrenItem.getChildrenDetailDataBeans()) {
            SimpleMvInfo info = new SimpleMvInfo();
            info.setMovieId(data.getId());
            info.setMovieName(data.getName());
            info.setInsideRecommend(true);
            info.setClassId(classId);
            list.add(info);
        }
        idInfo.setSiList(list);
        idInfo.setPage(pageIndex);
        MicroVideoActivity.start(this,idInfo);


    }

    @Override
    public void requestData(boolean showLoading) {
        super.requestData(showLoading);
        // Passes the topic id, the next page index, the count loaded so far and the selected class
        // id.
        model.loadInsideDetailsList("https://api.nursery.example/infant/bringUpDict/getTopicVideoList",topicData.getId(),pageIndex,loadedCount,
                ClassManagerHolder.getInstance().getClassList().getValue().
                        get(ClassManagerHolder.getInstance().getSelectedIndex().getValue()).getClassId());
    }
}
