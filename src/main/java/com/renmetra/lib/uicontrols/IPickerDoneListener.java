package com.renmetra.lib.uicontrols;

/**
 * The picker done callback under this package's name: the same contract as
 * com.teldavo.controls.picker.IPickerDoneListener.
 */
public interface IPickerDoneListener extends com.teldavo.controls.picker.IPickerDoneListener {

}
