/*
 * Holds a reservation time slot as two Calendars built from second-based timestamps. Each getter
 * returns null until its setter has run.
 */
package com.solnemex.lehuo.model;

import com.solnemex.lehuo.model.base.BaseModel;
import com.solnemex.lehuo.model.base.ModelInterface;

import java.util.Calendar;

public class CommunityServiceReservationTimeModel extends BaseModel implements
		ModelInterface {
	private Calendar _startTime;
	private Calendar _endTime;

	public Calendar getStartTime() {
		return _startTime;
	}

	public void setStartTime(long time) {
		// Creates a fresh Calendar in the default time zone on each call and converts seconds to
		// milliseconds, so 60 becomes 60000.
		_startTime = Calendar.getInstance();
		_startTime.setTimeInMillis(time * 1000);
	}

	public Calendar getEndTime() {
		return _endTime;
	}

	public void setEndTime(long time) {
		_endTime = Calendar.getInstance();
		_endTime.setTimeInMillis(time * 1000);
	}

	@Override
	public void dispose() {
		_startTime = null;
		_endTime = null;
	}
}
