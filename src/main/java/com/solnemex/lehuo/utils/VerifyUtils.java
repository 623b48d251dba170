package com.solnemex.lehuo.utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class VerifyUtils {

	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	/**
	 * First two digits of a resident ID: the province-level region.
	 */
	private static final List<String> AREA_CODES = Arrays.asList("11", "12",
			"13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35",
			"36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52",
			"53", "54", "61", "62", "63", "64", "65", "71", "81", "82", "91");

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9,
			10, 5, 8, 4, 2 };

	private static final String CHECK_CODES = "10X98765432";

	/**
	 * True when the text holds at least one Chinese character.
	 */
	public static boolean checkChinese(String text) {
		return text != null && CHINESE.matcher(text).find();
	}

	/**
	 * Checks a resident ID number. 15 digits (first generation, birth year 19yy) or 17 digits and
	 * a check character (digit or X, either case). The region code must be known and the birth
	 * date must be a real date from 1900 up to today; an 18-character number must also carry the
	 * right check character (GB 11643). An invalid birth date gives false.
	 */
	public static boolean IDCardValidate(String idCard) throws ParseException {
		if (idCard == null) {
			return false;
		}
		String birth;
		if (idCard.matches("\\d{15}")) {
			birth = "19" + idCard.substring(6, 12);
		} else if (idCard.matches("\\d{17}[\\dXx]")) {
			birth = idCard.substring(6, 14);
		} else {
			return false;
		}
		if (!AREA_CODES.contains(idCard.substring(0, 2))) {
			return false;
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
		format.setLenient(false);
		Date date = format.parse(birth, new ParsePosition(0));
		if (date == null || date.after(new Date())
				|| Integer.parseInt(birth.substring(0, 4)) < 1900) {
			return false;
		}

		if (idCard.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
			}
			return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES
					.charAt(sum % 11);
		}
		return true;
	}
}
