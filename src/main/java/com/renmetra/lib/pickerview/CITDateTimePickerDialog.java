package com.renmetra.lib.pickerview;

/**
 * The date and time picker; CITCustomDatePicker keeps which of its modes it shows.
 */
public class CITDateTimePickerDialog {

    /**
     * DATE_TIME shows both the date and the time.
     */
    public enum PickerMode {
        DATE, TIME, DATE_TIME
    }
}
