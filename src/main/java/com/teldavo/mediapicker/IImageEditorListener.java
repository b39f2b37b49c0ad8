package com.teldavo.mediapicker;

import android.content.Intent;

/**
 * Receives the result of the image editor (request code 211), relayed by
 * CITCoreActivity.onActivityResult.
 */
public interface IImageEditorListener {

    /**
     * requestId is the request code, 211 for the image editor.
     */
    void onEditCallback(int requestId, int resultCode, Intent data);
}
