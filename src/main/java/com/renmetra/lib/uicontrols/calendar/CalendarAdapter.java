/*
 * Supplies a 49-cell, seven-column month grid. The first seven cells are weekday headers from
 * Sunday to Saturday, and the other 42 are days that refreshDays builds from the month held in
 * cal. Each real Day starts its own background event lookup when its Julian start day is set, then
 * calls notifyDataSetChanged on this adapter, so cells are redrawn with their events. getView
 * picks each cell's background and text colour from drawables prepared in findValues, then layers
 * the inactive and selected states on top and draws event dots. setSelectedDate points the
 * selection at the matching entry in dayList.
 */
package com.renmetra.lib.uicontrols.calendar;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CalendarAdapter extends BaseAdapter {
    /**
     * Built in findValues and reused as-is by every cell that needs that style, so the same
     * instance can back many cells at once.
     */
    private GradientDrawable selectedDateBg;
    private GradientDrawable currDateSelectedBg;

    private GradientDrawable currDateBg;
    private GradientDrawable inactiveDateBg;
    private GradientDrawable normalDateBg;
    private GradientDrawable highlightedBg;

    /**
     * Set in getView when the today cell is drawn, so it stays null until that cell has been
     * rendered at least once.
     */
    private Day mCurrentDay;

    /**
     * Month to display; refreshDays reads only its year, month and number of days.
     */
    public Calendar cal;
    /**
     * Text by grid index for the header placeholders, leading previous-month days and
     * current-month days. Next-month cells get no entry, so the length is lastDay + firstDay + 6,
     * e.g. 40 for a 30-day month starting on a Wednesday.
     */
    public String[] days;
    public int inactiveTextColor;
    public CITCalendarView calendarView;
    public CITCoreActivity context;
    /**
     * One Day per adapter position, 49 after refreshDays, with list index equal to position; the
     * first seven are 0/0/0 placeholders behind the header cells.
     */
    public ArrayList<Day> dayList = new ArrayList<Day>();
    public LayoutInflater layoutInflater;
    public Calendar todayCalendar;
    /**
     * Height in pixels of the event dot row: 15 dp converted once for the device density.
     */
    public int colorContainerHeight;
    /**
     * Null until setSelectedDate receives a day; getView compares it with each cell by date.
     */
    private Day selectedDay;

    /**
     * calendarView must be assigned before findValues and refreshDays, which both read its
     * colours, locale and event helper.
     */
    public CalendarAdapter(CITCoreActivity calendarActivity, Calendar calendar, CITCalendarView citCalendarView) {
        cal = calendar;
        context = calendarActivity;
        calendarView = citCalendarView;
        // Text colour for inactive cells; it overrides every other text colour chosen in getView.
        inactiveTextColor = Color.parseColor("#ffd7d9db");
        findValues();
        todayCalendar = Calendar.getInstance(calendarView.getLocale());
        layoutInflater = calendarActivity.getLayoutInflater();
        colorContainerHeight = CalendarGridView.convertDpToPixels(15, context);
        refreshDays();
    }

    /**
     * Rebuilds the dot row from scratch: it clears the container, then adds one coloured view per
     * event, capped at calendarView.maxDots. A null or empty list, or maxDots of 0, leaves the row
     * empty. For example, 5 events with maxDots 3 give 3 dots. isAddNewInstance selects the
     * selected dot colour.
     */
    private void addColorBalls(LinearLayout linearLayout, List<Object> eventsMap, boolean isAddNewInstance) {
        ViewGroup.MarginLayoutParams layoutParams;
        int j;
        int size = 0;
        if (eventsMap != null) {
            size = eventsMap.size();
        }
        linearLayout.removeAllViews();
        if (size > 0) {

            // Size and margins are raw pixels, not dp, unlike colorContainerHeight.
            layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(5, 0, 5, 0);

            int maxDots = calendarView.maxDots;
            if (maxDots == 0) {
                return;
            }

            for (j = 0; (j < size) && (j < maxDots); j++) {
                TextView textView = new TextView(context);
                setColor(textView, !isAddNewInstance ? calendarView.dotColor : calendarView.selectedDotColor);
                linearLayout.addView(textView, layoutParams);
            }
        }
    }

    /**
     * Returns a new drawable on each call: an oval when circleShape is set, otherwise a rectangle.
     * A borderColor of 0 means no stroke; any other value adds a 1 pixel border in that colour.
     * The fill is left to the caller.
     */
    private GradientDrawable getShapeDrawable(int borderColor) {
        GradientDrawable normalDateBg = new GradientDrawable();
        if (calendarView.circleShape) {
            normalDateBg.setShape(GradientDrawable.OVAL);
        } else {
            normalDateBg.setShape(GradientDrawable.RECTANGLE);
        }
        if (borderColor != 0) {
            try {
                normalDateBg.setStroke(1, borderColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return normalDateBg;
    }

    /**
     * The dot view has no text, so its size comes only from the layout params passed to addView.
     */
    private void setColor(TextView textView, int color) {
        try {
            textView.setBackgroundColor(color);
            textView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a current-month day inactive when it falls before the CalHelper.dayStart of minDate or
     * after the CalHelper.dayEnd of maxDate; a null bound is ignored. It only ever sets the flag
     * to true and never clears it.
     */
    private void setInactive(Day day) {
        if (day == null) {
            return;
        }

        Date minDate = calendarView.minDate;
        Date maxDate = calendarView.maxDate;

        Calendar today = Calendar.getInstance(calendarView.getLocale());
        // getDate keeps the current time of day, so the comparison uses that instant on the cell's
        // date.
        today.setTime(day.getDate());

        if (minDate != null) {
            Calendar minCalendar = Calendar.getInstance(calendarView.getLocale());
            minCalendar.setTime(minDate);
            minCalendar = CalHelper.dayStart(minCalendar);
            if (today.getTime().before(minCalendar.getTime())) {
                day.setIsInactiveDay(true);
            }
        }
        if (maxDate != null) {
            Calendar maxCalendar = Calendar.getInstance(calendarView.getLocale());
            maxCalendar.setTime(maxDate);
            maxCalendar = CalHelper.dayEnd(maxCalendar);
            if (today.getTime().after(maxCalendar.getTime())) {
                day.setIsInactiveDay(true);
            }
        }
    }

    /**
     * Builds the six shared backgrounds from the view's current colours. Call it again after those
     * colours or circleShape change, since getView only reuses these instances. Selected
     * backgrounds take the selected border colour and the others the normal one, while
     * highlightedBg uses the highlight colour as both border and fill.
     */
    public void findValues() {
        selectedDateBg = getShapeDrawable(calendarView.selectedCellBorderColor);
        currDateSelectedBg = getShapeDrawable(calendarView.selectedCellBorderColor);
        currDateBg = getShapeDrawable(calendarView.normalCellBorderColor);
        inactiveDateBg = getShapeDrawable(calendarView.normalCellBorderColor);
        normalDateBg = getShapeDrawable(calendarView.normalCellBorderColor);
        highlightedBg = getShapeDrawable(calendarView.highlightedBackgroundColor);

        selectedDateBg.setColor(calendarView.selectedCellBackground);
        currDateSelectedBg.setColor(calendarView.currentDateCellSelectedBackgroundColor);
        currDateBg.setColor(calendarView.currentDateCellBackgroundColor);
        inactiveDateBg.setColor(calendarView.inactiveCellBackgroundColor);
        // 0 means no highlight colour; getView then falls back to normalDateBg for event days.
        if (calendarView.highlightedBackgroundColor != 0) {
            highlightedBg.setColor(calendarView.highlightedBackgroundColor);
        }
        // Normal cells show only their border, with no fill.
        normalDateBg.setColor(Color.TRANSPARENT);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * Fixed at 7 × 7: one header row plus six week rows, enough for a 31-day month starting on
     * Saturday (6 leading days + 31 = 37 ≤ 42).
     */
    @Override
    public int getCount() {
        return 49;
    }

    public Day getCurrentDay() {
        return mCurrentDay;
    }

    @Override
    public Day getItem(int position) {
        // Positions past dayList, e.g. before refreshDays has filled it, get a fresh 0/0/0
        // placeholder with no event helper.
        if (position < dayList.size()) {
            return dayList.get(position);
        } else {
            return new Day(context, 0, 0, 0, calendarView.getLocale());
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public Day getSelectedDay() {
        return selectedDay;
    }

    /**
     * Inflates a new view on every call without reusing convertView. Header positions show fixed
     * English names in Sunday-first order, matching DAY_OF_WEEK where Sunday is 1. Day cells are
     * styled in layers, each able to override the one before: a base style (today, events or
     * plain), then inactive, then selected, then the event dots.
     */
    @Override
    public View getView(int rowNum, View convertView, ViewGroup parent) {

        View view;
        if (rowNum >= 0 && rowNum < 7) {
            view = layoutInflater.inflate(CITResourceUtils.getlayoutIdFromName(context, "calendar_event_day_of_week"), null);

            TextView dayOfWeek = (TextView) view.findViewById(CITResourceUtils.getIdFromName(context, "textView1"));

            dayOfWeek.setTextColor(calendarView.weekDayTextColor);
            if (rowNum == 0) {
                dayOfWeek.setText("SUN");
            } else if (rowNum == 1) {
                dayOfWeek.setText("MON");
            } else if (rowNum == 2) {
                dayOfWeek.setText("TUE");
            } else if (rowNum == 3) {
                dayOfWeek.setText("WED");
            } else if (rowNum == 4) {
                dayOfWeek.setText("THU");
            } else if (rowNum == 5) {
                dayOfWeek.setText("FRI");
            } else if (rowNum == 6) {
                dayOfWeek.setText("SAT");
            }

        } else {
            view = layoutInflater.inflate(CITResourceUtils.getlayoutIdFromName(context, "calendar_event_day_view"), null);

            TextView dayOfWeek = (TextView) view.findViewById(CITResourceUtils.getIdFromName(context, "textView1"));
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(CITResourceUtils.getIdFromName(context, "rl"));
            LinearLayout colorBallContainer = (LinearLayout) view.findViewById(CITResourceUtils.getIdFromName(context, "colorBallContainer"));

            Day day = getItem(rowNum);

            // Forces the dot row height so cells with and without dots keep the same layout.
            colorBallContainer.getLayoutParams().height = colorContainerHeight;

            dayOfWeek.setTextColor(calendarView.cellTextColor);
            if (!TextUtils.isEmpty(calendarView.getFontCellText())) {
                calendarView.getControlCommonUtils().changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, calendarView.getFontCellText());
            }
            if (calendarView.getFontCellTextSize() > 0) {
                dayOfWeek.setTextSize(calendarView.getRefineFontSize(calendarView.getFontCellTextSize()));
            }

            // Today's styling takes precedence over event colouring, and this is where mCurrentDay
            // gets recorded.
            if (day.isCurrentDay) {

                mCurrentDay = day;
                dayOfWeek.setTextColor(calendarView.currentDateTextColor);

                setDayBackground(view, currDateBg);

                if (!TextUtils.isEmpty(calendarView.getFontCurrentCellText())) {
                    calendarView.getControlCommonUtils().changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, calendarView.getFontCurrentCellText());
                }
                if (calendarView.getFontCurrentCellTextSize() > 0) {
                    dayOfWeek.setTextSize(calendarView.getRefineFontSize(calendarView.getFontCurrentCellTextSize()));
                }

            } else if (day.getEvents() != null && day.getEvents().size() > 0) {
                // Only the first event's map can set a custom background. If it holds the key
                // named by getKeyNameToCellBgColor, that value is looked up as a colour resource
                // name and drawn as a fresh borderless fill.
                Map<String, Object> dateMap = null;
                boolean useDefaultCell = true;
                if (day.getEvents().size() > 0) {
                    dateMap = (Map<String, Object>) day.getEvents().get(0);
                }
                if ((dateMap != null) && (!TextUtils.isEmpty(calendarView.getKeyNameToCellBgColor()))
                        && dateMap.containsKey(calendarView.getKeyNameToCellBgColor())) {
                    try {
                        String strColorName = (String) dateMap.get(calendarView.getKeyNameToCellBgColor());
                        // -1 is passed as the default, so a name that resolves to nothing keeps
                        // useDefaultCell true.
                        int backgroundColor = CITResourceUtils.getColorFromName(calendarView.getCoreActivity(), strColorName, -1);
                        if (backgroundColor != -1) {
                            GradientDrawable normalDateBg = getShapeDrawable(0);
                            normalDateBg.setColor(backgroundColor);
                            setDayBackground(view, normalDateBg);
                            useDefaultCell = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Without a custom colour, event days use highlightedBg when a highlight colour is
                // set, otherwise the plain background.
                if (useDefaultCell) {
                    if (calendarView.highlightedBackgroundColor != 0) {
                        setDayBackground(view, highlightedBg);
                    } else {
                        setDayBackground(view, normalDateBg);
                    }
                }
                if (calendarView.highlightedTextColor != 0) {
                    dayOfWeek.setTextColor(calendarView.highlightedTextColor);
                }

            } else {
                setDayBackground(view, normalDateBg);
            }

            relativeLayout.setVisibility(View.VISIBLE);
            dayOfWeek.setText("" + String.valueOf(day.getDay()));

            // Inactive styling replaces the base background and text colour and disables the view,
            // whatever was chosen above.
            if (day.isInactiveDay) {
                setDayBackground(view, inactiveDateBg);
                dayOfWeek.setTextColor(inactiveTextColor);
                view.setEnabled(false);
            } else {
                view.setEnabled(true);
            }

            // Checked after inactivity, so a selected inactive day still gets the selected
            // background and text colour.
            if (selectedDay != null) {
                if (selectedDay.equals(day)) {

                    if (day.isCurrentDay) {
                        mCurrentDay = day;

                        setDayBackground(view, currDateSelectedBg);
                        dayOfWeek.setTextColor(calendarView.selectedTextColor);
                    } else {
                        setDayBackground(view, selectedDateBg);
                        dayOfWeek.setTextColor(calendarView.selectedTextColor);
                        if (!TextUtils.isEmpty(calendarView.getFontSelectedText())) {
                            calendarView.getControlCommonUtils().changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, calendarView.getFontSelectedText());
                        }
                        if (calendarView.getFontSelectedTextSize() > 0) {
                            dayOfWeek.setTextSize(calendarView.getRefineFontSize(calendarView.getFontSelectedTextSize()));
                        }
                    }
                    // The selected cell draws its dots in selectedDotColor; every other cell uses
                    // dotColor.
                    addColorBalls(colorBallContainer, day.getEvents(), true);

                } else {
                    addColorBalls(colorBallContainer, day.getEvents(), false);

                }

            } else {
                addColorBalls(colorBallContainer, day.getEvents(), false);

            }
        }
        return view;
    }

    /**
     * Rebuilds dayList in order: 7 placeholders, then firstDay − 1 inactive days ending the
     * previous month, then the displayed month's days, then inactive next-month days until there
     * are 49 entries. Each real day gets its Julian day, which starts its event lookup. Example: a
     * 30-day month starting Wednesday (firstDay 4) after a 30-day month gives 7 placeholders, days
     * 28–30, days 1–30 and 9 next-month days.
     */
    public void refreshDays() {
        dayList.clear();

        int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The seven header cells that come before any day.
        int offset = 7;
        int daysLength = lastDay + offset;
        int maxP;
        int calMaxP;

        Calendar monthCalendar = Calendar.getInstance(calendarView.getLocale());
        monthCalendar.setTime(cal.getTime());
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstDay = monthCalendar.get(Calendar.DAY_OF_WEEK);
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);

        TimeZone tz = TimeZone.getDefault();
        int i = 0;
        int month = 0;
        int year = 0;
        // Both branches equal lastDay + firstDay + 6: the headers, firstDay − 1 leading days and
        // the month itself.
        if (firstDay == 1) {
            days = new String[daysLength + 0];
        } else {
            days = new String[daysLength + firstDay - 1];
        }

        // previous month
        if (currentMonth == Calendar.JANUARY) {
            // January wraps to December of the year before.
            year = currentYear - 1;
            month = Calendar.DECEMBER;
        } else {
            year = currentYear;
            month = currentMonth - 1;
        }
        Calendar previousMonthCalendar = Calendar.getInstance(calendarView.getLocale());
        previousMonthCalendar.set(year, month, 1);
        maxP = previousMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // First leading day number, one day earlier than needed. For a 30-day previous month and
        // firstDay 4 it is 30 − 4 + 2 = 28, so the loop creates four days numbered 28 to 31, and
        // the last of these is removed afterwards.
        calMaxP = maxP - (firstDay + 0) + 2;

        int day1 = calMaxP;
        int year1 = year;
        int month1 = month;
        Day d;

        // DAY_OF_WEEK is 1 to 7, so this branch always runs. It adds 7 placeholders and then
        // firstDay inactive previous-month days.
        if (firstDay > 0) {
            for (i = 0; i < firstDay + offset; i++) {
                if (i < offset) {
                    days[i] = "";
                    // Placeholders never get a start day, so they never look up events.
                    d = new Day(context, 0, 0, 0, calendarView.getEventDataHelper(), calendarView.getLocale());
                    d.setAdapter(this);
                    dayList.add(d);
                } else {
                    d = new Day(context, day1, year1, month1, calendarView.getEventDataHelper(), calendarView.getLocale());
                    d.setAdapter(this);

                    d.setIsInactiveDay(true);
                    Calendar date = Calendar.getInstance(calendarView.getLocale());
                    date.set(year1, month1, day1);
                    long startDate = date.getTimeInMillis();
                    // Julian day of that date, computed with the default zone's offset in seconds
                    // at that instant.
                    int startDay = Time.getJulianDay(startDate, TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(date.getTimeInMillis())));
                    d.setAdapter(this);
                    d.setStartDay(startDay);
                    days[i] = "" + day1;
                    dayList.add(d);
                    day1++;
                }
            }
        } else {
            i = 1;
        }

        // Drops the surplus previous-month day so that firstDay − 1 remain. With firstDay 1, the
        // single day added is removed and the month starts right after the headers.
        if (i > 0 && dayList.size() > 0 && i != 1) {
            dayList.remove(i - 1);
        }

        int c = 1;
        // Starts at the index just freed, so dayList and days indices stay aligned. It runs
        // lastDay times, because days.length − (firstDay + 6) = lastDay.
        for (int j = i - 1; j < days.length; j++) {

            d = new Day(context, c, currentYear, currentMonth, calendarView.getEventDataHelper(), calendarView.getLocale());

            Calendar date = Calendar.getInstance(calendarView.getLocale());
            date.set(currentYear, currentMonth, c);
            long startDate = date.getTimeInMillis();
            int startDay = Time.getJulianDay(startDate, TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(date.getTimeInMillis())));
            d.setAdapter(this);
            d.setStartDay(startDay);
            days[j] = "" + c;
            c++;

            // Only current-month days are checked against min and max; days of the neighbouring
            // months are already inactive.
            setInactive(d);
            dayList.add(d);
        }

        int nextYear = currentYear;

        int nextMonth;
        if (currentMonth == Calendar.DECEMBER) {
            nextMonth = Calendar.JANUARY;
            nextYear = currentYear + 1;
        } else {
            nextMonth = currentMonth + 1;
        }

        c = 1;
        // Fills the remaining positions up to 49 with next-month days; these get no entry in days.
        for (int i1 = days.length; i1 < (7 * 7); i1++) {

            d = new Day(context, c, nextYear, nextMonth, calendarView.getEventDataHelper(), calendarView.getLocale());

            Calendar date = Calendar.getInstance(calendarView.getLocale());
            date.set(nextYear, nextMonth, c);
            long startDate = date.getTimeInMillis();
            int startDay = Time.getJulianDay(startDate, TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(date.getTimeInMillis())));
            d.setAdapter(this);
            d.setStartDay(startDay);
            d.setIsInactiveDay(true);
            c++;

            dayList.add(d);
        }
    }

    /**
     * Stores the given day, then swaps in the dayList entry with the same day, month and year, so
     * the selection refers to the grid's own instance and its loaded events. If nothing matches,
     * the given object is kept. Null clears the selection.
     */
    public void setSelectedDate(Day selectedDay) {
        this.selectedDay = selectedDay;
        if (selectedDay != null) {
            for (Day day : dayList) {
                if ((day.getDay() == selectedDay.getDay()) && (day.getMonth() == selectedDay.getMonth()) && (day.getYear() == selectedDay.getYear())) {
                    this.selectedDay = day;
                    return;
                }
            }
        }
    }

    private void setDayBackground(View view, GradientDrawable gd) {
        view.setBackground(gd);

    }

}
