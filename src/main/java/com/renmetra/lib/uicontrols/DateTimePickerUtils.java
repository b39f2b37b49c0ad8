/*
 * Static helpers that format Date values to strings and parse strings into Date with
 * SimpleDateFormat. Every method builds a new formatter on each call, except the one that takes a
 * formatter.
 */
package com.renmetra.lib.uicontrols;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerUtils {

	/**
	 * Returns null when formatting throws, for example for a null date.
	 */
	public static String convertDate(Date date, SimpleDateFormat formatter) {
		String convertedDate = null;
		try {
			convertedDate = formatter.format(date);
		} catch (Exception e) {
			convertedDate = null;
		}
		return convertedDate;
	}

	/**
	 * Parses with the US locale. On failure it returns the current time rather than null, unlike
	 * convertDate.
	 */
	public static Date getDateFromString(String dateInStr,
			String modifyDateFormat) {
		Date date = new Date();
		try {
			SimpleDateFormat formatSet = new SimpleDateFormat(modifyDateFormat,
					Locale.US);
			date = formatSet.parse(dateInStr);
		} catch (Exception e) {
		}
		return date;
	}

	public static String getFormattedDate(String dateFormat,long milliSec,Locale locale)
	{
		SimpleDateFormat format = new SimpleDateFormat(dateFormat,locale);
		// format accepts the Long millisecond value as a time; errors from this method are not
		// caught.
		return format.format(milliSec);
	}
	/**
	 * Returns null when the pattern is invalid or the text does not parse.
	 */
	public static Date convertDate(String srcDate, String format,Locale locale) {
		Date convertedDate = null;
		try {
			SimpleDateFormat srcDt = new SimpleDateFormat(format,locale);
			convertedDate = srcDt.parse(srcDate);
		} catch (Exception e) {
			convertedDate = null;
		}

		return convertedDate;
	}

	public static String convertDate(Date date,
			String destinationDateFormat, Locale locale) {
		String convertedDate = null;
		try {
			convertedDate = new SimpleDateFormat(destinationDateFormat, locale)
					.format(date);
		} catch (Exception e) {
			convertedDate = null;
		}
		return convertedDate;
	}

	/**
	 * Same as the US-locale overload but uses the given locale; on failure it also returns the
	 * current time.
	 */
	public static Date getDateFromString(String dateInStr,	String modifyDateFormat, Locale locale) {
		Date date = new Date();
		try {
			SimpleDateFormat formatSet = new SimpleDateFormat(modifyDateFormat, locale);
			date = formatSet.parse(dateInStr);
		} catch (Exception e) {
		}
		return date;
	}
}
