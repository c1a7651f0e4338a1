/*
 * Plain data holder for one parking transaction: its id, space id, parking state, space number and
 * space type, all kept as strings with no validation.
 */
package com.cytalia;

/**
 * 停车交易的实体类
 *
 */
public class StopTrans {

	private String pay_hostls;// 停车交易ID
	private String park_id;// 车位 id
	private String stop_type;// 泊车状态
	private String seat_no;// 车位号
	private String car_type;// 车位类型

	/**
	 * Each field stays null until its setter runs.
	 */
	public String getPay_hostls() {
		return pay_hostls;
	}

	public void setPay_hostls(String pay_hostls) {
		this.pay_hostls = pay_hostls;
	}

	public String getPark_id() {
		return park_id;
	}

	public void setPark_id(String park_id) {
		this.park_id = park_id;
	}

	public String getStop_type() {
		return stop_type;
	}

	public void setStop_type(String stop_type) {
		this.stop_type = stop_type;
	}

	public String getSeat_no() {
		return seat_no;
	}

	public void setSeat_no(String seat_no) {
		this.seat_no = seat_no;
	}

	public String getCar_type() {
		return car_type;
	}

	public void setCar_type(String car_type) {
		this.car_type = car_type;
	}

}
