/*
 * Data holder for one entry with content text, an org id, a publish status, a subtype, a type and
 * a weight, plus a list of nested SubConstantBean entries that carry the same fields except the
 * list. Getters and setters only store and return values; no ordering by weight or filtering by
 * status happens here.
 */
package com.alnolia.phone.data.request.vos;

import java.util.List;

public class TeacherConstantsVo {

	private String content;
	private int orgId;
	private int publishStatus;
	/**
	 * Null until setSubConstant runs; getSubConstant hands back that same list, so callers who
	 * edit it change this object's contents.
	 */
	private List<SubConstantBean> subConstant;
	private String subType;
	private int type;
	private int weight;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	public int getPublishStatus() {
		return publishStatus;
	}

	public void setPublishStatus(int publishStatus) {
		this.publishStatus = publishStatus;
	}

	public List<SubConstantBean> getSubConstant() {
		return subConstant;
	}

	public void setSubConstant(List<SubConstantBean> subConstant) {
		this.subConstant = subConstant;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * Static nested type, so instances need no enclosing TeacherConstantsVo; it has no list field,
	 * so nesting stops at one level.
	 */
	public static class SubConstantBean {
			private String content;
		private int orgId;
		private int publishStatus;
		private String subType;
		private int type;
		private int weight;
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public int getOrgId() {
			return orgId;
		}
		public void setOrgId(int orgId) {
			this.orgId = orgId;
		}
		public int getPublishStatus() {
			return publishStatus;
		}
		public void setPublishStatus(int publishStatus) {
			this.publishStatus = publishStatus;
		}
		public String getSubType() {
			return subType;
		}
		public void setSubType(String subType) {
			this.subType = subType;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}
		public int getWeight() {
			return weight;
		}
		public void setWeight(int weight) {
			this.weight = weight;
		}

	}
}
