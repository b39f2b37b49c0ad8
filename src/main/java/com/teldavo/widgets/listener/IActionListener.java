/*
 * Callback contract signalling that a value changed, without passing the value.
 */
package com.teldavo.widgets.listener;

public interface IActionListener {

	public void onValueChange();
}
