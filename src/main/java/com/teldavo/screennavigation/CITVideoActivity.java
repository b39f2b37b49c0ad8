/*
 * Plays the video whose URI arrives as the launching intent's data, full screen on a black
 * background. onCreate builds a centered, match-parent frame, adds a video container and starts
 * playback only when a URI is present, then sets the frame as the content view.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.teldavo.controls.VideoViewContainer;

public class CITVideoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout layout = new FrameLayout(this);
		android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		layout.setLayoutParams(params);
		layout.setBackgroundColor(Color.BLACK);
		try {
			Uri videoUri = getIntent().getData();
			// With no URI the black frame is still shown, just empty.
			if (videoUri != null) {
				VideoViewContainer vvc = new VideoViewContainer(this);
				layout.addView(vvc, params);
				vvc.getVideoTextureView().setDataSource(videoUri);
				vvc.getVideoTextureView().play();
			}
		} catch (Exception e) {
			// Any exception from building the container, setting the source or playing lands here;
			// the frame is still set as content below.
			Toast.makeText(this, "Can not able to setDataSource this video", Toast.LENGTH_SHORT).show();
		}
		setContentView(layout);
	}
}
