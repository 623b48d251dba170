/*
 * Holds one property report: community and company ids and names, the reporting user and phone, a
 * date, numeric state and type, time values, limits, a rating, plus lists of images, uploaded
 * images and PropertyReportLogModel log entries. The setters store list references as given, and
 * the getters return those same lists. dispose releases everything it holds. It empties the
 * uploads list itself and hands the image and log lists to the inherited dispose(list) helper
 * before dropping each reference.
 */
package com.solnemex.lehuo.model.propertyservice;

import com.solnemex.lehuo.model.ImageModel;
import com.solnemex.lehuo.model.UploadImageModel;
import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.List;

public class PropertyReportModel extends BaseModel implements ModelInterface {
	private long _id;
	private String _description;
	private int _communityId;
	private String _communityName;
	private int _companyId;
	private String _companyName;
	private String _user;
	private String _phone;
	private String _date;
	private List<PropertyReportLogModel> _logs;
	private List<ImageModel> _images;
	private List<UploadImageModel> _uploads;
	private int _state;
	private int _type;
	private long _feedbackTime;
	private long _startTime;
	private long _endTime;
	private int _limits;
	private int _rated;

	public long getId() {
		return _id;
	}

	public void setId(long id) {
		_id = id;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public String getDescription() {
		return _description;
	}

	public int getCommunityId() {
		return _communityId;
	}

	public void setCommunityId(int id) {
		_communityId = id;
	}

	public String getCommunityName() {
		return _communityName;
	}

	public void setCommunityName(String name) {
		_communityName = name;
	}

	public int getCompanyId() {
		return _companyId;
	}

	public void setCompanyId(int id) {
		_companyId = id;
	}

	public String getCompanyName() {
		return _companyName;
	}

	public void setCompanyName(String name) {
		_companyName = name;
	}

	public String getUser() {
		return _user;
	}

	public void setUser(String user) {
		_user = user;
	}

	public String getPhone() {
		return _phone;
	}

	public void setPhone(String phone) {
		_phone = phone;
	}

	public int getState() {
		return _state;
	}

	public void setState(int state) {
		_state = state;
	}

	public int getType() {
		return _type;
	}

	public void setType(int type) {
		_type = type;
	}

	public long getFeedbackTime() {
		return _feedbackTime;
	}

	public void setFeedbackTime(long time) {
		_feedbackTime = time;
	}
	
	public long getStartTime() {
		return _startTime;
	}

	public void setStartTime(long time) {
		_startTime = time;
	}

	public long getEndTime() {
		return _endTime;
	}

	public void setEndTime(long time) {
		_endTime = time;
	}
	
	public int getLimits() {
		return _limits;
	}
	
	public void setLimits(int limits) {
		_limits = limits;
	}
	
	public int getRated() {
		return _rated;
	}
	
	public void setRated(int rated) {
		_rated = rated;
	}

	public String getDate() {
		return _date;
	}

	public void setDate(String date) {
		_date = date;
	}

	/**
	 * Stores the caller's list itself. dispose later passes this same list to the base helper, so
	 * a list shared with other code is affected there too.
	 */
	public void setImages(List<ImageModel> images) {
		_images = images;
	}

	public List<ImageModel> getImages() {
		return _images;
	}

	public void setLogs(List<PropertyReportLogModel> logs) {
		_logs = logs;
	}

	public List<PropertyReportLogModel> getLogs() {
		return _logs;
	}

	/**
	 * The list is kept by reference. Because dispose calls clear() on it, any caller still holding
	 * the list passed here will find it empty afterwards.
	 */
	public void setUploads(List<UploadImageModel> uploads) {
		_uploads = uploads;
	}

	public List<UploadImageModel> getUploads() {
		return _uploads;
	}

	@Override
	public void dispose() {
		_description = null;
		_communityName = null;
		_companyName = null;
		_user = null;
		_phone = null;
		_date = null;

		// The null check covers a report whose uploads were never set. The list is cleared before
		// the field is dropped, so its entries are released even if another reference to the list
		// remains.
		if (null != _uploads) {
			_uploads.clear();
			_uploads = null;
		}

		// The list must be passed before the field is nulled. Swapping the two lines would hand
		// the helper null instead of the images.
		super.dispose(_images);
		_images = null;

		// The same order applies to the log entries: the helper receives the live list first, and
		// only then is the field cleared.
		super.dispose(_logs);
		_logs = null;
	}
}
