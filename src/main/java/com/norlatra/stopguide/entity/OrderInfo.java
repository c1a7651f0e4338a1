/*
 * Wide mutable record for one parking order: request and payment serials, park and lane
 * identifiers, vehicle details, entry and exit times, amounts due and prepaid, rating, complaints
 * and operator contacts, all held as Strings. The no-argument constructor leaves every field null,
 * and each getter and setter pair reads or writes one field with no checks. Two park-name fields,
 * park_name and parkName, coexist with their own accessors, so a value written through one pair is
 * not visible through the other.
 */
package com.norlatra.stopguide.entity;

public class OrderInfo {
	
	private String batchNo; 		//请求流水号    订单号
	/**
	 * The existing note names both a parking city number and a car park number; the code attaches
	 * no further meaning to the value.
	 */
	private String hostNo; 		//停车城市号    车场编号	
	
	private String payNo; 		//收费流水号     
	private String carId; 		//车牌号	
    
	private String parkId; 		//停车场ID	
	private String park_name; 	//停车场名称	
	private String parkName; 	//停车场名称	
	
	private String carType; 		//车类型	
	private String carDepict; 		//缴费车辆	
	
	private String plmId; 			//车道ID	
	private String plmCode; 		//车道编号	
	private String plmName; 		//车道名称
	private String plmUrl; 			//车道摄像头	

	/**
	 * Times are stored exactly as given; no format is enforced and stopTime is not derived from
	 * them.
	 */
	private String arrive_time; 	//入场时间	
	private String depark_time;		//出场时间	
	private String pay_should_pay; 	//费用应缴
	/**
	 * Kept as a String, not a boolean, so any text may be stored here.
	 */
	private String isUsual;
	private String totalRlevel; 	//星级评价	
	private String feeDepict; 		//缴费明细 
	private String stopTime; 		//停车时长
	/**
	 * prePayamount and pay_should_pay are separate fields; nothing here relates, subtracts or sums
	 * them.
	 */
	private String prePayamount; 	//预缴费	

	private String totalComplaints; //投诉次数	
	private String management; 		//管养单位	
    private String monitorTel; 		//运营监控电话	
	
    /**
     * These four fields share names with CarOrder's car_license, pay_hostls, pay_flag and
     * plm_phone, but here they default to null rather than empty strings.
     */
    private String car_license; 
    private String pay_hostls; 
    private String pay_flag; 		
    private String plm_phone;

    
	/**
	 * Declaring the empty constructor explicitly keeps a no-argument form available even if other
	 * constructors are added later.
	 */
	public OrderInfo(){
	}


	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getHostNo() {
		return hostNo;
	}

	public void setHostNo(String hostNo) {
		this.hostNo = hostNo;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	/**
	 * Reads the underscore park_name field, distinct from the one behind getParkName.
	 */
	public String getPark_name() {
		return park_name;
	}

	public void setPark_name(String park_name) {
		this.park_name = park_name;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarDepict() {
		return carDepict;
	}

	public void setCarDepict(String carDepict) {
		this.carDepict = carDepict;
	}

	public String getPlmId() {
		return plmId;
	}

	public void setPlmId(String plmId) {
		this.plmId = plmId;
	}

	public String getPlmCode() {
		return plmCode;
	}

	public void setPlmCode(String plmCode) {
		this.plmCode = plmCode;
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

	public String getPrePayamount() {
		return prePayamount;
	}

	public void setPrePayamount(String prePayamount) {
		this.prePayamount = prePayamount;
	}

	public String getPlmName() {
		return plmName;
	}

	public void setPlmName(String plmName) {
		this.plmName = plmName;
	}

	public String getPlmUrl() {
		return plmUrl;
	}

	public void setPlmUrl(String plmUrl) {
		this.plmUrl = plmUrl;
	}

	public String getTotalRlevel() {
		return totalRlevel;
	}

	public void setTotalRlevel(String totalRlevel) {
		this.totalRlevel = totalRlevel;
	}

	public String getIsUsual() {
		return isUsual;
	}

	public void setIsUsual(String isUsual) {
		this.isUsual = isUsual;
	}

	public String getTotalComplaints() {
		return totalComplaints;
	}

	public void setTotalComplaints(String totalComplaints) {
		this.totalComplaints = totalComplaints;
	}

	public String getFeeDepict() {
		return feeDepict;
	}

	public void setFeeDepict(String feeDepict) {
		this.feeDepict = feeDepict;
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

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getPayNo() {
		return payNo;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	/**
	 * Reads the camelCase parkName field, distinct from the one behind getPark_name.
	 */
	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}


	public String getCar_license() {
		return car_license;
	}


	public void setCar_license(String car_license) {
		this.car_license = car_license;
	}


	public String getPay_hostls() {
		return pay_hostls;
	}


	public void setPay_hostls(String pay_hostls) {
		this.pay_hostls = pay_hostls;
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


}
