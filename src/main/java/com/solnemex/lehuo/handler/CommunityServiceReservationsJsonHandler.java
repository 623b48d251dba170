/*
 * Turns a JSON response holding a Count and a List of reservations into
 * CommunityServiceReservationModel objects, which are added one by one to the inherited model
 * list. Each reservation can also carry a comma-separated Phones string and an AppointmentLogs
 * array; each log entry becomes a CommunityServiceReservationLogModel attached to its reservation.
 * A JSONException stops parsing, records the format message and error code 2, and process still
 * returns true.
 */
package com.solnemex.lehuo.handler;

import com.solnemex.lehuo.R;
import com.solnemex.lehuo.handler.json.ModelListJsonHandler;
import com.solnemex.lehuo.model.CommunityServiceReservationLogModel;
import com.solnemex.lehuo.model.CommunityServiceReservationModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityServiceReservationsJsonHandler extends
        ModelListJsonHandler {

    /**
     * These are top-level keys: Count gives the value passed to setTotal, and List holds one
     * object per reservation.
     */
    private static final String ROOT = "List";
    private static final String TOTAL = "Count";

    private static final String ID = "AppointmentId";
    private static final String NAME = "Name";
    private static final String BUSINESS_ID = "BusinessId";
    private static final String STATE = "State";
    private static final String TYPE = "Type";
    private static final String ADDRESS = "Address";
    private static final String APPOINT_TIME = "AppTime";
    private static final String DATE = "CreateDate";
    private static final String START_TIME = "StartTime";
    private static final String END_TIME = "EndTime";
    private static final String LIMITS = "Limits";
    private static final String PHONES = "Phones";
    private static final String RATED = "Rated";

    /**
     * These keys are read from each element of a reservation's AppointmentLogs array. LOGS_DATE
     * has the same name, CreateDate, as DATE, but it is read from the log object and not from the
     * reservation.
     */
    private static final String LOGS_ROOT = "AppointmentLogs";
    private static final String LOGS_ID = "AppointmentLogId";
    private static final String LOGS_TYPE = "SourceType";
    private static final String LOGS_DEPARTMENT = "Department";
    private static final String LOGS_REAL_NAME = "RealName";
    private static final String LOGS_DESCRIPTION = "Description";
    private static final String LOGS_DATE = "CreateDate";

    public CommunityServiceReservationsJsonHandler() {
        super();
    }

    @Override
    protected boolean process(String content) {
        try {
            // The list is prepared before any add. Nothing here removes reservations that were
            // added before a later JSONException.
            initModelList();

            JSONObject json = new JSONObject(content);
            setTotal(getInt(json, TOTAL));
            // getJSONArray throws when List is absent or is not an array, so no reservation is
            // added in that case.
            JSONArray array = json.getJSONArray(ROOT);
            final int length = array.length();
            for (int i = 0; i < length; i++) {
                CommunityServiceReservationModel model = new CommunityServiceReservationModel();
                JSONObject value = array.getJSONObject(i);
                model.setId(getLong(value, ID));
                model.setName(getString(value, NAME));
                model.setBusinessId(getInt(value, BUSINESS_ID));
                model.setState(getInt(value, STATE));
                model.setType(getInt(value, TYPE));
                model.setAddress(getString(value, ADDRESS));
                model.setAppointTime(getLong(value, APPOINT_TIME));
                model.setStartTime(getLong(value, START_TIME));
                model.setEndTime(getLong(value, END_TIME));
                model.setLimits(getInt(value, LIMITS));
                model.setRated(getInt(value, RATED));
                model.setDate(getString(value, DATE));

                // get phones
                if (!isNull(value, PHONES)) {
                    String s = getString(value, PHONES);
                    if (s.length() > 0) {
                        List<String> phones = new ArrayList<>();
                        String[] tmp = s.split(",");
                        for (int j = 0; j < tmp.length; j++) {
                            phones.add(tmp[j]);
                        }

                        model.setPhones(phones);
                    }
                }

                // get logs
                if (!isNull(value, LOGS_ROOT)) {
                    JSONArray logs = value.getJSONArray(LOGS_ROOT);
                    List<CommunityServiceReservationLogModel> list = new ArrayList<CommunityServiceReservationLogModel>();
                    final int logsLength = logs.length();
                    for (int j = 0; j < logsLength; j++) {
                        CommunityServiceReservationLogModel log = new CommunityServiceReservationLogModel();
                        JSONObject obj = logs.getJSONObject(j);
                        log.setId(getLong(obj, LOGS_ID));
                        log.setType(getInt(obj, LOGS_TYPE));
                        log.setDepartment(getString(obj, LOGS_DEPARTMENT));
                        log.setRealName(getString(obj, LOGS_REAL_NAME));
                        log.setDescription(getString(obj, LOGS_DESCRIPTION));
                        log.setDate(getString(obj, LOGS_DATE));
                        list.add(log);
                    }
                    model.setLogs(list);
                }
                add(model);
            }
        } catch (JSONException e) {
            setMessage(R.string.json_error_format);
            setError(2);
        }
        return true;
    }
}
