package com.teldavo.controls.picker;

import android.view.View;

import java.util.List;

/**
 * Told when a selection picker is closed with one of its dialog buttons.
 */
public interface IPickerDoneListener {

    /**
     * @param picker        the single or multi selection picker
     * @param mapDataList   all rows of the picker
     * @param isDone        true when the dialog was closed by a button
     * @param result        the button that closed the dialog
     * @param buttonText    the text of that button
     * @param data          the picker value (index values)
     * @param selected      the selected display value(s)
     * @param selectedObjs  the rows that are selected
     * @param receiverIds   ids of the views that receive the value
     */
    public void onPickListener(View picker, List mapDataList, boolean isDone, int result, String buttonText,
                               String data, String selected, List<Object> selectedObjs, List<Integer> receiverIds);
}
