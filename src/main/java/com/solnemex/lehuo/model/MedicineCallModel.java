/*
 * Holds a medicine reminder as a Serializable record of strings and a list of date strings, filled
 * through accessors. Nothing is parsed or checked: frequency, dose and dates stay as the text they
 * were given. It does not implement ModelInterface and has no dispose.
 */
package com.solnemex.lehuo.model;

import java.io.Serializable;
import java.util.List;

/**
 * A medicine reminder: the medicine, how often and how much to take, the date range and the times
 * of day. timelist holds the dates the reminder rings on.
 */
public class MedicineCallModel implements Serializable {
	private int id;
	private String medicineName;
	/**
	 * Kept as text, like times and pills, so any number in them must be parsed by the reader.
	 */
	private String everyday;
	private String times;
	private String pills;
	private String description;
	private String startDate;
	private String endDate;
	private String time;
	/**
	 * Has a setter but no getter, so the date list cannot be read back through this class.
	 */
	private List<String> timelist;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMedicineName() {
		return medicineName;
	}

	/**
	 * Writes the field that getMedicineName reads.
	 */
	public void setMedicinename(String medicineName) {
		this.medicineName = medicineName;
	}

	public String getEveryday() {
		return everyday;
	}

	public void setEveryday(String everyday) {
		this.everyday = everyday;
	}

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public String getPills() {
		return pills;
	}

	public void setPills(String pills) {
		this.pills = pills;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Writes the field that getDescription reads.
	 */
	public void setDesciption(String description) {
		this.description = description;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * Keeps the caller's list itself, with no copy.
	 */
	public void setTimelist(List<String> timelist) {
		this.timelist = timelist;
	}
}
