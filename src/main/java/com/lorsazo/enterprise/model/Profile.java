/*
 * Holds a profile's contact and location fields as strings, each null until set. It implements
 * Serializable without declaring serialVersionUID, so Java computes the id from the class shape,
 * and adding, removing or retyping a field makes previously serialized instances unreadable.
 */
package com.lorsazo.enterprise.model;

import java.io.Serializable;

/**
 * Profile model. 
 *
 */
public final class Profile implements Serializable{
	/**
	 * All ten fields are serialized, because none is transient.
	 */
	private String name;
	private String address;
	private String phone;
	private String zipCode;
	private String email;
	private String remark;
	private String code;
	private String city;
	private String status;
	private String province;

	public void setProvince(String province) {
		this.province = province;
	}
	public String getProvince() {
		return province;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
