/*
 * Pairs the realtime weather with the PMEntivity air reading; each stays null until its setter
 * runs.
 */
package com.norlatra.stopguide.entity;

/* 天气数据：实时天气与空气质量 */
public class WeatherDate {
	private Realtime realtime;
	private PMEntivity pm25;

	public Realtime getRealtime() {
		return realtime;
	}
	public void setRealtime(Realtime realtime) {
		this.realtime = realtime;
	}
	public PMEntivity getPm25() {
		return pm25;
	}
	public void setPm25(PMEntivity pm25) {
		this.pm25 = pm25;
	}
}
