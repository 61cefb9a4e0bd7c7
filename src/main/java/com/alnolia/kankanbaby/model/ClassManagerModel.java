/*
 * Loads the babies of one class for the manager screen and offers per-baby actions.
 * loadClassBabies fetches the list, can put two placeholder entries for search and add at the
 * front, and tags every entry with the class id before publishing it through babyList.
 * showBabyFunctions opens a dialog built from the fixed functions list and forwards the chosen
 * index to functionSelected.
 */
package com.alnolia.kankanbaby.model;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.cnet.ApiClient;
import com.alnolia.kankanbaby.R;
import com.alnolia.kankanbaby.dialog.BabyFunctionDialog;
import com.alnolia.phone.data.request.MRequest;
import com.alnolia.phone.data.request.ZCallback;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;

import java.util.ArrayList;

public class ClassManagerModel extends ViewModel {
    public MutableLiveData<Boolean> babyRemoved = new MutableLiveData<>();
    public MutableLiveData<ArrayList<ClassManagerBaby>> babyList = new MutableLiveData<>();
    public MutableLiveData<Integer> functionSelected = new MutableLiveData<>();

    /**
     * Five actions in fixed order, built once per model with a double-brace initializer, which
     * creates an anonymous ArrayList subclass.
     */
    ArrayList<BabyFunctionDialog.FunctionItem> functions = new ArrayList<BabyFunctionDialog.FunctionItem>() {{
        add(new BabyFunctionDialog.FunctionItem(R.drawable.icon_baby_function_one, "上传照片"));
        add(new BabyFunctionDialog.FunctionItem(R.drawable.icon_baby_function_two, "记录成长"));
        add(new BabyFunctionDialog.FunctionItem(R.drawable.icon_baby_function_three, "点评学员"));
        add(new BabyFunctionDialog.FunctionItem(R.drawable.icon_baby_function_four, "学员主页"));
        add(new BabyFunctionDialog.FunctionItem(R.drawable.icon_baby_function_eight, "邀请家长"));
    }};

    public void loadBabies(final String classId) {
        // Always asks for the two leading placeholder entries.
        loadClassBabies(classId, true);
    }

    /**
     * operation is unboxed in the check, so it must not be null. Example: three babies from the
     * server become five entries, with the placeholders at positions 0 and 1.
     */
    public void loadClassBabies(final String classId, final Boolean operation) {
        MRequest request = new MRequest();
        request.addParam("classId", classId);
        request.addParam("facialVer", "3.0");
        ApiClient.get("https://api.example/infant/baby/getBabysByClassId", request, new ZCallback<ArrayList<ClassManagerBaby>>() {
            @Override
            public void success(ArrayList<ClassManagerBaby> classManagerBabies) {
                // the search and add entries lead the list
                if (operation && classManagerBabies != null) {
                    ClassManagerBaby searchBaby = new ClassManagerBaby(1, "搜索学员");
                    ClassManagerBaby addBaby = new ClassManagerBaby(2, "添加学员");
                    classManagerBabies.add(0, searchBaby);
                    classManagerBabies.add(1, addBaby);
                }
                // The placeholders get the class id as well; a null response is still set on
                // babyList as null.
                if (classManagerBabies != null) {
                    for (ClassManagerBaby baby : classManagerBabies) {
                        baby.setClassId(classId);
                    }
                }
                babyList.setValue(classManagerBabies);
            }
        });
    }

    public void showBabyFunctions(Activity activity, ClassManagerBaby baby) {
        BabyFunctionDialog dialog  = new BabyFunctionDialog.Builder(activity)
                .setBaby(baby)
                .setFunctions(functions)
                .setFunctionListener(index -> {
                    // The index is forwarded as it is; matching it to a functions entry is left to
                    // the observer.
                    functionSelected.setValue(index);
                })
                .build();
        dialog.show();
    }
}
