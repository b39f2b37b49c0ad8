package com.renmetra.lib.utils.common;

import android.text.TextUtils;

import com.renmetra.lib.uicontrols.calendar.CalHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CITParseUtil
{
    public static class InputSymbols
    {
	private String Operator;
	private String Symbol;
	private int Value;

	public InputSymbols(Character Operator, Character Symbol, String
		Value)
	{
	    this.Operator = String.valueOf(Operator);
	    this.Symbol = String.valueOf(Symbol);

	    try
	    {
		// A non-numeric or empty count becomes 0, so the offset adds nothing.
		this.Value = Integer.parseInt(Value);
	    }
	    catch (NumberFormatException e)
	    {
		System.out.println("NUmber format exception");
		this.Value = 0;
	    }
	}

	public String getOperator()
	{
	    return Operator;
	}

	public String getSymbol()
	{
	    return Symbol;
	}

	/**
	 * The second "m" test can never be reached, so "m" always means MINUTE and MONTH is never
	 * returned; unknown symbols fall back to YEAR.
	 */
	public int getCalenderField()
	{
	    if (this.getSymbol().equalsIgnoreCase("d"))
	    {
		return Calendar.DAY_OF_YEAR;
	    }
	    else if (this.getSymbol().equalsIgnoreCase("m"))
	    {
		return Calendar.MINUTE;
	    }
	    else if (this.getSymbol().equalsIgnoreCase("h"))
	    {
		return Calendar.HOUR_OF_DAY;
	    }
	    else if (this.getSymbol().equalsIgnoreCase("y"))
	    {
		return Calendar.YEAR;
	    }
	    else if (this.getSymbol().equalsIgnoreCase("m"))
	    {
		return Calendar.MINUTE;
	    }
	    return Calendar.YEAR;
	}

	/**
	 * Any operator other than "+" negates, so "-" subtracts the value.
	 */
	public int getSignedValue()
	{
	    if (this.getOperator().equalsIgnoreCase("+"))
	    {
		return this.Value;
	    }
	    else
	    {
		return -this.Value;
	    }
	}
    }

    public static String getDateFormat(String mInputformat)
    {
	if (!TextUtils.isEmpty(mInputformat))
	{
	    // Only "Y" is lowered to "y" so a year pattern like "YYYY" reads as a calendar year in
	    // SimpleDateFormat.
	    mInputformat = mInputformat.replace("Y", "y");
	}
	return mInputformat;
    }

    public static enum Mode
    {
	NONE, MIN, MAX

    }

    /**
     * getModeDate method will return corresponding Date Object to corresponding value.
     *
     * @param cal  Date Input
     * @param mode MIN moves the date to the start of the day, MAX to the end, NONE keeps it
     * @return the date adjusted according to the mode
     */

    public static Date getModeDate(Calendar cal, Mode mode)
    {
	Date returnDate = cal.getTime();
	switch (mode)
	{
	case NONE:
	{
	    break;
	}
	case MIN:
	{
	    CalHelper calhelper = new CalHelper();
	    returnDate = calhelper.dayStart(returnDate);
	    break;
	}
	case MAX:
	{
	    CalHelper calhelper = new CalHelper();
	    returnDate = calhelper.dayEnd(returnDate);
	    break;
	}
	default:
	    break;
	}
	return returnDate;
    }

    /**
     * getRevisedDate method will return corresponding Date Object. If current time is requested and
     * required input formate of user is not containing year than current time will be used.
     *
     * @param parseDate      Date Input
     * @param req_inputdate1 required formate
     * @param locale         locale of the device
     * @return the revised date object depending on requirement
     */

    public static Date getRevisedDate(Date parseDate, String req_inputdate1, Locale locale)
    {
	if (!TextUtils.isEmpty(req_inputdate1) && parseDate != null)
	{

	    // When the format has no year and the input is not relative to today, the date is moved to
	    // the current day keeping only its time of day.
	    if (!req_inputdate1.toLowerCase(locale).contains("yyyy") && !req_inputdate1.contains("{today}")
		&& !req_inputdate1.contains("today"))
	    {
		Calendar cl_date = Calendar.getInstance(locale);

		Calendar cl_currentDate = Calendar.getInstance(locale);
		cl_currentDate.setTime(parseDate);

		cl_date.set(Calendar.HOUR_OF_DAY, cl_currentDate.get(Calendar.HOUR_OF_DAY));
		cl_date.set(Calendar.MINUTE, cl_currentDate.get(Calendar.MINUTE));
		cl_date.set(Calendar.SECOND, cl_currentDate.get(Calendar.SECOND));
		cl_date.set(Calendar.MILLISECOND, cl_currentDate.get(Calendar.MILLISECOND));

		parseDate = cl_date.getTime();
	    }
	}
	return parseDate;
    }

    /**
     * isRequiredParse method will return corresponding validate the requirement depending on
     * input string
     *
     * @param source source of string {today}
     * @return true of false if string contain or not
     */

    public static boolean isRequiredParse(String source)
    {
	if (source != null)
	{
	    source = source.toLowerCase(Locale.getDefault());
	    if (source.contains("{today}") || source.contains("today"))
	    {
		return true;
	    }
	}
	return false;
    }

    /**
     * parseDate method will return corresponding Date Object to corresponding value without
     * adjusting the time of day.
     *
     * @param dateinput            Date Input
     * @param requiredinputdateStr required formate
     * @return the parsed date or null
     */

    public static Date parseDate(String dateinput, SimpleDateFormat requiredinputdateStr)
    {
	return parseDate(dateinput, requiredinputdateStr, Mode.NONE);
    }

    /**
     * parseString method will return ArrayList<InputSymbols> depend on the string format based on
     * Regex validation is the format is of none working that all input of array list will be
     * deleted
     *
     * @param parseString Input string
     * @return the parsed symbols, empty when the input is invalid
     */

    public static ArrayList<InputSymbols> parseString(String parseString)
    {
	ArrayList<InputSymbols> arls = new ArrayList<InputSymbols>();
	// This only checks the allowed characters; order is checked by the loop below, so "5d" passes
	// here but fails there.
	Pattern p = Pattern.compile("(([\\+]|[\\-])|([\\d])|([m])|([h])|([d])|([y]))+");
	Matcher mr = p.matcher(parseString);

	if (mr.matches())
	{
	    while (!isEmpty(parseString))
	    {
		// Each token must start with a sign, then digits, then one letter, as in "+2d-3h".
		char optimo = parseString.charAt(0);
		if (optimo != '+' && optimo != '-')
		{
		    System.out.println("Invalid Format");
		    arls.clear();
		    return arls;
		}
		boolean found = false;
		for (int i = 1; i < parseString.length(); i++)
		{
		    if (Character.isLetter(parseString.charAt(i)))
		    {
			// The text between the sign and the letter is the count, so "+12m" gives operator "+",
			// symbol "m" and value 12.
			arls.add(new InputSymbols(optimo, parseString.charAt(i),
				parseString.substring(1, i)));
			parseString = parseString.substring(i + 1, parseString.length());
			found = true;
			break;
		    }
		}
		// A sign with no following letter, such as a trailing "+3", invalidates the whole string.
		if (!found)
		{
		    System.out.println("Invalid Format");
		    arls.clear();
		    return arls;
		}
	    }
	}
	else
	{
	    System.out.println("Invalid characters in the text");
	    arls.clear();
	}
	return arls;
    }

    /**
     * parseDate method will return corresponding Date Object to corresponding value. Input
     * containing today is resolved relative to the current time, otherwise the given format is
     * used.
     *
     * @param datestr              Date Input
     * @param requiredinputdateStr required formate
     * @param mode                 MIN or MAX moves a date without time offset to the start or end of the day
     * @return the parsed date or null
     */

    public static Date parseDate(String datestr, SimpleDateFormat
	    requiredinputdateStr, Mode mode)
    {
	String req_inputdate = "";
	Date parseDate = null;

	if (isEmpty(datestr))
	{
	    System.out.println("Please enter number");
	}
	else
	{
	    // Whitespace is removed and the text lowered before matching, so "Today + 2D" becomes
	    // "today+2d".
	    String lowerDatestr = datestr.replaceAll("\\s", "").toLowerCase();

	    if (lowerDatestr.contains("{today}") || lowerDatestr.contains("today"))
	    {
		// "{today}" is stripped before "today" so the braces do not remain as leftover text.
		req_inputdate = lowerDatestr.replace("{today}", "").trim();
		req_inputdate = req_inputdate.replace("today", "").trim();

		if (isEmpty(req_inputdate))
		{
		    Calendar cl_date = Calendar.getInstance();
		    // A bare "today" is set one second before now.
		    cl_date.set(Calendar.MILLISECOND, cl_date.get(Calendar.MILLISECOND) - 1000);

		    parseDate = getModeDate(cl_date, mode);
		}
		else
		{
		    boolean showtime = false;
		    ArrayList<InputSymbols> arls = parseString(req_inputdate);

		    // An invalid offset string gives an empty list, so null is returned.
		    if (!arls.isEmpty())
		    {
			Calendar cl_date = Calendar
				.getInstance(Locale.getDefault());
			for (int i = 0; i < arls.size(); i++)
			{
			    InputSymbols symbols = arls.get(i);

			    // An hour or minute offset keeps the exact computed time; date-only offsets go
			    // through the mode so MIN or MAX can move them to the start or end of the day.
			    if ((symbols.getSymbol().equalsIgnoreCase("h")) || symbols.getSymbol().equalsIgnoreCase("m"))
			    {
				showtime = true;
			    }
			    cl_date.add(symbols.getCalenderField(), symbols.getSignedValue());
			}
			if (showtime)
			{
			    parseDate = cl_date.getTime();
			}
			else
			{
			    parseDate = getModeDate(cl_date, mode);
			}
		    }
		}
	    }
	    else
	    {
		try
		{
		    // Parsing failures are printed and swallowed, so callers receive null.
		    parseDate = requiredinputdateStr.parse(datestr);
		}
		catch (Exception e)
		{
		    System.out.println("Error in parsing date");
		}
	    }
	}
	return parseDate;
    }

    /**
     * Check null or zero length
     *
     * @param _text String param
     */
    public static boolean isEmpty(CharSequence _text)
    {
	return _text == null || _text.length() == 0;
    }
}
