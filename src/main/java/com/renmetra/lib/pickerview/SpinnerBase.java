/*
 * Shows a list picker as a dialog fragment in one of three modes: a single choice that reports on
 * tap, a single choice confirmed with buttons, or a multiple choice confirmed with buttons and
 * optionally headed by a select-all row. The static factories pack every setting into the
 * fragment's argument Bundle, and onCreateDialog reads it back to build an AlertDialog. When both
 * checked and unchecked image resources are positive, rows come from the inner adapter and are
 * drawn from listBoolCheckedItems; otherwise the stock single- or multi-choice list is used. Taps
 * update the shared selection fields, and the callback receives the result either at once or from
 * the dialog buttons via onClick.
 */
package com.renmetra.lib.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.ConfigTags.HBPickerType;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;

/**
 * Registered as the listener for both dialog buttons, so a positive or negative press lands in
 * onClick below.
 */
public class SpinnerBase extends DialogFragment implements
		DialogInterface.OnClickListener {

	private static final String LOG = "com.renmetra.lib.pickerview.SpinnerBase";

	/**
	 * Mode codes held in intSpinnerType; every branch in onCreateDialog, selectSingleItem, onClick
	 * and the adapter switches on them.
	 */
	private static final int FOR_SINGLE_CHOICE = 100;
	private static final int FOR_SNGLE_CHOICE_BUTTON = 101;
	private static final int FOR_MULTIPLE_CHOICE_BUTTON = 102;

	/**
	 * Activity handed to the factory, used for the custom title's text appearance and for the
	 * adapter's resource lookups.
	 */
	private CITCoreActivity context;

	/**
	 * Array copy of strListData built in onCreateDialog; the stock list and every label sent to
	 * the callback come from it.
	 */
	private CharSequence strListItems[] = null;

	private Dialog alertDialog;

	/**
	 * Indices of checked rows in multiple mode, first taken from the arguments and rebuilt by
	 * selectedItems before reporting.
	 */
	private int intListSelectedItemPosition[] = null;

	private ISpinnerCallBack spinnerCallBackListner;

	/**
	 * Stays at the button single-choice mode when the framework creates the fragment through the
	 * no-argument constructor.
	 */
	private int intSpinnerType = FOR_SNGLE_CHOICE_BUTTON;

	/**
	 * Chosen row index, where -1 means nothing has been chosen yet.
	 */
	private int intSelectedItemPosition = -1;

	/**
	 * Label of the chosen row; the positive button fills it from intSelectedItemPosition while it
	 * is still empty.
	 */
	private String strSelectedItemValue = "";

	/**
	 * Set from the "cancelOnSelect" argument and left true when that key is absent; in button
	 * single-choice mode it decides whether a tap reports straight away.
	 */
	private boolean dismissOnSelection = true;

	private View nDialogContentView;

	/**
	 * Labels from the "display_list" argument, also read directly by the inner adapter.
	 */
	private ArrayList<String> strListData = null;
	private SpinnAdapter spinnAdapter;

	/**
	 * When true, row 0 is the select-all entry and is kept in step with the other rows by
	 * selectAllOption.
	 */
	private boolean isSelectAllEnable = false;
	/**
	 * The dialog's ListView in the custom-adapter path, kept so the item click handler can pass it
	 * to selectAllOption.
	 */
	private ListView list = null;

	/**
	 * Sent back with every callback so the receiver can tell pickers apart; only the first factory
	 * stores it in the arguments, so otherwise it comes from setPickerType.
	 */
	private HBPickerType ePickerType;

	/**
	 * The fragment framework needs a public no-argument constructor to recreate the fragment; this
	 * one leaves context and callback unset.
	 */
	public SpinnerBase() {

	}

	/**
	 * Both must be positive for the custom adapter path; getInt returns 0 when a key is missing,
	 * which selects the stock list.
	 */
	private int checkedImageResource, unCheckedImageResource;

	public SpinnerBase(CITCoreActivity context,
			ISpinnerCallBack spinnerCallBackListner, int intSpinnerType) {
		this.spinnerCallBackListner = spinnerCallBackListner;
		this.context = context;
		this.intSpinnerType = intSpinnerType;
	}

	/**
	 * Checked state per row, with the same length as strListItems, read by the adapter and by
	 * selectedItems.
	 */
	private boolean[] listBoolCheckedItems;

	/**
	 * Builds the tap-to-select mode with no buttons; it is the only factory that stores the picker
	 * type, as its ordinal.
	 */
	public static SpinnerBase newSingleChoiseInstance(
			CITCoreActivity context, String strDialogTitle,
			int nDialogIcon, int titleColor, int backgroundColor,
			int backGroundImage, ArrayList<String> displayList,
			int checkedImage, int unCheckedimage, int selectedItem,
			HBPickerType ePickerType, ISpinnerCallBack callBackListner) {

		SpinnerBase baseSpinner = new SpinnerBase(context, callBackListner,
				FOR_SINGLE_CHOICE);

		Bundle b = new Bundle();

		try {

			b.putString("dialog_title", strDialogTitle);
			b.putInt("dialog_icon", nDialogIcon);

			b.putStringArrayList("display_list", displayList);
			// A null ePickerType throws at ordinal(); the catch logs it, and the keys after this
			// point are left out of the Bundle.
			b.putInt("picker_type", ePickerType.ordinal());
			b.putInt("selected_item", selectedItem);

			b.putInt("hbSelectedImg", checkedImage);
			b.putInt("hbUnselectedImg", unCheckedimage);

			b.putInt("hbToolBarTitleColor", titleColor);
			b.putInt("hbToolBarBackgroundColor",
					backgroundColor);
			b.putInt("hbToolBarBackgroundImage",
					backGroundImage);

		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}

		baseSpinner.setArguments(b);

		return baseSpinner;
	}

	/**
	 * Builds the single-choice mode with optional positive and negative buttons and a preselected
	 * index, where -1 means none.
	 */
	public static SpinnerBase newSingleChoiceInstanceButton(
			CITCoreActivity context, String strPositiveBtnText,
			String strNegBtnText, String strDialogTitle, int nDialogIcon,
			int titleColor, int backgroundColor, int backGroundImage,
			ArrayList<String> displayList, int checkedImage,
			int unCheckedimage, int selectedItem,
			ISpinnerCallBack callBackListner) {

		SpinnerBase baseSpinner = new SpinnerBase(context, callBackListner,
				FOR_SNGLE_CHOICE_BUTTON);

		Bundle b = new Bundle();

		try {
			b.putString("dialog_title", strDialogTitle);
			b.putStringArrayList("display_list", displayList);
			b.putInt("dialog_icon", nDialogIcon);
			b.putInt("selected_item", selectedItem);
			b.putString("positivebuttontext", strPositiveBtnText);
			b.putString("negativebuttontext", strNegBtnText);

			// Either no buttons or only a negative button makes a tap report at once; with both
			// texts set, the choice waits for the positive button. Only a positive text puts no
			// key, so dismissOnSelection keeps its default of true.
			if (TextUtils.isEmpty(strPositiveBtnText)
					&& TextUtils.isEmpty(strNegBtnText)) {
				b.putBoolean("cancelOnSelect", true);
			} else if (TextUtils.isEmpty(strPositiveBtnText)
					&& !TextUtils.isEmpty(strNegBtnText)) {
				b.putBoolean("cancelOnSelect", true);
			} else if (!TextUtils.isEmpty(strPositiveBtnText)
					&& !TextUtils.isEmpty(strNegBtnText)) {
				b.putBoolean("cancelOnSelect", false);
			}

			b.putInt("hbSelectedImg", checkedImage);
			b.putInt("hbUnselectedImg", unCheckedimage);
			b.putInt("hbToolBarTitleColor", titleColor);
			b.putInt("hbToolBarBackgroundColor",
					backgroundColor);
			b.putInt("hbToolBarBackgroundImage",
					backGroundImage);

		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}

		baseSpinner.setArguments(b);

		return baseSpinner;
	}

	/**
	 * Wraps the plain multiple-choice factory and adds the select-all settings to the arguments it
	 * already built.
	 */
	public static SpinnerBase newMultipleChoiceInstanceButton(
			CITCoreActivity context, String strPositiveBtnText,
			String strNegBtnText, String strDialogTitle, int nDialogIcon,
			int titleColor, int backgroundColor, int backGroundImage,
			ArrayList<String> displayList, int checkedImage,
			int unCheckedimage, int selectedItem[],
			ISpinnerCallBack callBackListner,
			boolean isEnableselectalloption, String selectAllOptionTitleKey) {

		SpinnerBase objSpinnerBase = null;

		try {
			objSpinnerBase = newMultipleChoiceInstanceButton(context,
					strPositiveBtnText, strNegBtnText, strDialogTitle,
					nDialogIcon, titleColor, backgroundColor, backGroundImage,
					displayList, checkedImage, unCheckedimage, selectedItem,
					callBackListner);

			Bundle arguments = objSpinnerBase.getArguments();

			arguments.putBoolean("isenableselectalloption",
					isEnableselectalloption);
			arguments.putString("selectallptiontitlekey",
					selectAllOptionTitleKey);
			// These keys were already put by the delegated factory with the same values, so the
			// result is unchanged.
			arguments.putInt("hbSelectedImg",
					checkedImage);
			arguments.putInt("hbUnselectedImg",
					unCheckedimage);
			arguments.putInt("hbToolBarTitleColor",
					titleColor);
			arguments.putInt(
					"hbToolBarBackgroundColor",
					backgroundColor);
			arguments.putInt(
					"hbToolBarBackgroundImage",
					backGroundImage);

			// Prepend the select-all entry when that option is enabled
			if (isEnableselectalloption
					&& displayList != null
					&& !displayList.isEmpty()
					&& !displayList.get(0).equalsIgnoreCase(
							selectAllOptionTitleKey)) {
				// This inserts into the caller's own list. The first-entry check keeps a reused
				// list from gaining a second select-all row, and preselected indices are applied
				// to the list with that row at 0.
				displayList.add(0, selectAllOptionTitleKey);
			}
			arguments.putStringArrayList("display_list", displayList);
			objSpinnerBase.setArguments(arguments);

		} catch (Exception e) {
			LOGHB.e(LOG + " newMultipleChoiceInstanceButton ", e.getMessage());
		}

		return objSpinnerBase;
	}

	/**
	 * Builds the multiple-choice mode; selectedItem holds the row indices to show as checked when
	 * the dialog opens.
	 */
	public static SpinnerBase newMultipleChoiceInstanceButton(
			CITCoreActivity context, String strPositiveBtnText,
			String strNegBtnText, String strDialogTitle, int nDialogIcon,
			int titleColor, int backgroundColor, int backGroundImage,
			ArrayList<String> displayList, int checkedImage,
			int unCheckedimage, int selectedItem[],
			ISpinnerCallBack callBackListner) {

		SpinnerBase baseSpinner = new SpinnerBase(context, callBackListner,
				FOR_MULTIPLE_CHOICE_BUTTON);

		Bundle b = new Bundle();

		try {
			b.putString("dialog_title", strDialogTitle);
			b.putStringArrayList("display_list", displayList);
			b.putInt("dialog_icon", nDialogIcon);
			b.putIntArray("selected_multiple_item", selectedItem);
			b.putString("positivebuttontext", strPositiveBtnText);
			b.putString("negativebuttontext", strNegBtnText);

			b.putInt("hbSelectedImg", checkedImage);
			b.putInt("hbUnselectedImg", unCheckedimage);
			b.putInt("hbToolBarTitleColor", titleColor);
			b.putInt("hbToolBarBackgroundColor",
					backgroundColor);
			b.putInt("hbToolBarBackgroundImage",
					backGroundImage);

		} catch (Exception e) {
			LOGHB.e(LOG + " newMultipleChoiceInstanceButton ", e.getMessage());
		}

		baseSpinner.setArguments(b);

		return baseSpinner;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroyView() {

		try {

			// For a retained instance, clearing the dismiss message keeps the dialog's teardown
			// during view destruction from running the fragment's dismiss handling, so the
			// fragment outlives the view.
			if (getDialog() != null && getRetainInstance()) {
				getDialog().setDismissMessage(null);
			}

			super.onDestroyView();
		} catch (Exception e) {
			LOGHB.e(LOG + " onDestroyView ", e.getMessage());
		}
	}

	/**
	 * Builds the custom title row: an optional icon button, then the title text, on a colour or
	 * image background. A value of 0 or -1 counts as unset for colours and for the image.
	 */
	LinearLayout getCustomTitleLayout(Context context, String title,
			int titleColor, int backgroundColor, int backgroundImage,
			int iImageId, String filePath) {
		LinearLayout titleLayout = new LinearLayout(context);

		try {

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			titleLayout.setLayoutParams(lp);
			titleLayout.setOrientation(LinearLayout.HORIZONTAL);
			titleLayout.setGravity(Gravity.CENTER_VERTICAL);

			// Any value other than -1 adds the icon button, including 0.
			if (iImageId != -1) {

				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				ImageButton btn = new ImageButton(context);
				btn.setLayoutParams(lp);
				btn.setBackgroundResource(iImageId);

				titleLayout.addView(btn);
			}

			TextView tvTitle = new TextView(context);

			// The text view reuses lp. With an icon this is the wrap_content params object the
			// button also holds, so the 10-pixel side margins apply to both; without an icon it is
			// the match_parent object also set on the layout.
			lp.setMargins(10, 0, 10, 0);

			tvTitle.setLayoutParams(lp);

			// The DeviceDefault dialog title style exists only from API 14, so older versions fall
			// back to the classic one.
			if (Build.VERSION.SDK_INT >= 14) {
				tvTitle.setTextAppearance(this.context,
						android.R.style.TextAppearance_DeviceDefault_DialogWindowTitle);
			} else {
				tvTitle.setTextAppearance(this.context,
						android.R.style.TextAppearance_DialogWindowTitle);
			}

			// -1 is also the int value of Color.WHITE, so an explicit white title colour is
			// treated as unset and the style's own colour is kept.
			if (titleColor != 0 && titleColor != -1) {
				tvTitle.setTextColor(titleColor);
			}

			tvTitle.setText(title);

			titleLayout.addView(tvTitle);

			if (backgroundColor != 0 && backgroundColor != -1) {
				titleLayout.setBackgroundColor(backgroundColor);
			} else {
				titleLayout.setBackgroundColor(Color.WHITE);
			}

			// A background image replaces any background colour set just above. When there is no
			// image, a given colour is kept and otherwise the background stays white.
			if (backgroundImage != 0 && backgroundImage != -1) {
				titleLayout.setBackgroundResource(backgroundImage);
			} else if (backgroundColor == 0 || backgroundColor == -1) {
				titleLayout.setBackgroundColor(Color.WHITE);
			}

		} catch (Exception e) {
			LOGHB.e(LOG + " getCustomTitleLayout ", e.getMessage());
		}
		return titleLayout;
	}

	/**
	 * To set the picker type
	 */
	public void setPickerType(HBPickerType ePickerType) {
		this.ePickerType = ePickerType;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Reads the arguments in a fixed order: type, title, icon, buttons, flags, styling and
		// then the list, before choosing how rows are drawn. Any exception is logged, and the
		// method returns whatever alertDialog holds, which is null on a first build.
		Bundle nArgs = getArguments();

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());

		try {
			strListItems = null;
			int selectedItem = -1;
			int nDialogIcon = 0;
			if (nArgs != null) {

				// The enum is rebuilt from its ordinal, so the stored number only matches while
				// HBPickerType keeps its declaration order.
				if (nArgs.containsKey("picker_type")) {
					this.ePickerType = HBPickerType.values()[nArgs
							.getInt("picker_type")];
				}

				String strDialogTitle = nArgs.getString("dialog_title");
				if (!TextUtils.isEmpty(strDialogTitle)) {
					alertDialogBuilder.setTitle(strDialogTitle);
				}

				if (nArgs.containsKey("dialog_icon")
						&& nArgs.getInt("dialog_icon") != 0) {
					nDialogIcon = nArgs.getInt("dialog_icon");
					alertDialogBuilder.setIcon(nDialogIcon);
				}

				// No factory here puts this key; a layout id is inflated only if a caller adds it
				// to the arguments.
				if (nArgs.containsKey("dialog_layout")) {
					alertDialogBuilder.setView(getContentView(nArgs
							.getInt("dialog_layout")));
				}

				if (nArgs.containsKey("positivebuttontext")
						&& !TextUtils.isEmpty(nArgs
								.getString("positivebuttontext")))
					alertDialogBuilder.setPositiveButton(
							nArgs.getString("positivebuttontext"), this);

				if (nArgs.containsKey("negativebuttontext")
						&& !TextUtils.isEmpty(nArgs
								.getString("negativebuttontext")))
					alertDialogBuilder.setNegativeButton(
							nArgs.getString("negativebuttontext"), this);

				// Read with a false default, but the containsKey guard means dismissOnSelection
				// only changes when a factory wrote the key.
				if (nArgs.containsKey("cancelOnSelect"))
					dismissOnSelection = nArgs.getBoolean("cancelOnSelect",
							false);

				if (nArgs.containsKey("selected_item"))
					selectedItem = nArgs.getInt("selected_item");

				if (nArgs.containsKey("isenableselectalloption")) {
					isSelectAllEnable = nArgs
							.getBoolean("isenableselectalloption");
				}

				// Missing keys read as 0. The custom title replaces the plain one as soon as any
				// of the three styling values is non-zero.
				int titleColor = (nArgs
						.getInt("hbToolBarTitleColor"));
				int backgroundColor = (nArgs
						.getInt("hbToolBarBackgroundColor"));
				int backgroundImage = (nArgs
						.getInt("hbToolBarBackgroundImage"));

				if (!(titleColor == 0 && backgroundColor == 0 && backgroundImage == 0)) {
					alertDialogBuilder.setCustomTitle(getCustomTitleLayout(
							context, strDialogTitle, titleColor,
							backgroundColor, backgroundImage, nDialogIcon, ""));
				}

				checkedImageResource = (nArgs
						.getInt("hbSelectedImg"));
				unCheckedImageResource = (nArgs
						.getInt("hbUnselectedImg"));

				if (nArgs.containsKey("display_list")) {

					strListData = nArgs.getStringArrayList("display_list");

					if (strListData != null) {

						strListItems = new CharSequence[strListData.size()];

						strListItems = strListData.toArray(strListItems);
					}
				}

			}

			// Both image resources positive selects the adapter path; otherwise the builder's own
			// radio or checkbox list is used.
			if (checkedImageResource > 0 && unCheckedImageResource > 0) {

				if (nArgs.containsKey("selected_multiple_item")) {

					intListSelectedItemPosition = nArgs
							.getIntArray("selected_multiple_item");
				}

				if (intSpinnerType == FOR_MULTIPLE_CHOICE_BUTTON) {
					multipleItem(intListSelectedItemPosition);
				} else {

					// Marks only the preselected row. An index of -1 leaves every row unchecked.
					listBoolCheckedItems = new boolean[strListItems.length];
					if (listBoolCheckedItems.length >= selectedItem
							&& selectedItem >= 0) {
						listBoolCheckedItems[selectedItem] = true;
					}

				}

				if (checkedImageResource > 0 && unCheckedImageResource > 0) {

					spinnAdapter = new SpinnAdapter(strListData, context,
							checkedImageResource, unCheckedImageResource);

					// The builder requires a listener for an adapter list; this one does nothing
					// because the real handling is attached to the ListView below.
					alertDialogBuilder.setAdapter(spinnAdapter,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

					alertDialog = alertDialogBuilder.create();
					// Replacing the ListView's item listener after create() overrides the
					// builder's own handler, which dismisses the dialog on a tap for a plain
					// adapter list.
					list = ((AlertDialog) alertDialog).getListView();
					if (list != null) {
						list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								// In multiple mode a tap flips that row, and with select-all
								// enabled the other rows or row 0 are then synced.
								if (intSpinnerType == FOR_MULTIPLE_CHOICE_BUTTON) {
									listBoolCheckedItems[position] = !listBoolCheckedItems[position];
									if (isSelectAllEnable) {
										selectAllOption(position, list,
												listBoolCheckedItems[position]);
									}
								} else {
									// In single mode the tap is handled first, which may report
									// and dismiss, and then the array is reset so only the tapped
									// row shows as checked.
									selectSingleItem(position);
									listBoolCheckedItems = new boolean[strListItems.length];
									if (listBoolCheckedItems != null) {
										listBoolCheckedItems[position] = true;
									}
								}

								// The adapter draws each row's check from listBoolCheckedItems, so
								// a redraw is needed after every change to it.
								if (spinnAdapter != null) {
									spinnAdapter.notifyDataSetChanged();
								}

							}
						});
					}
				}

			} else {
				if (intSpinnerType != FOR_MULTIPLE_CHOICE_BUTTON) {
					// Preloading the position lets the positive button report the preselected row
					// when the user never taps; with selectedItem 2 it sends 2 and the label
					// strListItems[2].
					intSelectedItemPosition = selectedItem == -1 ? intSelectedItemPosition
							: selectedItem;
					alertDialogBuilder.setSingleChoiceItems(strListItems,
							selectedItem, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									selectSingleItem(which);
								}
							});

					alertDialog = alertDialogBuilder.create();

				} else {

					if (nArgs.containsKey("selected_multiple_item")) {

						intListSelectedItemPosition = nArgs
								.getIntArray("selected_multiple_item");
					}

					multipleItem(intListSelectedItemPosition);

					// The stock multi-choice list starts from listBoolCheckedItems, and each
					// toggle is written back into it so selectedItems sees the final state.
					alertDialogBuilder.setMultiChoiceItems(strListItems,
							listBoolCheckedItems,
							new DialogInterface.OnMultiChoiceClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which, boolean isChecked) {
									listBoolCheckedItems[which] = isChecked;
									ListView list = ((AlertDialog) dialog)
											.getListView();

									if (isSelectAllEnable) {
										selectAllOption(which, list, isChecked);
									}

								}
							});

					alertDialog = alertDialogBuilder.create();
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " onCreateDialog ", e.getMessage());
		}

		return ((Dialog) alertDialog);
	}

	/**
	 * Handles the selection of a single item according to the spinner type
	 */
	private void selectSingleItem(int pos) {
		// Four cases: tap mode reports and dismisses; a button mode with dismissOnSelection
		// reports at once and dismisses only for ItemPicker; any other case just records the
		// choice for the positive button.
		try {
			// The callback runs before dismiss(), and the fields are recorded after it.
			if (intSpinnerType == FOR_SINGLE_CHOICE) {
				if (strListItems != null && spinnerCallBackListner != null) {
					spinnerCallBackListner.onSpinnerItemSelected(pos,
							String.valueOf(strListItems[pos]), ePickerType);
				}
				dismiss();

				this.intSelectedItemPosition = pos;
				this.strSelectedItemValue = String.valueOf(strListItems[pos]);
			} else if (intSpinnerType == FOR_SNGLE_CHOICE_BUTTON
					&& dismissOnSelection
					&& ePickerType != HBPickerType.ItemPicker) {

				// The dialog stays open here, so a later positive press reports the same choice
				// again from the recorded fields.
				if (spinnerCallBackListner != null) {
					spinnerCallBackListner.onSpinnerItemSelected(pos,
							String.valueOf(strListItems[pos]), ePickerType);
				}

				this.intSelectedItemPosition = pos;
				this.strSelectedItemValue = String.valueOf(strListItems[pos]);

			} else if (intSpinnerType == FOR_SNGLE_CHOICE_BUTTON
					&& dismissOnSelection
					&& ePickerType == HBPickerType.ItemPicker) {

				if (spinnerCallBackListner != null) {
					spinnerCallBackListner.onSpinnerItemSelected(pos,
							String.valueOf(strListItems[pos]), ePickerType);
				}

				this.intSelectedItemPosition = pos;
				this.strSelectedItemValue = String.valueOf(strListItems[pos]);
				dismiss();

			} else {
				// Only recording; onClick reports these values when the positive button is
				// pressed.
				this.intSelectedItemPosition = pos;
				this.strSelectedItemValue = String.valueOf(strListItems[pos]);
			}

		} catch (Exception e) {
			LOGHB.e(LOG + " selectSingleItem ", e.getMessage());
		}
	}

	/**
	 * This method will populate the boolean array to show the selected
	 * multi-choice list items
	 * 
	 * @param selectedItem
	 *            - array of selected items
	 */
	private void multipleItem(int selectedItem[]) {
		try {
			// Sized from strListItems, so strListItems must be set before this runs; each
			// preselected index must lie within it.
			listBoolCheckedItems = new boolean[strListItems.length];

			this.intListSelectedItemPosition = selectedItem;
			if (selectedItem != null && selectedItem.length >= 0) {
				for (int selected : selectedItem) {
					listBoolCheckedItems[selected] = true;
				}

				// Row 0 is checked when the number of preselected indices is one less than the row
				// count. With rows [All, A, B, C] and {1, 2, 3}, 4 equals 3 + 1, so it is checked;
				// with {1, 3} it is not.
				if (isSelectAllEnable) {
					if (strListItems.length == (intListSelectedItemPosition.length + 1)) {
						listBoolCheckedItems[0] = true;
					} else {
						listBoolCheckedItems[0] = false;
					}
				}

			}

		} catch (Exception e) {
			LOGHB.e(LOG + " multipleItem ", e.getMessage());
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Only the two button codes are handled. AlertDialog dismisses itself after a button
		// listener returns, so the positive case has no dismiss() call.
		try {

			switch (which) {

			case Dialog.BUTTON_NEGATIVE:
				// Assumes a callback is set; without one the exception is caught, logged, and
				// dismiss() is skipped.
				spinnerCallBackListner.onSpinnerCancel();
				dismiss();
				break;

			case Dialog.BUTTON_POSITIVE:
				if (intSpinnerType != FOR_MULTIPLE_CHOICE_BUTTON) {

					// With no recorded label but a valid position, the label is read from the
					// list. With nothing chosen, the callback gets -1 and an empty string.
					if (TextUtils.isEmpty(this.strSelectedItemValue)
							&& this.intSelectedItemPosition > -1) {
						strSelectedItemValue = String
								.valueOf(strListItems[this.intSelectedItemPosition]);
					}

					spinnerCallBackListner.onSpinnerItemSelected(
							this.intSelectedItemPosition,
							this.strSelectedItemValue, ePickerType);

				} else {
					selectedItems();
				}
				break;
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " onClick ", e.getMessage());
		}
	}

	/**
	 * Inflates a layout without a parent, so its root layout params are not applied;
	 * onCreateDialog passes the view to the builder.
	 */
	public View getContentView(int nCusView) {

		LayoutInflater li = getActivity().getLayoutInflater();
		nDialogContentView = li.inflate(nCusView, null);

		return nDialogContentView;
	}

	/**
	 * Keeps the select-all entry and the other entries in sync
	 * 
	 * @param which
	 */
	private void selectAllOption(int which, ListView list, boolean isChecked) {

		// Runs after the tapped row's state has already been set, and mirrors changes into both
		// the array and the ListView's checked state.
		if (list == null) {
			return;
		}
		try {
			if (listBoolCheckedItems == null || strListItems == null) {
				return;
			}
			// Tapping select-all sets every other row to its new state.
			if (which == 0) {
				for (int counter = 1; counter < strListItems.length
						&& listBoolCheckedItems != null; counter++) {
					listBoolCheckedItems[counter] = isChecked;
					list.setItemChecked(counter, isChecked);
				}
			} else {
				listBoolCheckedItems[which] = isChecked;

				// Unchecking any row ends with row 0 unchecked in both branches. Checking a row
				// marks row 0 only when StringUtils.contains finds no "false" among rows 1 onward.
				if (isChecked
						&& StringUtils.contains(
								copyOfRange(listBoolCheckedItems, 1,
										listBoolCheckedItems.length), "false")) {
					listBoolCheckedItems[0] = !isChecked;
					list.setItemChecked(0, !isChecked);
				} else if (!isChecked
						&& !(StringUtils.contains(copyOfRange(
								listBoolCheckedItems, 1,
								listBoolCheckedItems.length), "true"))) {
					listBoolCheckedItems[0] = isChecked;
					list.setItemChecked(0, isChecked);
				} else {
					listBoolCheckedItems[0] = isChecked;
					list.setItemChecked(0, isChecked);
				}

			}
		} catch (Exception e) {
			LOGHB.e(LOG + " selectAllOption ", e.getMessage());
		}
	}

	/**
	 * <p>
	 * Returns a range of elements from an array as a new array. The initial
	 * element is inclusive, the final element is exclusive.
	 * </p>
	 */
	private boolean[] copyOfRange(boolean[] input, int startIndex, int endIndex) {

		// Same contract as Arrays.copyOfRange: start must lie within the input, and an end beyond
		// it pads the result with false.
		if (startIndex > endIndex) {
			throw new IllegalArgumentException();
		}
		int originalLength = input.length;
		if (startIndex < 0 || startIndex > originalLength) {
			throw new ArrayIndexOutOfBoundsException();
		}
		// selectAllOption passes 1 and the full length, so a 4-row array yields 3 entries, indices
		// 1 to 3, excluding select-all.
		int resultLength = endIndex - startIndex;
		int copyLength = Math.min(resultLength, originalLength - startIndex);
		boolean[] result = new boolean[resultLength];
		System.arraycopy(input, startIndex, result, 0, copyLength);
		return result;
	}

	/**
	 * In case of multi choice, this method will pass selected items to
	 * onSpinnerMultipleItemSelected interface method
	 */
	private void selectedItems() {

		// Collects checked labels in row order and sends them with their indices; a checked
		// select-all row is included as index 0.
		try {

			ArrayList<String> arrayList = new ArrayList<String>();

			if (listBoolCheckedItems != null) {
				for (int i = 0; i < listBoolCheckedItems.length; i++) {
					if (listBoolCheckedItems[i])
						arrayList.add(strListData.get(i));
				}

				// Indices come from indexOf on the label, so duplicate labels all map to the first
				// matching row. If the array is null, the previous index array goes out with an
				// empty list.
				intListSelectedItemPosition = new int[arrayList.size()];
				for (int k = 0; k < arrayList.size(); k++) {
					intListSelectedItemPosition[k] = strListData
							.indexOf(arrayList.get(k));
				}
			}

			if (spinnerCallBackListner != null) {
				spinnerCallBackListner.onSpinnerMultipleItemSelected(
						intListSelectedItemPosition, arrayList, ePickerType);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " selectedItems ", e.getMessage());
		}
	}

	/**
	 * Spinner Custom Adapter
	 */
	class SpinnAdapter extends BaseAdapter {

		private CITCoreActivity context;
		private int size = 0;

		/**
		 * Ignores its list and image arguments: the size comes from the outer strListData once,
		 * here, and rows read the outer fields each time they are drawn.
		 */
		public SpinnAdapter(ArrayList<String> stringArray,
				CITCoreActivity context, int checkedImage,
				int unCheckedimage) {
			this.context = context;
			if (strListData != null) {
				this.size = strListData.size();
			}
		}

		@Override
		public int getCount() {
			return this.size;
		}

		@Override
		public Object getItem(int position) {
			// Reads the outer list directly, so it must still hold at least getCount() entries.
			return strListData.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			try {
				
				// Recycled rows keep their holder in the tag, so the CheckedTextView is only built
				// and styled when no view is passed in.
				if (convertView != null) {
					viewHolder = (ViewHolder) convertView.getTag();
				} else {
					viewHolder = new ViewHolder();
					convertView = new CheckedTextView(SpinnerBase.this.getActivity());
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
					((CheckedTextView) convertView).setMaxLines(1);
					((CheckedTextView) convertView).setLines(1);
					((CheckedTextView) convertView).setEllipsize(TextUtils.TruncateAt.END);
					convertView.setPadding(10, 10, 10, 10);
					convertView.setLayoutParams(lp);
					((CheckedTextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
					int resId = 0;
					
					// Picks which platform drawable to use by mode; it is applied only when both
					// image resources are -1.
					if (intSpinnerType == FOR_MULTIPLE_CHOICE_BUTTON) {
						resId = context.getResourcesCIT().getIdentifier("btn_radio", "drawable", "android");
					} else {
						resId = context.getResourcesCIT().getIdentifier("btn_check", "drawable", "android");
					}
					
					// Otherwise the check mark is a state drawable built by
					// CITResourceUtils.getStateDrawable from the unchecked and checked image
					// resources.
					if (checkedImageResource == -1 && unCheckedImageResource == -1) {
						((CheckedTextView) convertView).setCheckMarkDrawable(resId);
					} else {
						((CheckedTextView) convertView).setCheckMarkDrawable(CITResourceUtils.getStateDrawable(context, -1, unCheckedImageResource, checkedImageResource, unCheckedImageResource, -1));
					}

					viewHolder.checkTextView = (CheckedTextView) convertView;
					
					convertView.setTag(viewHolder);
				}

				// Text and check are set on every call because a recycled row still shows the
				// previous row's content.
				viewHolder.checkTextView.setText(strListData.get(position));
				viewHolder.checkTextView.setChecked(listBoolCheckedItems[position]);

			} catch (Exception e) {
				LOGHB.e(LOG + " getView ", e.getMessage());
			}
			return convertView;
		}

		/**
		 * Rows have no ids of their own, so the position serves as the id.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			public CheckedTextView checkTextView;
		}
	}
}
