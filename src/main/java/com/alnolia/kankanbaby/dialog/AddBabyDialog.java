/*
 * Shows a full-width bottom dialog that adds a student to the class given to create. The student
 * is either a new baby entered by name, birthday, gender and photos, or one of the existing babies
 * a search returns. Tapping add validates the active mode, disables the button and starts a
 * request chain: a new baby's head image is uploaded and, only on success, the record is saved,
 * while an existing baby is saved by id. Photos come through the host Activity's
 * startActivityForResult, and setHeadImage stores a picture in the slot last tapped. A failed
 * request re-enables the button; on success the dialog re-posts the class manager's selected
 * index, shows a toast and dismisses.
 */
package com.alnolia.kankanbaby.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.adapter.BabySelectAdapter2;
import com.alnolia.kankanbaby.model.ClassManagerHolder;
import com.alnolia.phone.data.CreateBaby;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.Parsers;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.interfaces.MaxLengthInputFilter;
import com.alnolia.phone.tab.mvupload.dialog.IosThreeOptionDialog;
import com.alnolia.phone.util.ImageUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.UIUtil;

import java.io.File;
import java.util.ArrayList;

public class AddBabyDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "addBabyDialog";

    private Activity activity;

    /** 搜索到的已有宝宝 */
    private  ArrayList<ClassManagerBaby>  mList = new ArrayList<>();
    /** 新增方式  0-新增   1-搜索 */
    private static final int ADD_MODE_NORMAL = 0;
    /**
     * 0 shows the input form and 1 the search list; tv_add_switch flips between them, and
     * checkBabyInfo and the add button branch on it.
     */
    private int addMode = ADD_MODE_NORMAL;

    /** 标题 */
    private TextView tvTitle;
    /** 标签切换 */
    private TextView tvAddSwitch;
    /** 女按钮 */
    private TextView tvWoman;
    /** 男按钮 */
    private TextView tvMan;
    /** 头像1 */
    private ImageView ivHeadOne;
    /** 头像2 */
    private ImageView ivHeadTwo;
    /** 头像3 */
    private ImageView ivHeadThree;
    /** 输入宝宝姓名 */
    private EditText betBabyName;
    /** 宝宝生日 */
    private TextView btvBirthday;
    /** 添加 */
    private TextView tvAdd;


    /**
     * Request codes passed to startActivityForResult: 1 for a gallery pick, 2 for a camera
     * capture.
     */
    public final static int REQUEST_PICK_IMAGE = 1;
    public final static int REQUEST_CAPTURE_IMAGE = 2;

    /** 相机文件 */
    private Uri cameraUri;

    /** 当前选择的头像位置 */
    private int mSelectType = 0;

    /**
     * Built from the class id; it collects the form values, the gender (0 until a button is
     * tapped) and the head-and-feature slots that setHeadImage fills.
     */
    private final CreateBaby babyInfo;

    private ConstraintLayout clSearchBaby;

    private ConstraintLayout clInputBaby;

    private BabySelectAdapter2 mAdapter;

    /**
     * Head thumbnails are center-cropped first and then given 5dp rounded corners.
     */
    private RequestOptions options;

    private AddBabyDialog(@NonNull Activity context, int classId) {
        super(context, R.style.add_baby_dialog);
        activity = context;
        babyInfo = new CreateBaby(classId);
        initContent();
        initDialog();
    }


    /**
     * Runs from the constructor after the content view is set. The search adapter shares mList, so
     * the search request refreshes the list by replacing that list's contents and notifying.
     */
    private void initViews(View view) {
        options = new RequestOptions()
                .transform(new Transformation[]{new CenterCrop(),
                        new RoundedCorners(UIUtil.dp2px(5))});
        tvTitle = view.findViewById(R.id.tv_title);
        betBabyName = view.findViewById(R.id.bet_baby_name);
        btvBirthday = view.findViewById(R.id.btv_birthday);
        tvAddSwitch = view.findViewById(R.id.tv_add_switch);
        clInputBaby = view.findViewById(R.id.cl_input_baby);
        tvWoman = view.findViewById(R.id.tv_woman);
        tvMan = view.findViewById(R.id.tv_man);
        ivHeadOne = view.findViewById(R.id.iv_head_one);
        ivHeadTwo = view.findViewById(R.id.iv_head_two);
        ivHeadThree = view.findViewById(R.id.iv_head_three);
        clSearchBaby = view.findViewById(R.id.cl_search_baby);
        RecyclerView rvSearch = view.findViewById(R.id.rv_search);
        rvSearch.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new BabySelectAdapter2(mList, this);
        rvSearch.setAdapter(mAdapter);
        tvAdd = view.findViewById(R.id.tv_add);
        addListener(view);

    }


    /**
     * In new mode the checks run in the order name, birthday, gender, photo features. Each value
     * that passes is copied into babyInfo at once, so earlier values stay stored when a later
     * check fails. For example, a name and a birthday with gender still 0 stores both and stops at
     * the gender toast. An empty combined feature string is treated as too few photos. In search
     * mode only a non-empty result list is required.
     */
    private boolean checkBabyInfo() {
        if (addMode == ADD_MODE_NORMAL) {
            String name = betBabyName.getText().toString();
            if (TextUtils.isEmpty(name)) {
                KKToast.showText("请输入宝宝名称", Toast.LENGTH_SHORT);
                return false;
            }
            babyInfo.setBabyName(name);

            String birthDay = btvBirthday.getText().toString();
            if (TextUtils.isEmpty(birthDay)) {
                KKToast.showText("请选择宝宝生日", Toast.LENGTH_SHORT);
                return false;
            }
            babyInfo.setBabyBirthday(birthDay);

            int gender = babyInfo.getGender();
            if (gender == 0) {
                KKToast.showText("请选择性别", Toast.LENGTH_SHORT);
                return false;
            }

            String feature = babyInfo.getAllFeature();
            if (TextUtils.isEmpty(feature)) {
                KKToast.showText("最少选择两张正面的照片哦",  Toast.LENGTH_SHORT);
                return false;
            }
            babyInfo.setFeature(feature);
        } else {
            if (mAdapter.getItemCount() < 1) {
                KKToast.showText("没有可以选择的宝宝",  Toast.LENGTH_SHORT);
                return false;
            }
        }
        return true;
    }


    /**
     * Sized to the full display width, anchored to the bottom, with a 0.5 dim behind it.
     */
    private void setupWindow() {
        Window win = getWindow();
        if (win != null) {
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.dialogWindowAnim);

            Display disp = win.getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            disp.getSize(outSize);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = outSize.x;
            lp.dimAmount = 0.5f;
            win.setAttributes(lp);
        }
    }

    private void addListener(View view) {
        // Names are limited through MaxLengthInputFilter with 7; every button and head frame
        // routes its clicks to onClick.
        betBabyName.setFilters(new InputFilter[]{new MaxLengthInputFilter(7 )});
        tvAdd.setOnClickListener(this);
        tvAddSwitch.setOnClickListener(this);
        tvWoman.setOnClickListener(this);
        tvMan.setOnClickListener(this);
        btvBirthday.setOnClickListener(this);
        view.findViewById(R.id.sfl_head_one).setOnClickListener(this);
        view.findViewById(R.id.sfl_head_two).setOnClickListener(this);
        view.findViewById(R.id.sfl_head_three).setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
    }

    /**
     * The constructor is private, so dialogs come from here; each is shown at once, and touches
     * outside do not close it, leaving iv_close or the back key.
     */
    public static AddBabyDialog create(Activity context, int classId) {
        AddBabyDialog popupWindow = new AddBabyDialog(context, classId);
        popupWindow.setCanceledOnTouchOutside(false);
        popupWindow.show();
        return popupWindow;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_add:
                if (checkBabyInfo()) {
                    // Disabled before the request so a second tap cannot send a duplicate. A failed
                    // request enables it again; on success the dialog is dismissed.
                    tvAdd.setEnabled(false);
                    // 新增
                    if (addMode == ADD_MODE_NORMAL) {
                        uploadHeadAndSave();
                    } else {
                        saveExistBaby();
                    }
                }
                break;
            case R.id.tv_add_switch:
                // Flips between 0 and 1, then swaps which panel is visible and relabels the switch
                // and the title to match the new mode.
                addMode = (addMode == ADD_MODE_NORMAL ? 1 : 0);
                clInputBaby.setVisibility(addMode == ADD_MODE_NORMAL ? View.VISIBLE : View.GONE);
                clSearchBaby.setVisibility(addMode != ADD_MODE_NORMAL ? View.VISIBLE : View.GONE);
                tvAddSwitch.setText(addMode == ADD_MODE_NORMAL ? "已有学员" : "新学员");
                tvTitle.setText(addMode == ADD_MODE_NORMAL ? "添加新学员" : "添加已有学员");
                break;
            case R.id.btv_birthday:
                selectBirthday();
                break;
            case R.id.sfl_head_one:
                // The tapped frame's index, 0, 1 or 2, is kept so the picture that comes back
                // lands in that slot.
                mSelectType = 0;
                selectHead();
                break;
            case R.id.sfl_head_two:
                mSelectType = 1;
                selectHead();
                break;
            case R.id.sfl_head_three:
                mSelectType = 2;
                selectHead();
                break;
            case R.id.tv_woman:
                setGenderInfo(2);
                break;
            case R.id.tv_man:
                setGenderInfo(1);
                break;
            case R.id.tv_search:
                searchBaby();
                break;
            // Rows of the search list send their clicks here with the row position in the view
            // tag, since this dialog is passed to BabySelectAdapter2 as its listener.
            case R.id.cl_add_have_baby_item:
                int position = (int) v.getTag();
                mAdapter.setSelected(position);
                break;
            default:
                break;
        }
    }


    /**
     * Search reads the same name and birthday fields as the form; the name is required, but an
     * empty birthday is sent as it is.
     */
    private void searchBaby() {
        String name = betBabyName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            KKToast.showText("请输入宝宝名称", Toast.LENGTH_SHORT);
            return;
        }
        String birthday = btvBirthday.getText().toString();
        searchBaby(name, birthday);
    }

    private void selectBirthday() {
        final TimePickerDialog dialog = new TimePickerDialog(activity);
        // The picked value is written into the birthday text, which checkBabyInfo later reads
        // back.
        dialog.setListener(time -> btvBirthday.setText(time));
        dialog.show();
    }

    /**
     * 上传头像
     */
    private void selectHead() {
        IosThreeOptionDialog selectedDialog = new IosThreeOptionDialog(activity);
        selectedDialog.setOneText("从相册选");
        selectedDialog.setTwoText("拍照");
        selectedDialog.setTwoTextColor(0xFF007AFF);
        // Option 1 opens the gallery and option 2 the camera; any other index does nothing.
        selectedDialog.setListener(selectIndex -> {
            if (selectIndex == 1) {
                openGallery();
            } else if (selectIndex == 2) {
                openCamera();
            }
        });
        selectedDialog.show();
    }

    /**
     * 从相册选择照片
     */
    private void openGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
    }

    /**
     * 打开摄像头拍照片
     */
    private void openCamera() {
        // Without camera permission this only asks for it and returns; the camera opens on a later
        // tap once permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA},
                    REQUEST_PICK_IMAGE);
        } else {
            Intent picIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the picture to EXTRA_OUTPUT rather than returning it, so the Uri
            // is kept here for getCameraUri to hand out after REQUEST_CAPTURE_IMAGE comes back.
            cameraUri = ImageUtil.getCameraUri();
            picIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            activity.startActivityForResult(picIntent, REQUEST_CAPTURE_IMAGE);
        }
    }

    public Uri getCameraUri() {
        return cameraUri;
    }

    /**
     * 设置性别
     */
    private void setGenderInfo(int type) {
        //  1  男  2 女
        babyInfo.setGender(type);
        // Type 1 highlights the man button and greys the woman button; any other value, such as 2,
        // does the reverse.
        tvWoman.setBackgroundResource(type == 1 ? R.drawable.shape_f7fafc_solid_5dp : R.drawable.shape_05e1ef_solid_5dp);
        tvWoman.setTextColor(ContextCompat.getColor(tvWoman.getContext(), type == 1 ? R.color.C_B0B7C8 : R.color.white));
        tvMan.setBackgroundResource(type == 1 ? R.drawable.shape_05e1ef_solid_5dp : R.drawable.shape_f7fafc_solid_5dp);
        tvMan.setTextColor(ContextCompat.getColor(tvWoman.getContext(), type == 1 ? R.color.white : R.color.C_B0B7C8));
    }

    public void setHeadImage(String headUrl, String feature) {
        // Writes into the slot picked by the last head-frame tap, so getHafList must hold an entry
        // at mSelectType; the matching frame then loads headUrl with the rounded-corner options
        // and becomes visible.
        CreateBaby.HeadAndFeature headAndFeature = (CreateBaby.HeadAndFeature) babyInfo.getHafList().get(mSelectType);
        headAndFeature.setHead(headUrl);
        headAndFeature.setFeature(feature);
        ImageView curView = null;
        if (mSelectType == 0) {
            curView = ivHeadOne;
        } else if (mSelectType == 1) {
            curView = ivHeadTwo;
        } else if (mSelectType == 2) {
            curView = ivHeadThree;
        }
        if (curView != null) {
            Glide.with(curView.getContext()).load(headUrl).apply(options).into(curView);
            curView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * ==============================-----------【请求相关】----------====================================
     */


    private void searchBaby(String name, String birthDay) {
        MRequest request = new MRequest();
        request.addParam("name", name);
        request.addParam("birthday", birthDay);
        request.addParam("classId", babyInfo.getClassId());
        // A null result leaves the previous matches in place; any list, even an empty one,
        // replaces them.
        ApiClient.request("https://api.service.example/infant/baby/getExistBaby", request, new ZCallback<ArrayList<ClassManagerBaby>>() {
            @Override
            public void success(ArrayList<ClassManagerBaby> data) {
                if (data != null) {
                    mList.clear();
                    mList.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * 添加已有学员
     */
    private void saveExistBaby() {
        // 得到宝宝ID  学号
        int index = mAdapter.getSelected();
        // The adapter's selected position indexes mList, which the adapter shares; checkBabyInfo
        // has only ensured that the list is not empty.
        ClassManagerBaby baby = mList.get(index);
        MRequest request = new MRequest();
        request.addParam("babyId", baby.getId());
        request.addParam("classId", babyInfo.getClassId());
        request.addParam("version", "3.0");
        ApiClient.request("https://api.service.example/infant/album/saveExist", request, new AddCallback() {
            @Override
            public void success(String data) {
                onSaveSuccess();
            }
        });
    }


    /**
     * 上传头像并且创建宝宝数据
     */
    private void uploadHeadAndSave() {
        MRequest request = new MRequest();
        // The file comes from babyInfo's upload path. On success the response is parsed for the
        // stored URL and saved into babyInfo before saveNewBaby reads it, so a record is saved
        // only after its upload succeeds.
        request.addParam("file", new File(babyInfo.getUploadHeadPath()));
        request.addParam("folderType", "headImg");
        ApiClient.request("https://api.service.example/infant/fileOps/uploadPicForInfant", request, new AddCallback() {
            @Override
            public void success(String data) {
                String headUrl = Parsers.getUploadPath(data);
                babyInfo.setHeadUrl(headUrl);
                saveNewBaby();
            }
        });
    }

    /**
     * 新增宝宝
     */
    private void saveNewBaby() {
        // Sends the values checkBabyInfo stored plus the head URL set by the upload step; facials
        // carries the combined feature string.
        final MRequest request = new MRequest();
        request.addParam("name", babyInfo.getBabyName());
        request.addParam("sex", babyInfo.getGender());
        request.addParam("headUrl", babyInfo.getHeadUrl());
        request.addParam("facials", babyInfo.getFeature());
        request.addParam("version", "3.0");
        request.addParam("classId", babyInfo.getClassId());
        request.addParam("birthday", babyInfo.getBabyBirthday());
        ApiClient.request("https://api.service.example/infant/album/save", request, new AddCallback() {
            @Override
            public void success(String data) {
                onSaveSuccess();
            }
        });
    }

    /**
     * A request sent by the add button: a failure enables the button again.
     */
    private abstract class AddCallback extends MCallback {
        @Override
        public void onError(int code, String msg) {
            // Keeps the base error handling, then re-enables the add button that onClick disabled
            // so the user can retry.
            super.onError(code, msg);
            tvAdd.setEnabled(true);
        }
    }

    private void onSaveSuccess() {
        // Setting the LiveData to its own current value makes its observers run again with the
        // same selected index; the dialog then reports success and closes.
        android.arch.lifecycle.MutableLiveData<Integer>  liveData = ClassManagerHolder.getInstance().getSelectedIndex();
        liveData.setValue(liveData.getValue());
        KKToast.showText("宝贝创建成功", Toast.LENGTH_SHORT);
        dismiss();
    }


    /**
     * ==============================-----------【dialog 申请】----------====================================
     */

    private void initContent() {
        // Inflated without a parent and set as the content before initViews looks up its children.
        View content = View.inflate(getContext(),R.layout.layout_class_manager_add_baby, null);
        super.setContentView(content);
        initViews(content);
    }

    /**
     * Runs after initContent in the constructor, once the content view is in place.
     */
    private void initDialog() {
        setupWindow();
    }

}
