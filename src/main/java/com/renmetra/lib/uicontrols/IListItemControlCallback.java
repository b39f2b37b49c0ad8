package com.renmetra.lib.uicontrols;

/**
 * This is the listener for the controls in List cells.
 * 
 */
public interface IListItemControlCallback {

}
