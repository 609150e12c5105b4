/*
 * Holds one row of city data as plain strings. In lists built by DataAccess.loadCities only name
 * is set, and it holds either a city name or a one-letter section header; no field marks which is
 * which.
 */
package com.lorsazo.enterprise.model;

/**
 * City model. 
 *
 */
public final class City{
	/**
	 * Every field is a String, including latitude, longitude and sortOrder, so callers parse them
	 * where numbers are needed.
	 */
	private String id;
	private String parentId;
	private String name;
	private String pinyin;
	private String shortName;
	private String zipCode;
	private String areaCode;
	private String latitude;
	private String longitude;
	private String level;
	private String sortOrder;
	private String remark;
	/**
	 * parentId and extra1 to extra4 have setters but no getters here, so values stored there
	 * cannot be read back through this class.
	 */
	private String extra1;
	private String extra2;
	private String extra3;
	private String extra4;
	private String extra5;

	public String getExtra5() {
		return extra5;
	}
	public void setExtra5(String extra5) {
		this.extra5 = extra5;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public String getPinyin() {
		return pinyin;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShortName() {
		return shortName;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getAreaCode() {
		return areaCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLevel() {
		return level;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getSortOrder() {
		return sortOrder;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getRemark() {
		return remark;
	}
	public void setSortOrder(String sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setExtra1(String extra1) {
		this.extra1 = extra1;
	}
	public void setExtra2(String extra2) {
		this.extra2 = extra2;
	}
	public void setExtra3(String extra3) {
		this.extra3 = extra3;
	}
	public void setExtra4(String extra4) {
		this.extra4 = extra4;
	}
}
