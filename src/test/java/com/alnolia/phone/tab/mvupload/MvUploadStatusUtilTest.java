package com.alnolia.phone.tab.mvupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnolia.phone.data.request.vos.VMAllInfoSetVo;
import com.google.gson.Gson;

import org.junit.Test;

/** The states that decide which of the video manager's actions a work allows. */
public class MvUploadStatusUtilTest {

    /** A work with the set's audit status and the first subset's state and audit status, with one or two subsets. */
    private static VMAllInfoSetVo work(int audit, int state, int subAudit, boolean two) {
        String set = "{\"state\":" + state + ",\"auditStatus\":" + subAudit + "}";
        return new Gson().fromJson("{\"auditStatus\":" + audit + ",\"movieSetList\":[" + set
                + (two ? ",{\"state\":7,\"auditStatus\":2}" : "") + "]}", VMAllInfoSetVo.class);
    }

    @Test
    public void finalAndReadyStates() {
        // a failed single upload is final (it may be deleted) but not ready (no edit, no share)
        assertTrue(MvUploadStatusUtil.isTerminal(work(0, 2, 0, false)));
        assertFalse(MvUploadStatusUtil.isAuditReady(work(0, 2, 0, false)));
        assertEquals("作品上传失败无法操作", MvUploadStatusUtil.getStatusHint(work(0, 2, 0, false)));
        // with more subsets a failed one is final only once the work itself has been audited
        assertFalse(MvUploadStatusUtil.isTerminal(work(0, 2, 0, true)));
        assertTrue(MvUploadStatusUtil.isTerminal(work(2, 2, 0, true)));
        assertTrue(MvUploadStatusUtil.isAuditReady(work(2, 2, 0, true)));
        // audited work and subset: final and ready
        assertTrue(MvUploadStatusUtil.isTerminal(work(2, 7, 2, false)));
        assertTrue(MvUploadStatusUtil.isAuditReady(work(2, 7, 2, false)));
        // under review or still uploading: neither
        assertFalse(MvUploadStatusUtil.isTerminal(work(2, 7, 1, false)));
        assertFalse(MvUploadStatusUtil.isAuditReady(work(1, 7, 2, false)));
        assertEquals("作品审核中,暂无法进行操作", MvUploadStatusUtil.getStatusHint(work(1, 4, 0, false)));
        assertEquals("作品上传中,暂无法进行操作", MvUploadStatusUtil.getStatusHint(work(0, 1, 0, false)));
    }
}
