package com.teldavo.widgets.listener;

/**
 * Implemented by editable controls. focusChanged(true, ...) starts editing; focusChanged(false, x, y)
 * ends it unless the screen point (x, y) lies inside the control.
 */
public interface CITFocusListner {

    public void focusChanged(boolean hasFocus, int x, int y);
}
