/*
 * Plain bean for one alarm row. Each of the six String fields has a getter and a setter that store
 * or return the value as given, with no checks, so a field stays null until its setter runs.
 */
package com.sylarel.snappy.alarm;

/** One row of the alarm table (DataBaseTest) as the alarm list shows it. */
public class DataItems {

	/**
	 * Every value, the id included, is held as text, so callers parse numbers or times themselves.
	 */
	private String id;
	private String settime;
	private String days;
	private String lable;
	private String buttonstatus;
	private String datetime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSettime() {
		return settime;
	}

	public void setSettime(String settime) {
		this.settime = settime;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}

	public String getButtonstatus() {
		return buttonstatus;
	}

	public void setButtonstatus(String buttonstatus) {
		this.buttonstatus = buttonstatus;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}
}
