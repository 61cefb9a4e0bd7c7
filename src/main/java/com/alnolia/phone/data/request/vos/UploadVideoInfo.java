/*
 * Carries the data for publishing a video, from source type, description, activity and location to
 * cover image, video id, user list, tags, class tags and mention ranges, and can travel between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle fields
 * in exactly the same order, and CREATOR ties the two together. getClassIds and getTagString turn
 * the two lists into comma-separated strings, and setCurrentClocation copies six location values
 * in one call.
 */
package com.alnolia.phone.data.request.vos;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnolia.phone.widget.MentionEditText;

import java.util.ArrayList;

/**
 * 视频上传信息的封装
 *
 */
public class UploadVideoInfo implements Parcelable {
	/**
	 * 发布视频的数据来源
	 * */
	private int sourceType = -1;
	/**
	 * 用户自己编辑描述字段
	 */
	private String represent;
	/**
	 * 活动id
	 */
	private int activityId;
	/**
	 * 活动名称
	 */
	private String activityName;
	/**
	 * 微点id
	 */
	private int microId;
	/**
	 * 所在地为 省code
	 */
	private int pCode;
	/**
	 * 所在地为 省name
	 */
	private String pName;
	/**
	 * 所在地为 市code
	 */
	private int cCode;
	/**
	 * 所在地为 市name
	 */
	private String cName;
	/**
	 * 所在地为 区code
	 */
	private int aCode;
	/**
	 * 所在地为 区name
	 */
	private String aName;
	/**
	 * 微视觉视频封面图
	 */
	private String image;
	/**
	 * 微视觉视频主键id
	 */
	private int videoId;
	/**
	 * 推送已经使用的用户列表
	 */
	private String userList;

	/**
	 * 视频标签
	 */
	private ArrayList<String> tags = new ArrayList<String>();
	
    /**
     * Returns the live list, not a copy, so callers adding tags change what getTagString and
     * writeToParcel see.
     */
    public ArrayList<String> getTags() {
		return tags;
	}

	/**
     * 班级标签
     */
	private ArrayList<ClassTagVo> ctList = new ArrayList<ClassTagVo>();
	/**
     * 提及用户的文本范围
     */
	private ArrayList<MentionEditText.Range> rgList ;

	public String getActivityName() {
		return activityName;
	}
	
	/**
	 * Joins each class tag's getId value with commas, adding a comma only before items after the
	 * first; ids 3, 7 and 12 give "3,7,12", and an empty list gives "". It throws if ctList was
	 * set to null.
	 */
	public String getClassIds() {
		String result = "";
		for (int i = 0; i < ctList.size(); i++) {
			ClassTagVo duVo = ctList.get(i);
			if (i == 0)
				result = result + duVo.getId();
			else
				result = result + "," + duVo.getId();
		}
		return result;
	}
	
	public int getActivityId() {
		return activityId;
	}

	public ArrayList<ClassTagVo> getCtList() {
		return ctList;
	}

	public String getImage() {
		return image;
	}

	public int getMicroId() {
		return microId;
	}

	public String getRepresent() {
		return represent;
	}


	/**
	 * Unlike tags and ctList, rgList has no initializer, so this returns null until setRgList runs
	 * or a parcel supplies a list.
	 */
	public ArrayList<MentionEditText.Range> getRgList() {
		return rgList;
	}

	public int getSourceType() {
		return sourceType;
	}

	/**
	 * Works like getClassIds on the tag strings: ["a","b"] gives "a,b", and a null element is
	 * appended as the text "null".
	 */
	public String getTagString() {
		String result = "";
		for (int i = 0; i < tags.size(); i++) {
			String duVo = tags.get(i);
			if (i == 0)
				result = result + duVo;
			else
				result = result + "," + duVo;
		}
		return result;
	}

	public String getUserList() {
		return userList;
	}

	public int getVideoId() {
		return videoId;
	}

	public int getaCode() {
		return aCode;
	}

	public String getaName() {
		return aName;
	}

	public int getcCode() {
		return cCode;
	}

	public String getcName() {
		return cName;
	}

	public int getpCode() {
		return pCode;
	}

	public String getpName() {
		return pName;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public void setCtList(ArrayList<ClassTagVo> ctList) {
		this.ctList = ctList;
	}

	/**
	 * Copies district id and name into aCode and aName, city into cCode and cName, and province
	 * into pCode and pName; a null argument throws NullPointerException before any field changes.
	 */
	public void setCurrentClocation(CurrentLocationVo currentLocationVo) {
		setaCode(currentLocationVo.getDistrictId());
		setaName(currentLocationVo.getDistrictName());
		setcCode(currentLocationVo.getCityId());
		setcName(currentLocationVo.getCityName());
		setpCode(currentLocationVo.getProvinceId());
		setpName(currentLocationVo.getProvinceName());
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setMicroId(int microId) {
		this.microId = microId;
	}

	public void setRepresent(String represent) {
		this.represent = represent;
	}


	public void setRgList(ArrayList<MentionEditText.Range> rgList) {
		this.rgList = rgList;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}


	public void setUserList(String userList) {
		this.userList = userList;
	}



	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setaCode(int aCode) {
		this.aCode = aCode;
	}

	public void setaName(String aName) {
		this.aName = aName;
	}

	public void setcCode(int cCode) {
		this.cCode = cCode;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public void setpCode(int pCode) {
		this.pCode = pCode;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}
	public UploadVideoInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes fields in a fixed sequence that the Parcel constructor reads back one for one, with
	 * cName written before cCode. Adding, removing or reordering a write without the matching read
	 * shifts every later value. Null lists are written with a marker, so a null rgList comes back
	 * null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.sourceType);
		dest.writeString(this.represent);
		dest.writeInt(this.activityId);
		dest.writeString(this.activityName);
		dest.writeInt(this.microId);
		dest.writeInt(this.pCode);
		dest.writeString(this.pName);
		dest.writeString(this.cName);
		dest.writeInt(this.cCode);
		dest.writeString(this.image);
		dest.writeInt(this.videoId);
		dest.writeString(this.userList);
		dest.writeInt(this.aCode);
		dest.writeString(this.aName);
		dest.writeStringList(this.tags);
		dest.writeTypedList(this.ctList);
		dest.writeTypedList(this.rgList);
	}

	/**
	 * Reads in writeToParcel's order; ClassTagVo.CREATOR and MentionEditText.Range.CREATOR rebuild
	 * the entries of the typed lists.
	 */
	protected UploadVideoInfo(Parcel in) {
		this.sourceType= in.readInt();
		this.represent = in.readString();
		this.activityId = in.readInt();
		this.activityName = in.readString();
		this.microId = in.readInt();
		this.pCode = in.readInt();
		this.pName = in.readString();
		this.cName = in.readString();
		this.cCode = in.readInt();
		this.image = in.readString();
		this.videoId = in.readInt();
		this.userList = in.readString();
		this.aCode = in.readInt();
		this.aName = in.readString();
		this.tags = in.createStringArrayList();
		this.ctList = in.createTypedArrayList(ClassTagVo.CREATOR);
		this.rgList = in.createTypedArrayList(MentionEditText.Range.CREATOR);
	}

	/**
	 * Android reads this static field to rebuild instances from a Parcel; newArray only allocates
	 * an array of nulls.
	 */
	public static final Parcelable.Creator<UploadVideoInfo> CREATOR = new Parcelable.Creator<UploadVideoInfo>() {
		@Override
		public UploadVideoInfo createFromParcel(Parcel source) {
			return new UploadVideoInfo(source);
		}

		@Override
		public UploadVideoInfo[] newArray(int size) {
			return new UploadVideoInfo[size];
		}
	};
	/**
	 * Sets only the source type, whereas the no-argument constructor leaves it at its initial -1;
	 * both start with empty tags and ctList.
	 */
	public UploadVideoInfo(int sourceType) {
		this.sourceType = sourceType;
	}
}
