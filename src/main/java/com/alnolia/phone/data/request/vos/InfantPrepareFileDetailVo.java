/*
 * Adds the resources, subject tags and collect state of one lesson to the lesson fields of
 * LessonSubjectContentBean. The lesson and each resource hold their own collectId, so one
 * resource's state can be set without touching the lesson's.
 */
package com.alnolia.phone.data.request.vos;

import java.io.Serializable;
import java.util.List;

/**
 * 备课资料详情: the lesson with its resources (a group, type 4, has several), its subjects and
 * its collect id (above 0 means collected).
 */
public class InfantPrepareFileDetailVo extends LessonSubjectContentBean {
    /**
     * collectId has no setter on the lesson itself, unlike on each resource.
     */
    private int collectId;
    private List<ResourceListBean> resourceList;
    private List<TagListBean> tagList;

    public int getCollectId() {
        return collectId;
    }

    public List<ResourceListBean> getResourceList() {
        return resourceList;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    /**
     * 一份资源: url is the video or audio, content the article.
     */
    public static class ResourceListBean implements Serializable {
        private int fileId;
        private int type;
        private String title;
        private String cover;
        private String url;
        private String content;
        private int collectId;

        public int getFileId() {
            return fileId;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public int getCollectId() {
            return collectId;
        }

        /**
         * The only setter here, so a resource's collect state can be updated in place after
         * collecting or uncollecting it.
         */
        public void setCollectId(int collectId) {
            this.collectId = collectId;
        }
    }

    /**
     * 资料所属的主题
     */
    public static class TagListBean implements Serializable {
        /**
         * Read-only id and name; Serializable like ResourceListBean, so both can travel in an
         * Intent.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
