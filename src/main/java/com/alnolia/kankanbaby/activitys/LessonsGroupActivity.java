/*
 * Shows a lesson group (blurred cover, title, age range and a list of its resources) and opens a
 * resource in the video, audio or article screen when its row is clicked. bindGroup receives the
 * group, stores it and fills the views; onClick reads the clicked row's index from its tag and
 * keeps it in selectedIndex. While the activity is alive it is registered on EventBus, and refresh
 * writes an incoming collection id into the stored resource at selectedIndex.
 */
package com.alnolia.kankanbaby.activitys;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.ResourceListAdapter;
import com.alnolia.phone.data.request.vos.InfantPrepareFileDetailVo;
import com.alnolia.phone.data.request.vos.LessonCollectionBean;
import com.alnolia.phone.util.GlideUtils;
import com.alnolia.phone.widget.BaseLessonActivity;
import com.alnolia.phone.widget.ScaleImageView;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.List;
import java.util.Locale;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonsGroupActivity extends BaseLessonActivity implements View.OnClickListener{

    private ScaleImageView coverView;
    private TextView titleView;
    private TextView ageView;
    private ResourceListAdapter adapter;
    private RequestOptions requestOptions;
    /**
     * -1 until a row is clicked; refresh ignores updates while this is negative.
     */
    private int selectedIndex = -1;
    private InfantPrepareFileDetailVo lessonData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lessons_group;
    }

    private void bindData(InfantPrepareFileDetailVo group) {
        GlideUtils.loadImage(this, group.getCover(), coverView, -1, requestOptions);
        titleView.setText(group.getTitle());
        // Ages 3 and 6, for example, format as "3-6岁".
        ageView.setText(String.format(Locale.CHINA, "%d-%d岁", group.getAgeStart(), group.getAgeEnd()));
        adapter.setResources(group.getResourceList());
    }

    @Override
    public boolean useWhiteStyle() {
        return true;
    }

    @Override
    public void initArgs() {
        super.initArgs();
        EventBus.getDefault().register(this);
        // Centre-crops and then blurs the cover; bindData applies it through GlideUtils.
        requestOptions = new RequestOptions().transform(new CenterCrop(), new BlurTransformation(15, 3));
        coverView = findViewById(R.id.siv_view);
        titleView = findViewById(R.id.tv_title);
        ageView = findViewById(R.id.tv_age);
        RecyclerView listView = findViewById(R.id.rv_view);
        listView.setLayoutManager(new LinearLayoutManager(this));
        // onClick expects clicked rows with id cl_lessons_group_item to carry their integer list
        // index as the view tag.
        adapter = new ResourceListAdapter(this);
        listView.setAdapter(adapter);
    }

    /**
     * Single resources are not shown here; the group arrives through bindGroup instead.
     */
    @Override
    public void showResource(InfantPrepareFileDetailVo.ResourceListBean resource) {

    }

    @Override
    public void bindGroup(InfantPrepareFileDetailVo group) {
        dismissProgressDialog();
        this.lessonData = group;
        // Updates the inherited groupId to the id of the loaded group.
        groupId = group.getId();
        bindData(group);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.cl_lessons_group_item) {
            selectedIndex = (int) view.getTag();
            List<InfantPrepareFileDetailVo.ResourceListBean> resourceList = adapter.getResources();
            if (resourceList == null) {
                return;
            }
            // Only types 1 to 3 are launched. Each launch passes the whole group and the clicked
            // index, with true as the last argument.
            InfantPrepareFileDetailVo.ResourceListBean item = resourceList.get(selectedIndex);
            if (item.getType() == 1) {
                BaseLessonActivity.startLessonWithDetail(this, LessonsMediaActivity.class, lessonData, selectedIndex, item.getType(), true);
            } else if (item.getType() == 2) {
                BaseLessonActivity.startLessonWithDetail(this, LessonsAudioActivity.class, lessonData, selectedIndex, item.getType(), true);
            } else if (item.getType() == 3) {
                BaseLessonActivity.startLessonWithDetail(this, LessonArticleActivity.class, lessonData, selectedIndex, item.getType(), true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(LessonCollectionBean collection) {
        // Negative collection ids are ignored, and so are events that arrive before a group is
        // bound or a row is clicked.
        if (lessonData != null && collection.getCollectionId() >= 0 && selectedIndex >= 0) {
            MLog.d("合集更新消息");
            lessonData.getResourceList().get(selectedIndex).setCollectId(collection.getCollectionId());
        }
    }
}
