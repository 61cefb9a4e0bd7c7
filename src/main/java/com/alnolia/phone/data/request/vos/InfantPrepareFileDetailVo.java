package com.alnolia.phone.data.request.vos;

import java.io.Serializable;
import java.util.List;

/**
 * 备课资料详情. type: 1 video, 2 audio, 3 article, 4 group, whose resources are in resourceList.
 * A collect id above 0 means collected.
 */
public class InfantPrepareFileDetailVo implements Serializable {
    private int id;
    private int type;
    private String title;
    private String cover;
    private int ageStart;
    private int ageEnd;
    private int collectId;
    private List<ResourceListBean> resourceList;
    private List<TagListBean> tagList;

    public int getId() {
        return id;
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

    public int getAgeStart() {
        return ageStart;
    }

    public int getAgeEnd() {
        return ageEnd;
    }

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

        public void setCollectId(int collectId) {
            this.collectId = collectId;
        }
    }

    /**
     * 资料所属的主题
     */
    public static class TagListBean implements Serializable {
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
