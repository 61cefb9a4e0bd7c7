/*
 * Keeps a class's attendance records as LiveData and refreshes them through request chains. Adding
 * a record reloads that day's log, and each loaded day log then reloads the month's list of logged
 * dates. Every request goes through ApiClient, and its callback writes the LiveData fields
 * directly, so observers see each result as it arrives. finishedFlag is set when an add or month
 * request finishes; day-log and edit requests never set it.
 */
package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.cnet.ApiClient;
import com.alnolia.child.vos.AttendanceBabyVo;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;

import java.util.ArrayList;
import java.util.List;

public class AttendanceViewModel extends ViewModel {
   public MutableLiveData<AttendanceBabyVo> dayLogData = new MutableLiveData<>();
   public MutableLiveData<Boolean> finishedFlag = new MutableLiveData<>();
   public MutableLiveData<List<String>> monthLogDates = new MutableLiveData<>();
   public MutableLiveData<Integer> editResultData = new MutableLiveData<>();
   // 添加打卡记录
   public void addAttendance(final long classId, final String recordDate, String attendanceInfo) {
      MRequest mRequest = new MRequest();
      mRequest.addParam("classId", classId);
      mRequest.addParam("recordTime", recordDate);
      mRequest.addParam("attendanceInfo", attendanceInfo);
      ApiClient.get("https://main-api.example/infant/attendance/add", mRequest,
            new ZCallback<Integer>() {
               @Override
               public void success(Integer result) {
                  if (result == 1) {
                     // Only a result of 1 triggers the reload. A date longer than 12 characters is
                     // cut at its first space, so yyyy-MM-dd HH:mm (16 characters) becomes
                     // yyyy-MM-dd, while a plain yyyy-MM-dd passes unchanged.
                     loadDayLog(classId, recordDate.length() > 12 ? recordDate.split(" ")[0] : recordDate);
                  }
               }

               @Override
               public void onFinished() {
                  finishedFlag.setValue(true);
               }
            });
   }

   /**
    * 获取当月日志打卡列表
    */
   public void loadMonthLog(final long classId, String recordDate) {
      MRequest mRequest = new MRequest();
      mRequest.addParam("classId", classId);
      // The date needs at least two '-' parts, or strings[1] throws
      // ArrayIndexOutOfBoundsException. yyyy-MM-dd HH:mm splits into yyyy, MM and "dd HH:mm", so
      // only year-month is sent and a time suffix does no harm.
      String[] strings = recordDate.split("-");
      mRequest.addParam("time", strings[0] + "-" + strings[1]);
      ApiClient.get("https://main-api.example/infant/attendance/monthLog",
            mRequest, new ZCallback<List<String>>() {
               @Override
               public void success(List<String> result) {
                  // A null or empty result posts an empty list in place of the month dates posted earlier.
                  if (result != null && result.size() > 0) {
                     monthLogDates.setValue(result);
                  } else {
                     monthLogDates.setValue(new ArrayList<String>());
                  }
               }

               @Override
               public void onFinished() {
                  finishedFlag.setValue(true);
               }
            });

   }

   /**
    * 获取指定日期的日志打卡记录
    */
   public void loadDayLog(final long classId, final String recordDate) {
      MRequest mRequest = new MRequest();
      mRequest.addParam("classId", classId);
      mRequest.addParam("time", recordDate.length() > 12 ? recordDate.split(" ")[0] : recordDate);
      ApiClient.get("https://main-api.example/infant/attendance/dayLog", mRequest, new ZCallback<AttendanceBabyVo>() {
         @Override
         public void success(AttendanceBabyVo result) {
            dayLogData.setValue(result);
            // The untrimmed date is passed on, which works because loadMonthLog reads only the
            // first two '-' parts.
            loadMonthLog(classId, recordDate);
         }
      });
   }

   /**
    * 编辑打卡记录
    */
   public void editAttendance(int attendanceId, String attendanceTime, String attendanceInfo) {
      MRequest mRequest = new MRequest();
      mRequest.addParam("recordId", attendanceId);
      // A null or empty time or info is left out of the request rather than sent blank.
      if (!TextUtils.isEmpty(attendanceTime)) {
         mRequest.addParam("recordTime", attendanceTime);
      }
      if (!TextUtils.isEmpty(attendanceInfo)) {
         mRequest.addParam("attendanceInfo", attendanceInfo);
      }
      ApiClient.get("https://main-api.example/infant/attendance/edit", mRequest, new ZCallback<Integer>() {
         @Override
         public void success(Integer result) {
            // The raw server integer is posted unchanged for observers to interpret.
            editResultData.setValue(result);
         }
      });
   }
}
