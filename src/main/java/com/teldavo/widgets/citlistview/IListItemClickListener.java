package com.teldavo.widgets.citlistview;

import android.view.View;

/**
 * Called by the list adapters when a row is tapped.
 */
public interface IListItemClickListener {

    /**
     * view is the tapped row and position its place in the list.
     */
    public void listItemClicked(View view, int position);
}
