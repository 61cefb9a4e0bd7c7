/*
 * One user in the search results: ids, nickname, avatar, signature, follow count and the current
 * user's follow state.
 */
package com.alnolia.phone.data.request.vos;

/**
 * 搜索结果: 用户. followStatus 1 means followed.
 */
public class MvSearchResultTwo {
    private int id;
    private int userId;
    private String nickName;
    private String headPic;
    private String signature;
    private int followCount;
    private int followStatus;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getSignature() {
        return signature;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    /**
     * This is the only setter, so a follow or unfollow can be shown on the result in place;
     * followCount is not changed along with it.
     */
    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }
}
