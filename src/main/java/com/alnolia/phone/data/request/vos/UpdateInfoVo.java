/*
 * Holds update details as five Strings: a description, a display value, a force-update value, a
 * has-new-version value and a redirect target.
 */
package com.alnolia.phone.data.request.vos;

public class UpdateInfoVo {

	private String des;
	private String display;
	private String forceUpdate;
	private String hasNewVersion;
	private String redirectTo;

	public String getDes() {
		return des;
	}

	public String getDisplay() {
		return display;
	}

	/**
	 * forceUpdate is a String, not a boolean, so callers must compare its text themselves; it is
	 * null if never set.
	 */
	public String getForceUpdate() {
		return forceUpdate;
	}

	public String getHasNewVersion() {
		return hasNewVersion;
	}

	public String getRedirectTo() {
		return redirectTo;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public void setHasNewVersion(String hasNewVersion) {
		this.hasNewVersion = hasNewVersion;
	}

	public void setRedirectTo(String redirectTo) {
		this.redirectTo = redirectTo;
	}

}
