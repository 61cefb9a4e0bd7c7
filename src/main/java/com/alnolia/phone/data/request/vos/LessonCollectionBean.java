package com.alnolia.phone.data.request.vos;

/**
 * 收藏的备课资料. status 0 means the material is no longer valid. Posted as an event after a collect
 * change, where collectionId stays -1 unless the new collect id is known, so receivers ignore it.
 */
public class LessonCollectionBean extends LessonSubjectContentBean {
    private int collectionId = -1;
    private int status;

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public int getStatus() {
        return status;
    }
}
