package com.solnemex.lehuo.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

	private static final String FORMAT_DATE = "yyyy-MM-dd";
	private static final String FORMAT_TIME = "HH:mm";
	private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	private static final String[] CHINESE_MONTHS = { "一", "二", "三", "四", "五",
			"六", "七", "八", "九", "十", "十一", "十二" };

	/**
	 * Escapes a value for use inside a JSON string literal; null stays null.
	 */
	public static String escapeJson(String s) {
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20) {
					sb.append(String.format(Locale.US, "\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Reads the whole stream as UTF-8 text. The stream is left open for the caller to close.
	 */
	public static String convertInputStreamToString(InputStream is)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toString("UTF-8");
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" when hasTime, else "yyyy-MM-dd". Text that does not parse gives null.
	 */
	public static Calendar convertStringToDate(String date, boolean hasTime) {
		try {
			Date d = new SimpleDateFormat(hasTime ? FORMAT_DATE_TIME : FORMAT_DATE,
					Locale.US).parse(date);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(d);
			return calendar;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm", e.g. "2014-05-13 16:53".
	 */
	public static String convertDateToString(Date date) {
		return new SimpleDateFormat(FORMAT_DATE + " " + FORMAT_TIME, Locale.US)
				.format(date);
	}

	/**
	 * Index 0 is the date "yyyy-MM-dd", index 1 the time "HH:mm".
	 */
	public static String[] getDateTimeFromCalendar(Calendar calendar) {
		Date date = calendar.getTime();
		return new String[] {
				new SimpleDateFormat(FORMAT_DATE, Locale.US).format(date),
				new SimpleDateFormat(FORMAT_TIME, Locale.US).format(date) };
	}

	/**
	 * time is minutes since midnight: 1350 gives {22, 30}.
	 */
	public static int[] convertTimeToHourAndMinute(int time) {
		return new int[] { time / 60, time % 60 };
	}

	/**
	 * The inverse of convertTimeToHourAndMinute: 22 and 30 give 1350.
	 */
	public static int convertTimeFromHourAndMinute(int hour, int minute) {
		return hour * 60 + minute;
	}

	/**
	 * Minutes since midnight as "HH:mm": 1350 gives "22:30", 65 gives "01:05".
	 */
	public static String convertTimeToString(int time) {
		int[] hourAndMinute = convertTimeToHourAndMinute(time);
		return String.format(Locale.US, "%1$02d:%2$02d", hourAndMinute[0],
				hourAndMinute[1]);
	}

	/**
	 * Joins the ids with commas: {1, 2, 3} gives "1,2,3". Null or empty gives "".
	 */
	public static String convertIdsFromArray(int[] ids) {
		StringBuilder builder = new StringBuilder();
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				builder.append(i == 0 ? "" : ",").append(ids[i]);
			}
		}
		return builder.toString();
	}

	public static String convertIdsFromArray(String[] ids) {
		StringBuilder builder = new StringBuilder();
		if (ids != null) {
			for (int i = 0; i < ids.length; i++) {
				builder.append(i == 0 ? "" : ",").append(ids[i]);
			}
		}
		return builder.toString();
	}

	/**
	 * The month number as a Chinese month name: "03" gives "三月", "12" gives "十二月".
	 */
	public static String convertMonthToChinese(String month) {
		return convertMonthToChinese(month, true);
	}

	/**
	 * With chinese false the bare number without leading zero is returned ("03" gives "3"), for
	 * callers that write the "月" themselves.
	 */
	public static String convertMonthToChinese(String month, boolean chinese) {
		int value = Integer.parseInt(month.trim());
		if (!chinese) {
			return String.valueOf(value);
		}
		return CHINESE_MONTHS[value - 1] + "月";
	}

	/**
	 * Metres under 1000 stay metres ("850m"); from 1000 on they are km with one decimal, dropped
	 * when it is 0 ("1.2km", "2km").
	 */
	public static String convertDistanceFromInteger(int distance) {
		if (distance < 1000) {
			return distance + "m";
		}
		String km = String.format(Locale.US, "%.1f", Math.round(distance / 100.0) / 10.0);
		return (km.endsWith(".0") ? km.substring(0, km.length() - 2) : km) + "km";
	}

	/**
	 * Spaces a phone number in 3-4-4 groups: "13812345678" gives "138 1234 5678". A shorter
	 * number gets the spaces its length reaches, and null gives "".
	 */
	public static String spancePhoneNumber(String phone) {
		if (phone == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder(phone.trim());
		if (builder.length() > 7) {
			builder.insert(7, ' ');
		}
		if (builder.length() > 3) {
			builder.insert(3, ' ');
		}
		return builder.toString();
	}
}
