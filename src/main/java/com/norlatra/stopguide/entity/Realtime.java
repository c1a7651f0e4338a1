/*
 * Current weather for a city: name and publish time as text, plus a nested Weather that stays null
 * until setWeather is called.
 */
package com.norlatra.stopguide.entity;

/* 实时天气：城市名、发布时间与天气 */
public class Realtime {
	private String city_name;
	private String time;
	private Weather weather;

	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public Weather getWeather() {
		return weather;
	}
	public void setWeather(Weather weather) {
		this.weather = weather;
	}
}
