package com.teldavo.controls.picker.multiselection;

/**
 * Told by the multi selection adapter after each row click with the number of selected display
 * values and selected index values.
 */
public interface IItemCountListener {

    /**
     * total counts the selected display values and select counts the selected index values, both
     * after the click.
     */
    public void onItemClick(int total, int select);
}
