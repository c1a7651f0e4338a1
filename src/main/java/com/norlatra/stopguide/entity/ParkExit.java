/*
 * Stores one exit's id and name through setters; no getters are provided.
 */
package com.norlatra.stopguide.entity;

/* 停车场出口 (ParkExitParser) */
public class ParkExit {
	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
}
