/*
 * A black frame layout that stacks a video texture view, an image used as its video frame, a small
 * centred progress bar, and the texture view's control bar at the bottom. The children are added
 * in that order, so each later one draws above the earlier ones.
 */
package com.teldavo.controls;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * @brief This class is used to set control layout to video view.
 *
 */

public class VideoViewContainer extends FrameLayout {

	public final String NAMESPACE_ANDROID = "http://schemas.android.com/apk/r\u200c\u200bes/android";

	public VideoTextureView videoTextureView;
	public ImageView imageVideoFrame;
	public Context context;

	public VideoViewContainer(Context context) {
		this(context, null);
	}

	public VideoViewContainer(Context context, AttributeSet attrs) {
		// Passes -1 as the default style to the three-argument constructor, which every
		// constructor ends in.
		this(context, attrs, -1);
	}

	public VideoViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
		
	}

	private void init(Context context, AttributeSet attrs) {
		this.context	=	context;
		// Full width, content height and centred; the texture view and the frame image share this
		// one params object.
		LayoutParams lp	=	new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity		=	Gravity.CENTER;
		this.setBackgroundColor(Color.BLACK);
		videoTextureView = new VideoTextureView(context);
		addView(videoTextureView, lp);
		imageVideoFrame	=	new ImageView(context);
		imageVideoFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageVideoFrame,lp);
		//the texture view uses this image for its video frame
		videoTextureView.setImageVideoFrame(imageVideoFrame);
		ProgressBar progress = new ProgressBar(context);
		// Fixed at 40 by 40 pixels, because FrameLayout.LayoutParams takes raw pixel sizes, not
		// density-independent units.
		LayoutParams lp_progress	=	new LayoutParams(40, 40);
		lp_progress.gravity		=	Gravity.CENTER;
		addView(progress,lp_progress);
		//the texture view shows and hides this progress
		videoTextureView.setProgressView(progress);
		LayoutParams lp_control	=	new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		addView(videoTextureView.getControlLayout(context),lp_control);
	}
	public LinearLayout getBottomControlContainer(){
		return videoTextureView.getBottomControlContainer();
	}
	public VideoTextureView getVideoTextureView(){
		return videoTextureView;
	}

}
