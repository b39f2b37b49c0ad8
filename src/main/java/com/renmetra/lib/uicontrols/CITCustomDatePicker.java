/*
 * Turns a Button into a date field that keeps the chosen day twice: as display-format text in data
 * and as a Date in currentDateInstance. The constructor reads formats, bounds and titles from
 * layout attributes. initCoreSetup must run before any method that reaches citCoreFragment; it
 * captures the fragment and the button text as the title, then seeds the date from the configured
 * hbData. setData, changeObjectProperty and the response handlers accept a date in either the
 * display or the output format and rewrite it in display format, either onto the button or onto a
 * receiver control. getData parses the stored text, clamps it to the min/max bounds, and returns
 * it in the output format. A bound may name another date picker, whose own clamped date is read
 * through getDateData under a resolvingBound guard.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.utils.common.CITParseUtil;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as control type 207, the value passed to AttributeHandler and ControlCommonUtils and
 * checked again in getDateData.
 */
public class CITCustomDatePicker extends Button implements ICommonControlWork {

    /**
     * Stays null until setLocale is called; getLocale then lazily substitutes Locale.US.
     */
    public Locale locale;
    /**
     * The last parsed or clamped date, written by resetDatePicker, setCurrentDateInstance and
     * getTextDate. getTextDate falls back to it when new text fails to parse.
     */
    private Date currentDateInstance;
    private CITCoreActivity baseActivity;
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Pattern used to show, parse and normalise the text; the output pattern in wsSendFormat is
     * applied only when getData builds the value it returns.
     */
    private String displayDateFormat;
    private String wsSendFormat;
    /**
     * Holds display-format text, or an unparsed raw string when setData could not read its input;
     * getData falls back to the button text when this is empty.
     */
    private String data;
    private boolean is24Format;
    private CITDateTimePickerDialog.PickerMode pickerMode;
    private ConfigTags.ButtonType hbButtonType;
    /**
     * The button's initial attribute text rendered as HTML. It is shown as the placeholder when
     * there is no date, and getData compares against it so it is never returned as a value.
     */
    private Spanned htmlSpan;
    private String okButtonTitle;
    private String receiverId;
    private String cancelButtonTitle;
    private String pickerDialogTitle;
    /**
     * Plain button text captured once in initCoreSetup; both resetDatePicker and
     * changeObjectProperty compare against it case-insensitively.
     */
    private String datePickertitle;
    /**
     * Each bound is either the id of another date picker control or a literal date string;
     * getMinUtilDate and getMaxUtilDate try both readings on every call.
     */
    private String minDate;
    private String maxDate;
    private String minTime;
    private String maxTime;
    /**
     * Both intervals are derived from the single minuteInterval attribute in setMinuteInterval.
     */
    private int hourInterval;
    private int minuteInterval;
    private CITCoreFragment citCoreFragment;
    private IListItemControlCallback listitemControlCallBack;
    private boolean todayDateAsText;
    private LinkedHashMap<String, Object> mapData;
    /**
     * True only while getDateData is reading this picker's date as another picker's bound. This
     * stops two pickers that name each other as bounds from recursing forever.
     */
    private boolean resolvingBound;

    private ControlCommonUtils controlCommonUtils;

    protected CITCustomDatePicker() {
        super(null);
    }

    /**
     * Reads the date formats (displayDateFormat, outputDateFormat; yyyy-MM-dd when not given), the
     * date and time bounds, the minute interval, the dialog titles and the receiver control. The
     * button text becomes the title shown while no date is chosen.
     */
    public CITCustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String ns = "http://schemas.android.com/apk/res-auto";
        try {
            // Only positive ids are looked up, so a view without an id gets an empty id text
            // instead of a resource lookup failure.
            String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
            clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 207);
            controlCommonUtils = new ControlCommonUtils(context, this, 207, clsCommonHbControlDetails);
            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }
            // Captured before any setData call, so the placeholder span always reflects the layout
            // text.
            htmlSpan = Html.fromHtml(getText().toString());
            String displayFormat = attrs.getAttributeValue(ns, "displayDateFormat");
            // A missing or empty attribute falls back to yyyy-MM-dd, and the setter falls back
            // again if the pattern is invalid.
            setDisplayDateFormat(TextUtils.isEmpty(displayFormat) ? "yyyy-MM-dd" : displayFormat);
            String outputFormat = attrs.getAttributeValue(ns, "outputDateFormat");
            setOutputBackEndFormat(TextUtils.isEmpty(outputFormat) ? "yyyy-MM-dd" : outputFormat);
            setMinDate(attrs.getAttributeValue(ns, "minDate"));
            setMaxDate(attrs.getAttributeValue(ns, "maxDate"));
            setMinTime(attrs.getAttributeValue(ns, "minTime"));
            setMaxTime(attrs.getAttributeValue(ns, "maxTime"));
            setTimeAs24Format(attrs.getAttributeBooleanValue(ns, "is24HourFormat", false));
            setMinuteInterval(attrs.getAttributeValue(ns, "minuteInterval"));
            setPopOverTintColor(attrs.getAttributeValue(ns, "popOverTintColor"));
            setReceiverId(attrs.getAttributeValue(ns, "receiverId"));
            setOkButtonTitle(attrs.getAttributeValue(ns, "okButtonTitle"));
            setCancelButtonTitle(attrs.getAttributeValue(ns, "cancelButtonTitle"));
            setPickerDialogTitle(attrs.getAttributeValue(ns, "pickerDialogTitle"));
            setTodayDateAsText(attrs.getAttributeBooleanValue(ns, "todayDateAsText", false));
            // The attribute is an index into the enum's values, defaulting to 1, the second
            // constant. An out-of-range index throws and lands in the catch below.
            setHbButtonType(ConfigTags.ButtonType.values()[attrs.getAttributeIntValue(ns, "hbButtonType", 1)]);
        } catch (Exception e) {
            LOGHB.e("CITCustomDatePicker", e.getMessage());
        }
    }

    /**
     * Returns null on any failure, including a null string or an invalid pattern, because every
     * exception is swallowed. Since parsing is lenient and need not consume the whole text, a
     * value can still parse with a pattern it only partly matches.
     */
    public static Date getDateFromString(String strDate, String dateFormat, Locale locale) {
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat,
                    locale);
            date = simpleDateFormat.parse(strDate);
        } catch (Exception er) {
        }
        return date;
    }

    /**
     * Shared by every instance. setPopOverTintColor fills it only while it is still 0, so the
     * first picker with a resolvable color sets it for all later ones.
     */
    public static int popOverTintColor;


    /**
     * Collects the row item backing this view when its control sits inside a list collection
     * control, or returns an empty list otherwise. It assumes this control's own id resolves in
     * citCoreFragment.
     */
    private ArrayList<Object> getInputParams() {
        CITControl hbControlDetails = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
        ArrayList<Object> hbData = new ArrayList<>();
        if (!CITActivity.isEmpty(hbControlDetails.getListViewId())) {
            CITControl parentControl = citCoreFragment.findControlByID(hbControlDetails.getListViewId());
            if (parentControl != null && parentControl.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listCollectionControl = (IListCollectionControlWork) parentControl.getControlAsObject();
                int position = listCollectionControl.getViewPositionFromList(this);
                if (position != -1) {
                    Object object = listCollectionControl.getItem(position);
                    hbData.add(object);
                }
            }
        }
        return hbData;
    }

    /**
     * Resolves maxDate in order: as another picker's clamped date through getDateData, then as
     * text in the output format, then in the display format. The result passes through
     * getRevisedDate with the output format. It is null when maxDate is empty or an exception is
     * caught.
     */
    private Date getMaxUtilDate() {
        Date maxDate = null;
        try {
            if (!TextUtils.isEmpty(this.getMaxDate())) {

                SimpleDateFormat maxSpinnerDate;
                SimpleDateFormat dateFormatBackend;
                maxSpinnerDate = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                dateFormatBackend = new SimpleDateFormat(getOutputBackEndFormat(), getLocale());
                try {
                    maxDate = getDateData(getMaxDate());
                    if (maxDate == null) {
                        maxDate = CITParseUtil.parseDate(this.getMaxDate(), dateFormatBackend, CITParseUtil.Mode.MAX);
                    }

                    if (maxDate == null) {
                        maxDate = CITParseUtil.parseDate(this.getMaxDate(), maxSpinnerDate, CITParseUtil.Mode.MAX);
                    }
                    maxDate = CITParseUtil.getRevisedDate(maxDate, this.getOutputBackEndFormat(), this.getLocale());

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxDate;
    }

    /**
     * Mirrors getMaxUtilDate with MIN mode: a picker id first, then the output format, then the
     * display format, with the revision applied using the output format.
     */
    private Date getMinUtilDate() {
        Date minDate = null;
        try {
            if (!TextUtils.isEmpty(this.getMinDate())) {
                SimpleDateFormat minSpinnerDate;
                SimpleDateFormat dateFormatBackend;
                minSpinnerDate = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                dateFormatBackend = new SimpleDateFormat(getOutputBackEndFormat(), getLocale());
                try {
                    minDate = getDateData(getMinDate());
                    if (minDate == null) {
                        minDate = CITParseUtil.parseDate(this.getMinDate(), dateFormatBackend, CITParseUtil.Mode.MIN);
                    }
                    if (minDate == null) {
                        minDate = CITParseUtil.parseDate(this.getMinDate(), minSpinnerDate, CITParseUtil.Mode.MIN);
                    }
                    minDate = CITParseUtil.getRevisedDate(minDate, this.getOutputBackEndFormat(), this.getLocale());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("error", "parsing date in CITCustomDatePicker");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return minDate;
    }

    /**
     * Reads the receiver control's current page value through the fragment's parameter handler and
     * parses it with the display format. It returns null for an empty id, an empty value, a
     * non-String value or a parse failure.
     */
    private Date getReceiverIdDate() {
        if (!TextUtils.isEmpty(getReceiverId())) {
            try {
                String tempData = (String) getCoreFragment().getParametersHandler().getCurrentPageControlValue(receiverId, false);

                if (!TextUtils.isEmpty(tempData)) {
                    SimpleDateFormat sdf = new SimpleDateFormat(getDisplayDateFormat(), getLocale());
                    return sdf.parse(tempData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Chooses where the date text comes from. A standalone picker with a receiver reads the
     * receiver control's getData. A picker inside a type-107 list view asks the list for the
     * selected row's picker data. Every other case keeps data.
     */
    private String getTextData() {
        String dateTextData = data;
        CITControl hbControlDetails = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

        if (CITActivity.isEmpty(hbControlDetails.getListViewId())) {
            if (!TextUtils.isEmpty(getReceiverId())) {
                try {
                    CITControl hbControlRefId = citCoreFragment.findControlByID(getReceiverId());
                    ICommonControlWork controlAsObject = (ICommonControlWork) hbControlRefId.getControlAsObject();
                    // If the receiver lookup or cast fails, the exception is logged and the
                    // picker's own data is used.
                    dateTextData = controlAsObject.getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            CITControl hbControlRefId = citCoreFragment.findControlByID(hbControlDetails.getListViewId());
            // 107: list view control type
            if (hbControlRefId.getIntControlTypeId() == 107) {
                CITListView listViewPicker = (CITListView) hbControlRefId.getControlAsObject();

                dateTextData = listViewPicker.getSelectedPickerData(this, getReceiverId());
            }
        }

        return dateTextData;
    }

    /**
     * This method parse the date in string
     *
     * @param inputDate
     * @return Date
     */
    private Date getTextDate(String inputDate) {
        if (!TextUtils.isEmpty(inputDate)) {
            SimpleDateFormat displayDateFormat;
            displayDateFormat = new SimpleDateFormat(this.getDisplayDateFormat(), getLocale());
            try {
                Date InputDateFormat;
                // The display format must match the stored text. For example, with dd/MM/yyyy the
                // input "2024-03-05" fails to parse.
                InputDateFormat = displayDateFormat.parse(inputDate);
                currentDateInstance = CITParseUtil.getRevisedDate(InputDateFormat, this.getDisplayDateFormat(), this.getLocale()); // revised

            } catch (ParseException e) {
                LOGHB.e("CITCustomDatePicker", "Error in parse date >> " + inputDate);
            }
            // Clamping example: with min 2024-01-10 and text 2024-01-05, the result is the min
            // date. Because min is applied before max, an inverted pair (min after max) always
            // yields max.
            Date minDate = this.getMinUtilDate();
            if (currentDateInstance != null && minDate != null) {
                if (currentDateInstance.before(minDate)) {
                    currentDateInstance = minDate;
                }
            }
            Date maxDate = this.getMaxUtilDate();
            if (currentDateInstance != null && maxDate != null) {
                if (currentDateInstance.after(maxDate)) {
                    currentDateInstance = maxDate;
                }
            }
            return currentDateInstance;
        } else
            return null;
    }

    /**
     * Resets the picker to the configured date, or to today showing the picker title
     */
    private void resetDatePicker() {
        try {
            String hbDatePickerData = clsCommonHbControlDetails.getHbData();
            if (!TextUtils.isEmpty(hbDatePickerData)) {
                SimpleDateFormat displayDateFormat = new SimpleDateFormat(this.getDisplayDateFormat(), getLocale());
                // hbData is the configured initial date, read with the display format. If it does
                // not parse, the picker falls back to today with the title shown.
                Date userDatePickerDate = CITParseUtil.parseDate(hbDatePickerData, displayDateFormat);

                if (userDatePickerDate != null) {
                    currentDateInstance = userDatePickerDate;
                    // Re-formatting makes data and the shown text exactly the display pattern's
                    // output, whatever form the configured text had.
                    data = displayDateFormat.format(userDatePickerDate);
                    this.setTextData(data);
                } else {
                    // The internal date becomes today while data is left as is, so the button
                    // shows the title and not a formatted date.
                    currentDateInstance = new Date();
                    setText(datePickertitle);
                }
            } else {
                currentDateInstance = new Date();
                setText(datePickertitle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers pass text already formatted with the display pattern. If the revision step throws,
     * the field keeps the unrevised parse.
     */
    private void setCurrentDateInstance(String date) {
        try {
            currentDateInstance = DateTimePickerUtils.getDateFromString(date, this.getDisplayDateFormat(), this.getLocale());
            currentDateInstance = CITParseUtil.getRevisedDate(currentDateInstance, this.getDisplayDateFormat(), this.getLocale()); // revised

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the display pattern first, then the output pattern, both with the US locale, and
     * re-formats with getLocale. Example: with display dd/MM/yyyy and output yyyy-MM-dd,
     * "2024-03-05" fails the first try and becomes "05/03/2024". If neither pattern parses,
     * nothing changes.
     */
    private void setDateIntoCurrent(String date) {
        if (!TextUtils.isEmpty(date)) {
            DateFormat displayDateFormat = new SimpleDateFormat(this.getDisplayDateFormat(), getLocale());
            Date inputDateInstance = getDateFromString(date, this.getDisplayDateFormat(), getUsLocale());
            if (inputDateInstance == null) {
                Date outputDateInstance = getDateFromString(date, this.getOutputBackEndFormat(), getUsLocale());
                if (outputDateInstance != null) {
                    data = displayDateFormat.format(outputDateInstance);
                    this.setTextData(data);
                    this.setCurrentDateInstance(data);
                }
            } else {
                data = displayDateFormat.format(inputDateInstance);
                this.setTextData(data);
                this.setCurrentDateInstance(data);
            }
        }
    }

    /**
     * This method set time interval
     *
     * @param minuteInterval
     */
    private void setMinuteInterval(String minuteInterval) {
        try {
            if (!TextUtils.isEmpty(minuteInterval)) {
                // Splits total minutes into hours and minutes, each forced to at least 1. For
                // example, 90 gives 1 and 30, 45 gives 1 and 45, and 120 gives 2 and 1.
                int tempMinuteInterval = Integer.parseInt(minuteInterval);
                this.hourInterval = tempMinuteInterval / 60;
                this.minuteInterval = tempMinuteInterval % 60;
                if (this.hourInterval < 1) {
                    this.hourInterval = 1;
                }
                if (this.minuteInterval < 1) {
                    this.minuteInterval = 1;
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric attribute leaves both intervals at their previous values, which are 0
            // when the constructor runs.
            e.printStackTrace();
        }
    }

    /**
     * Resolves a color name through CITResourceUtils. An unknown name is logged and leaves the
     * shared value at 0, so a later picker can still set it.
     */
    private void setPopOverTintColor(String strPopOverTintColor) {
        if (CITCustomDatePicker.popOverTintColor == 0) {
            if (!TextUtils.isEmpty(strPopOverTintColor)) {
                try {
                    CITCustomDatePicker.popOverTintColor = CITResourceUtils.getColorFromName(getContext(), strPopOverTintColor);
                } catch (Exception e) {
                    LOGHB.i("setPopOverTintColor", "Invalid color >> " + strPopOverTintColor);
                }
            }
        }
    }

    /**
     * data is always updated first. With a receiver id, the text goes to the receiver through the
     * fragment's action handler and this button's label stays unchanged; otherwise the button
     * shows it.
     */
    private void setTextData(String strdata) {
        try {
            data = strdata;
            if (!TextUtils.isEmpty(getReceiverId())) {
                citCoreFragment.getActionHandler().setReceiverIdData(this, getReceiverId(), strdata);
            } else {
                setText(strdata);
            }
        } catch (Exception e) {
            LOGHB.e("CITCustomDatePicker", "Error in set text data >> " + strdata);
        }
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE ptype, Object pvalue) {
        String val = (String) pvalue;
        switch (ptype) {
            case VALUE:
                // Setting the value to the title text counts as clearing, so the picker reloads
                // its configured date or today.
                if (val.equalsIgnoreCase(datePickertitle)) {
                    resetDatePicker();
                } else {
                    CITControl hbControlDetails = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
                    if (CITActivity.isEmpty(hbControlDetails.getListViewId())) {
                        setData(val);
                    } else {
                        // Inside a list view, the receiver is updated through the action handler,
                        // and the local date is then normalised without routing text through
                        // setTextData's receiver branch.
                        citCoreFragment.getActionHandler().setReceiverDataForChangeObjectProperty(this, getReceiverId(), val);
                        setDateIntoCurrent(val);
                    }
                }
                break;
            case MINDATE:
                // Only the raw bound string is stored; it is parsed again on every getData through
                // getMinUtilDate or getMaxUtilDate.
                setMinDate((String) pvalue);
                break;
            case MAXDATE:
                setMaxDate((String) pvalue);
                break;
            default:
                controlCommonUtils.changeObjectProperty(ptype, val);
                break;
        }
    }

    @Override
    public String getData() {
        try {
            // parse the current selected date
            if (TextUtils.isEmpty(data)) {
                data = getText().toString();
            }
            // When the control shows its placeholder span or title, data holds that text, so an
            // empty value is returned here and the placeholder is never sent as a date.
            if (!TextUtils.isEmpty(data) && (data.equalsIgnoreCase(String.valueOf(htmlSpan)) || data.equalsIgnoreCase(datePickertitle))) {
                return "";
            }

            // An empty output pattern falls back to the display pattern.
            String outDisplayFormat = TextUtils.isEmpty(getOutputBackEndFormat()) ? getDisplayDateFormat() : getOutputBackEndFormat();
            // The US locale keeps the returned text independent of the control's locale, for
            // example for month names in the output pattern.
            DateFormat outputFormat = new SimpleDateFormat(outDisplayFormat, getUsLocale());

            // Parses data with the display pattern and clamps it to the bounds. Example: data
            // "05/03/2024", display dd/MM/yyyy and output yyyy-MM-dd give "2024-03-05".
            Date currentDate = getTextDate(data);
            // A null date makes format throw; the catch below then returns an empty string.
            String strBackEndFormat = outputFormat.format(currentDate);
            if (!TextUtils.isEmpty(strBackEndFormat)) {
                return strBackEndFormat;
            }

        } catch (Exception er) {
            LOGHB.e("CITCustomDatePicker", "Error in get data from control >> " + er.getMessage());
        }
        return "";
    }

    /**
     * Returns the clamped current date of another control only when the id maps to a date picker
     * (type 207) that is not already resolving its own bounds; otherwise null, so callers can fall
     * back to parsing the id as a literal date.
     */
    public Date getDateData(String controlId) {
        // Requires initCoreSetup to have run, since citCoreFragment supplies the control map.
        Map<String, CITControl> mapControls = citCoreFragment.getMapAllControlDetails();
        if (!TextUtils.isEmpty(controlId) && mapControls != null && mapControls.containsKey(controlId)) {
            CITControl citControl = mapControls.get(controlId);
            if (citControl != null && ICommonControlWork.class.isInstance(citControl.getControlAsObject())) {
                ICommonControlWork hbControlDetails = (ICommonControlWork) citControl.getControlAsObject();
                // 207: date picker control type
                if (207 == hbControlDetails.getCommonHbControlDetails().getControlType()) {
                    CITCustomDatePicker tempCitPicker = (CITCustomDatePicker) hbControlDetails.getControlObject();
                    // Trace for pickers A and B that name each other as bounds: A's min lookup
                    // flags B, and B's max lookup flags A. A's next lookup of B then finds the
                    // flag and gets null, so B's id is parsed as a literal date instead.
                    if(tempCitPicker != null && !tempCitPicker.resolvingBound) {
                        tempCitPicker.resolvingBound = true;
                        try {
                            String textData = tempCitPicker.getTextData();
                            return tempCitPicker.getTextDate(textData);
                        } finally {
                            // Cleared in finally so that an exception during resolution cannot
                            // block later lookups of this picker.
                            tempCitPicker.resolvingBound = false;
                        }
                    }
                }
            }
        }
        return null;
    }

    public Locale getLocale() {
        // Calling setLocale(null) resets the field, so the next call returns US again.
        if (locale == null) {
            locale = Locale.US;
        }
        return locale;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        // Stores the button's current text, which may be the placeholder span, under this
        // control's id. The same map instance is reused and overwritten on each call.
        mapData.put(getCommonHbControlDetails().getControlIDText(), getText());
        return mapData;
    }

    @Override
    public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS controlEvent, String status) {
        try {
            CommonUtils controlUtils = new CommonUtils();
            // Responses are read only when hbData is configured. An empty extracted value leaves
            // the current date untouched.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                String apiResponseDate = controlUtils.
                        getFormattedResponse(response, getCommonHbControlDetails().getHbData(), true, false);
                if (!CITActivity.isEmpty(apiResponseDate)) {
                    setData(apiResponseDate);
                }
            }

        } catch (Exception e) {
            LOGHB.e("DatePicker#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void handleControlData(Object response, String status, boolean validateRequired, String jsonValue) {
        try {
            CommonUtils controlUtils = new CommonUtils();
            String apiResponseDate = controlUtils.
                    getFormattedResponse(response, getCommonHbControlDetails().getHbData(), true, false);
            String hbData = getCommonHbControlDetails().getHbData();
            // An empty extracted value still clears the picker through setData, unless hbData is
            // "today", "{today}" or a single character from '+' to '/'. The regex range covers
            // '+', ',', '-', '.' and '/'.
            if (!TextUtils.isEmpty(apiResponseDate) || (!hbData.equalsIgnoreCase("{today}") &&
                    !hbData.equalsIgnoreCase("today") && !hbData.matches("[+-/]"))) {
                setData(apiResponseDate);
            }

        } catch (Exception e) {
            LOGHB.e("DatePicker#handleControlData", e.getMessage());
        }
    }

    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        // Runs only once per instance; later calls with other hosts are ignored. The fragment is
        // stored before resetDatePicker because setTextData uses it when a receiver id is set.
        if (this.baseActivity == null) {
            this.baseActivity = baseActivity;
            this.citCoreFragment = citCoreFragment;
            // Taken from the current text, which at this point is still the layout text, since
            // nothing has set a date before setup.
            datePickertitle = getText().toString();
            resetDatePicker();
        }
    }

    @Override
    public void setData(String strData) {
        try {
            data = strData;
            // Empty input and "0000-00-00" both mean no date: data becomes empty and the
            // placeholder span is shown.
            if (!TextUtils.isEmpty(data)) {
                if ("0000-00-00".equalsIgnoreCase(data)) {
                    data = "";
                    setText(htmlSpan);
                } else {
                    SimpleDateFormat sdf;
                    Date inputDateInstatance;
                    sdf = new SimpleDateFormat(this.getDisplayDateFormat(), getLocale());
                    // Same two-pattern normalisation as setDateIntoCurrent. If neither pattern
                    // parses, data keeps the raw string while the shown text is unchanged.
                    inputDateInstatance = getDateFromString(data, this.getDisplayDateFormat(), getUsLocale());
                    if (inputDateInstatance == null) {
                        Date outputDateInstatance = getDateFromString(data, this.getOutputBackEndFormat(), getUsLocale());
                        if (outputDateInstatance != null) {
                            data = sdf.format(outputDateInstatance);
                            this.setTextData(data);
                            this.setCurrentDateInstance(data);
                        }
                    } else {
                        data = sdf.format(inputDateInstatance);
                        this.setTextData(data);
                        this.setCurrentDateInstance(data);
                    }
                }
            } else {
                data = "";
                setText(htmlSpan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    public String getDisplayDateFormat() {
        return displayDateFormat;
    }

    /**
     * This method set the display date format
     *
     * @param displayDateFormat
     */
    public void setDisplayDateFormat(String displayDateFormat) {
        this.displayDateFormat = displayDateFormat;
        try {
            new SimpleDateFormat(displayDateFormat, getLocale());
        } catch (Exception e) {
            Log.e("DATE_PICKER", "Invalid display date format");
            this.displayDateFormat = "yyyy-MM-dd";
        }
    }

    /**
     * Besides this control's locale, a non-null value also replaces the JVM-wide default locale,
     * which affects every later default-locale formatting in the process.
     */
    public void setLocale(Locale locale) {
        this.locale = locale;
        if (locale != null) {
            Locale.setDefault(locale);
        }
    }

    public String getOutputBackEndFormat() {
        return wsSendFormat;
    }

    /**
     * This method set the backend output date format
     *
     * @param wsSendFormat
     */
    public void setOutputBackEndFormat(String wsSendFormat) {
        this.wsSendFormat = wsSendFormat;
        try {
            new SimpleDateFormat(wsSendFormat, getLocale());
        } catch (Exception e) {
            Log.e("DATE_PICKER", "Invalid selected date format");
            this.wsSendFormat = "yyyy-MM-dd";
        }
    }

    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable stateListDrawable, String textColor, String bgColor, String borderColor) {
        controlCommonUtils.applyTheme(colorStateList, stateListDrawable, textColor, bgColor, borderColor);
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    public ConfigTags.ButtonType getHbButtonType() {
        return hbButtonType;
    }

    public void setHbButtonType(ConfigTags.ButtonType hbButtonType) {
        this.hbButtonType = hbButtonType;
    }

    /**
     * Uses the control's locale with the default time zone.
     */
    public Calendar getCurrentLocalCalendar() {
        return Calendar.getInstance(getLocale());
    }

    @Override
    public void addAnimation(String isAnimation, String animationType, String delay, String duration, String iteration, String fillMode) {

    }

    @Override
    public void removeAnimation(String animator, String isChecked, String animationType, String delay, String iteration) {

    }

    public String getOkButtonTitle() {
        return okButtonTitle;
    }

    public void setOkButtonTitle(String okButtonTitle) {
        this.okButtonTitle = okButtonTitle;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }


    public CITDateTimePickerDialog.PickerMode getPickerMode() {
        return pickerMode;
    }

    public void setPickerMode(CITDateTimePickerDialog.PickerMode pickerMode) {
        this.pickerMode = pickerMode;
    }

    public String getCancelButtonTitle() {
        return cancelButtonTitle;
    }

    public void setCancelButtonTitle(String cancelButtonTitle) {
        this.cancelButtonTitle = cancelButtonTitle;
    }

    public String getPickerDialogTitle() {
        return pickerDialogTitle;
    }

    public void setPickerDialogTitle(String pickerDialogTitle) {
        this.pickerDialogTitle = pickerDialogTitle;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public String getMinDate() {
        return minDate;
    }

    public void setMinDate(String minDate) {
        this.minDate = minDate;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    /**
     * This method set whether time is shown in 24 hour format
     *
     * @param is24Format
     */
    public void setTimeAs24Format(boolean is24Format) {
        this.is24Format = is24Format;
    }

    /**
     * This method is used for set button listener
     *
     * @param listener
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
    }

    public Date getCurrentDateInstance() {
        return currentDateInstance;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public Locale getUsLocale() {
        return Locale.US;
    }

    public void setTodayDateAsText(boolean todayDateAsText) {
        this.todayDateAsText = todayDateAsText;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    public IListItemControlCallback getListItemControlListner() {
        return listitemControlCallBack;
    }

    public void setListItemControlListner(IListItemControlCallback listener) {
        this.listitemControlCallBack = listener;
    }

    // different types of picker
    public enum DATE_TIME_MODE {
        DATEPICKERMODETIME, DATEPICKERMODEDATE, DATEPICKERMODEDATEANDTIME,;
    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }
}
