/*
 * Holds a three-level region (province, city and district), each as an id paired with a name. The
 * six values are independent: setting an id does not update its name, and nothing checks that the
 * city lies in the province, so callers must set each pair together. Unset ids read 0 and unset
 * names read null.
 */
package com.alnolia.phone.data.request.vos;

public class NextShowAddress {
	private int nextProvinceId;
	private String nextProvinceName;
	private int nextCityId;
	private String nextCityName;
	private int nextDistrictId;
	private String nextDistrictName;

	public int getNextProvinceId() {
		return nextProvinceId;
	}

	public String getNextProvinceName() {
		return nextProvinceName;
	}

	public int getNextCityId() {
		return nextCityId;
	}

	public String getNextCityName() {
		return nextCityName;
	}

	public int getNextDistrictId() {
		return nextDistrictId;
	}

	public String getNextDistrictName() {
		return nextDistrictName;
	}

	public void setNextProvinceId(int nextProvinceId) {
		this.nextProvinceId = nextProvinceId;
	}

	public void setNextProvinceName(String nextProvinceName) {
		this.nextProvinceName = nextProvinceName;
	}

	public void setNextCityId(int nextCityId) {
		this.nextCityId = nextCityId;
	}

	public void setNextCityName(String nextCityName) {
		this.nextCityName = nextCityName;
	}

	public void setNextDistrictId(int nextDistrictId) {
		this.nextDistrictId = nextDistrictId;
	}

	public void setNextDistrictName(String nextDistrictName) {
		this.nextDistrictName = nextDistrictName;
	}
}
