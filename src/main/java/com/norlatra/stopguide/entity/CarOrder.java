/*
 * Plain data holder for one parking order: park name and id, plate, bay, arrival and departure
 * times, amount due, payment flag, phone, fee description and another payment field. Every field
 * starts as an empty string rather than null, so getters return "" until a setter runs, and each
 * setter stores whatever it is given, null included.
 */
package com.norlatra.stopguide.entity;

public class CarOrder {
	/**
	 * The "" defaults let display or concatenation code skip null checks, unless a caller has
	 * explicitly set null.
	 */
	private String pay_hostls = "";
	private String park_name = "";
	private String car_license = "";
	private String seat_no = "";
	/**
	 * Times and amounts are kept as text; no parsing, format check or arithmetic happens in this
	 * class.
	 */
	private String arrive_time = "";
	private String depark_time = "";
	private String pay_should_pay = "";
	private String park_id = "";
	private String pay_flag = "";
	private String plm_phone = "";
	private String fee_depict = "";
	public String getPay_hostls() {
		return pay_hostls;
	}
	public void setPay_hostls(String pay_hostls) {
		this.pay_hostls = pay_hostls;
	}
	public String getPark_name() {
		return park_name;
	}
	public void setPark_name(String park_name) {
		this.park_name = park_name;
	}
	public String getCar_license() {
		return car_license;
	}
	public void setCar_license(String car_license) {
		this.car_license = car_license;
	}
	public String getSeat_no() {
		return seat_no;
	}
	public void setSeat_no(String seat_no) {
		this.seat_no = seat_no;
	}
	public String getArrive_time() {
		return arrive_time;
	}
	public void setArrive_time(String arrive_time) {
		this.arrive_time = arrive_time;
	}
	public String getDepark_time() {
		return depark_time;
	}
	public void setDepark_time(String depark_time) {
		this.depark_time = depark_time;
	}
	public String getPay_should_pay() {
		return pay_should_pay;
	}
	public void setPay_should_pay(String pay_should_pay) {
		this.pay_should_pay = pay_should_pay;
	}
	public String getPark_id() {
		return park_id;
	}
	public void setPark_id(String park_id) {
		this.park_id = park_id;
	}
	public String getPay_flag() {
		return pay_flag;
	}
	public void setPay_flag(String pay_flag) {
		this.pay_flag = pay_flag;
	}
	public String getPlm_phone() {
		return plm_phone;
	}
	public void setPlm_phone(String plm_phone) {
		this.plm_phone = plm_phone;
	}
	public String getFee_depict() {
		return fee_depict;
	}
	public void setFee_depict(String fee_depict) {
		this.fee_depict = fee_depict;
	}
}
