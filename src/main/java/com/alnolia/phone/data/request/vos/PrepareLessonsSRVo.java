package com.alnolia.phone.data.request.vos;

/**
 * 备课推送列表：查看小视频 内容
 */
public class PrepareLessonsSRVo extends LessonSubjectContentBean {
}
