/*
 * Shows the detail page of one dynamic. readIntentData takes the id and sign from the launching
 * intent and fires three separate GET requests, whose callbacks fill the header (bindDynamic and
 * showDynamicContent), the comment list and the likes line. A single content item is shown as one
 * sized picture card and several items as a grid; tapping either opens the preview activity with
 * the parsed content list. Comment actions go through onClick, which finds a comment from the
 * integer tag on the clicked view and the adapter's list, and the comment input layout can replace
 * that list wholesale. Opening the editor sets needsReload, so onResume fetches the detail again
 * on return.
 */
package com.alnolia.kankanbaby.activitys;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cnet.ApiClient;
import com.alnolia.child.vos.DynamicComment;
import com.alnolia.child.vos.DynamicLike;
import com.alnolia.child.vos.PhotoDynamic;
import com.alnolia.child.vos.PhotoDynamicContent;
import com.alnolia.kankanbaby.R;
import com.alnolia.phone.KankanBaseStartupActivity;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.login.UserManager;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.ScreenUtil;
import com.alnolia.phone.util.UIUtil;
import com.alnolia.phone.util.XLLog;
import com.alnolia.phone.widget.MyGridView;
import com.alnolia.preeducation.mssages.TmCommentLayout;
import com.alnolia.preeducation.mssages.CommentListAdapter;
import com.alnolia.preeducation.pepersoninfo.views.PeBackHomeHeadLayout;
import com.alnolia.preeducation.preview.PePicAndVideoPreviewActivity;
import com.alnolia.preeducation.preview.entitys.PicAndVideoPreviewInit;

import app.dynamic.adapter.DynamicGridAdapter;

import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllMessageNoticeDetailsActivity extends KankanBaseStartupActivity implements View.OnClickListener {

    /**
     * Request code used by both start overloads; the caller gets this page's result under it, for
     * example the RESULT_OK that loadDynamicDetail sets before finishing on a request error.
     */
    public static final int REQUEST_CODE_DETAIL = 2059;

    private ScrollView scrollView;//scrollView
    private TextView dateText;//dateText
    private TextView monthText;//monthText
    private TextView titleText;//titleText
    private ImageView picImage;//图片
    private MyGridView picGrid;
    private LinearLayout rootLayout;//rootLayout
    private CardView onePicCard;//onePicCard
    private FrameLayout contentLayout;//contentLayout
    private RecyclerView commentRecycler;//commentRecycler 评论列表
    private TextView likesText;//likesText
    private View likeLineView;
    private ConstraintLayout optCommentEditLayout;//评论/编辑操作布局

    private View commentOptionView;
    private View editOptionView;
    private LinearLayout likeAndCommentLayout;//点赞/评论列表
    private ImageView playImage;


    /**
     * 动态id
     */
    private int startData=0;
    /**
     * Sign string from the "start_act_data_one" extra. It is sent as the "sign" parameter of the
     * detail request together with startData, both on the first load and on a reload.
     */
    private String startDataOne;
    /**
     * Last parsed detail. It stays null until the detail request succeeds, which is why the
     * comment and edit options check it before use.
     */
    private PhotoDynamic photoDynamic;
    private TextView tagText;
    private TextView uploadUserText;
    private ImageView optImage;//ImageView 操作
    /**
     * 动态详情查询数据对象
     **/
    private ArrayList<PhotoDynamicContent> dynamicContents;

    private TmCommentLayout commentLayout;

    /**
     * Set when the edit screen is opened; onResume clears it and requests the detail again, so
     * edits appear without restarting the page.
     */
    private boolean needsReload;

    /**
     * Created by the first showComments call and null while no comments have arrived; later loads
     * from the comment layout refill its list in place.
     */
    private CommentListAdapter commentAdapter;

    /**
     * infantId不为0且与当前用户不符时，详情页提示数据异常并关闭
     */
    public static Intent buildIntent(Context ctx, int dynamicId, String dynamicSign, int infantId) {
        // Unlike the start overloads, this also carries an infant id; readIntentData reads a
        // missing one as 0, which skips the user check.
        Intent intent = new Intent(ctx, AllMessageNoticeDetailsActivity.class);
        intent.putExtra("start_act_data", dynamicId);
        intent.putExtra("start_act_data_one", dynamicSign);
        intent.putExtra("start_act_data_two", infantId);
        return intent;
    }

    /**
     * 查看详情
     */
    public static void start(Activity activity, int dynamicId, String dynamicSign) {
        Intent intent = new Intent(activity, AllMessageNoticeDetailsActivity.class);
        intent.putExtra("start_act_data", dynamicId);
        intent.putExtra("start_act_data_one", dynamicSign);
        // Started for a result so the caller can react under REQUEST_CODE_DETAIL.
        activity.startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }


    /*
     * 查看详情, 从Fragment进入
     * */
    public static void start(Fragment fragment, int dynamicId, String dynamicSign) {
        Intent intent = new Intent(fragment.getContext(), AllMessageNoticeDetailsActivity.class);
        intent.putExtra("start_act_data", dynamicId);
        intent.putExtra("start_act_data_one", dynamicSign);
        // Started through the fragment, so the result is delivered to the fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        PeBackHomeHeadLayout backHomeLayout = findViewById(R.id.pbhh_layout);
        backHomeLayout.setTitle("详情");

        dateText = (TextView) findViewById(R.id.tv_md);
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        scrollView = (ScrollView) findViewById(R.id.sv_view);

        monthText = (TextView) findViewById(R.id.tv_month);
        picImage = (ImageView) findViewById(R.id.iv_pic);
        tagText = (TextView) findViewById(R.id.tv_tag);
        optImage = (ImageView) findViewById(R.id.iv_opt);
        playImage = (ImageView) findViewById(R.id.iv_play);
        picGrid = findViewById(R.id.mgv_pic);

        titleText = (TextView) findViewById(R.id.tv_title);
        likesText = (TextView) findViewById(R.id.tv_likes);
        commentLayout = (TmCommentLayout) findViewById(R.id.tc_layout);
        onePicCard = (CardView) findViewById(R.id.cv_one_pov);

        commentRecycler = (RecyclerView) findViewById(R.id.rv_comment);
        likeLineView = (View) findViewById(R.id.v_line_like);
        contentLayout = (FrameLayout) findViewById(R.id.fl_content);

        optCommentEditLayout = (ConstraintLayout) findViewById(R.id.cl_opt_comment_edit);
        commentOptionView = findViewById(R.id.op_comment);
        editOptionView = findViewById(R.id.op_edit);

        likeAndCommentLayout = (LinearLayout) findViewById(R.id.ll_like_and_comment);

        uploadUserText = (TextView) findViewById(R.id.tv_upload_user_and_time);

        // Listeners are bound last because bindListeners dereferences the views looked up above;
        // calling it earlier would hit null fields.
        bindListeners();

    }

    /**
     * 加载评论
     */
    private void loadComments(final int dynamicId) {
        MRequest mRequest = new MRequest();
        // The response is a map keyed by dynamic id as text, so this id's entry is looked up with
        // String.valueOf, e.g. key "42" for id 42.
        mRequest.addParam("dynamicIds", dynamicId);
        String url = "https://paths-api.example/ac/infant/comment/getInfantsComments";
        ApiClient.get(url, mRequest, new MCallback() {
            @Override
            public void success(String data) {
                Map<String, List<DynamicComment>> map = Parsers.parseCommentMap(data);
                if (map == null) {
                    return;
                }
                List<DynamicComment> comments = map.get(String.valueOf(dynamicId));
                // A missing or empty list returns early, so the comment area stays hidden and
                // commentAdapter stays null.
                if (comments == null || comments.size() <= 0) {
                    return;
                }
                showComments(comments);
            }
        });
    }


    private void loadLikes(final int dynamicId) {
        MRequest mRequest = new MRequest();
        mRequest.addParam("dynamicIds", dynamicId);

        String url = "https://paths-api.example/ac/infant/like/getLike";
        ApiClient.get(url, mRequest, new MCallback() {
            @Override
            public void success(String data) {
                Map<String, List<DynamicLike>> map = Parsers.parseLikeMap(data);
                if (map == null || map.size() <= 0) {
                    return;
                }
                List<DynamicLike> likes = map.get(String.valueOf(dynamicId));
                // Returning here keeps showLikes from running on an empty list, where trimming the
                // trailing separator needs at least two characters.
                if (likes == null || likes.size() <= 0) {
                    return;
                }
                showLikes(likes);
            }
        });
    }

    /**
     * 获取动态详情
     */
    private void loadDynamicDetail(int dynamicId, String depId) {
        MRequest mRequest = new MRequest();
        mRequest.addParam("dynamicId", dynamicId);
        // The sign from the intent is passed straight through; unlike deleteComment, no signature
        // is computed here.
        mRequest.addParam("sign", depId);
        String url = "https://infant-api.example/infant/dynamic/getDynamicDetail";
        ApiClient.get(url, mRequest, new MCallback() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Any request error closes the page and reports RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void success(String data) {
                photoDynamic = Parsers.getPhotoDynamic(data);
                // A null parse leaves the header unbound but keeps the page open.
                if (photoDynamic != null) {
                    bindDynamic(photoDynamic);
                }
            }
        });
    }

    /**
     * 删除评论
     */
    private void deleteComment(final DynamicComment comment) {
        MRequest mRequest = new MRequest();
        mRequest.addParam("commentId", comment.getId());
        mRequest.addParam("dynamicId", comment.getDynamicId());
        // MRequest.getSigned computes the sign from the endpoint path, and it is added as a
        // parameter of the same request.
        mRequest.addParam("sign", mRequest.getSigned("/ac/infant/comment/deleteInfantComment"));
        String url = "https://paths-api.example/ac/infant/comment/deleteInfantComment";
        ApiClient.post(url, mRequest, new MCallback() {
            @Override
            public void success(String data) {
                KKToast.showText("评论已删除", Toast.LENGTH_SHORT);
                // Removes by object from the adapter's own list, so the comment passed in must be
                // the instance held there, as getCommentFromView returns.
                commentAdapter.getComments().remove(comment);
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, String msg) {
                KKToast.showText("删除评论失败，请稍候再试", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 绑定头部内容
     */
    private void bindDynamic(PhotoDynamic photoDynamic) {

        // 动态状态
        int dynamicStatus = photoDynamic.getDynamicStatus();
        // Status 1 means the dynamic is gone: a toast is shown and the page closes before anything
        // is bound.
        if (dynamicStatus == 1) {
            KKToast.showText("动态走丢了哦", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // 动态内容
        showDynamicContent(photoDynamic.getDynamicContent());

        // 用户 & 操作
        String updateLastUser = photoDynamic.getUpdateLastUser();
        String updateLastDes = photoDynamic.getUpdateLastDes();
        // Joins user and description with one space, e.g. "A" and "uploaded" give "A uploaded";
        // MessageFormat renders a null argument as the text "null".
        String format = MessageFormat.format("{0} {1}", updateLastUser, updateLastDes);
        uploadUserText.setText(format);

        // 日期
        String recordTime = photoDynamic.getRecordTime();
        // Reformats a record time of the form yyyy-MM-dd HH:mm:ss into MM.dd, so only month and
        // day, joined by a dot, reach the view.
        String day = DateUtil.formatDateStr(recordTime, "yyyy-MM-dd HH:mm:ss", "MM.dd");
        dateText.setText(day);


        // 标签
        int tag = photoDynamic.getTag();
        String tagName = getTagName(tag);
        tagText.setText(tagName);

        //标题
        String dynamicDes = photoDynamic.getDynamicDes();
        titleText.setText(dynamicDes);
        // The title view is hidden when the description is empty, so no blank row remains.
        titleText.setVisibility(UIUtil.isEmpty(dynamicDes) ? View.GONE : View.VISIBLE);


    }


    /**
     * 设置图片宽高
     */
    public void setPictureSize(int width, int height) {
        // The cast requires picImage to sit directly inside a FrameLayout in the layout; any other
        // parent makes this throw ClassCastException.
        FrameLayout.LayoutParams picParams = (FrameLayout.LayoutParams) picImage.getLayoutParams();
        picParams.width = width;
        picParams.height = height;
        picImage.setLayoutParams(picParams);
    }


    /**
     * 设置监听器
     */
    private void bindListeners() {
        tagText.setOnClickListener(this);
        optImage.setOnClickListener(this);
        playImage.setOnClickListener(this);
        picImage.setOnClickListener(this);
        commentOptionView.setOnClickListener(this);
        editOptionView.setOnClickListener(this);

        // onCommentsLoaded receives a full comment list. With no adapter yet it builds one;
        // otherwise it replaces the contents of the adapter's existing list and notifies, so the
        // adapter keeps the same list reference.
        commentLayout.setOnTmCommentListener(new TmCommentLayout.TmCommentListener() {
            @Override
            public void onCommentsLoaded(List<DynamicComment> comments) {
                if (commentAdapter == null) {
                    showComments(comments);
                } else {
                    List<DynamicComment> comments1 = commentAdapter.getComments();
                    comments1.clear();
                    comments1.addAll(comments);
                    commentAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onShown(int pureViewHeight, int actionViewHeight) {
                XLLog.d("TMD", "commentViewHeightStandUp");
                // Adds 20 pixels of bottom padding while the input is shown; onHidden sets it back
                // to 0.
                scrollView.setPadding(0, 0, 0, 20);
            }

            @Override
            public void onHidden() {
                XLLog.d("TMD", "commentViewHeightSitDown");
                scrollView.setPadding(0, 0, 0, 0);
            }
        });

        // Grid position is used directly as the index into dynamicContents, so the preview opens
        // at the tapped item.
        picGrid.setOnItemClickListener((parent, itemView, position, id) -> {
            PicAndVideoPreviewInit init = new PicAndVideoPreviewInit(dynamicContents, position);
            PePicAndVideoPreviewActivity.start(this, init);
        });

        // Any touch on the scroll view hides a visible comment input. Returning false leaves the
        // touch to the scroll view, so scrolling still works.
        this.scrollView.setOnTouchListener((v, event) -> {
            if (this.commentLayout != null && this.commentLayout.getVisibility() == View.VISIBLE) {
                this.commentLayout.hide();
            }
            return false;
        });
    }


    @Override
    public void onClick(View v) {
        DynamicComment comment;
        switch (v.getId()) {
            // The big picture and its play button both open the preview at index 0, the only item
            // when the single-card layout is shown.
            case R.id.iv_pic:
            case R.id.iv_play:
                PicAndVideoPreviewInit init = new PicAndVideoPreviewInit(dynamicContents, 0);
                PePicAndVideoPreviewActivity.start(this, init);
                break;

            case R.id.iv_opt:
                int visibility = optCommentEditLayout.getVisibility();
                // Each tap on the option icon toggles the comment/edit panel between shown and
                // gone.
                optCommentEditLayout.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;

            case R.id.tv_comment_item:
                // Comment rows, like the copy and delete options, carry their list index as the
                // view tag.
                comment = getCommentFromView(v);
                commentLayout.setReplyTarget(comment);
                break;

            case R.id.op_comment:
                optCommentEditLayout.setVisibility(View.GONE);

                // 给当前的动态添加评论
                if (this.photoDynamic == null) {
                    break;
                }
                // Targets the dynamic itself: the new comment carries only the dynamic and album
                // ids, whereas a row tap passes an existing comment.
                comment = new DynamicComment();
                comment.setDynamicId(this.photoDynamic.getId());
                comment.setAlbumId(this.photoDynamic.getAlbumId());
                commentLayout.setReplyTarget(comment);
                break;

            case R.id.op_edit:
                optCommentEditLayout.setVisibility(View.GONE);
                // 编辑当前动态，回到本页时重新加载详情
                if (this.photoDynamic == null) {
                    break;
                }
                // Set before launching the editor so the next onResume triggers a reload.
                needsReload = true;
                DynamicEditActivity.start(this, this.photoDynamic);
                break;
            case R.id.op_copy:
                // Both the copy and the delete branch close the adapter's popup before acting on
                // the comment.
                commentAdapter.dismissPopup();
                comment = getCommentFromView(v);
                copyToClipboard(comment.getContent());
                break;

            case R.id.op_delete:
                commentAdapter.dismissPopup();
                comment = getCommentFromView(v);
                confirmDeleteComment(comment);
                break;
        }

    }

    public DynamicComment getCommentFromView(View v) {
        // The tag must hold an Integer position, which the cast unboxes, and that position must
        // still be inside the adapter's list.
        int ii = (int) v.getTag();
        return commentAdapter.getComments().get(ii);
    }

    private void copyToClipboard(String content) {
        // Uses the application context's clipboard; the clip has a null label and holds only the
        // plain text.
        ClipboardManager mgr = (ClipboardManager) PhoneKankanApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, content);
        mgr.setPrimaryClip(clipData);
        KKToast.showText("复制成功", Toast.LENGTH_SHORT);
    }

    private void confirmDeleteComment(final DynamicComment comment) {
        IosThreeOptionDialog iosThreeOptionDialog = new IosThreeOptionDialog(this);
        iosThreeOptionDialog.setOneText("删除");
        iosThreeOptionDialog.setOneTextColor(0xFFFF222D);
        // Only choice 1, the red "删除" entry, sends the delete request; any other value does
        // nothing here.
        iosThreeOptionDialog.setListener(ite -> {
            if (ite == 1) {
                deleteComment(comment);
            }
        });
        iosThreeOptionDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.applyStatusBarStyle(true);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_message_detail);


        initViews();

        // Reads the intent after initViews because the request callbacks write into the views
        // found there.
        readIntentData();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        startData = intent.getIntExtra("start_act_data", 0);
        startDataOne = intent.getStringExtra("start_act_data_one");

        int infantId = intent.getIntExtra("start_act_data_two", 0);
        // A non-zero infant id that differs from the current user id closes the page before any
        // request is sent; 0, the default for a missing extra, skips this check.
        if (infantId != 0 && infantId != UserManager.getUserId()) {
            KKToast.showText("数据异常", Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // The three requests are independent and may finish in any order; each callback fills only
        // its own part of the page.
        loadDynamicDetail(startData, startDataOne);
        loadComments(startData);
        loadLikes(startData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the detail is reloaded; comments and likes keep what was already loaded.
        if (needsReload) {
            needsReload = false;
            loadDynamicDetail(startData, startDataOne);
        }
    }

    /**
     * 加载点赞列表
     */
    private void showLikes(List<DynamicLike> likes) {
        // Appends "name (identity), " for each like, then cuts the final two characters to drop
        // the last separator, e.g. two likes give "A (x), B (y)".
        StringBuilder sb = new StringBuilder();
        for (DynamicLike like : likes) {
            sb.append(like.getUserName());
            sb.append(" (");
            sb.append(like.getUserIdentity());
            sb.append(")");
            sb.append(", ");
        }
        String likesText = sb.substring(0, sb.length() - 2);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_pe_tm_like_tag);
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The two leading spaces make room for the icon: the ImageSpan replaces the first
        // character (0 to 1), and the second stays as a gap before the names.
        SpannableString spannableString = new SpannableString("  " + likesText);
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.likesText.setText(spannableString);

        this.likesText.setVisibility(View.VISIBLE);
        likeAndCommentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载评论列表
     */
    private void showComments(List<DynamicComment> comments) {
        // Every call builds a new layout manager and adapter, so commentAdapter always refers to
        // the adapter of the list on screen.
        commentRecycler.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentListAdapter(this, comments);
        commentRecycler.setAdapter(commentAdapter);
        commentRecycler.setVisibility(View.VISIBLE);

        likeAndCommentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载动态内容，如果一张则加载大图，否则加载grid
     * 动态内容
     */
    private void showDynamicContent(String result) {
        // Parses the content string into the list used by both layouts and by the preview screens.
        this.dynamicContents = Parsers.getDynamicBeans(result);

        if (dynamicContents.size() == 1) {//如果只有一个内容，则展示到大图布局里面
            PhotoDynamicContent content = dynamicContents.get(0);
            int type = content.getResourceType();
            // 资源类型为1时是图片，其余显示播放按钮
            playImage.setVisibility(type == 1 ? View.GONE : View.VISIBLE);


            onePicCard.setVisibility(View.VISIBLE);
            picGrid.setVisibility(View.GONE);
            // Images load their own url; any other type loads the video cover.
            String insidePoster = type == 1 ? content.getUrl() : content.getVideoCover();

            // Loaded as a Bitmap into a custom target so its size is known before the view is
            // sized.
            Glide.with(this).asBitmap().load(insidePoster).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int bitmapHeight = resource.getHeight();
                    // 对于不同宽高的位图，请按照不同的算法设置图片的宽或者高
                    boolean hasPortraitPicture = resource.getWidth() < bitmapHeight;

                    // Portrait bitmaps get 53% of screen width and 1.32 times that as height; all
                    // others, square ones included, get 88% and 0.56 times. On a 1080-pixel-wide
                    // screen that is 572x755 or 950x532.
                    if (hasPortraitPicture) {
                        int picWidth = (int) (ScreenUtil.getScreenWidth() * 0.53f);
                        int picHeight = (int) (picWidth * 1.32f);
                        setPictureSize(picWidth, picHeight);
                    } else {
                        int picWidth = (int) (ScreenUtil.getScreenWidth() * 0.88f);
                        int picHeight = (int) (picWidth * 0.56f);
                        setPictureSize(picWidth, picHeight);
                    }
                    picImage.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });

        } else {//如果多个，则显示多张图的gridview
            onePicCard.setVisibility(View.GONE);
            picGrid.setVisibility(View.VISIBLE);

            // Three columns by default and two for exactly 2 or 4 items, so 4 forms a 2x2 block
            // while 5 fills rows of 3 and 2. An empty list also lands here and shows an empty
            // grid.
            int columnCount = 3;
            int total = dynamicContents.size();
            if (total == 2 || total == 4) {
                columnCount = 2;
            }
            picGrid.setNumColumns(columnCount);
            DynamicGridAdapter adapter = new DynamicGridAdapter(dynamicContents);
            picGrid.setAdapter(adapter);
        }
    }

    /**
     * 根据标签类型返回标签名称
     */
    public String getTagName(int tag) {
        // Tags 2 to 5 each have a name; any other value falls back to "个人照".
        String tagName;
        if (tag == 2) {
            tagName = "集体照";
        } else if (tag == 3) {
            tagName = "影集";
        } else if (tag == 4) {
            tagName = "视频";
        } else if (tag == 5) {
            tagName = "知识锦囊";
        } else {
            tagName = "个人照";
        }
        return tagName;
    }


}
