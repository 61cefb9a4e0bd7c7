/*
 * Works out the upload and review status of a work from its VMAllInfoSetVo. Each method reads the
 * work-level audit status and, from the movie set list, only the first entry's state and audit
 * status. getStatusHint turns that first entry's state into a message, isTerminal reports whether
 * the status has settled, and isAuditReady decides whether editing is allowed during review.
 * getStatusHint and isTerminal always call get(0), and isAuditReady does so once the work audit
 * status is 2 or more, so those paths need a non-empty list.
 */
package com.alnolia.phone.tab.mvupload;

import com.alnolia.phone.data.request.vos.VMAllInfoSetVo;

import java.util.ArrayList;

public class MvUploadStatusUtil {

    /**
     * 获取状态文案
     */
    static String getStatusHint(VMAllInfoSetVo detailVo) {
        // Only the first sub-set decides the text, and an empty list throws
        // IndexOutOfBoundsException here.
        ArrayList<VMAllInfoSetVo.VmSubSetInfo> vmSubSetInfos = detailVo.getMovieSetList();
        VMAllInfoSetVo.VmSubSetInfo vmSubInfoVo = vmSubSetInfos.get(0);
        int subState = vmSubInfoVo.getState();

        // State 2 gives the failure text and 3 or above gives the under-review text. Anything
        // below 2, such as 0 or 1, falls to the uploading text.
        if(subState >= 3 || subState == 2){
            return subState == 2 ?
                    "作品上传失败无法操作" : "作品审核中,暂无法进行操作";

        }else{

            return  "作品上传中,暂无法进行操作";
        }

    }

    /**
     * 是否已终态
     */
    public static boolean isTerminal(VMAllInfoSetVo detailVo) {
        //subSetInfos 的AuditStatus
        int subAuditStatus;
        int vmAuditStatus = detailVo.getAuditStatus();
        int state;

        ArrayList<VMAllInfoSetVo.VmSubSetInfo> vmSubSetInfos = detailVo.getMovieSetList();
        VMAllInfoSetVo.VmSubSetInfo vmSubInfoVo = vmSubSetInfos.get(0);
        subAuditStatus = vmSubInfoVo.getAuditStatus();
        state = vmSubInfoVo.getState();

        //子视频多于一个与只有一个时判断方式不同
        if (vmSubSetInfos.size() > 1) {
            if (state == 2 &&  vmAuditStatus == 2) {
                return true;
            }

            // An audit status of 2 or above on both the first sub-set and the work counts as
            // settled, so values of 2 and 3 return true.
            if (subAuditStatus >= 2 &&
                    vmAuditStatus >= 2) {
                return true;
            }

        } else {
            if (state == 2) {
                return true;
            }

            if (subAuditStatus >= 2 && vmAuditStatus >= 2) {
                return true;
            }
        }

        return false;
    }


    /**
     * 编辑审核中 是否可操作
     */

    public static boolean isAuditReady(VMAllInfoSetVo detailVo) {
        //subSetInfos 的AuditStatus
        int subAuditStatus;
        int vmAuditStatus = detailVo.getAuditStatus();
        int state;

        // A work-level audit status below 2 returns before the list is read, so the empty-list
        // exception cannot happen on that path.
        if(vmAuditStatus < 2){
            return false;
        }

        ArrayList<VMAllInfoSetVo.VmSubSetInfo> vmSubSetInfos = detailVo.getMovieSetList();
        VMAllInfoSetVo.VmSubSetInfo vmSubInfoVo = vmSubSetInfos.get(0);
        subAuditStatus = vmSubInfoVo.getAuditStatus();
        state = vmSubInfoVo.getState();

        //子视频多于一个与只有一个时判断方式不同
        if (vmSubSetInfos.size() > 1) {
            // With several sub-sets, state 2 on the first entry allows the action even when its
            // audit status is below 2. With one sub-set, the sub audit status alone must reach 2.
            if (state == 2) {
                return true;
            }

            if (subAuditStatus < 2){
                return false;
            }

        } else {
            if (subAuditStatus < 2) {
                return false;
            }
        }

        return true;
    }


}
