/*
 * A search text field that works under a CITSearchBar. setSearchBar must be called before any
 * focus change or removeFocus, and initSearchEdit before the field reacts to taps, typing or IME
 * actions. Typing shows or hides the bar's clear button. A tap takes focus and shows the keyboard,
 * and search, done or Enter hides the keyboard, drops focus and reports an edit action to the bar.
 */
package com.teldavo.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.utils.common.CommonUtils;

public class CITSearchEditText extends EditText implements CITFocusListner {

	protected CITSearchEditText(){
		super(null);
	}

	/**
	 * Typed text shows or hides the clear button of the search bar.
	 */
	public CITSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Only attached in initSearchEdit; it is skipped until a search bar with a clear image is
		// set.
		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (searchBar != null && searchBar.imgClear != null) {
					updateClearButton();
				}
			}
		};
	}
	public TextWatcher textWatcher;
	private CITSearchBar searchBar;
	/**
	 * Context used for showing and hiding the soft keyboard.
	 */
	private Context context;

	/**
	 * Visible for non-empty text, GONE (taking no layout space) when empty. Requires searchBar and
	 * its imgClear to be set.
	 */
	private void updateClearButton() {
		if (!TextUtils.isEmpty(getData()))
			searchBar.imgClear.setVisibility(View.VISIBLE);
		else
			searchBar.imgClear.setVisibility(View.GONE);
	}

	@Override
	public void focusChanged(boolean hasWindowFocus, int x, int y) {
		if (hasWindowFocus) {
			setFocusableInTouchMode(true);
			setFocusable(true);
			requestFocus();
			CommonUtils.showSoftKeyboard(context, this);
			searchBar.onBeginEditing();
		} else {
			Rect outlineRect = new Rect();
			// Uses the whole search bar's visible rect, not this field's, so a touch anywhere
			// inside the bar keeps focus.
			searchBar.getGlobalVisibleRect(outlineRect);
			if (!outlineRect.contains(x, y)) {
				CommonUtils.hideSoftKeyboard(context, this);
				removeFocus();
			}
		}

	}

	public String getData() {
		String value = getText().toString();
		value = TextUtils.isEmpty(value) ? "" : value;
		return value;
	}

	public void initSearchEdit() {
		setClickable(true);
		setFocusable(false);
		setFocusableInTouchMode(false);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!hasFocus()) {
					focusChanged(true, 0, 0);
					CommonUtils.showSoftKeyboard(context, v);
				}

			}
		});

		addTextChangedListener(textWatcher);

		setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// event is non-null for key presses, so a hardware Enter key-down is treated like
				// search or done.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
								.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					CommonUtils.hideSoftKeyboard(context, v);
					removeFocus();
					if(searchBar!=null)
					searchBar.onEditAction();
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * Sets the search text and updates the clear button.
	 */

	public void newText(String text) {
		// updateClearButton is called directly, so the button updates even before initSearchEdit
		// attaches the watcher.
		setText(text);
		updateClearButton();
	}

	public void removeFocus() {
		setFocusableInTouchMode(false);
		setFocusable(false);
		// Tells the bar that editing ended after focusability is turned off.
		searchBar.onEndEditing();
	}

	public TextWatcher getTextWatcher() {
		return textWatcher;
	}

	public void setSearchBar(CITSearchBar searchBar) {
		this.searchBar = searchBar;
	}

}
