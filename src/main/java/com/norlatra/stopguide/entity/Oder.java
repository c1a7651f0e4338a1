/*
 * Mutable order row with account, item, amount, order time, remark and payment time, all as
 * Strings. The only constructor takes all six values, so there is no no-argument form.
 */
package com.norlatra.stopguide.entity;

public class Oder {
	private String userCount;
	private String project;
	private String oderMoney;
	private String oderTime;
	private String remark;//备注
	
	private String pay_time;
	
    /**
     * Argument order matters because every parameter is a String: swapping oderTime and pay_time,
     * for instance, compiles but files each value under the other field.
     */
    public Oder(String userCount, String project, String oderMoney, String oderTime, String remark, String pay_time){
        this.userCount = userCount;
        this.project = project;
        this.oderMoney = oderMoney;
        this.oderTime = oderTime;
        this.remark = remark;
        this.pay_time = pay_time;
    }
    
	public String getUserCount() {
		return userCount;
	}
	public void setUserCount(String userCount) {
		this.userCount = userCount;
	}
	public String getProject() {
		return project;
	}
	public void setProject(String project) {
		this.project = project;
	}
	public String getOderMoney() {
		return oderMoney;
	}
	public void setOderMoney(String oderMoney) {
		this.oderMoney = oderMoney;
	}
	public String getOderTime() {
		return oderTime;
	}
	public void setOderTime(String oderTime) {
		this.oderTime = oderTime;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
}
