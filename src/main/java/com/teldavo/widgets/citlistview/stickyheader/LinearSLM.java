package com.teldavo.widgets.citlistview.stickyheader;

/**
 * Section layout id (LayoutManager.LayoutParams.setSlm) of rows that take the full width, one per
 * row. It is the default.
 */
public class LinearSLM {

    /**
     * The default value of LayoutParams.slm.
     */
    public static final int ID = 1;
}
