/*
 * Describes a video collection: its product and movie ids, name, activity, update and creation
 * time strings, cover URL, like, share and play counts, audit status and progress, and a list of
 * VmSubSetInfo entries for its sub-sets. Each VmSubSetInfo repeats product id, movie id, progress
 * and audit status at its own level and adds a drama id, state, description, cover and set id and
 * number. Outer and nested values are stored separately, so nothing here keeps them in agreement.
 */
package com.alnolia.phone.data.request.vos;

import java.util.ArrayList;

public class VMAllInfoSetVo {

	/** 商品id **/
	private int productId;
	/** 微视频吊起id **/
	private int movieId;
	/** 微视频1级集合名称、标题 **/
	private String name;
	/** 活动名称 **/
	private String activityName;
	/** 活动id **/
	private String activityId;
	/** 最近更新时间 **/
	private String updateTime;
	/** 小屏视频封面 **/
	private String screensHotUrl;
	/** 点赞数 **/
	private int likeCount;
	/** 分享数 **/
	private int shareCount;
	/** 视频集合最近创建时间 **/
	private String movieSetLatestCtime;
	/** 播放量 **/
	private int playCount;
	private int auditStatus; // 审核状态
	private int progress; // 合成进度
	/**
	 * Null until setMovieSetList runs; the getter returns the same list, so edits by callers
	 * change this object.
	 */
	private ArrayList<VmSubSetInfo> movieSetList;

	public int getAuditStatus() {
		return auditStatus;
	}

	/**
	 * activityId is a String here, unlike the int ids beside it, so callers comparing it with
	 * numeric ids must parse it.
	 */
	public String getActivityId() {
		return activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public int getMovieId() {
		return movieId;
	}

	public String getMovieSetLatestCtime() {
		return movieSetLatestCtime;
	}

	public ArrayList<VmSubSetInfo> getMovieSetList() {
		return movieSetList;
	}

	public String getName() {
		return name;
	}

	public int getPlayCount() {
		return playCount;
	}

	public int getProductId() {
		return productId;
	}

	/**
	 * Returns the stored int with no clamping or range check.
	 */
	public int getProgress() {
		return progress;
	}

	public String getScreensHotUrl() {
		return screensHotUrl;
	}

	public int getShareCount() {
		return shareCount;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public void setMovieId(int movieId) {
		this.movieId = movieId;
	}

	public void setMovieSetLatestCtime(String movieSetLatestCtime) {
		this.movieSetLatestCtime = movieSetLatestCtime;
	}

	public void setMovieSetList(ArrayList<VmSubSetInfo> movieSetList) {
		this.movieSetList = movieSetList;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setScreensHotUrl(String screensHotUrl) {
		this.screensHotUrl = screensHotUrl;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Static nested, so entries can be built without an outer instance; its progress and
	 * auditStatus are separate from the outer object's fields of the same names.
	 */
	public static class VmSubSetInfo {
		/** 产品id **/
		private int productId;
		/** 剧集id **/
		private int dramaId;
		/** 微视频吊起id **/
		private int movieId;
		/** 设置状态 **/
		private int state;
		/** 合成进度 **/
		private int progress;
		/** 微视频二级集合名称、标题 **/
		private String movieSetDes;
		/** 小屏视频封面 **/
		private String smallCoverPic;
		/** setId **/
		private int setId;
		/** 第几集 **/
		private int setNum;

		/**
		 * 审核状态
		 */
		private int auditStatus;

		public int getAuditStatus() {
			return auditStatus;
		}

		public int getDramaId() {
			return dramaId;
		}

		public int getMovieId() {
			return movieId;
		}

		public String getMovieSetDes() {
			return movieSetDes;
		}

		public int getProductId() {
			return productId;
		}

		public int getProgress() {
			return progress;
		}

		public int getSetId() {
			return setId;
		}

		/**
		 * setNum and setId are independent ints; nothing checks that numbers are unique or ordered
		 * within movieSetList.
		 */
		public int getSetNum() {
			return setNum;
		}

		public String getSmallCoverPic() {
			return smallCoverPic;
		}

		/**
		 * Returns the raw int; nothing here maps it to named states.
		 */
		public int getState() {
			return state;
		}

		public void setAuditStatus(int auditStatus) {
			this.auditStatus = auditStatus;
		}

		public void setDramaId(int dramaId) {
			this.dramaId = dramaId;
		}

		public void setMovieId(int movieId) {
			this.movieId = movieId;
		}

		public void setMovieSetDes(String movieSetDes) {
			this.movieSetDes = movieSetDes;
		}

		public void setProductId(int productId) {
			this.productId = productId;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public void setSetId(int setId) {
			this.setId = setId;
		}

		public void setSetNum(int setNum) {
			this.setNum = setNum;
		}

		public void setSmallCoverPic(String smallCoverPic) {
			this.smallCoverPic = smallCoverPic;
		}

		public void setState(int state) {
			this.state = state;
		}

	}
}
