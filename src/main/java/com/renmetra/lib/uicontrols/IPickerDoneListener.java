package com.renmetra.lib.uicontrols;

/**
 * Has no methods, so it is used only as a type marker.
 */
public interface IPickerDoneListener {

}
