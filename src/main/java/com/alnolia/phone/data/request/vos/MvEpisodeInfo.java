/*
 * Holds one episode's data as plain mutable fields behind getters and setters: series and episode
 * ids, a position number, play, like, share and comment counters, a cover picture, a linked goods
 * item, an activity, a like flag, and a list of Definition entries that each describe one playable
 * file. No setter checks or converts its input, so ints stay 0, the boolean false and references
 * null until set. The nested Definition type is static, so it can be built without an
 * MvEpisodeInfo.
 */
package com.alnolia.phone.data.request.vos;

import java.util.ArrayList;

public class MvEpisodeInfo {
	/**
	 * Free-text description with no checks; toString prints it first, wrapped in single quotes.
	 */
	private String des;
	/**
	 * 系列ID
	 */
	private int movieId;
	/**
	 * 集数ID
	 */
	private int setId;
	/**
	 * 集数序号
	 */
	private int setNum;
	/**
	 * 记录播放次数
	 */
	private int playCount;
	/**
	 * 记录点赞次数
	 */
	private int likeCount;
	/**
	 * 分享次数
	 */
	private int shareCount;
	/**
	 * 视频列表
	 */
	private ArrayList<Definition> moviesSetScreenList;
	
	/**
	 * 记录当前评论总数
	 */
	private int commentCount;
	
	/**
	 * 截图
	 */
	private String coverPic;
	/**
	 * 关联商品id
	 */
	private int goodsId;
	/**
	 * 关联商品名称
	 */
	private String goodsName;
	/**
	 * 活动id
	 */
	private String activityId;
	/**
	 * 活动名称
	 */
	private String activityName;
	
	/**
	 * 点赞状态
	 */
	private boolean likeStatus;

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getMovieId() {
		return movieId;
	}

	public void setMovieId(int movieId) {
		this.movieId = movieId;
	}

	public int getSetId() {
		return setId;
	}

	public void setSetId(int setId) {
		this.setId = setId;
	}

	public int getSetNum() {
		return setNum;
	}

	public void setSetNum(int setNum) {
		this.setNum = setNum;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	/**
	 * Returns the stored list itself, not a copy, so edits made through the returned list change
	 * this object; it is null until the setter is called.
	 */
	public ArrayList<Definition> getMoviesSetScreenList() {
		return moviesSetScreenList;
	}

	/**
	 * Keeps the caller's list reference as given; null and an empty list are both accepted.
	 */
	public void setMoviesSetScreenList(ArrayList<Definition> moviesSetScreenList) {
		this.moviesSetScreenList = moviesSetScreenList;
	}

	public boolean isLikeStatus() {
		return likeStatus;
	}

	public void setLikeStatus(boolean likeStatus) {
		this.likeStatus = likeStatus;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getCoverPic() {
		return coverPic;
	}

	public void setCoverPic(String coverPic) {
		this.coverPic = coverPic;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	/**
	 * One playable file of the episode; movieId and movieSetId repeat the owning ids, but nothing
	 * here keeps them in step with the outer object's movieId and setId.
	 */
	public static class Definition{
		/**
		 * 记录当前主键ID
		 */
		private int id;
		/**
		 * 记录根ID
		 */
		private int movieId;
		/**
		 * 记录子ID
		 */
		private int movieSetId;
		/**
		 * 文件MP4 定义
		 */
		private String mp4Gcid;
		/**
		 * 记录字节类型
		 */
		private int byteType;
		/**
		 * 记录文件大小
		 */
		private int fileSize;
		/**
		 * 记录播放URL
		 */
		private String vodurl;
		/**
		 * 记录播放时长
		 */
		private int playLength;
		
		/**
		 * mtime and ctime are stored as Strings exactly as given; no date parsing or checking
		 * happens in this class.
		 */
		private String mtime;
		
		private String ctime;
		/**
		 * 所属视频格式
		 */
		private int grantType;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public int getMovieId() {
			return movieId;
		}

		public void setMovieId(int movieId) {
			this.movieId = movieId;
		}

		public int getMovieSetId() {
			return movieSetId;
		}

		public void setMovieSetId(int movieSetId) {
			this.movieSetId = movieSetId;
		}

		public String getMp4Gcid() {
			return mp4Gcid;
		}

		public void setMp4Gcid(String mp4Gcid) {
			this.mp4Gcid = mp4Gcid;
		}

		public int getByteType() {
			return byteType;
		}

		public void setByteType(int byteType) {
			this.byteType = byteType;
		}

		/**
		 * Held as an int, so the largest size it can represent is 2147483647.
		 */
		public int getFileSize() {
			return fileSize;
		}

		public void setFileSize(int fileSize) {
			this.fileSize = fileSize;
		}

		public String getVodurl() {
			return vodurl;
		}

		public void setVodurl(String vodurl) {
			this.vodurl = vodurl;
		}

		public int getPlayLength() {
			return playLength;
		}

		public void setPlayLength(int playLength) {
			this.playLength = playLength;
		}

		public String getMtime() {
			return mtime;
		}

		public void setMtime(String mtime) {
			this.mtime = mtime;
		}

		public String getCtime() {
			return ctime;
		}

		public void setCtime(String ctime) {
			this.ctime = ctime;
		}

		public int getGrantType() {
			return grantType;
		}

		public void setGrantType(int grantType) {
			this.grantType = grantType;
		}
	}

	/**
	 * Prints only des, movieId, setId and setNum; for example des "a", movieId 3, setId 7 and
	 * setNum 2 give MvEpisodeInfo{des='a', movieId=3, setId=7, setNum=2}. Counters, the file list
	 * and the goods and activity fields are left out, so two objects can print the same text while
	 * differing.
	 */
	@Override
	public String toString() {
		return "MvEpisodeInfo{" +
				"des='" + des + '\'' +
				", movieId=" + movieId +
				", setId=" + setId +
				", setNum=" + setNum +
				'}';
	}
}
