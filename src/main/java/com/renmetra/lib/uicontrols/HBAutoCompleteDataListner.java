package com.renmetra.lib.uicontrols;

/**
 * Listener of CITAutoCompletionTextView: the chosen row's value and object, and the text typed by
 * the user.
 */
public interface HBAutoCompleteDataListner {

    /**
     * Gets the chosen row's value as a string.
     */
    void selecteItemValue(String value);

    void selectedItemObject(Object item);

    /**
     * The parameters follow android.text.TextWatcher.
     */
    void onTextChanged(CharSequence s, int start, int before, int count);

    void beforeTextChanged(CharSequence s, int start, int count, int after);

    void afterTextChanged(String text);
}
