/*
 * Plain holder for one string key and one string value, both null until set.
 */
package com.lorsazo.enterprise.model;

/**
 * KeyValue model. 
 *
 */
public final class KeyValue{
	
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
