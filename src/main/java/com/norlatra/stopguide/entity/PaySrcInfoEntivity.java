/*
 * Holds the details of one payment: order number, amount due, fee paid, discount, stay duration,
 * arrival and departure times, park and lane names, lane phone, card type, plate, fee breakdown,
 * operator id, managing unit and monitoring phone. Every field starts as an empty string, so unset
 * values read as "" rather than null, and setters accept any value, null included.
 */
package com.norlatra.stopguide.entity;

public class PaySrcInfoEntivity {
	private String payOrderNo =""; 		
	/**
	 * shouldPay, payfee and discount are independent Strings; nothing here checks that payfee
	 * equals shouldPay minus discount or parses them as numbers.
	 */
	private String shouldPay =""; 			
	private String payfee =""; 
	private String discount =""; 
	/**
	 * stopTimes is stored as given; the duration is not computed from arriveTime and deparkTime.
	 */
	private String stopTimes =""; 
	private String deparkTime =""; 
	private String parkName =""; 
	private String arriveTime =""; 
	private String cardType =""; 
	private String carId =""; 
	private String plmName =""; 
	private String plmPhone =""; 
	private String feeDepict =""; 
	private String operId =""; 
	private String management =""; 
	private String monitorTel ="";
	public String getPayOrderNo() {
		return payOrderNo;
	}
	public void setPayOrderNo(String payOrderNo) {
		this.payOrderNo = payOrderNo;
	}
	public String getShouldPay() {
		return shouldPay;
	}
	public void setShouldPay(String shouldPay) {
		this.shouldPay = shouldPay;
	}
	public String getStopTimes() {
		return stopTimes;
	}
	public void setStopTimes(String stopTimes) {
		this.stopTimes = stopTimes;
	}
	public String getDeparkTime() {
		return deparkTime;
	}
	public void setDeparkTime(String deparkTime) {
		this.deparkTime = deparkTime;
	}
	public String getParkName() {
		return parkName;
	}
	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
	public String getArriveTime() {
		return arriveTime;
	}
	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getPlmName() {
		return plmName;
	}
	public void setPlmName(String plmName) {
		this.plmName = plmName;
	}
	public String getPlmPhone() {
		return plmPhone;
	}
	public void setPlmPhone(String plmPhone) {
		this.plmPhone = plmPhone;
	}
	public String getFeeDepict() {
		return feeDepict;
	}
	public void setFeeDepict(String feeDepict) {
		this.feeDepict = feeDepict;
	}
	public String getOperId() {
		return operId;
	}
	public void setOperId(String operId) {
		this.operId = operId;
	}
	public String getManagement() {
		return management;
	}
	public void setManagement(String management) {
		this.management = management;
	}
	public String getMonitorTel() {
		return monitorTel;
	}
	public void setMonitorTel(String monitorTel) {
		this.monitorTel = monitorTel;
	}
	
	/**
	 * These accessors follow the same plain get/set pattern as the rest, with no validation of the
	 * amount text.
	 */
	public String getPayfee() {
		return payfee;
	}
	public void setPayfee(String payfee) {
		this.payfee = payfee;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
}
