package com.teldavo.widgets.citlistview;

import android.view.View;

/**
 * Called by the list adapters when a row is long pressed.
 */
public interface IListItemLongClickListener {

    /**
     * view is the pressed row and position its place in the list.
     */
    public void onItemLongClicked(View view, int position);
}
