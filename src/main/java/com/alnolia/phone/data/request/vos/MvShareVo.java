/*
 * Holds a flat set of values: a description, a name, a picture, movie, episode and product ids, an
 * original app id, a title, a path, content, a number and a link. Each setter stores its argument
 * unchanged and each getter returns it, so unset strings read null and unset ints read 0. Nothing
 * relates the fields to each other; for example, setId is never checked against movieId.
 */
package com.alnolia.phone.data.request.vos;

public class MvShareVo {

    private String des;
    private String name;
    private String friendsSharePic;
    private int movieId;
    private int setId;
    private int productId;
    /**
     * The accessors keep the underscore: getAppid_original and setAppid_original.
     */
    private String appid_original;
    private String title;
    private String path;
    private String content;
    /**
     * A plain int with no range check; negative values are stored as given.
     */
    private int number;
    private String shareUrl;

    public String getDes() {
        return des;
    }

    public String getName() {
        return name;
    }

    public String getFriendsSharePic() {
        return friendsSharePic;
    }

    public int getMovieId() {
        return movieId;
    }

    public int getSetId() {
        return setId;
    }

    public int getProductId() {
        return productId;
    }

    public String getAppid_original() {
        return appid_original;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getContent() {
        return content;
    }

    public int getNumber() {
        return number;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFriendsSharePic(String friendsSharePic) {
        this.friendsSharePic = friendsSharePic;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public void setSetId(int setId) {
        this.setId = setId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setAppid_original(String appid_original) {
        this.appid_original = appid_original;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
