/*
 * Finds a class's babies in local photos and videos by face matching, and saves the matches for
 * later posting. strParseData must come first: it takes the babies from the Intent, folds each
 * baby's stored album rows into aiDistinguishItems and deletes those rows. It then asks the server
 * for each class's last scan time. When every class has answered, the face SDK is activated and
 * local media are read from the oldest of those times. dispense then checks every item against
 * every baby on the io thread, reporting progress, matches and completion through LiveData with
 * postValue. saveDataBase groups each baby's matches by day into CloudAlbumDynamic rows, reports
 * the scan time to the server, inserts the rows and can then hand the babies to
 * CADynamicSendManager.
 */
package com.alnolia.kankanbaby.model;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.jpush.android.api.JPushInterface;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.db.RoomDbHelper;
import com.alnolia.kankanbaby.db.entity.CloudAlbumDynamic;
import com.alnolia.kankanbaby.manager.ArcFaceManager;
import com.alnolia.kankanbaby.manager.CADynamicSendManager;
import com.alnolia.phone.app.PhoneKankanApplication;
import com.alnolia.phone.data.AIDistinguishItem;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.alnolia.phone.interfaces.RxObserver;
import com.alnolia.phone.tab.mvupload.dialog.IosAlertDialog;
import com.alnolia.phone.util.ArithUtil;
import com.alnolia.phone.util.DateUtil;
import com.alnolia.phone.util.KKToast;
import com.alnolia.phone.util.MediaStoreManager;
import com.alnolia.phone.util.XLLog;
import com.alnolia.preeducation.preview.entitys.PicAndVideoEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class AiDistinguishViewModel extends ViewModel {
  private static final String TAG = "ADModel";
  public MutableLiveData<String> tipsMess = new MutableLiveData<>();

  public enum DataType {
    /**
     * 直接刷新
     */
    D_ONE,

    /**
     * 概率改变
     */
    D_TWO,

    /**
     * 查看结果
     */
    D_THREE,
  }

  /**
   * 刷新和百分比
   */
  public MutableLiveData<DataType> UIRefreshType = new MutableLiveData<>();
  /**
   * 完成锁定
   */
  public MutableLiveData<Boolean> completeType = new MutableLiveData<>();
  /**
   * 图片路径变化
   */
  public MutableLiveData<String> picPathType = new MutableLiveData<>();


  /**
   * Static, so every instance shares one flag. onCleared sets it, strParseData clears it, and the
   * dispense loop stops when it is true.
   */
  private static boolean isDestroy = false;
  private ArrayList<ClassManagerBaby> babies;
  /**
   * Matches keyed by baby id, filled from stored rows and from scan hits; saveDataBase and
   * sendDynamics read it.
   */
  public SparseArray<AIDistinguishItem> aiDistinguishItems = new SparseArray<>();

  /**
   * Class id to last scan time in ms; updateRecord fills it, and its size against classIds decides
   * when scanning starts.
   */
  private HashMap<String, Long> scanTime = new HashMap<>();
  private ArrayList<String> classIds = new ArrayList<>();

  /**
   * Every media item from scanLocalResources, in scan order; currentIndex points into it.
   */
  public ArrayList<PicAndVideoEntity> mListTotal = new ArrayList<>();
  /**
   * Progress from 0 to 100 rounded to two decimals, updated per item by dispense.
   */
  private double percentNum = 0;

  /**
   * 检索完毕
   */
  public boolean isScanFinish = false;

  /**
   * 是否查看结果
   */
  public boolean isFindResult = false;


  @Override protected void onCleared() {
    super.onCleared();
    isDestroy = true;
  }

  public double getPercentNum() {
    return percentNum;
  }

  /**
   * 开始解析传递过来的数据
   */
  public void strParseData(Intent data) {
    // Reset so a new scan is not stopped by a flag left set by an earlier onCleared.
    isDestroy = false;
    babies = data.getParcelableArrayListExtra("start_act_data");
    // Stored rows move into memory: their media join the baby's item and the rows are deleted, and
    // saveDataBase later writes the item back together with new matches.
    for (ClassManagerBaby classManagerBaby : babies) {
      /*从数据库中收集已经从网络下载收集到的数据*/
      List<CloudAlbumDynamic> cloudAlbumDynamicList = RoomDbHelper.getInstance().getCloudAlbumDao().queryByBaby(classManagerBaby.getId());

      if (cloudAlbumDynamicList != null && cloudAlbumDynamicList.size() > 0) {
        XLLog.d(TAG, "从数据获取到的:" + cloudAlbumDynamicList.toString());
        addAiDistinguishItem(classManagerBaby, cloudAlbumDynamicList);
      }
    }
    handleRecognition();
  }

  private void addAiDistinguishItem(ClassManagerBaby classManagerBaby, List<CloudAlbumDynamic> cloudAlbumDynamicList) {
    XLLog.d(TAG, "添加一个宝宝成功:" + classManagerBaby.getName());
    AIDistinguishItem aiDistinguishItem = new AIDistinguishItem(classManagerBaby);
    for (CloudAlbumDynamic cloudAlbumDynamic : cloudAlbumDynamicList) {
      for (PicAndVideoEntity entity : cloudAlbumDynamic.paveList) {
        aiDistinguishItem.addPicAndVideoEntity(entity);
      }
      XLLog.d(TAG, "删除deleteID:" + cloudAlbumDynamic.localId);
      RoomDbHelper.getInstance().getCloudAlbumDao().delete(cloudAlbumDynamic);
    }
    // put replaces any item already held for the same baby id.
    aiDistinguishItems.put(classManagerBaby.getId(), aiDistinguishItem);
    UIRefreshType.postValue(DataType.D_ONE);
  }

  /**
   * 处理人脸识别
   */
  private void handleRecognition() {
    XLLog.d(TAG, "处理班级数据");
    // With no babies the flow ends here with a tip and no scan starts.
    if (babies == null || babies.size() == 0) {
      tipsMess.setValue("当前班级没有找到可以识别的宝宝哦");
      return;
    }
    /*获取班级ids集合*/
    for (ClassManagerBaby baby : babies) {
      String classId = baby.getClassId();
      // Class ids are kept once each, and empty ids are skipped; babies with an empty id are still
      // compared later, using compareTime's 90-day fallback.
      if (!TextUtils.isEmpty(classId) && !classIds.contains(classId)) {
        classIds.add(classId);
      }
    }
    XLLog.d(TAG, "处理数据完成-班级数量数量为:" + classIds.size());
    // With no class ids scanTime can never reach the target size, so no scan is started.
    if (classIds.size() == 0) {
      return;
    }
    /*走到这里 说明班级真的是存在的 获取对应班级的扫描记录*/
    for (String classId : classIds) {
      // Each request is asynchronous; every answer lands in updateRecord, which starts the scan
      // after the last one.
      getClassRecordScan(classId);
    }
  }

  /**
   * 通知服务端本地扫描成功
   */
  private void serverNotice() {
    // currentIndex is -1 before any item is reached, and then nothing is sent.
    if (currentIndex < 0 || currentIndex >= mListTotal.size()) {
      return;
    }
    // The creation time of the last item the loop reached is sent for every class id.
    long createTime = mListTotal.get(currentIndex).getCreateTime();
    String registrationID = JPushInterface.getRegistrationID(PhoneKankanApplication.instance);
    for (String cId : classIds) {
      MRequest mRequest = new MRequest();
      mRequest.addParam("imei", registrationID);
      mRequest.addParam("classId", cId);
      mRequest.addParam("scanTime", createTime);
      ApiClient.a("https://infant-api.example/infant/album/aiScanRecord/updateLastScanTime", mRequest, null);
    }
  }

  /**
   * 查看最后扫描时间
   */
  private void getClassRecordScan(final String classId) {
    XLLog.d(TAG, "开始获取班级" + classId + "的最后扫描时间");
    MRequest mRequest = new MRequest();
    String registrationID = JPushInterface.getRegistrationID(PhoneKankanApplication.instance);
    mRequest.addParam("imei", registrationID);
    mRequest.addParam("classId", classId);
    // Only success is handled, and updateRecord is the one place that moves the flow forward.
    ApiClient.a("https://infant-api.example/infant/album/aiScanRecord/getLastScanTime", mRequest, new ZCallback<Long>() {
      @Override public void success(Long aLong) {
        updateRecord(classId, aLong);
      }
    });
  }

  /**
   * 更新数据
   */
  private void updateRecord(String key, Long value) {
    long nowTime = System.currentTimeMillis();
    // A missing or zero time falls back to now minus 7776000000 ms, which is 90 days.
    if (value == null || value == 0) {
      /*默认为3个月的时间*/
      value = nowTime - 7776000000L;
    }

    scanTime.put(key, value);
    // Example: classIds {"3","7"}. The first answer gives one key and nothing happens; the second
    // gives two and jieshou runs. A repeat answer for the same class overwrites its key and does
    // not raise the count.
    if (scanTime.keySet().size() == classIds.size()) {
      /*所有班级的扫描时间获取完毕*/
      XLLog.d(TAG, "所有班级上次扫描时间获取成功");
      jieshou();
    }
  }

  /**
   * 激活人脸识别SDK后开始扫描本地资源
   */
  private void jieshou() {
    XLLog.d(TAG, "开始激活人脸识别SDK");
    ArcFaceManager.getInstance().activateOnline(new RxObserver<Integer>() {
      @Override public void onNext(Integer integer) {
        // Media are fetched from the oldest of the class times. compareTime then applies each
        // class's own time to every item.
        Long longTime = Collections.min(scanTime.values());
        XLLog.d(TAG, "人脸识别SDK激活成功,最大扫描时间为" + longTime);
        scanLocalResources(longTime);
      }
    });

  }

  /**
   * 获取本地资源
   */
  private void scanLocalResources(long times) {
    XLLog.d(TAG, "开始扫描本地资源,开始时间为:" + times);
    // The work is subscribed on the io scheduler with no observeOn, so dispense and compareTime
    // run off the main thread, which is why they post LiveData instead of setting it.
    Observable.<ArrayList<PicAndVideoEntity>>create(emitter -> {
      ArrayList<PicAndVideoEntity> picAndVideoEntities = MediaStoreManager.getAiScanResources(times);
      // Results are appended to the field, and dispense receives that same list.
      mListTotal.addAll(picAndVideoEntities);
      emitter.onNext(mListTotal);
    })
       .subscribeOn(Schedulers.io())
       .subscribe(new RxObserver<ArrayList<PicAndVideoEntity>>() {
         @Override public void onNext(ArrayList<PicAndVideoEntity> picAndVideoEntities) {
           dispense(picAndVideoEntities);
         }
       });
  }

  /**
   * 当前位置
   */
  private int currentIndex = -1;

  /**
   * 配对资源
   */
  private void dispense(ArrayList<PicAndVideoEntity> mListTotal) {
    XLLog.d(TAG, "当前线程:" + (Looper.myLooper() == Looper.getMainLooper() ? "主线程" : "子线程"));
    if (babies == null) {
      XLLog.d(TAG, "宝宝列表为空");
      return;
    }
    int size = mListTotal.size();
    // For an empty list the toast shows, the loop does nothing, and completion is still posted.
    if (size == 0) {
      KKToast.showText("当前班级距离上次扫描时间内还未添加新的照片", 1);
    }
    for (PicAndVideoEntity entity : mListTotal) {
      // The index moves before the stop check, so after a stop it points at an item that was not
      // compared.
      currentIndex = currentIndex + 1;
      if (isDestroy) {
        XLLog.d(TAG, "退出当前Activity,终止扫描");
        break;
      }
      // The current item counts as reached, so item 3 of 8 gives 400 / 8 = 50.0 and the last
      // item gives 100.
      percentNum = ArithUtil.round((currentIndex + 1) * 100.0 / size, 2);
      XLLog.d(TAG, "当前扫描资源百分比:" + percentNum);
      UIRefreshType.postValue(DataType.D_TWO);
      // Only the first matching baby posts the path, but every baby is still compared, so one item
      // can join several babies' items.
      boolean isCompare = true;
      for (ClassManagerBaby classManagerBaby : babies) {
        if (compareTime(entity, classManagerBaby) && isCompare) {
            isCompare = false;
            picPathType.postValue(entity.getPath());
        }
      }
      UIRefreshType.postValue(DataType.D_ONE);

    }

    // Also posted when the loop was stopped early by isDestroy.
    completeType.postValue(true);
    isScanFinish = true;

  }

  /**
   * 时间和特征值比对
   */
  private boolean compareTime(PicAndVideoEntity data, ClassManagerBaby classManagerBaby) {
    String currentClassId = classManagerBaby.getClassId();
    /*获取每个班级上次扫描的时间*/
    Long time = scanTime.get(currentClassId);
    long nowTime = System.currentTimeMillis();
    if (time == null) {
      /*默认为3个月的时间*/
      time = nowTime - 7776000000L;
    }
    long createTime = data.getCreateTime();
    // Items older than the baby's class scan time are rejected before any face matching.
    if (createTime < time) {
      XLLog.d(TAG, "时间对比:" + createTime + ":" + time);
      return false;
    }

    ArrayList<String> facials = classManagerBaby.getFacials();

    if (facials == null || facials.size() == 0) {
      XLLog.d(TAG, "当前宝宝" + classManagerBaby.getName() + ":" + classManagerBaby.getId() + "不存在人脸特征");
      return false;
    }
    String path = data.getPath();

    ArcFaceManager arcFaceManager = ArcFaceManager.getInstance();

    boolean isPair = false;

    /*图片和视频匹配需要分开*/
    if (data.isVideo()) {
      Bitmap videoThumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
      if (videoThumbnail == null) {
        XLLog.d(TAG, "当前视频缩略图为空路径为:" + path);
        return false;
      } else {
        isPair = arcFaceManager.matchBitmap(videoThumbnail, facials);
      }
    } else {
      isPair = arcFaceManager.matchImageFile(path, facials);
    }

    if (isPair) {
      XLLog.d(TAG, "当前宝宝路径" + path);
      /*加入集合里面去*/
      // Held under the lock that saveDataBase takes, as the scan adds here on the io thread.
      synchronized (this) {
        AIDistinguishItem item = aiDistinguishItems.get(classManagerBaby.getId());
        if (item == null) {
          item = new AIDistinguishItem(classManagerBaby);
          item.addPicAndVideoEntity(data);
          aiDistinguishItems.put(classManagerBaby.getId(), item);
        } else {
          item.addPicAndVideoEntity(data);
        }
      }
      /*刷新数据*/
      UIRefreshType.postValue(DataType.D_ONE);
      return true;
    }
    return false;
  }

  /**
   * True only when the scan has finished with no matches; it reads isScanFinish and the item
   * count, not the isDestroy field.
   */
  public boolean isDestroy() {
    return isScanFinish && aiDistinguishItems.size() == 0;
  }

  /**
   * 保存识别记录,不发布
   */
  private void saveRecord() {
    // false inserts the rows without sending them.
    saveDataBase(false);
  }

  /**
   * 退出确认
   */
  public void toAI(Activity activity) {
    IosAlertDialog.IosAlertDialogBuilder builderLoad = new IosAlertDialog.IosAlertDialogBuilder(activity);
    String string = isScanFinish ? "取消发布学员新照片?" : "现在退出会导致学员照片无法全部找到哦~";
    builderLoad.setTitle(string);
    builderLoad.setLeftText(isScanFinish ? "取消" : "退出");
    builderLoad.setRightText(isScanFinish ? "不取消" : "不退出");

    builderLoad.setListener(position -> {
      // Only position -1 saves and finishes the Activity; the insert itself continues on the io
      // thread.
      if (position == -1) {
        KKToast.showText("正在为您保存AI识别记录", 0);
        /*保存数据库后销毁当前的Activity 通过网络提交数据*/
        saveRecord();
        activity.finish();
      }
    });
    builderLoad.create().show();
  }

  /**
   * 查看结果
   */
  public void toView(Activity activity) {
    IosAlertDialog.IosAlertDialogBuilder builderLoad = new IosAlertDialog.IosAlertDialogBuilder(activity);
    builderLoad.setTitle("已检查学员照片?");
    builderLoad.setRightText("再看看");
    builderLoad.setLeftText("已检测");

    builderLoad.setListener(position -> {
      if (position == -1) {
        // The flag is set before D_THREE is published, so observers that read it already see true.
        isFindResult = true;
        UIRefreshType.setValue(DataType.D_THREE);
      }
    });
    builderLoad.create().show();
  }

  public SparseArray<AIDistinguishItem> getAiDistinguishItems() {
    return aiDistinguishItems;
  }

  /**
   * 保存数据库
   */
  public synchronized void saveDataBase(boolean isHandle) {
    /*更新记录*/
    serverNotice();
    ArrayList<CloudAlbumDynamic> dynamics = new ArrayList<>();

    ArrayList<String> date = new ArrayList<>();
    ArrayList<CloudAlbumDynamic> dateList = new ArrayList<>();
    // date and dateList are cleared for each baby; dynamics keeps the row objects, because every
    // row is new.
    for (int i = 0; i < aiDistinguishItems.size(); i++) {
      AIDistinguishItem distinguishItem = aiDistinguishItems.valueAt(i);
      ClassManagerBaby aiBaby = distinguishItem.getCmb();
      ArrayList<PicAndVideoEntity> paveList = distinguishItem.getPaveList();
      date.clear();
      dateList.clear();
      for (PicAndVideoEntity entity : paveList) {
        String createTimeYmd = entity.getCreateTimeYmd();
        // date and dateList grow together, so a day's index in date is its row in dateList.
        // Example: days [d1, d1, d2] give two rows, the first with two entries.
        int i1 = date.indexOf(createTimeYmd);
        if (i1 == -1) {
          CloudAlbumDynamic cloud = new CloudAlbumDynamic();
          cloud.albumId = aiBaby.getAlbumId();
          // An empty class id leaves classId at its default; otherwise it must be a decimal integer.
          if (!TextUtils.isEmpty(aiBaby.getClassId())) {
            cloud.classId = Integer.valueOf(aiBaby.getClassId());
          }
          cloud.babyId = aiBaby.getId();
          // recordTime comes from the first entity of that day.
          cloud.recordTime = DateUtil.getDateTime(entity.getCreateTime());
          cloud.paveList.add(entity);
          date.add(createTimeYmd);
          dateList.add(cloud);
        } else {
          CloudAlbumDynamic cloudAlbumDynamic = dateList.get(i1);
          cloudAlbumDynamic.paveList.add(entity);
        }
      }
      dynamics.addAll(dateList);
    }

    saveDataBase(dynamics, isHandle);
  }

  /**
   * The insert runs on io and the result is observed on main; with isHandle true, sending starts
   * only after the insert has returned.
   */
  private void saveDataBase(ArrayList<CloudAlbumDynamic> dynamics, boolean isHandle) {
    Observable.<List<Long>>create(emitter -> {
      List<Long> longs = RoomDbHelper.getInstance().getCloudAlbumDao().insertAll(dynamics);
      emitter.onNext(longs);
    })
       .subscribeOn(Schedulers.io())
       .observeOn(AndroidSchedulers.mainThread())
       .subscribe(new RxObserver<List<Long>>() {
         @Override public void onNext(List<Long> longs) {
           XLLog.d("wff", longs.toString());
           if (isHandle) {
             XLLog.d("wff", "开始上传");
             sendDynamics();
           }
         }
       });
  }

  /**
   * 发布动态
   */
  private void sendDynamics() {
    // These are baby ids, the keys of aiDistinguishItems, not database row ids.
    ArrayList<Integer> localIds = new ArrayList<>();
    for (int i = 0; i < aiDistinguishItems.size(); i++) {
      localIds.add(aiDistinguishItems.keyAt(i));
    }
    CADynamicSendManager.getInstance().startLoading(localIds);
  }
}
