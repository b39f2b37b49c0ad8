/*
 * A text-entry control for screens built from a shared control framework. The constructor reads
 * framework attributes (control details, font, input restrictions) into HBControlCommonDetails and
 * ControlCommonUtils. initCoreSetup must then bind the owning activity and fragment, find the
 * matching CITControl and turn on tap-to-focus editing. Property changes arrive through
 * changeObjectProperty, and a VALUE is posted through mHandler so setData runs on the main thread.
 * Focus moves explicitly through focusChanged, removeFocus and removeLastFocus, which toggle
 * focusability and report begin and end of editing to an optional IEditListener; typed text goes
 * to the fragment together with the list row the control sits in.
 */
package com.teldavo.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;
import com.teldavo.widgets.listener.IEditListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.uicontrols.autofit.AutofitEditText;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class CITEditText extends AutofitEditText implements ICommonControlWork, CITFocusListner {

	private final static String LOG = CITEditText.class.getName();

	/**
	 * Last known value: setData stores the unescaped form and getData overwrites it with the raw
	 * on-screen text, so the two can differ until getData is called.
	 */
	private String data;
	/**
	 * Created lazily by getMapData, which rewrites this control's own entry on every call; entries
	 * supplied through setMapData are kept.
	 */
	private LinkedHashMap<String, Object> mapData;
	private LinkedHashMap<String, Object> mapListEvents;
	/**
	 * Assigned in the constructor. It stays null if reading the attributes throws first, and every
	 * accessor that goes through getCommonHbControlDetails depends on it.
	 */
	private HBControlCommonDetails clsCommonHbControlDetails;
	private String hbRestrictions;

	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private CITControl citControl;
	private IListItemControlCallback listIListItemControlCallback;

	private ControlCommonUtils controlCommonUtils;
	private CommonUtils commonUtils;

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
	 * message.
	 */
	public Handler mHandler;
	/**
	 * Created here but only attached by initSearchEdit, so edits are reported only after
	 * initCoreSetup.
	 */
	public TextWatcher textWatcher;
	public IEditListener iEditListener;
	private boolean secureTextEntry;
	/**
	 * Mirrors the last background passed to either background setter and is returned by
	 * getBgDrawable.
	 */
	public Drawable currDrawable;

	/**
	 * Reads the common details and input restrictions. Text typed by the user is reported to the
	 * fragment as editing; a VALUE change arrives through mHandler on the main thread.
	 */
	public CITEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonUtils = new CommonUtils();
		// Each message carries a String in obj. The text view is therefore written only from the
		// UI thread, even when changeObjectProperty posts from a worker thread.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				setData((String) msg.obj);
			}
		};
		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The fragment and control are null until initCoreSetup. The hasFocus check limits
				// reports to edits made while the control is focused, so text set by setData on an
				// unfocused control is not reported.
				if (citCoreFragment != null && citControl != null && hasFocus()) {
					citCoreFragment.onEditing(citControl, getInputParams());
				}
			}
		};
		try {
			String ns = "http://schemas.android.com/apk/res-auto";
			// View.NO_ID is -1, so a view without an id passes an empty id name instead of looking
			// up a resource name.
			String idText = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
			clsCommonHbControlDetails = new AttributeHandler(context, attrs, ns).getControlCommonDetail(getId(), idText, 129);
			controlCommonUtils = new ControlCommonUtils(context, this, 129, clsCommonHbControlDetails);
			if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
				controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
			}
			setHbRestrictions(attrs.getAttributeValue(ns, "hbRestrictions"));
			if (!TextUtils.isEmpty(getHbRestrictions())) {
				controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.RESTRICTIONS, getHbRestrictions());
			}
			// Seeds the stored value with the text given in the layout.
			data = getText().toString();
		} catch (Exception e) {
			// A failure here is only logged; fields after the failing step keep their defaults.
			LOGHB.e(LOG, e.getMessage());
		}
	}

	/**
	 * Must run after construction. It supplies the fragment and control that the text watcher, the
	 * editor actions and getInputParams read.
	 */
	@Override
	public void initCoreSetup(CITCoreActivity coreActivity, CITCoreFragment coreFragment) {
		this.baseActivity = coreActivity;
		this.citCoreFragment = coreFragment;
		try {
			citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
		} catch (Exception e) {
			// If the lookup throws, citControl stays null and typed text is never reported, but
			// initSearchEdit below still runs.
			e.printStackTrace();
		}
		initSearchEdit();
	}

	/**
	 * @return the selected row item of the parent list this control belongs to, if any
	 */
	private ArrayList<Object> getInputParams() {
		ArrayList<Object> inputParams = new ArrayList<Object>();

		// The list is empty when the control has no list view id, the list control is missing or
		// is not an IListCollectionControlWork, or this view is not found in it (position -1).
		if (!CITActivity.isEmpty(citControl.getListViewId())) {
			CITControl citListControl = citCoreFragment.findControlByID(citControl.getListViewId());

			if (citListControl != null && citListControl.getControlAsObject() instanceof IListCollectionControlWork) {
				IListCollectionControlWork iListCollectionControlWork = ((IListCollectionControlWork) citListControl
						.getControlAsObject());
				int viewPosition = iListCollectionControlWork.getViewPositionFromList(this);
				if (viewPosition != -1) {
					// Marks the row as selected before reading its item, so the list's selection
					// follows the row being edited.
					iListCollectionControlWork.setSelectedRowItemPosition(viewPosition);
					Object data = iListCollectionControlWork.getItem(viewPosition);
					inputParams.add(data);
				}
			}
		}
		return inputParams;

	}

	/**
	 * Starts unfocusable so a tap reaches the click listener instead of focusing directly;
	 * focusChanged(true) enables focusability later.
	 */
	private void initSearchEdit() {
		setClickable(true);
		setFocusable(false);
		setFocusableInTouchMode(false);
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Already-focused taps are ignored, so onBeginEditing does not fire again.
				if (!hasFocus()) {
					focusChanged(true, 0, 0);
				}
			}
		});

		addTextChangedListener(textWatcher);

		setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// DONE, GO, SEND and SEARCH end editing: the listener is told first, then focus is
				// dropped. Returning true consumes the action; NEXT passes focus on, and any other
				// action returns false so default handling applies.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_GO
						|| actionId == EditorInfo.IME_ACTION_SEND
 						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					editorAction();
					removeFocus();
					return true;
				} else if (actionId == EditorInfo.IME_ACTION_NEXT) {
					setNextFocusableView();
					return true;
				} else
					return false;
			}
		});

	}

	/**
	 * Moves focus to the edit control that follows this one on the screen.
	 */
	private void setNextFocusableView() {

		LinkedHashMap<String, CITControl> citControlsMap = getCoreFragment()
				.getScreenControlDetails().getMapControlEdit();
		// Walks the insertion-ordered edit map and targets the entry right after this control's
		// id. With order A, B, C and this control B, isNext is set at B and C gets focus. If this
		// control is last, or the next entry is not a CITFocusListner, focus does not move.
		if (citControlsMap != null && citControlsMap.size() > 0) {
			boolean isNext = false;
			for (Map.Entry<String, CITControl> entry : citControlsMap
					.entrySet()) {
				if (isNext) {
					Object citObject = entry.getValue().getControlAsObject();
					if (citObject != null && citObject instanceof CITFocusListner) {
						// This control ends editing before the next one begins.
						removeFocus();
						((CITFocusListner) citObject).focusChanged(true, 0, 0);
					}
					break;
				}
				if (getCommonHbControlDetails().getControlIDText().equals(entry.getKey()))
					isNext = true;
			}
		}

	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property, Object value) {
		try {

			// PLACE_HOLDER, VALUE, HBDATA and EDIT are handled here; anything else goes to
			// controlCommonUtils as a String. A non-String value throws ClassCastException, which
			// the catch below logs.
			switch (property) {

				case PLACE_HOLDER:
					setHint((String) value);
					break;

				case VALUE:
					final String test = (String) value;

					// The thread only posts a message, so the text changes later on the UI thread
					// and is not yet visible when this method returns.
					new Thread(new Runnable() {
						public void run() {
							Message msg = new Message();
							msg.obj = test;
							mHandler.sendMessage(msg);
						}
					}).start();

					break;

				case HBDATA:
					// Replaces the key used to read this control's value from responses and maps.
					getCommonHbControlDetails().setHbData((String) value);
					break;
				case EDIT:
					String actionEdit = (String) value;
					// "0" ends editing: it clears whichever view had focus, drops this control's
					// focus and hides the keyboard. Any other value clears the previous focus and
					// focuses this control.
					if ("0".equalsIgnoreCase(actionEdit)) {
						removeLastFocus();
						removeFocus();
						CommonUtils.hideSoftKeyboard(baseActivity, this);
					} else {
						removeLastFocus();
						focusChanged(true, 0, 0);
					}
					break;

				default:
					controlCommonUtils.changeObjectProperty(property, (String) value);
					break;

			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}

	public void editorAction() {
		if (iEditListener != null) {
			iEditListener.onEditorAction();
		}
	}

	@Override
	public void focusChanged(boolean hasWindowFocus, int x, int y) {
		// Gaining focus enables focusability, requests focus, shows the keyboard and fires
		// onBeginEditing. On loss, (x, y) is a screen point compared with this view's global
		// visible rect, and focus is kept when the point falls inside it.
		if (hasWindowFocus) {
			setFocusableInTouchMode(true);
			setFocusable(true);
			requestFocus();
			CommonUtils.showSoftKeyboard(Context(), this);
			onBeginEditing();
		} else {
			Rect outlineRect = new Rect();
			getGlobalVisibleRect(outlineRect);
			if (!outlineRect.contains(x, y)) {
				removeFocus();
			}
		}
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if (mapData == null) {
			mapData = new LinkedHashMap<String, Object>();
		}
		// The value is keyed by control id and rewritten from the current text each time.
		mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getText()));
		return mapData;
	}

	@Override
	public void handleApiResponse(Object object, ConfigTags.CONTROL_EVENTS controlEvents, String key) {
		try {
			CommonUtils commonUtils = new CommonUtils();
			// Only applies when an hbData key is set, and an empty formatted result leaves the
			// text alone. handleControlData below always calls setData, so an empty result there
			// clears the text.
			if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
				String formattedData = commonUtils.getFormattedResponse(object, getCommonHbControlDetails().getHbData(), true, false);
				if (!CITActivity.isEmpty(formattedData)) {
					setData(formattedData);
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}
	}

	@Override
	public void handleControlData(Object object, String key, boolean isVisible, String tag) {
		try {
			String formattedData = commonUtils.getFormattedResponse(object, getCommonHbControlDetails().getHbData(), true, false);
			setData(formattedData);
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleControlData", e.getMessage());
		}
	}

	public void onBeginEditing() {
		if (iEditListener != null)
			iEditListener.onBeginEditing();
	}

	public void onEndEditing() {
		if (iEditListener != null)
			iEditListener.onEndEditing();
	}

	public void removeFocus() {
		setFocusableInTouchMode(false);
		setFocusable(false);
		onEndEditing();
	}

	public void removeLastFocus() {
		if (baseActivity != null) {
			View lastView = baseActivity.getCurrentFocus();
			if (lastView instanceof EditText || lastView instanceof CITFocusListner) {
				if (lastView instanceof CITFocusListner) {
					((CITFocusListner) lastView).focusChanged(false, -1, -1);
				} else {
					lastView.clearFocus();
				}
			}
		}
	}

	@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
		currDrawable = background;
	}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		currDrawable = background;
	}

	@Override
	public void setData(String value) {
		try {
			// data gets the full Java unescape, while the screen only turns the two characters
			// backslash-n into a newline. For input a\tb, data holds a tab but the screen shows
			// backslash-t. On null, data becomes null, replaceAll throws, and the text stays
			// unchanged.
			String escapedData = StringEscapeUtils.unescapeJava(value);

			data = escapedData;
			String val = value.replaceAll("\\\\n", "\n");
			setText(val);
		} catch (Exception e) {
			LOGHB.e(LOG + "#setData", e.getMessage());
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Every setText, including those from setData, puts the cursor at the end. Empty or null
		// text puts it at 0.
		super.setText(text, type);
		if (!TextUtils.isEmpty(text)) {
			setSelection(text.length());
		} else {
			setSelection(0);
		}
	}

	@Override
	public void setTextColor(int color) {
		super.setTextColor(color);
	}

	@Override
	public void setTextColor(ColorStateList colors) {
		super.setTextColor(colors);
	}

	public void setData(LinkedHashMap<String, Object> map) {
		// Looks up the value stored under this control's hbData key in the map and shows it
		// through setData(String).
		String data = getCommonHbControlDetails().
				getValueFromKey(map, clsCommonHbControlDetails.getHbData());
		this.setData(data);
	}

	public Context Context() {
		// Falls back to the view's own context until initCoreSetup supplies the activity.
		return baseActivity == null ? getContext() : baseActivity;
	}

	@Override
	public void addAnimation(String animation, String interpolator, String startOffset, String delay, String fromAlpha, String toAlpha) {

	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		super.addTextChangedListener(watcher);
	}

	@Override
	public void applyTheme(ColorStateList colorStateList, StateListDrawable stlDrawable, String bgColor, String textColor, String sectionEnabled) {
		controlCommonUtils.applyTheme(colorStateList, stlDrawable, bgColor, textColor, sectionEnabled);
	}

	@Override
	public Drawable getBgDrawable() {
		return currDrawable;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return baseActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	@Override
	public String getData() {
		// Refreshes data from the screen, so this returns what is shown, not the unescaped value
		// setData stored.
		data = String.valueOf(getText());
		return data;
	}

	public String getHbRestrictions() {
		return hbRestrictions;
	}

	@Override
	public String getKeyNameToData() {
		return getCommonHbControlDetails().getHbData();
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public String getKeyToDataSource() {
		return getCommonHbControlDetails().getHbData();
	}

	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	public LinkedHashMap<String, Object> getMapListEvents() {
		return mapListEvents;
	}

	public TextWatcher getTextWatcher() {
		return textWatcher;
	}

	@Override
	public boolean isBackgroundColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}

	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
	}

	@Override
	public boolean isSuggestionsEnabled() {
		// Reports suggestions as off whatever the input type.
		return false;
	}

	@Override
	public boolean isTextColorThemeEnable() {
		// The text-colour theme is always reported off, while background and border follow the
		// control details.
		return false;
	}

	@Override
	public void removeAnimation(String animation, String interpolator, String startOffset, String delay, String repeatCount) {

	}

	/**
	 * Changes the id and hbData key read by getMapData, focus navigation and response handling.
	 * controlCommonUtils keeps the instance it received in the constructor.
	 */
	public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	/**
	 * The listener receives begin-editing, end-editing and editor-action calls; null turns them
	 * off.
	 */
	public void setEditListener(IEditListener editListener) {
		this.iEditListener = editListener;
	}

	@Override
	public void setFilters(InputFilter[] filters) {
		super.setFilters(filters);
	}

	public void setHbRestrictions(String hbRestrictions) {
		this.hbRestrictions = hbRestrictions;
	}

	public void setListItemControlListner(
            IListItemControlCallback listItemControlListner) {
		this.listIListItemControlCallback = listItemControlListner;
	}

	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	public void setMapListEvents(LinkedHashMap<String, Object> mapListEvents) {
		this.mapListEvents = mapListEvents;
	}

	@SuppressWarnings("unused")
	public void setSecureTextEntry(boolean secureTextEntry) {
		this.secureTextEntry = secureTextEntry;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

}
