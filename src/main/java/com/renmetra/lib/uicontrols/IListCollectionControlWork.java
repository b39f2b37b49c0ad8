package com.renmetra.lib.uicontrols;

import android.view.View;

import java.util.ArrayList;

/**
 * Adds list access on top of the common control contract.
 */
public interface IListCollectionControlWork extends ICommonControlWork
{
				/**
				 * This method is used to get the listing JSONArray data.
				 * 
				 * @return The listing data in JSONArray format.
				 */
				public String getJSONData();

				/**
				 * Get the listing of the current ListView as ArrayList.
				 * 
				 * @return The listing in ArrayList form.
				 */
				public ArrayList<Object> getListCollectionData();

				/**
				 * This method sets the text control data and the key value
				 * pairs.
				 * 
				 * @param keyName 	The key for which the value has to be set.
				 * @param keyValue 	The value of the key to be set.
				 * @param viewTag 	The tag of the current cell view.
				 */
				public void setValueToListData(String viewTag, String keyName,
								String keyValue, int position, View focusView);

				/**
				 * Returns the position of the cell containing the given view.
				 * 
				 * @param focusView The View from where the call will be made.
				 * @return The position of the cell.
				 */
				public int getViewPositionFromList(View focusView);

				/**
				 * Gets the data for the given position.
				 */
				public Object getItem(int position);

				/**
				 * Gets the set of views of different cells from position and
				 * view tag.
				 * 
				 * @param position 		The position, while iterating through listing.
				 * @param viewTag  		The tag of the view, for which the control is
				 *                a part.
				 * @return The control reference or form layout, for getting the
				 *         value whichever has to be compared.
				 */
				public View getControlFromPosition(int position, String viewTag);

				/**
				 * @param hbselection_navigation the hbselection_navigation to
				 *            set
				 */
				public void setSelectionNavigation(boolean hbselection_navigation);

				/**
				 * @return the selectedRowItemPosition
				 */
				public int getSelectedRowItemPosition();

				/**
				 * @param selectedRowItemPosition the selectedRowItemPosition to
				 *            set
				 */
				public void setSelectedRowItemPosition(int selectedRowItemPosition);

				/**
				 * @param searchBar the searchBar to set
				 */
				public void setSearchBar(CITSearchBar searchBar);

}
