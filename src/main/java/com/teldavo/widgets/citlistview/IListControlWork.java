package com.teldavo.widgets.citlistview;

import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

/**
 * Implemented by the list controls (list, grid, expandable list, view pager) so that a screen
 * can change one of their table properties (row reload, sorting, selection...).
 */
public interface IListControlWork {

    /**
     * How key, value and dataList are read is left to each implementing control.
     */
    public void changeTableProperty(ConfigTags.PROPERTY_TYPE propertyType, String key, String value, ArrayList<Object> dataList);
}
