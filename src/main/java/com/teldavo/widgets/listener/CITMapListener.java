/*
 * Callback contract that delivers a list of directions as untyped objects.
 */
package com.teldavo.widgets.listener;

import java.util.ArrayList;

public interface CITMapListener {
	public void onDirectionAdded(ArrayList<Object> directions);
}
