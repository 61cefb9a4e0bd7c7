/*
 * Manages giving praise points to a class's babies and pages through the class's points log.
 * Babies come from the Intent or from the server, and each starts at 0 points in
 * praiseIntegralPre. count_data holds the sum of points over the selected babies; chooseAll,
 * deleteOrCancel, setTempIntegral and chooseIntegral each adjust it when points or selection
 * change. praiseIntegral loads the daily limit into maxIntegral, check validates the selection
 * against it, and show confirms and calls requestData to submit. type_data tells the screen which
 * state follows each step.
 */
package com.alnolia.kankanbaby.model;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.util.SparseLongArray;

import com.cnet.ApiClient;
import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.kankanbaby.dialog.AppreciateIntegralDialog;
import com.alnolia.kankanbaby.dialog.BatchIntegralDialog;
import com.alnolia.phone.data.request.MCallback;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.AppreciateRecord;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;

import java.util.ArrayList;
import java.util.List;

public class AppreciateModel extends LoadStateModel {
    public MutableLiveData<ManagerClassInfo> class_data = new MutableLiveData<>();
    public MutableLiveData<TYPE> type_data = new MutableLiveData<>();
    public MutableLiveData<Long> count_data = new MutableLiveData<>();
    public MutableLiveData<List<AppreciateRecord>> record_data = new MutableLiveData<>();
    public MutableLiveData<Integer> position_data = new MutableLiveData<>();
    public MutableLiveData<String> toast_data = new MutableLiveData<>();

    public ArrayList<ClassManagerBaby> babies = new ArrayList<>();
    /**
     * Baby id to the points set for that baby; a missing id reads as 0.
     */
    public SparseLongArray praiseIntegralPre = new SparseLongArray();
    public long maxIntegral = 0; //最大可继续赞赏的上线
    /**
     * Number of selected babies; only chooseAll and refreshData assign it here, so other selection
     * changes must update it from outside.
     */
    public int checketedCount = 0;


    public enum TYPE {
        ONE, TWO, THREE, FOUR, FIVE
    }

    /**
     * 提交赞赏接口
     */
    private void requestData() {
        ManagerClassInfo data = class_data.getValue();
        if (data == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        for (ClassManagerBaby baby : babies) {
            // Every nonzero entry of a selected baby goes out as babyId:points pairs. {12→5, 30→0,
            // 41→3} gives "12:5,41:3".
            long key = praiseIntegralPre.get(baby.getId());
            if (baby.isSelect() && key != 0) {
                int baby_id = baby.getId();
                builder.append(baby_id);
                builder.append(":");
                builder.append(key);
                builder.append(",");
            }
        }
        if (builder.length() < 0) {
            return;
        }

        MRequest request = new MRequest();
        request.addParam("orgId", data.getOrgId());
        request.addParam("classId", data.getClassId());
        // Drops the trailing comma: "12:5,41:3," becomes "12:5,41:3".
        request.addParam("praiseInfo", builder.substring(0, builder.length() - 1));
        // The total is sent as count_data holds it, the sum over selected babies.
        request.addParam("totalIntegral", count_data.getValue());
        ApiClient.a("https://infant-api.example/infant/integralLog/praiseIntegral", request, new MCallback() {
            @Override
            public void success(String data) {
                // Closes the loading dialog that show opened before calling requestData.
                com.alnolia.phone.widget.LoadingDialog.dismiss();
                type_data.setValue(TYPE.FOUR);
            }
        });
    }

    /**
     * 旧模块传入了全选数据 如果存 添加数据
     */
    public void loadData(Intent intent) {
        ManagerClassInfo data = intent.getParcelableExtra("start_act_data");
        ArrayList<ClassManagerBaby> data_babies = intent.getParcelableArrayListExtra("start_act_data_one");
        // With more than two babies the first two entries are dropped and the rest are used, so 5
        // entries give 3; otherwise the list is fetched from the server.
        if (data_babies != null && data_babies.size() > 2) {
            data_babies.remove(0);
            data_babies.remove(0);
            babies.addAll(data_babies);
            for (ClassManagerBaby data_baby : babies) {
                praiseIntegralPre.put(data_baby.getId(), 0);
            }
            type_data.setValue(TYPE.ONE);
        } else {
            loadBabies(data);
        }
        // loadBabies reads its argument directly, so setting class_data after that call does not
        // affect it.
        class_data.setValue(data);
    }

    /**
     * 是否全选
     */
    public boolean allSelector() {
        // Also true when there are no babies and none are selected.
        return checketedCount == this.babies.size();
    }

    /**
     * 获取可以赞赏的积分
     */
    public void praiseIntegral() {
        ManagerClassInfo data = class_data.getValue();
        if (data == null) {
            return;
        }

        MRequest request = new MRequest();
        request.addParam("orgId", data.getOrgId());
        request.addParam("classId", data.getClassId());
        ApiClient.a("https://infant-api.example/infant/integralLog/classPraiseAmount", request, new ZCallback<Long>() {
            @Override
            public void success(Long data) {
                if (data == null) {
                    return;
                }
                // The limit used by check and by show's remaining-points figure.
                maxIntegral = data;
                type_data.setValue(TYPE.TWO);
            }
        });
    }

    /**
     * 刷新设置的数据
     */
    public void refreshData() {
        // The limit request is asynchronous; the reset below happens at once.
        praiseIntegral();
        count_data.setValue(0L);
        praiseIntegralPre.clear();
        checketedCount = 0;
        for (ClassManagerBaby baby : this.babies) {
            praiseIntegralPre.put(baby.getId(), 0);
            baby.setSelect(false);
        }
    }

    /**
     * 批量设置选中学员的积分
     */
    public void toAccountInt(Activity activity) {
        if (checketedCount == 0) {
            toast_data.setValue("还没有选择学员");
            return;
        }

        BatchIntegralDialog dialog = new BatchIntegralDialog(activity);
        dialog.setCallback(integral -> chooseIntegral(integral));
        dialog.show();
    }

    /**
     * 刷新班级数据
     */
    public void loadBabies(ManagerClassInfo self) {
        MRequest mRequest = new MRequest();
        mRequest.addParam("classId", self.getClassId());
        mRequest.addParam("facialVer", "3.0");
        ApiClient.a("https://infant-api.example/infant/baby/getBabysByClassId", mRequest, new ZCallback<ArrayList<ClassManagerBaby>>() {
            @Override
            public void success(ArrayList<ClassManagerBaby> data) {
                if (data == null) {
                    return;
                }
                for (ClassManagerBaby baby : data) {
                    // Server babies get this class's id as a string.
                    baby.setClassId(String.valueOf(self.getClassId()));
                }
                // Appended, so the list grows on each successful call.
                babies.addAll(data);
                for (ClassManagerBaby baby : babies) {
                    praiseIntegralPre.put(baby.getId(), 0);
                }

                type_data.setValue(TYPE.ONE);
            }
        });
    }

    /**
     * 检测赞赏数据错误
     */
    public void check() {
        if (checketedCount == 0) {
            toast_data.setValue("还没有选择学员");
            return;
        }

        // The first selected baby that is over the limit or at 0 stops the check, and its position
        // is published.
        for (int i = 0; i < babies.size(); i++) {
            ClassManagerBaby model = babies.get(i);
            if (model.isSelect()) {
                long value = praiseIntegralPre.get(model.getId());
                if (value > maxIntegral) {
                    toast_data.setValue("超出今日可赞赏积分上限");
                    position_data.setValue(i);
                    return;
                }
                if (value == 0) {
                    toast_data.setValue("存在选中后赞赏为0的宝宝");
                    position_data.setValue(i);
                    return;
                }
            }
        }

        Long value = count_data.getValue();
        // The total is checked after each baby: with a limit of 10, two babies at 6 pass one by
        // one, but the total of 12 fails.
        if ((value == null ? 0 : value) > maxIntegral) {
            toast_data.setValue("所选宝贝超出今日可赞赏积分上限");
            return;
        }

        type_data.setValue(TYPE.THREE);
    }

    /**
     * 全选和不选中
     */
    public void chooseAll(boolean checked) {
        // Selection becomes !checked: true clears every baby and the total becomes 0; false
        // selects all and sums their points.
        if (checked) {// 全选暗的
            checketedCount = 0;
        } else {
            checketedCount = babies.size();
        }

        long temp = 0;
        for (int i = 0; i < this.babies.size(); i++) {
            ClassManagerBaby model = this.babies.get(i);
            model.setSelect(!checked);
            if (!checked) {
                temp += praiseIntegralPre.get(model.getId());
            }
        }
        count_data.setValue(temp);
        type_data.setValue(TYPE.ONE);
    }

    /**
     * 点击选中或者删除
     */
    public void deleteOrCancel(ClassManagerBaby model) {
        Long valueX = count_data.getValue();
        long value = praiseIntegralPre.get(model.getId());
        valueX = valueX == null ? 0 : valueX;
        // Expects isSelect to be toggled already: it adds when the baby is now selected and
        // subtracts otherwise, so a total of 8 with 3 points unselected gives 5.
        count_data.setValue(valueX + (model.isSelect() ? value : -value));
    }

    /**
     * 设置积分
     */
    public void setTempIntegral(int position, long integral) {
        ClassManagerBaby model = this.babies.get(position);
        long temp_value = praiseIntegralPre.get(model.getId());
        // Unchanged points leave both the map and the total untouched.
        if (temp_value == integral) {
            return;
        }
        praiseIntegralPre.put(model.getId(), integral);
        if (model.isSelect()) {
            Long valueX = count_data.getValue();
            if (valueX == null) {
                count_data.setValue(integral);
            } else {
                // The total moves by the difference: 10 with old 4 and new 7 gives 13.
                count_data.setValue(valueX + integral - temp_value);
            }
        }
    }

    /**
     * 更改选中状态填写的积分
     */
    private void chooseIntegral(long integral) {
        long total = 0;
        Long value = count_data.getValue();
        if (value != null) {
            total = value;
        }
        for (int i = 0; i < this.babies.size(); i++) {
            ClassManagerBaby model = this.babies.get(i);
            if (model.isSelect()) {
                long temp = praiseIntegralPre.get(model.getId());
                praiseIntegralPre.put(model.getId(), integral);
                // Each selected baby moves the total by new minus old: A at 4 and B at 5 total 9,
                // and setting 6 gives 9 + 2 + 1 = 12.
                total = total + (integral - temp);
            }
        }
        count_data.setValue(total);
        type_data.setValue(TYPE.ONE);
    }

    /**
     * 弹出对话框
     */
    public void show(Activity activity) {
        Long valueX = count_data.getValue();
        // With no points chosen the dialog is not shown.
        if (valueX == null || valueX == 0) {
            return;
        }
        AppreciateIntegralDialog dialog = new AppreciateIntegralDialog(activity);
        // The remaining points passed on are maxIntegral minus the chosen total.
        dialog.setIntegralInfo(valueX, maxIntegral - valueX, checketedCount);
        // The loading dialog stays until the praise request succeeds.
        dialog.setCallback(integral -> {
            com.alnolia.phone.widget.LoadingDialog.show(activity);
            requestData();
        });
        dialog.show();
    }

    /**
     * 刷新数据
     */
    public void loadData(int order, int tag, int classId, String startTime) {
        MRequest request = new MRequest();
        request.addParam("limit", 10);
        // Pages hold 10 records, so order 2 asks from offset 20.
        request.addParam("offset", order * 10);
        request.addParam("total", tag);
        request.addParam("classId", classId);
        request.addParam("time", startTime);
        ApiClient.a("https://infant-api.example/infant/integralLog/exchangeLog", request, new ZCallback<List<AppreciateRecord>>() {
            @Override
            public void success(List<AppreciateRecord> data) {
                if (data == null || data.size() == 0) {
                    // An empty page sets state 3, and onFinished sets 2.
                    loadState.setValue(3);
                } else {
                    record_data.setValue(data);
                }
            }

            @Override
            public void onFinished() {
                loadState.setValue(2);
            }
        });
    }
}
