/*
 * Process-wide holder for the teacher's class-management state. The teacher info, the
 * managed-class list and two index values live in LiveData so observers see updates, while the
 * baby list is a plain list refilled in place. Every caller reaches the same instance through
 * getInstance, so all reads and writes share one state.
 */
package com.alnolia.kankanbaby.model;

import android.arch.lifecycle.MutableLiveData;

import com.alnolia.child.vos.ManagerClassInfo;
import com.alnolia.child.vos.TeacherSimpleInfo;
import com.alnolia.phone.data.request.vos.ClassManagerBaby;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.ArrayList;

public class ClassManagerHolder {
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile ClassManagerHolder instance;

    private MutableLiveData<TeacherSimpleInfo> teacherInfo = new MutableLiveData<>();

    private MutableLiveData<ArrayList<ManagerClassInfo>> classList = new MutableLiveData<>();
    private MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();
    private MutableLiveData<Integer> classIndex = new MutableLiveData<>();

    public static ClassManagerHolder getInstance() {
        if (instance == null) {
            synchronized (ClassManagerHolder.class) {
                if (instance == null)
                    instance = new ClassManagerHolder();
            }
        }
        return instance;
    }

    private boolean initialized = false;

    public void setTeacherInfo(TeacherSimpleInfo teacherInfo) {
        this.teacherInfo.setValue(teacherInfo);
    }

    /**
     * Returns 0 when no class list has been set; otherwise returns the id of the entry at
     * selectedIndex, so the list and the selected index must both be set first.
     */
    public int getCurrentClassId() {
        if (ClassManagerHolder.getInstance().getClassList().getValue() == null) {
            MLog.d("未获取到班级ID");
            return 0;
        }
        return classList.getValue().get(selectedIndex.getValue()).getClassId();
    }

    public ArrayList<ClassManagerBaby> getClassManagerBabies() {
        return classManagerBabies;
    }

    public MutableLiveData<Integer> getClassIndex() {
        return classIndex;
    }

    public MutableLiveData<Integer> getSelectedIndex() {
        return selectedIndex;
    }

    public MutableLiveData<TeacherSimpleInfo> getTeacherInfo() {
        return teacherInfo;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public MutableLiveData<ArrayList<ManagerClassInfo>> getClassList() {
        return classList;
    }

    public void setClassList(ArrayList<ManagerClassInfo> classList) {
        this.classList.setValue(classList);
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    private ArrayList<ClassManagerBaby> classManagerBabies = new ArrayList<>();

    private ClassManagerHolder() {
    }

    /**
     * Clears and refills the same list object, so a list obtained earlier from
     * getClassManagerBabies shows the new contents.
     */
    public void replaceClassManagerBabies(ArrayList<ClassManagerBaby> classManagerBabies) {
        this.classManagerBabies.clear();
        this.classManagerBabies.addAll(classManagerBabies);
    }

}
