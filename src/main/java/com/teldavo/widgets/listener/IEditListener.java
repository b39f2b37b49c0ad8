/*
 * Callback contract for three editing events: begin, end, and editor action.
 */
package com.teldavo.widgets.listener;

public interface IEditListener {

		public void onBeginEditing();

		public void onEndEditing();

		public void onEditorAction();
	}
