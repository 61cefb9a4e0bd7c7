/*
 * Base screen for lesson resources. It reads the launch extras, loads or receives a file detail,
 * shows one resource through the subclass, and keeps a favourite toggle in the header in step with
 * the view model. onCreate sets the layout from getLayoutId and calls initArgs, which builds the
 * view model, collect button, tag layout and listeners; only then does loadData observe the
 * detail, so later steps can rely on helpModel and collectButton. Each detail goes through
 * bindDetail to the group header, tags, showResource or bindGroup, and the collected state.
 * Favourite results come back through favoriteState, and the static starters write the extras that
 * initArgs reads.
 */
package com.alnolia.phone.widget;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnolia.child.base.ChildBaseActivity;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.activitys.LessonsGroupActivity;
import com.alnolia.kankanbaby.activitys.SubjectActivity;
import com.alnolia.kankanbaby.manager.EventPoster;
import com.alnolia.kankanbaby.model.LessonHelpModel;
import com.alnolia.phone.data.request.vos.InfantPrepareFileDetailVo;
import com.alnolia.phone.data.request.vos.LessonCollectionBean;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLessonActivity extends ChildBaseActivity {

    //所属分组ID
    public static int groupId;
    /**
     * Set only in prepare-detail mode, from the serialized launch extra; loadData pushes it into
     * the view model instead of loading it.
     */
    private InfantPrepareFileDetailVo prepareDetail;
    public LessonHelpModel helpModel;
    public TextView collectButton;
    /**
     * Tags from the last bindTags call; tag clicks are matched against this list by name.
     */
    public List<InfantPrepareFileDetailVo.TagListBean> tagList;
    protected FlowLayout tagLayout;
    /**
     * Comes from the start_act_data_three extra and decides how start_act_data is read, which
     * resource is shown and which addFavorite arguments are used.
     */
    protected boolean fromPrepareDetail;
    //资源文件Id
    protected int fileId;
    /**
     * Read only outside prepare-detail mode; it is passed to loadFileDetail and on to the group
     * screen.
     */
    protected boolean lessonFlag;
    //收藏Id
    protected int collectId;
    //所属课程Id
    protected int prepareId;
    /**
     * Stays null until showLessonGroup finds and shows the group header, and setGroupName checks
     * for that.
     */
    protected RelativeLayout lessonGroupLayout;
    //是否收藏
    private boolean collected;

    /**
     * Position of the shown resource in the prepare detail's resource list; outside prepare-detail
     * mode it stays 0 and the first resource is used.
     */
    private int resourceIndex;

    /**
     * The observer treats a positive collect id as collected and 0 as not collected. The
     * refresh event is posted every time, but it carries the collection id only in prepare-detail
     * mode.
     */
    private void bindListeners() {
        helpModel.favoriteState.observe(this, collectId -> {
            this.collectId = collectId;
            setCollected(collectId > 0);
            LessonCollectionBean refreshBean = new LessonCollectionBean();
            if (fromPrepareDetail) {
                refreshBean.setCollectionId(collectId);
            }
            EventPoster.postLessonCollection(refreshBean);
        });

        // The branch follows the collected flag that setCollected last stored, so a collected item
        // is cancelled by its collectId and an uncollected one is added; the two modes pass
        // addFavorite different arguments in a different order, as written.
        collectButton.setOnClickListener(v -> {
            if (collected) {
                helpModel.cancelFavorite(collectId);
            } else {
                if (fromPrepareDetail) {
                    helpModel.addFavorite(groupId, 4, fileId);
                } else {
                    helpModel.addFavorite(fileId, prepareId, 0);
                }
            }
        });
    }

    /**
     * Shows a progress dialog, then either feeds the passed-in detail to the model or asks the
     * model to load it; both paths arrive through the same fileDetail observer. In prepare-detail
     * mode the value is set before observing, and LiveData hands its current value to a newly
     * active observer, so the detail is still delivered. This method dismisses the dialog only on
     * a null detail, where it also shows the error toast.
     */
    private void loadData() {
        showProgressDialog("加载资源中,请稍等...");
        if (fromPrepareDetail) {
            helpModel.fileDetail.setValue(prepareDetail);
        } else {
            helpModel.loadFileDetail(fileId, lessonFlag);
        }

        helpModel.fileDetail.observe(this, detail -> {
            if (detail != null) {
                // Type 4 shows the group header before bindDetail runs, so setGroupName then finds
                // it visible and writes the title.
                showLessonGroup(detail.getType() == 4);
                bindDetail(detail);
            } else {
                dismissProgressDialog();
                showLoadError();
            }
        });
    }

    /**
     * Picks where the favourite id comes from. A type 4 detail in prepare-detail mode uses the
     * resource at resourceIndex; a type 4 detail on any screen other than LessonsGroupActivity
     * uses the first resource; everything else uses the detail's own id. For example, a type 4
     * detail with resourceIndex 2 takes the third resource's collect id, and a positive id marks
     * it collected.
     */
    public void updateCollectState(InfantPrepareFileDetailVo detailVo) {
        if (detailVo.getType() == 4 && fromPrepareDetail) {
            collectId = detailVo.getResourceList().get(resourceIndex).getCollectId();
            setCollected(detailVo.getResourceList().get(resourceIndex).getCollectId() > 0);
        } else if (detailVo.getType() == 4 && !(this instanceof LessonsGroupActivity)) {
            collectId = detailVo.getResourceList().get(0).getCollectId();
            setCollected(detailVo.getResourceList().get(0).getCollectId() > 0);
        } else {
            collectId = detailVo.getCollectId();
            setCollected(detailVo.getCollectId() > 0);
        }
    }

    /**
     * Fills the header title and tags, then hands the content to the subclass.
     * LessonsGroupActivity gets the whole detail through bindGroup; other screens get one
     * resource, the first or the one at resourceIndex in prepare-detail mode. The collect state is
     * set last, from the same detail.
     */
    public void bindDetail(InfantPrepareFileDetailVo detailVo) {
        setGroupName(detailVo.getTitle());
        bindTags(detailVo.getTagList());
        if (this instanceof LessonsGroupActivity) {
            bindGroup(detailVo);
        } else {
            InfantPrepareFileDetailVo.ResourceListBean resourceListBean =
                    !fromPrepareDetail
                            ? detailVo.getResourceList().get(0)
                            : detailVo.getResourceList().get(resourceIndex);
            showResource(resourceListBean);
        }
        updateCollectState(detailVo);
    }

    /**
     * Writes the title only after showLessonGroup has made the group header visible; otherwise the
     * call does nothing.
     */
    public void setGroupName(String title) {
        if (lessonGroupLayout != null) {
            if (lessonGroupLayout.getVisibility() == View.VISIBLE) {
                TextView nameText = (TextView) lessonGroupLayout.findViewById(R.id.rl_lesson_group_name);
                nameText.setText(title);
            }
        }
    }

    /**
     * Acts only when the layout has the group header and show is true; it never hides the header.
     * A tap opens LessonsGroupActivity with CLEAR_TOP and SINGLE_TOP, which reuses an instance
     * already in the task instead of stacking another. It always passes fromPrepareDetail as
     * false, so that screen loads by fileId.
     */
    public void showLessonGroup(boolean show) {
        if (findViewById(R.id.rl_lesson_group) != null) {
            if (show) {
                lessonGroupLayout = findViewById(R.id.rl_lesson_group);
                lessonGroupLayout.setOnClickListener(v -> {
                    BaseLessonActivity.startLessonWithFlags(BaseLessonActivity.this, LessonsGroupActivity.class, fileId, lessonFlag,
                            prepareId, false, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                });
                lessonGroupLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the favourite TextView and adds it to the header layout. It must run before
     * bindListeners and setCollected, because both use collectButton. In white style it also
     * clears the header background and sets a white back icon.
     */
    public void initCollectButton() {
        PeBackHomeHeadLayout headLayout = findViewById(R.id.pbhh_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        collectButton = new TextView(this);
        collectButton.setTextColor(getColor(useWhiteStyle()? R.color.white : R.color.C_12));
        collectButton.setTextSize(14);
        collectButton.setCompoundDrawablePadding(UIUtil.dp2px(5));
        if (useWhiteStyle()) {
            headLayout.clearRootBackground();
            headLayout.setLeftIcon(getDrawable(R.drawable.icon_back_write));
        }

        headLayout.addCustomView(collectButton, layoutParams);
    }

    /**
     * Reads the extras in the shape the static starters wrote them. In prepare-detail mode,
     * start_act_data holds a serialized detail and start_act_data_one the resource index, and
     * fileId is taken from that resource. Otherwise start_act_data is the file id and
     * start_act_data_one the boolean lessonFlag. Callers must therefore pair startLessonWithDetail
     * with fromPrepareDetail true, and the other starters with false.
     */
    public void initArgs() {
        helpModel = ViewModelProviders.of(this).get(LessonHelpModel.class);
        fromPrepareDetail = getIntent().getBooleanExtra("start_act_data_three", false);
        if (fromPrepareDetail) {
            prepareDetail = (InfantPrepareFileDetailVo) getIntent().getSerializableExtra("start_act_data");
            resourceIndex = getIntent().getIntExtra("start_act_data_one", 0);
            fileId = prepareDetail.getResourceList().get(resourceIndex).getFileId();
        } else {
            fileId = getIntent().getIntExtra("start_act_data", 0);
            lessonFlag = getIntent().getBooleanExtra("start_act_data_one", false);
        }
        prepareId = getIntent().getIntExtra("start_act_data_two", 0);
        initCollectButton();
        initTagLayout();
        bindListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the setting is already in place when the base activity's
        // onCreate runs.
        setDefaultSetupEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initArgs must run before loadData, which needs helpModel, fromPrepareDetail and
        // collectButton.
        initArgs();
        loadData();
    }

    /**
     * Configures tags only when the layout has a flow layout; otherwise tagLayout stays null and
     * bindTags skips tags.
     */
    public void initTagLayout() {
        if (findViewById(R.id.flow_layout) != null) {
            tagLayout = findViewById(R.id.flow_layout);
            tagLayout.setItemPadding(new int[]{11, 8, 11, 8});
            tagLayout.setItemTextColor("#4a4a4a");
            tagLayout.setItemBackground(R.drawable.shape_9797_storke_6dp);
            // A clicked tag is looked up by name in tagList. The first bean with that name opens
            // the subject screen, and a name with no match does nothing.
            tagLayout.setTextClickListener(tag -> {
                for (InfantPrepareFileDetailVo.TagListBean bean : tagList) {
                    if (TextUtils.equals(tag, bean.getName())) {
                        SubjectActivity.start(BaseLessonActivity.this, bean);
                        break;
                    }
                }
            });
        }
    }

    public void showLoadError() {
        KKToast.showText("资源文件加载错误", Toast.LENGTH_SHORT);
    }

    public abstract int getLayoutId();

    public abstract void showResource(InfantPrepareFileDetailVo.ResourceListBean resourceListBean);

    /**
     * Stores the flag that the click listener branches on, then swaps the label and icon; the
     * uncollected icon follows useWhiteStyle.
     */
    public void setCollected(boolean collected) {
        this.collected = collected;
        if (collected) {
            collectButton.setText("已收藏");
            collectButton.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(R.drawable.icon_collection), null, null, null);
        } else {
            collectButton.setText("收藏");
            collectButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    getDrawable(useWhiteStyle() ? R.drawable.icon_no_collection_white : R.drawable.icon_no_collection_black), null, null, null);
        }
    }

    /**
     * Hook for LessonsGroupActivity, which bindDetail calls instead of showResource; it does
     * nothing here.
     */
    public void bindGroup(InfantPrepareFileDetailVo detail) {}

    /**
     * Returns at once when the detail has no tags or the layout has no flow layout. Otherwise
     * tagList is stored before the names are added, so any tag shown can be resolved on click.
     */
    public void bindTags(List<InfantPrepareFileDetailVo.TagListBean> tagList) {
        if (tagList == null || tagLayout == null) {
            return;
        }
        this.tagList = tagList;
        ArrayList<String> tags = new ArrayList<>();
        for (InfantPrepareFileDetailVo.TagListBean bean : tagList) {
            tags.add(bean.getName());
        }
        tagLayout.addTags(tags);
    }

    /**
     * Subclasses return true to get white text, a white back icon, a cleared header background and
     * the white uncollected icon.
     */
    public boolean useWhiteStyle() {
        return false;
    }

    /**
     * Launches a lesson screen by file id; the receiver reads isAudio back from start_act_data_one
     * only when fromPrepareDetail is false.
     */
    public static <T> void startLesson(Context context, Class<T> clazz, int fileId, boolean isAudio, int lessonId, boolean fromPrepareDetail) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("start_act_data", fileId);
        intent.putExtra("start_act_data_one", isAudio);
        intent.putExtra("start_act_data_two", lessonId);
        intent.putExtra("start_act_data_three", fromPrepareDetail);
        context.startActivity(intent);
    }

    /**
     * Launches with a whole serialized detail and the index of the resource to show; initArgs
     * reads these only when fromPrepareDetail is true.
     */
    public static <T> void startLessonWithDetail(Context context, Class<T> clazz, InfantPrepareFileDetailVo prepareDetailVo, int index, int lessonId, boolean fromPrepareDetail) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("start_act_data", prepareDetailVo);
        intent.putExtra("start_act_data_one", index);
        intent.putExtra("start_act_data_two", lessonId);
        intent.putExtra("start_act_data_three", fromPrepareDetail);
        context.startActivity(intent);
    }

    /**
     * Puts the same extras as startLesson and adds intent flags; the group header click uses it.
     */
    public static <T> void startLessonWithFlags(Context context, Class<T> clazz, int fileId, boolean isAudio, int lessonId, boolean fromPrepareDetail, int flags) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("start_act_data", fileId);
        intent.putExtra("start_act_data_one", isAudio);
        intent.putExtra("start_act_data_two", lessonId);
        intent.putExtra("start_act_data_three", fromPrepareDetail);
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
