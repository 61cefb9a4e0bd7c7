/*
 * Plain data holder for a short activity record: an int id plus banner image, name, banner click
 * target and intro strings. They are read and written only through matching getters and setters,
 * with no checks.
 */
package com.alnolia.phone.data.request.vos;

public class ActSimpleInfoVo{
      /**
       * Stays 0 until setId is called.
       */
      private int id;

      private String activityBanner;

      private String activityName;

      private String activityBannerClickUrl;

      private String activityIntro;

    public String getActivityBanner() {
        return activityBanner;
    }

    public void setActivityBanner(String activityBanner) {
        this.activityBanner = activityBanner;
    }

    public String getActivityBannerClickUrl() {
        return activityBannerClickUrl;
    }

    public void setActivityBannerClickUrl(String activityBannerClickUrl) {
        this.activityBannerClickUrl = activityBannerClickUrl;
    }

    public String getActivityIntro() {
        return activityIntro;
    }

    public void setActivityIntro(String activityIntro) {
        this.activityIntro = activityIntro;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
