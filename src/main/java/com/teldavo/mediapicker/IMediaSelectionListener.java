package com.teldavo.mediapicker;

import android.content.Intent;

/**
 * Receives the result of the media picker (request code 100), relayed by
 * CITCoreActivity.onActivityResult.
 */
public interface IMediaSelectionListener {

    /**
     * Gets the raw result arguments of request code 100 along with selectedMediaDetails.
     */
    void onMediaSelectedCallback(int requestCode, int resultCode, Intent data, SelectedMediaDetails selectedMediaDetails);
}
