/*
 * A plain holder with no logic. The setters store values exactly as given and the getters return
 * them, so every field stays null until it is set, including both lists.
 */
package com.cytalia;

import java.util.List;
import com.norlatra.stopguide.entity.MyBillDataInfo;

/* 账单返回：收入/支出账单用 list，缴费记录 gethistoryInfosNew.do 用 info（rescode "0" 表示无记录） */
public class BillCode {
	private String result;
	private String rescode;
	private List<MyBillDataInfo> list;
	private List<HistoryInfo> info;

	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getRescode() {
		return rescode;
	}
	public void setRescode(String rescode) {
		this.rescode = rescode;
	}
	public List<MyBillDataInfo> getList() {
		return list;
	}
	public void setList(List<MyBillDataInfo> list) {
		this.list = list;
	}
	public List<HistoryInfo> getInfo() {
		return info;
	}
	public void setInfo(List<HistoryInfo> info) {
		this.info = info;
	}
}
