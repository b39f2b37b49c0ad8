/*
 * Shows a month calendar: a header row with previous and next arrows around a month-and-year
 * label, above a seven-column day grid fed by a CalendarAdapter. Work happens in two phases. The
 * constructor builds the views and reads XML attributes into colours, fonts, date formats, bounds
 * and an initial date. initCoreSetup then binds the host activity and fragment and creates the
 * adapter. Arrow clicks, horizontal flings and setSelectionNavigation move the shared Calendar
 * `cal` one month at a time, within minDate and maxDate, and then rebuild the header and grid.
 * Tapping a day selects it, writes the formatted date into the fragment's list data, calls any
 * OnDayClickListener and reports the selection to the fragment. Loaded data either becomes event
 * lists in EventDataHelper or a date string that sets the selection.
 */
package com.renmetra.lib.uicontrols.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.DateTimePickerUtils;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBTextView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.utils.common.CITParseUtil;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the header arrows and its own item listener for the grid, and
 * exposes itself to the host fragment through the IListCollectionControlWork contract.
 */
public class CITCalendarView extends RelativeLayout implements AdapterView.OnItemClickListener, View.OnClickListener, IListCollectionControlWork {

    /**
     * Header container for the arrows and the label. The header background colour is applied to
     * it, and the grid is laid out below it by its id.
     */
    private RelativeLayout base;
    private CalendarGridView calendar;
    private TextView prev;
    private TextView next;
    /**
     * Label that shows the displayed month and year. findValues can replace it with a view owned
     * by the fragment.
     */
    private TextView month;
    public Locale locale;
    /**
     * Reference date of the displayed month. Navigation, setSelectedDate and the adapter all work
     * from this one instance.
     */
    private Calendar cal;
    /**
     * Pattern used to parse min and max dates, to format the value pushed into list data, and as
     * the target format when another calendar's value is read.
     */
    public SimpleDateFormat dateFromatDisplay;
    public SimpleDateFormat dateFormatMonthYearHeader;
    /**
     * Output pattern of the selected date. Until setSelectedDateFormat replaces it, initVariables
     * makes it share the display formatter instance.
     */
    public SimpleDateFormat dateFormatSelected;
    public String strDateFromatDisplay;
    public String strDateFormatMonthYearHeader;
    public String strDateFormatSelected;
    public int cellTextColor;
    public int selectedTextColor;
    public int currentDateTextColor;
    public int weekDayTextColor;
    public int weekendCellTextColor;
    public int selectedCellBackground;
    public int currentDateCellBackgroundColor;
    public int currentDateCellSelectedBackgroundColor;
    public int inactiveCellBackgroundColor;
    public int dayIndicatorHeaderColor;
    public int highlightedTextColor;
    public int highlightedBackgroundColor;
    private CalendarAdapter mAdapter;
    private CITControl clsCalendarWidget;
    private HBControlCommonDetails clsCommonHbControlDetails;
    public CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private ControlCommonUtils controlCommonUtils;
    /**
     * Navigation bounds: nextMonth stops after the month that contains maxDate, and previousMonth
     * stops before the month that contains minDate. Null means no bound.
     */
    public Date maxDate;
    public Date minDate;

    private OnDayClickListener dayListener;

    private AttributeHandler clsAttributeHandler;

    private EventDataHelper eventDataHelper;
    private String keyNameToCellBgColor;
    private String keyNameToEventDate;
    private String fontCellText;
    private String fontSelectedText;
    private String fontCurrentCellText;
    private String fontHeaderText;
    private int fontCellTextSize;
    private int fontSelectedTextSize;
    private int fontCurrentCellTextSize;
    private int fontHeaderTextSize;
    public int dotColor;
    public int selectedDotColor;
    public String keyToDisplay;
    public String keyToDataSource;
    /**
     * Set to -1 when the hbMaxNumberOfDots attribute is empty. If the attribute is not a number,
     * the default of 2 is kept.
     */
    public int maxDots;
    /**
     * Null when swiping is off. The grid's touch listener then passes every touch straight to the
     * grid.
     */
    private GestureDetector calendarGesture;
    public Context context;
    /**
     * 1 turns on fling navigation; any other value removes the detector.
     */
    private int gestureType;
    public boolean circleShape;
    public int normalCellBorderColor;
    public int selectedCellBorderColor;
    /**
     * Ids from the layout that point at an external header and month label. They stay as strings
     * until findValues can resolve them through the fragment.
     */
    private String headerLayoutIdString, monthLabelIdString;

    protected CITCalendarView() {
        super(null);
    }

    /**
     * Builds the month header and the day grid and reads the calendar attributes (setup).
     */
    public CITCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before setup runs, because initCIT, getStringAttr and every view created in setup
        // read this field.
        this.context = context;
        setup(attrs);
    }

    /**
     * Second phase of setup, and it must follow the constructor. It finds the CITControl
     * registered under this control's id, then findValues wires the header and creates mAdapter.
     * Before this call rebuildCalendar cannot run, and setSelectedDate only moves cal.
     */
    @Override
    public void initCoreSetup(CITCoreActivity activity, CITCoreFragment citCoreFragment) {
        this.baseActivity = activity;
        this.citCoreFragment = citCoreFragment;
        clsCalendarWidget = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
        findValues();
    }

    /**
     * Created on first use and then shared, so events given to setData persist across rebuilds.
     */
    public EventDataHelper getEventDataHelper() {
        if (this.eventDataHelper == null)
            this.eventDataHelper = new EventDataHelper(this);
        return this.eventDataHelper;
    }

    /**
     * Returns 0 when the attribute is missing, empty or not a plain integer. For example, "14sp"
     * fails Integer.parseInt and yields 0. The size setters and setCurrent treat 0 as "not set".
     */
    public int getIntAttr(AttributeSet attrs, String attr) {
        int result = 0;
        final String attrValue = getStringAttr(attrs, attr);
        if (!TextUtils.isEmpty(attrValue))
            try {
                return Integer.parseInt(attrValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        return result;
    }

    /**
     * Reads the raw res-auto attribute and passes it through CITResourceUtils.getStringValue
     * before returning it.
     */
    public String getStringAttr(AttributeSet attrs, String attr) {
        String stringAttrValue = "";
        stringAttrValue = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, attr, context);
        stringAttrValue = CITResourceUtils.getStringValue(context, stringAttrValue);
        return stringAttrValue;
    }

    /**
     * Hard-coded defaults that findAttrs later overrides attribute by attribute. It must run after
     * base exists, because setHeaderBackGroundColor paints base. The formatters use getLocale, so
     * the locale must already be set.
     */
    private void initVariables() {
        try {
            strDateFromatDisplay = "dd-MM-yyyy";
            strDateFormatSelected = "dd-MM-yyyy";
            strDateFormatMonthYearHeader = "MMMM yyyy";
            dateFromatDisplay = new SimpleDateFormat(strDateFromatDisplay, getLocale());
            dateFormatSelected = dateFromatDisplay;
            dateFormatMonthYearHeader = new SimpleDateFormat(strDateFormatMonthYearHeader, getLocale());
            cellTextColor = Color.parseColor("#2C2C2C");
            selectedTextColor = Color.parseColor("#FFFFFF");
            currentDateTextColor = Color.parseColor("#FF00FF");
            weekDayTextColor = Color.parseColor("#02B9E1");
            weekendCellTextColor = Color.parseColor("#02B9E1");
            selectedCellBackground = Color.parseColor("#ECA89D");
            currentDateCellBackgroundColor = Color.parseColor("#ECA89D");
            currentDateCellSelectedBackgroundColor = Color.parseColor("#892300");
            inactiveCellBackgroundColor = Color.parseColor("#50FFFFFF");
            dayIndicatorHeaderColor = Color.parseColor("#02B9E1");
            dotColor = Color.parseColor("#AACCFF");
            selectedDotColor = Color.parseColor("#FFFF00");
            maxDots = 2;
            setHeaderBackGroundColor("#333333");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1199 is this control's type code. getDateData compares against the same number to recognise
     * another calendar. The resource entry name is only looked up for a positive id, because a
     * view without an id has a negative one and has no entry name.
     */
    private void initCIT(Context context, AttributeSet attrs) {
        int nControlType = 1199;
        AttributeHandler clsAttributeHandler = new AttributeHandler(this.context, attrs, "http://schemas.android.com/apk/res-auto");
        String strSttrIDName = null;
        if (this.getId() > 0) {
            strSttrIDName = context.getResources().getResourceEntryName(this.getId());
        }
        clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(this.getId(), strSttrIDName, nControlType);
        controlCommonUtils = new ControlCommonUtils(this.context, this, nControlType, clsCommonHbControlDetails);
    }

    /**
     * The locale is resolved first because Calendar.getInstance, initVariables and every
     * SimpleDateFormat built later use getLocale. For example, "EN " is trimmed and lower-cased to
     * "en" and becomes a language-only Locale.
     */
    private void setup(AttributeSet attrs) {
        String locale = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto",
                "locale");
        if (!TextUtils.isEmpty(locale)) {
            locale = locale.trim();
            locale = locale.toLowerCase(getUsLocale());
            try {
                Locale localeObject = new Locale(locale);
                setLocale(localeObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        initCIT(context, attrs);

        cal = Calendar.getInstance(getLocale());

        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT and makes the grid wrap its rows. Any other
        // value, including the default 0, gives the grid MATCH_PARENT height.
        int height = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "layout_height", 0);

        int calenderBaseHeight = CITResourceUtils.getIntAttrsValueDefaultValue("http://schemas.android.com/apk/res-auto", attrs, "calender_base_height", context, 0);

        LayoutParams params;

        // Base Layout
        base = new RelativeLayout(context);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        base.setLayoutParams(params);
        base.setMinimumHeight(calenderBaseHeight);
        // Fixed ids 1 to 4 mark the header parts. base needs an id because the grid's BELOW rule
        // refers to it.
        base.setId(4);

        // Previous View
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 4;
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        prev = new TextView(context);
        prev.setId(1);
        prev.setLayoutParams(params);
        // onClick tells the arrows apart by identity with the prev and next fields, not by id.
        prev.setOnClickListener(this);
        base.addView(prev);

        // Current Month & Year
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        month = new TextView(context);
        month.setId(2);
        month.setLayoutParams(params);
        month.setTextSize(18);
        base.addView(month);

        // Next Layout
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 4;
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        next = new TextView(context);
        next.setLayoutParams(params);
        next.setId(3);
        next.setOnClickListener(this);
        base.addView(next);
        // base is attached before initVariables runs, and initVariables colours it through
        // setMonthTextBackgroundColor.
        addView(base);

        initVariables();

        // Calendar
        calendar = new CalendarGridView(context);
        RelativeLayout.LayoutParams _params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height == -2 ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT);

        _params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        _params.addRule(RelativeLayout.BELOW, base.getId());
        calendar.setLayoutParams(_params);
        calendar.setVerticalSpacing(0);
        calendar.setHorizontalSpacing(0);
        // One column per weekday.
        calendar.setNumColumns(7);
        calendar.setOnItemClickListener(this);
        calendar.setChoiceMode(CalendarGridView.CHOICE_MODE_SINGLE);
        calendar.setSelected(false);
        calendar.setDrawingCacheBackgroundColor(0x00000000);
        calendar.setDrawSelectorOnTop(false);
        // An empty StateListDrawable replaces the default list selector, so the grid draws no
        // highlight of its own.
        calendar.setSelector(new StateListDrawable());
        // Fling navigation is on by default. findAttrs turns it off when isSwipeEnable is false.
        setGesture(1);
        // Returning the detector's result lets touches it does not consume reach the grid, so taps
        // still arrive at onItemClick.
        calendar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return calendarGesture != null && calendarGesture.onTouchEvent(event);
            }
        });
        addView(calendar, _params);

        // Runs last, because several setters it calls need pieces built above:
        // setDayIndicatorHeaderColor updates the month label, and setSelectedDate moves cal.
        findAttrs(attrs);
    }

    private void findAttrs(AttributeSet attrs) {
        try {
            clsAttributeHandler = new AttributeHandler(this.context, attrs,
                    "http://schemas.android.com/apk/res-auto");

            // The display key falls back to the hbData key when the hbDisplayKey attribute is
            // empty.
            String keyToDisplay = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbDisplayKey", context);
            if (!TextUtils.isEmpty(keyToDisplay)) {
                keyToDisplay = CITResourceUtils.getStringValue(context, keyToDisplay);
            }
            setKeyToDisplay(keyToDisplay);
            if (TextUtils.isEmpty(this.keyToDisplay)) {
                setKeyToDisplay(getKeyNameToData());
            }

            String keyToDataSource = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbDataSourceKey", context);
            // An empty result is ignored by setKeyToDataSource, so keyToDataSource stays null.
            keyToDataSource = CITResourceUtils.getStringValue(context, keyToDataSource);

            setKeyToDataSource(keyToDataSource);

            keyNameToCellBgColor = getStringAttr(attrs, "keyNameToCellBgColor");
            setKeyNameToCellBgColor(keyNameToCellBgColor);

            keyNameToEventDate = getStringAttr(attrs, "keyNameToEventDate");
            setKeyNameToEventDate(keyNameToEventDate);

            fontCellText = getStringAttr(attrs, "fontCellText");
            fontSelectedText = getStringAttr(attrs, "fontSelectedText");
            fontCurrentCellText = getStringAttr(attrs, "fontCurrentText");
            fontHeaderText = getStringAttr(attrs, "fontHeaderText");

            fontCellTextSize = getIntAttr(attrs, "fontCellTextSize");
            fontSelectedTextSize = getIntAttr(attrs, "fontSelectedTextSize");
            fontCurrentCellTextSize = getIntAttr(attrs, "fontCurrentTextSize");
            fontHeaderTextSize = getIntAttr(attrs, "fontHeaderTextSize");

            setFontCellText(fontCellText);
            setFontSelectedText(fontSelectedText);
            setFontCurrentCellText(fontCurrentCellText);
            setFontHeaderText(fontHeaderText);
            setFontCellTextSize(fontCellTextSize);
            setFontSelectedTextSize(fontSelectedTextSize);
            setFontCurrentCellTextSize(fontCurrentCellTextSize);
            setFontHeaderTextSize(fontHeaderTextSize);

            // The pink default applies only when the layout gave the view no background.
            if (getBackground() == null)
                setBackgroundColor(Color.parseColor("#FFAACC"));

            String date_format = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "format");
            String output_format = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "outputFormat");

            // Each missing format defaults to "dd-MM-yyyy", but only one branch can run. With
            // format empty, outputFormat is used as given, or ignored if it is also empty. With
            // format "yyyy/MM/dd" and no outputFormat, dates display as yyyy/MM/dd and are output
            // as dd-MM-yyyy.
            if (TextUtils.isEmpty(date_format)) {
                date_format = "dd-MM-yyyy";
            } else if (TextUtils.isEmpty(output_format)) {
                output_format = "dd-MM-yyyy";
            }

            setDateFormatDisplay(date_format);
            setSelectedDateFormat(output_format);

            String strMonthFormat = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "monthYearFormat");

            setMonthYearHeaderDateFromat(strMonthFormat);

            // Parsed after the display format is set, because both are parsed with it.
            // citCoreFragment is still null here, so a value that names another control is parsed
            // as a literal date.
            String minDate = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMinDate");
            String maxDate = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMaxDate");
            setMinDate(minDate);
            setMaxDate(maxDate);

            String todayCellTextColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "todayCellTextColor");

            setCurrentDateTextColor(todayCellTextColor);

            String cellColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cellTextColor");

            setCellTextColor(cellColor);

            String cellSelectedTextColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cellTextSelectedColor");

            setSelectedTextColor(cellSelectedTextColor);

            String highlightedCellTextColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "highlightedCellTextColor");

            setHighlightedTextColor(highlightedCellTextColor);

            String weekendCellTextColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "weekendCellTextColor");

            setWeekendCellTextColor(weekendCellTextColor);

            String dayLabelTextColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "dayLabelTextColor");

            setWeekDayTextColor(dayLabelTextColor);

            // The one dayLabelTextColor attribute colours both the weekday labels and the header
            // label.
            setDayIndicatorHeaderColor(dayLabelTextColor);

            String todayCellBackgroundColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "todayCellBackgroundColor");

            setCurrentDateCellBackgroundColor(todayCellBackgroundColor);

            String selectedCellBackgroundColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "selectedCellBackgroundColor");

            setSelectedCellBackground(selectedCellBackgroundColor);

            String selectedCellSelectedBackgroundColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "todayCellSelectedBackgroundColor");

            setCurrentDateCellSelectedBackgroundColor(selectedCellSelectedBackgroundColor);

            String inActiveCellBackgrundColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "inactiveCellBackgroundColor");

            setInactiveCellBackgroundColor(inActiveCellBackgrundColor);

            String highlightedBackgroundColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "highlightedCellBackgroundColor");

            setHighlightedBackgroundColor(highlightedBackgroundColor);

            String dotColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "dotColor");

            setDotColor(dotColor);

            String selectedDotColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "selectedDotColor");
            setSelectedDotColor(selectedDotColor);

            String maxDotString = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "hbMaxNumberOfDots");

            try {
                // Any non-numeric text throws, the exception is caught, and maxDots keeps its
                // previous value.
                int maxNumberOfDots = TextUtils.isEmpty(maxDotString) ? -1 : Integer.parseInt(maxDotString);
                setMaxNumberOfDots(maxNumberOfDots);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            String currentdate = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setCurrentDate");
            // mAdapter does not exist yet, so this only moves cal to the given date, which decides
            // the first month shown. No day is marked as selected.
            setSelectedDate(currentdate);

            // Swiping is on unless the attribute is explicitly false.
            boolean isSwipeEnable = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSwipeEnable", true);
            if (!isSwipeEnable) {
                setGesture(0);
            }

            String normalCellBorderColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "cellBorderColor");
            setNormalCellBorderColor(normalCellBorderColor);

            String selectedCellBorderColor = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "selectedCellBorderColor");
            setSelectedCellBorderColor(selectedCellBorderColor);

            String enableCircularCells = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "enableCircularCells");

            // Only "YES" or "1" in any letter case enables circular cells. Any other value leaves
            // circleShape as it was.
            if ("YES".equalsIgnoreCase(enableCircularCells) || "1".equalsIgnoreCase(enableCircularCells)) {
                this.setCircleShape(true);
            }

            headerLayoutIdString = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setHeaderId");
            monthLabelIdString = attrs.getAttributeValue("http://schemas.android.com/apk/res-auto", "setMonthYearDisplayLabelId");

        } catch (Resources.NotFoundException e) {
            LOGHB.e("ExtendedCalendarView",
                    "Calendar View attributes not found error");
            e.printStackTrace();
        }
    }

    /**
     * When an external header id is set, the built-in header views are removed from base. A month
     * label found in the fragment then takes over the label role. The internal prev and next
     * TextViews stay in their fields, and setPrev and setNext still style them. The adapter is
     * created last, with the already positioned cal.
     */
    private void findValues() {
        if (!TextUtils.isEmpty(headerLayoutIdString)) {
            if (!TextUtils.isEmpty(monthLabelIdString)) {
                View view = citCoreFragment.findViewByID(monthLabelIdString);
                if (view != null && view instanceof TextView) {
                    setCurrent((TextView) view);
                }
            }
            base.removeAllViews();
        }
        setPrev(prev);
        setNext(next);
        setCurrent(month);

        mAdapter = new CalendarAdapter(getCoreActivity(), cal, this);
        calendar.setAdapter(mAdapter);
    }


    /**
     * Blank input is ignored. If CITParseUtil.getDateFormat or the SimpleDateFormat constructor
     * throws, the previous pattern and formatter are kept.
     */
    public void setDateFormatDisplay(String format) {
        try {
            if (!TextUtils.isEmpty(format)) {
                strDateFromatDisplay = CITParseUtil.getDateFormat(format);
                dateFromatDisplay = new SimpleDateFormat(strDateFromatDisplay, getLocale());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other format setters, a failure here resets the header to "MMMM yyyy" and does
     * not keep the previous pattern.
     */
    public void setMonthYearHeaderDateFromat(String format) {
        try {
            if (!TextUtils.isEmpty(format)) {
                strDateFormatMonthYearHeader = CITParseUtil.getDateFormat(format);
                dateFormatMonthYearHeader = new SimpleDateFormat(strDateFormatMonthYearHeader, getLocale());
            }
        } catch (Exception e) {
            e.printStackTrace();
            strDateFormatMonthYearHeader = "MMMM yyyy";
            dateFormatMonthYearHeader = new SimpleDateFormat(strDateFormatMonthYearHeader, getLocale());
        }
    }

    /**
     * Replacing the formatter ends the sharing with dateFromatDisplay that initVariables set up.
     */
    public void setSelectedDateFormat(String format) {
        try {
            if (!TextUtils.isEmpty(format)) {

                strDateFormatSelected = CITParseUtil.getDateFormat(format);
                dateFormatSelected = new SimpleDateFormat(strDateFormatSelected, getLocale());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and a few colour names. Blank or invalid
     * input leaves the current colour. This also holds for the other parseColor-based setters
     * below.
     */
    public void setCellTextColor(String cellColor) {
        try {
            if (!TextUtils.isEmpty(cellColor)) {
                cellTextColor = Color.parseColor(cellColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setSelectedTextColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                selectedTextColor = Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentDateTextColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                currentDateTextColor = Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWeekDayTextColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                weekDayTextColor = Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through formattedColor, so it also accepts "rgba(r,g,b,a)" text. A -1 result leaves the
     * colour unchanged.
     */
    public void setWeekendCellTextColor(String color) {
        int formattedColor;
        try {
            if (!TextUtils.isEmpty(color)) {

                formattedColor = formattedColor(color);
                if (formattedColor != -1) {
                    weekendCellTextColor = formattedColor;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedCellBackground(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                selectedCellBackground = Color.parseColor(color);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentDateCellBackgroundColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                currentDateCellBackgroundColor = Color.parseColor(color);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentDateCellSelectedBackgroundColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                currentDateCellSelectedBackgroundColor = Color
                        .parseColor(color);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInactiveCellBackgroundColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                inactiveCellBackgroundColor = Color.parseColor(color);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also rewrites the header label text through setCurrent. Only the label's text is updated
     * here, not its colour.
     */
    public void setDayIndicatorHeaderColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                dayIndicatorHeaderColor = Color.parseColor(color);

                setCurrent();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints base, the header container, not the label.
     */
    public void setHeaderBackGroundColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                final int bgColor = Color.parseColor(color);
                setMonthTextBackgroundColor(bgColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHighlightedTextColor(String color) {
        int formattedColor;
        try {
            if (!TextUtils.isEmpty(color)) {
                formattedColor = formattedColor(color);
                if (formattedColor != -1) {
                    highlightedTextColor = formattedColor;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHighlightedBackgroundColor(String color) {
        int formattedColor;
        try {
            if (!TextUtils.isEmpty(color)) {
                formattedColor = formattedColor(color);
                if (formattedColor != -1) {
                    highlightedBackgroundColor = formattedColor;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDotColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                dotColor = Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedDotColor(String color) {
        try {
            if (!TextUtils.isEmpty(color)) {
                selectedDotColor = Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as given, with no range check. findAttrs passes -1 for an empty attribute.
     */
    public void setMaxNumberOfDots(int number) {
        this.maxDots = number;
    }

    /**
     * Order matters: the header label, then the arrows, then the adapter's values, then
     * refreshDays and notifyDataSetChanged. It needs mAdapter, which findValues creates.
     */
    private void rebuildCalendar() {
        setCurrent();
        setNext(getNextMonth());
        setPrev(getPrevMonth());
        mAdapter.findValues();
        refreshCalendar();
    }

    public void setGesture(int type) {
        this.gestureType = type;
        // Only flings that are more horizontal than vertical count. A leftward fling (negative
        // velocityX) shows the next month and a rightward fling shows the previous one. A
        // vertical-dominant fling returns false and is not consumed.
        calendarGesture = gestureType == 1 ? new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY))
                    return false;
                if (velocityX < 0)
                    nextMonth();
                else
                    previousMonth();
                return true;
            }
        }) : null;
    }

    /**
     * No empty check is needed because formattedColor returns -1 for blank input and the border
     * colour is kept.
     */
    public void setNormalCellBorderColor(String color) {
        try {
            int borderColor = formattedColor(color);
            if (borderColor != -1) {
                normalCellBorderColor = borderColor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSelectedCellBorderColor(String color) {
        try {
            int borderColor = formattedColor(color);
            if (borderColor != -1) {
                selectedCellBorderColor = borderColor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns -1 when input is blank or fails to parse. "rgba(255,0,0,0.5)" is stripped to
     * ["255","0","0","0.5"], giving alpha (int)(0.5*255) = 127 and Color.argb(127,255,0,0). Other
     * text goes to Color.parseColor. -1 is also the value of opaque white, so "#FFFFFF" produces
     * the same result as a failure and callers keep their previous colour.
     */
    private int formattedColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            try {

                if (color.contains("rgba")) {
                    String colors[] = color.replace("rgba(", "").replace(")",
                            "").split(",");
                    return Color.argb((int) (Float.parseFloat(colors[3]) * 255),
                            Integer.parseInt(colors[0]),
                            Integer.parseInt(colors[1]),
                            Integer.parseInt(colors[2]));

                } else {
                    return Color.parseColor(color);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }


    public void setCircleShape(boolean enableCircularCells) {
        this.circleShape = enableCircularCells;
    }

    /**
     * refreshDays recomputes the cells before notifyDataSetChanged redraws them.
     */
    private void refreshCalendar() {
        mAdapter.refreshDays();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Display the next month in the calendar
     */
    public boolean nextMonth() {

        // Compares one month after the displayed date with the last instant of the month that
        // contains maxDate. A step that lands inside maxDate's month is allowed, and one past it
        // is refused and returns false. The calendar is rebuilt and the arrow states refreshed
        // even when the move is refused.
        boolean status = true;
        final Calendar cal = CalHelper.today(getLocale());
        cal.setTime(this.cal.getTime());
        final Calendar newCal = CalHelper.monthAfter(cal, 1);
        if (maxDate != null) {
            Calendar cal1 = CalHelper.today(getLocale());
            cal1.setTime(maxDate);
            cal1 = CalHelper.dayEnd(CalHelper.monthEnd(cal1));
            if (!newCal.getTime().after(cal1.getTime())) {

                this.cal.setTime(newCal.getTime());
            } else {
                status = false;
            }
        } else {

            this.cal.setTime(newCal.getTime());

        }
        rebuildCalendar();
        changeNavigationState();
        return status;
    }

    /**
     * Display the previous month in the calendar
     */
    public boolean previousMonth() {
        // Mirror of nextMonth. The lower bound is the first instant of the month that contains
        // minDate, and a step before it leaves cal unchanged and returns false.
        boolean status = true;
        final Calendar cal = CalHelper.today(getLocale());
        cal.setTime(this.cal.getTime());
        final Calendar newCal = CalHelper.monthAfter(cal, -1);
        if (minDate != null) {
            Calendar cal1 = Calendar.getInstance(getLocale());
            cal1.setTime(minDate);
            cal1 = CalHelper.dayStart(CalHelper.monthStart(cal1));
            if (!newCal.getTime().before(cal1.getTime())) {
                this.cal.setTime(newCal.getTime());
            } else {
                status = false;
            }
        } else {

            this.cal.setTime(newCal.getTime());

        }

        rebuildCalendar();
        changeNavigationState();
        return status;
    }

    /**
     * The month name uses the device default locale, not getLocale().
     */
    public String getCurrentMonth() {

        return cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale
                .getDefault());

    }

    /**
     * January wraps to December of the previous year, on day 1. Any other month just decrements
     * the month field. The name uses the device default locale.
     */
    public String getPrevMonth() {
        final Calendar cal = Calendar.getInstance(getLocale());
        cal.setTime(this.cal.getTime());
        if (cal.get(Calendar.MONTH) == cal.getActualMinimum(Calendar.MONTH)) {
            cal.set(cal.get(Calendar.YEAR) - 1, cal
                    .getActualMaximum(Calendar.MONTH), 1);

        } else {
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);

        }
        return cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale
                .getDefault());

    }

    /**
     * December wraps to January of the next year, on day 1. Any other month just increments the
     * month field.
     */
    public String getNextMonth() {
        final Calendar cal = Calendar.getInstance(getLocale());
        cal.setTime(this.cal.getTime());
        if (cal.get(Calendar.MONTH) == cal.getActualMaximum(Calendar.MONTH)) {
            cal.set(cal.get(Calendar.YEAR) + 1, cal
                    .getActualMinimum(Calendar.MONTH), 1);

        } else {
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) + 1);

        }
        return cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale
                .getDefault());
    }

    /**
     * Falls back to Locale.US lazily, so it never returns null.
     */
    public Locale getLocale() {
        if (locale == null)
            locale = Locale.US;
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Adopts the given view as the forward arrow and attaches this view's click listener, so
     * onClick recognises it.
     */
    public void setNext(TextView next) {
        if (next != null) {
            this.next = next;
            this.next.setOnClickListener(this);
            setNext(getNextMonth());
        }
    }

    /**
     * Sets the arrow's background to the drawable resource named "calendar_btn_next". It does
     * nothing until initCoreSetup has bound the activity.
     */
    public void setNext(String next) {
        if (getCoreActivity() != null) {
            if (this.next != null)
                this.next.setBackgroundResource(CITResourceUtils
                        .getDrawableResourceIdFromName(getCoreActivity()
                                .getContextCIT(), "calendar_btn_next"));
        }
    }

    /**
     * Adopts the given view as the back arrow, with the same listener wiring as setNext.
     */
    public void setPrev(TextView prev) {
        if (prev != null) {
            this.prev = prev;
            this.prev.setOnClickListener(this);
            setPrev(getPrevMonth());
        }
    }

    /**
     * Uses the drawable resource named "calendar_btn_previous". It does nothing until the activity
     * is bound.
     */
    public void setPrev(String prev) {
        if (getCoreActivity() != null) {

            if (this.prev != null)
                this.prev.setBackgroundResource(CITResourceUtils
                        .getDrawableResourceIdFromName(getCoreActivity()
                                .getContextCIT(), "calendar_btn_previous"));

        }
    }

    /**
     * Header font, size and colour are applied only to the built-in label, that is, when no
     * external label id is configured. An external label keeps its own styling and only gets its
     * text updated.
     */
    public void setCurrent(TextView textView) {
        month = textView;

        if (textView != null && TextUtils.isEmpty(monthLabelIdString))
        {
            if (!TextUtils.isEmpty(getFontHeaderText()))
                this.controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT,getFontHeaderText());

            if (getFontHeaderTextSize() > 0)
                month.setTextSize(getRefineFontSize(getFontHeaderTextSize()));

            month.setTextColor(dayIndicatorHeaderColor);
        }
        setCurrent();
    }

    public void setMonehtTextBackgroundResource(int resId)
    {
        base.setBackgroundResource(resId);
    }

    public void setMonthTextBackgroundColor(int color){
        base.setBackgroundColor(color);
    }

    public void setMonthTextBackgroundDrawable(Drawable drawable){
        base.setBackground(drawable);
    }

    /**
     * Compared by reference against the current fields, so arrows swapped in through setPrev or
     * setNext are recognised.
     */
    @Override
    public void onClick(View view) {
        if (view == next) {
            nextMonth();
        } else if (view == prev) {
            previousMonth();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Cells with a day number of 0 or less and inactive days are ignored.
        Day day = mAdapter.getItem(position);
        if (day.getDay() > 0 && !day.isInactiveDay) {

            // The adapter's selection is set first because getInputParams reads the selected day
            // through getData.
            mAdapter.setSelectedDate(day);
            CommonUtils.checkAndSetValueToListData(citCoreFragment, getSetData(day.getDate()), getKeyNameToData(), this, getCommonHbControlDetails());
            if (dayListener != null) {
                dayListener.onDayClicked(parent, view, position, id, day);
            }
            if (citCoreFragment != null) {
                // The control is looked up again and pointed at this view before the fragment's
                // onDateTimeSelected receives it.
                clsCalendarWidget = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
                clsCalendarWidget.setControlAsObject(this);
                citCoreFragment.onDateTimeSelected(clsCalendarWidget, getInputParams(day, true));
            }

            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Formats with the display pattern. It returns null if conversion throws.
     */
    private String getSetData(Date date) {
        String data = null;
        try {

            data = DateTimePickerUtils.convertDate(date, this.dateFromatDisplay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;

    }

    /**
     * Builds a single map holding "<controlId>_selected_data" with the day's events, the selected
     * date string under keyToDisplay when that is set, and the same string under
     * "cit_<controlId>". If the control names a list view whose adapter can place this view in a
     * row, that row is selected and its map is merged in, overwriting keys with the same name. The
     * returned list always holds exactly this one map.
     */
    private ArrayList<Object> getInputParams(Day day, boolean isLoad) {

        AbstractMap<String, Object> collection = new LinkedHashMap<String, Object>();

        ArrayList<Object> inputParams = new ArrayList<Object>();

        if (day != null) {

            List<Object> dataEvents = day.getEvents();

            collection.put(getCommonHbControlDetails().getControlIDText() + "_selected_data", dataEvents);


            if (!TextUtils.isEmpty(this.keyToDisplay))
                collection.put(keyToDisplay, getData());

            collection.put(("cit_" + getCommonHbControlDetails().getControlIDText()), getData());
        }
        boolean isExecuteDataInputParams = false;
        // Needs clsCalendarWidget, which initCoreSetup and onItemClick assign.
        if (!CITActivity.isEmpty(clsCalendarWidget.getListViewId())) {


            CITControl clsCitControl = this.citCoreFragment.findControlByID(clsCalendarWidget.getListViewId());

            if (clsCitControl != null) {
                Object clsObject = clsCitControl.getControlAsObject();

                if (clsObject instanceof IListCollectionControlWork) {
                    IListCollectionControlWork listviewAdapter = (IListCollectionControlWork) clsObject;
                    int nSelectedPosition = listviewAdapter.getViewPositionFromList(CITCalendarView.this);
                    if (nSelectedPosition != -1) {

                        listviewAdapter.setSelectedRowItemPosition(nSelectedPosition);
                        LinkedHashMap<String, Object> mapData = (LinkedHashMap<String, Object>) listviewAdapter.getItem(nSelectedPosition);

                        collection.putAll(mapData);
                        inputParams.add(collection);
                        isExecuteDataInputParams = true;


                    }

                }
            }

        }
        if (!isExecuteDataInputParams) {
            inputParams.add(collection);
        }

        return inputParams;


    }

    public void setOnDayClickListener(OnDayClickListener l) {

        // The listener is stored only when the grid exists, and the item listener is re-attached
        // to it.
        if (calendar != null) {
            dayListener = l;
            calendar.setOnItemClickListener(this);
        }
    }

    public void setMinDate(String dateVal) {
        if (!TextUtils.isEmpty(dateVal)) {
            // When CITParseUtil.isRequiredParse accepts the value, it is parsed directly with the
            // display pattern. Otherwise the value is treated as a control id: getDateData reads
            // that control's date once the fragment is bound, and the raw string is parsed as a
            // fallback.
            if (CITParseUtil.isRequiredParse(dateVal))

                minDate = CITParseUtil.parseDate(dateVal, dateFromatDisplay);

            else {
                String value = null;
                try {
                    if (citCoreFragment != null)
                        value = getDateData(dateVal);
                    if (!TextUtils.isEmpty(value))
                        minDate = CITParseUtil.parseDate(
                                value,
                                dateFromatDisplay);
                    else
                        minDate = CITParseUtil
                                .parseDate(
                                        dateVal,
                                        dateFromatDisplay);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }
            }
        }
    }

    public void setMaxDate(String dateVal) {
        try {
            if (!TextUtils.isEmpty(dateVal)) {
                // Same two-way rule as setMinDate, with an extra outer try around it.
                if (CITParseUtil.isRequiredParse(dateVal))
                    maxDate = CITParseUtil.parseDate(dateVal, dateFromatDisplay);
                else {
                    String value = null;
                    try {
                        if (citCoreFragment != null)
                            value = getDateData(dateVal);
                        if (!TextUtils.isEmpty(value))
                            maxDate = CITParseUtil.parseDate(
                                    value,
                                    dateFromatDisplay);
                        else
                            maxDate = CITParseUtil.parseDate(
                                    dateVal,
                                    dateFromatDisplay);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("error", "parsing date in CITCustomDatePicker");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleApiResponse(Object objData, ConfigTags.CONTROL_EVENTS event,
                                  String eventID) {
        // Only LOAD events carry data into the calendar. Every other event is ignored.
        if (event == ConfigTags.CONTROL_EVENTS.LOAD) {
            handleControlData(objData, eventID, false, null);
        }
    }

    @Override
    public void handleControlData(Object objData, String eventID,
                                  boolean isSetJSONString, String jsonString) {

        try {
            if (objData != null) {
                // The child under the data-source key replaces the payload only when it is not a
                // String and not the "###KEY_NOTFOUND###" marker.
                if (!CITActivity.isEmpty(getKeyToDataSource())) {
                    new CommonUtils();
                    Object value = CommonUtils.getChildMapData(objData, getKeyToDataSource());
                    if (!String.class.isInstance(value) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(value))) {

                        objData = value;

                    }

                }
                // getKeyNameToEventDate falls back to the hbData key, so this branch needs only
                // one of the two keys. A list goes to the events and anything else is reduced to a
                // string by CommonUtils.getFormattedResponse.
                if (!TextUtils.isEmpty(getKeyNameToEventDate()) && objData instanceof ArrayList) {
                    setData((ArrayList<Object>) objData);
                } else {

                    CommonUtils objCommonUtils = new CommonUtils();
                    setData(objCommonUtils.getFormattedResponse(objData, this.getCommonHbControlDetails().getHbData(), isSetJSONString, false));

                }

            } else {
                // Null data clears the events when an event key exists, and always clears the
                // selection through setSelectedDate("").
                if (!TextUtils.isEmpty(getKeyNameToEventDate()))
                    setData(new ArrayList<Object>());
                setData("");
            }
        } catch (Exception ex) {
            LOGHB
                    .e("citCalendarView#handleControlData",
                            ex.getMessage());
        }

    }

    @Override
    public Object getControlObject() {
        return this;
    }

    public void setData(ArrayList<Object> objData) {
        // A null list keeps the events already loaded, but the calendar is still rebuilt.
        if (objData != null)
            getEventDataHelper().setCalendarEvents(objData);
        rebuildCalendar();
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return null;
    }


    public void setSelectView(int nListSelectionCriteria) {

    }

    public void setSelectedPosition(int nSelectedPosition) {
    }

    public void setSelectViewByKey(String strSelectKey) {

    }

    @Override
    public int getSelectedRowItemPosition() {
        return 0;
    }

    @Override
    public void setSelectedRowItemPosition(int nSelectedRowItemPostion) {

    }

    public String getMultiSelectionKeysJSON() {
        return null;
    }

    @Override
    public String getJSONData() {

        return null;
    }

    /**
     * The hbData key. It is the fallback for both the display key and the event-date key.
     */
    @Override
    public String getKeyNameToData() {

        return this.clsCommonHbControlDetails.getHbData();
    }


    /**
     * Returns "" when the control is not found or cannot be read. A non-calendar control returns
     * its own getData. Another calendar's output string is parsed with that calendar's
     * dateFormatSelected and re-formatted with this one's display pattern. For example, a
     * yyyy-MM-dd output becomes dd-MM-yyyy here.
     */
    public String getDateData(String strControlID) {

        String formattedDate = "";

        CITControl clsCitControl = this.citCoreFragment
                .findControlByID(strControlID);

        if (clsCitControl != null
                && ICommonControlWork.class.isInstance(clsCitControl
                .getControlAsObject())) {
            ICommonControlWork dateControlInstance = (ICommonControlWork) clsCitControl
                    .getControlAsObject();

            if (1199 != dateControlInstance
                    .getCommonHbControlDetails().getControlType()) {
                formattedDate = dateControlInstance.getData();

            } else {

                final CITCalendarView datePicker = (CITCalendarView) dateControlInstance.getControlObject();

                if (datePicker != null && datePicker.dateFormatSelected != null) {
                    String dtSelected = ((ICommonControlWork) dateControlInstance).getData();
                    try {
                        formattedDate = dateFromatDisplay.format(datePicker.dateFormatSelected.parse(dtSelected));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

            }
        }

        return formattedDate;
    }

    /**
     * Formats the selected day with the output pattern in the US locale, and uses the display
     * pattern if that gives null. It returns "" when nothing is selected and null when anything
     * throws, including when the adapter is missing.
     */
    @Override
    public String getData() {
        try {
            if (mAdapter.getSelectedDay() != null) {
                String value = DateTimePickerUtils.convertDate(mAdapter.getSelectedDay().getDate(), strDateFormatSelected, getUsLocale());
                if (value == null)
                    value = DateTimePickerUtils.convertDate(mAdapter.getSelectedDay().getDate(), strDateFromatDisplay, getUsLocale());
                return value;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return "";
    }

    public void setSelectedDate(String dateVal) {
        try {
            if (!TextUtils.isEmpty(dateVal)) {
                Date date;
                // Tries the display pattern first, then the output pattern. Text that fits neither
                // leaves everything unchanged.
                date = DateTimePickerUtils.convertDate(dateVal, strDateFromatDisplay, getUsLocale());
                if (date == null)
                    date = DateTimePickerUtils.convertDate(dateVal, strDateFormatSelected, getUsLocale());
                if (date != null) {
                    // Moving cal makes the selected date's month the one displayed.
                    cal.setTime(date);

                    if (mAdapter != null) {
                        // Only possible after findValues. The formatted date is written into the
                        // list data before the day is selected and the calendar is rebuilt.
                        Day day = new Day(getCoreActivity(), cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), getLocale());
                        CommonUtils.checkAndSetValueToListData(citCoreFragment, getSetData(day.getDate()), getKeyNameToData(), this, getCommonHbControlDetails());
                        mAdapter.setSelectedDate(day);
                        rebuildCalendar();
                    }
                }

            } else {
                // An empty value moves cal to now and clears the selection. Here the adapter is
                // only notified; the header and days are not rebuilt.
                cal.setTime(Calendar.getInstance(getLocale()).getTime());
                if (mAdapter != null) {

                    CommonUtils.checkAndSetValueToListData(citCoreFragment, "", getKeyNameToData(), this, getCommonHbControlDetails());
                    mAdapter.setSelectedDate(null);
                    mAdapter.notifyDataSetChanged();

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Output strings use a fixed US locale, so their digits and month names do not depend on the
     * view's locale.
     */
    public Locale getUsLocale() {
        return Locale.US;
    }

    /**
     * Holds the callback method.
     */
    public interface OnDayClickListener {
        /**
         * Callback method to be invoked when a date in this view has been clicked by the user.
         *
         * @param parent The AdapterView where the click happened.
         * @param view The view within the AdapterView that was clicked
         * @param position The position of the view in the adapter.
         * @param id The row id of the item that was clicked.
         * @param day The Day object associated with the Date that was clicked on
         */
        public void onDayClicked(AdapterView<?> parent, View view, int position, long id, Day day);
    }

    @Override
    public int getViewPositionFromList(View view) {
        return 0;
    }

    @Override
    public View getControlFromPosition(int nPosition, String strEventID) {
        return null;
    }

    public String getListSelectionViewId() {
        return null;
    }

    public String getListSelectionViewKey() {
        return null;
    }

    public CITListView.ListSelectionType getListSelectionType() {
        return null;
    }

    /**
     * A null button is ignored, but the navigation state is still recomputed.
     */
    public void addNavigationButton(HBButton button) {
        if (button != null)
            navigationButtons.add(button);
        changeNavigationState();
    }

    /**
     * Applies the same test as nextMonth without moving cal. It is false when the next month
     * starts after the end of maxDate's month.
     */
    public boolean shouldNext() {
        boolean status = true;

        final Calendar cal = CalHelper.today(getLocale());
        cal.setTime(this.cal.getTime());
        final Calendar newCal = CalHelper.monthAfter(cal, 1);
        if (maxDate != null) {
            Calendar cal1 = CalHelper.today(getLocale());
            cal1.setTime(maxDate);
            cal1 = CalHelper.dayEnd(CalHelper.monthEnd(cal1));
            if (newCal.getTime().after(cal1.getTime())) {
                status = false;
            }
        }

        return status;

    }

    /**
     * Applies the same test as previousMonth without moving cal.
     */
    public boolean shouldPrevious() {
        boolean status = true;

        final Calendar cal = CalHelper.today(getLocale());
        cal.setTime(this.cal.getTime());
        final Calendar newCal = CalHelper.monthAfter(cal, -1);
        if (minDate != null) {
            Calendar cal1 = Calendar.getInstance(getLocale());
            cal1.setTime(minDate);
            cal1 = CalHelper.dayStart(CalHelper.monthStart(cal1));
            if (newCal.getTime().before(cal1.getTime())) {
                status = false;
            }
        }

        return status;
    }

    /**
     * Buttons whose enabled state follows the min and max bounds. isForwardNavButton decides which
     * bound applies to each one.
     */
    public ArrayList<HBButton> navigationButtons = new ArrayList<>();

    /**
     * Back buttons are disabled when the previous month is out of range, and forward buttons when
     * the next month is. For example, with maxDate inside the displayed month, forward buttons are
     * disabled and back buttons stay enabled unless minDate also blocks.
     */
    public void changeNavigationState() {
        if (navigationButtons.size() > 0) {
            final boolean isNext = shouldNext();
            final boolean isPrevious = shouldPrevious();

            for (HBButton button : navigationButtons) {
                if (!isPrevious && !button.isForwardNavButton())
                    button.setEnabled(false);
                else if (!isNext && button.isForwardNavButton())
                    button.setEnabled(false);
                else
                    button.setEnabled(true);
            }
        }
    }

    @Override
    public void removeAnimation(String animationType, String animateTarget,
                                String layoutAttribute, String value,
                                String layoutType) {

    }

    @Override
    public void addAnimation(String animationType, String animateTarget,
                             String layoutAttribute, String value,
                             String layoutType, String listenerID) {


    }


    public void setListItemControlListner(
            IListItemControlCallback listItemControlCallback) {

    }

    @Override
    public void setSearchBar(CITSearchBar citSearchBar) {


    }

    /**
     * @return the clsCommonHbControlDetails
     */
    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public ControlCommonUtils getControlCommonUtils() {
        return controlCommonUtils;
    }

    /**
     * @return the citCoreFragment
     */
    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    public ControlDetails getRowControlDetails() {
        return null;
    }

    public void setRowControlDetails(ControlDetails clsRowControlDetails) {


    }

    @Override
    public void setValueToListData(String keyname, String value, String resourceId, int position, View view) {

    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE listChangeFlag, Object value) {
        // Every case except VALUE casts the value to String, so non-string values throw
        // ClassCastException. HBDATA only changes the key and triggers no rebuild.
        switch (listChangeFlag) {
            case MAXDATE:
                setMaxDate((String) value);
                rebuildCalendar();
                break;
            case MINDATE:
                setMinDate((String) value);
                rebuildCalendar();
                break;
            case VALUE:
                // Goes through the same path as loaded data, so a list becomes events and a string
                // sets the selection.
                handleControlData(value, null, false, null);
                break;
            case HBDATA:
                getCommonHbControlDetails().setHbData((String) value);
                break;
            default:
                // Other properties are delegated to ControlCommonUtils, and then the calendar is
                // rebuilt.
                controlCommonUtils.changeObjectProperty(listChangeFlag, (String) value);
                rebuildCalendar();
                break;
        }
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        // Background and border theming follow the control's common details. Text theming is
        // always off.
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public void applyTheme(ColorStateList clrBackground, StateListDrawable bgImage, String strBorderColor, String clrText, String clrBgImage) {
        controlCommonUtils.applyTheme(clrBackground, bgImage, strBorderColor, clrText, clrBgImage);
    }

    @Override
    public Object getItem(int nPosition) {
        return null;
    }

    public IListItemControlCallback getListItemControlListner() {
        return null;
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * An HBTextView gets the header text through setData, and any other TextView through setText.
     * Formatting errors are swallowed and leave the old text.
     */
    public void setCurrent() {
        if (month != null) {
            try {
                if (month instanceof HBTextView) {
                    ((HBTextView) month).setData(this.dateFormatMonthYearHeader.format(cal.getTime()));
                } else {
                    month.setText(this.dateFormatMonthYearHeader.format(cal.getTime()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public String getFontCellText() {
        return fontCellText;
    }

    public void setFontCellText(String fontCellText) {
        this.fontCellText = fontCellText;
    }

    public String getFontSelectedText() {
        return fontSelectedText;
    }

    public void setFontSelectedText(String fontSelectedText) {
        this.fontSelectedText = fontSelectedText;
    }

    public String getFontCurrentCellText() {
        return fontCurrentCellText;
    }

    public void setFontCurrentCellText(String fontCurrentCellText) {
        this.fontCurrentCellText = fontCurrentCellText;
    }

    public String getFontHeaderText() {
        return fontHeaderText;
    }

    public void setFontHeaderText(String fontHeaderText) {
        this.fontHeaderText = fontHeaderText;
    }

    public int getFontCellTextSize() {
        return fontCellTextSize;
    }

    public void setFontCellTextSize(int fontCellTextSize) {
        this.fontCellTextSize = fontCellTextSize;
    }

    public int getFontSelectedTextSize() {
        return fontSelectedTextSize;
    }

    public void setFontSelectedTextSize(int fontSelectedTextSize) {
        this.fontSelectedTextSize = fontSelectedTextSize;
    }

    public int getFontCurrentCellTextSize() {
        return fontCurrentCellTextSize;
    }

    public void setFontCurrentCellTextSize(int fontCurrentCellTextSize) {
        this.fontCurrentCellTextSize = fontCurrentCellTextSize;
    }

    public int getFontHeaderTextSize() {
        return fontHeaderTextSize;
    }

    public void setFontHeaderTextSize(int fontHeaderTextSize) {
        this.fontHeaderTextSize = fontHeaderTextSize;
    }

    public String getKeyNameToEventDate() {
        // Falls back to the hbData key when no event-date key is configured.
        return TextUtils.isEmpty(keyNameToEventDate) ? getKeyNameToData() : keyNameToEventDate;
    }

    public void setKeyNameToEventDate(String keyNameToEventDate) {
        this.keyNameToEventDate = keyNameToEventDate;
    }

    public String getKeyNameToCellBgColor() {
        return keyNameToCellBgColor;
    }

    public void setKeyNameToCellBgColor(String keyNameToCellBgColor) {
        this.keyNameToCellBgColor = keyNameToCellBgColor;
    }

    public void setKeyToDisplay(String keyToDisplay) {
        this.keyToDisplay = keyToDisplay;
    }

    public String getKeyNameToDataSource() {
        return keyToDataSource;
    }

    public void setKeyToDataSource(String keyToDataSource) {
        // Empty input is ignored, so an earlier source key is never cleared.
        if (!TextUtils.isEmpty(keyToDataSource))
            this.keyToDataSource = keyToDataSource;
    }

    public void setMapData(LinkedHashMap<String, Object> columnMap) {

    }

    /**
     * The single entry maps the control id to the selected date string, or "" when nothing is
     * selected.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put(getCommonHbControlDetails().getControlIDText(), getData());
        return map;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public void setData(String strData) {

        // A date string, including "" to clear, goes through the same parsing as the
        // setCurrentDate attribute.
        setSelectedDate(strData);
    }

    @Override
    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    public String getHbMultipleSelectionSessionKey() {

        return null;
    }


    /**
     * Uses the selected day's events, then the current day's, and returns null when the adapter
     * has neither.
     */
    public List<Object> getEvents() {
        if (mAdapter.getSelectedDay() != null) {
            return mAdapter.getSelectedDay().getEvents();
        } else if (mAdapter.getCurrentDay() != null) {
            return mAdapter.getCurrentDay().getEvents();
        }
        return null;
    }

    @Override
    public void setSelectionNavigation(boolean isForward) {
        // nextMonth and previousMonth already refresh the navigation buttons, so the call below
        // repeats that step.
        if (isForward) {
            nextMonth();
        } else {
            previousMonth();
        }
        changeNavigationState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asks ancestors not to intercept touches that reach this view, so a scrolling parent does
        // not take horizontal swipes away from the calendar.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    /**
     * Returns the size unchanged. setCurrent passes the header font size through it.
     */
    public int getRefineFontSize(int actualSize) {
        return actualSize;
    }


}
