/*
 * Weather description, temperature and icon code, all held as text.
 */
package com.norlatra.stopguide.entity;

/* 天气：描述、温度（℃）、图标编号（0-31，其它为 53） */
public class Weather {
	private String info;
	private String temperature;
	/**
	 * A plain string; nothing here restricts it to the listed range, so the caller must handle an
	 * unexpected code.
	 */
	private String img;

	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
}
