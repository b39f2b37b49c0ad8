/*
 * Plays one video through a MediaPlayer drawn onto this TextureView's surface. A data source
 * replaces any earlier player and is prepared asynchronously. Play or resume calls made before
 * preparation finishes are remembered and carried out in the prepared callback. The surface and
 * the player can appear in either order, and whichever comes second attaches the two. Size changes
 * from the player trigger a new layout, in which onMeasure keeps the video's aspect ratio.
 * Detaching from the window releases the player, so a new data source is needed afterwards.
 */
package com.teldavo.controls;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renmetra.lib.config.exception.LOGHB;

/**
 * Plays one video with a MediaPlayer on a TextureView. It keeps the video's aspect ratio, shows a
 * progress view while loading, hides the frame image once playback starts, and offers a bottom
 * bar with a play/pause button.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Told of the player's state changes.
     */
    public interface IVideoPlayerListener {
        void buffering(MediaPlayer mp, int percent);

        void onComplete(MediaPlayer mp);

        void onPause(MediaPlayer mp);

        void onPlay(MediaPlayer mp);

        void onPrepared(MediaPlayer mp);

        void onResume(MediaPlayer mp);
    }

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean dataSourceSet;
    private boolean prepared;
    // Set when play or resume is asked for before the player is prepared.
    private boolean playWhenPrepared;
    private int videoWidth;
    private int videoHeight;
    private IVideoPlayerListener videoPlayerListener;
    private ImageView imageVideoFrame;
    private ProgressBar progressView;
    private LinearLayout bottomControlContainer;
    private ImageView startButton;

    public VideoTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    /**
     * If setting the source fails, the error is only logged. The new player stays unprepared, so
     * later play calls just set the deferred flag.
     */
    public void setDataSource(Uri uri) {
        MediaPlayer player = newPlayer();
        try {
            player.setDataSource(getContext(), uri);
            prepare(player);
        } catch (Exception e) {
            LOGHB.e("VideoTextureView", "Cannot play " + uri + ": " + e.getMessage());
        }
    }

    public void setDataSource(AssetFileDescriptor afd) {
        MediaPlayer player = newPlayer();
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            prepare(player);
        } catch (Exception e) {
            LOGHB.e("VideoTextureView", "Cannot play asset: " + e.getMessage());
        }
    }

    public boolean isDataSourceSet() {
        return dataSourceSet;
    }

    /**
     * Plays from the start.
     */
    public void play() {
        if (prepared) {
            // Always seeks to 0, including when play runs from the prepared callback, so a resume
            // asked for before preparation also starts at the beginning.
            mediaPlayer.seekTo(0);
            start();
            if (videoPlayerListener != null) {
                videoPlayerListener.onPlay(mediaPlayer);
            }
        } else {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        // Clearing the flag cancels a start that is still waiting for preparation.
        playWhenPrepared = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            updateStartButton();
            if (videoPlayerListener != null) {
                videoPlayerListener.onPause(mediaPlayer);
            }
        }
    }

    /**
     * Plays on from where playback was paused.
     */
    public void resume() {
        if (!prepared) {
            playWhenPrepared = true;
        } else if (!mediaPlayer.isPlaying()) {
            start();
            if (videoPlayerListener != null) {
                videoPlayerListener.onResume(mediaPlayer);
            }
        }
    }

    public void setVideoPlayerListener(IVideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }

    public void setImageVideoFrame(ImageView imageVideoFrame) {
        this.imageVideoFrame = imageVideoFrame;
    }

    public void setProgressView(ProgressBar progressView) {
        this.progressView = progressView;
        // The view is shown only while a source is being prepared, so a progress view attached
        // late still matches the current state.
        progressView.setVisibility(dataSourceSet && !prepared ? VISIBLE : GONE);
    }

    public View getStartButtonView() {
        return startButton;
    }

    public LinearLayout getBottomControlContainer() {
        return bottomControlContainer;
    }

    /**
     * The bottom bar with the play/pause button, to be laid over the video.
     */
    public View getControlLayout(Context context) {
        // The bar is built once; later calls return the same container and ignore the context
        // passed.
        if (bottomControlContainer == null) {
            bottomControlContainer = new LinearLayout(context);
            bottomControlContainer.setGravity(Gravity.CENTER_VERTICAL);
            bottomControlContainer.setBackgroundColor(Color.parseColor("#80000000"));
            startButton = new ImageView(context);
            startButton.setImageResource(android.R.drawable.ic_media_play);
            startButton.setOnClickListener(v -> {
                // Pauses while playing and resumes otherwise. If the player is not yet prepared,
                // resume defers the start until it is.
                if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                    pause();
                } else {
                    resume();
                }
            });
            bottomControlContainer.addView(startButton);
        }
        return bottomControlContainer;
    }

    /**
     * Any earlier player is released and prepared is reset first, so callbacks and play calls only
     * ever act on the newest player.
     */
    private MediaPlayer newPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            showProgress(false);
            if (videoPlayerListener != null) {
                videoPlayerListener.onPrepared(mp);
            }
            // The deferred flag is read after onPrepared, so a listener that calls play or pause
            // there takes effect before it.
            if (playWhenPrepared) {
                play();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // Playback has ended, so isPlaying is false and the button switches back to the play
            // icon.
            updateStartButton();
            if (videoPlayerListener != null) {
                videoPlayerListener.onComplete(mp);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (videoPlayerListener != null) {
                videoPlayerListener.buffering(mp, percent);
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            // The new layout lets onMeasure apply the new aspect ratio.
            requestLayout();
        });
        // If the surface is not available yet, onSurfaceTextureAvailable attaches it when it
        // arrives.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        return mediaPlayer;
    }

    private void prepare(MediaPlayer player) {
        dataSourceSet = true;
        showProgress(true);
        // prepareAsync returns at once. The prepared listener set in newPlayer sets prepared and
        // hides the progress view.
        player.prepareAsync();
    }

    private void start() {
        playWhenPrepared = false;
        mediaPlayer.start();
        if (imageVideoFrame != null) {
            // The still frame covers the view until the first real playback, and it is hidden from
            // then on.
            imageVideoFrame.setVisibility(GONE);
        }
        updateStartButton();
    }

    private void showProgress(boolean show) {
        if (progressView != null) {
            progressView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private void updateStartButton() {
        if (startButton != null) {
            startButton.setImageResource(mediaPlayer != null && mediaPlayer.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /**
     * Keeps the video's aspect ratio inside the space given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            // The aspect ratio is fitted inside the measured space. For example, space 1080x600
            // with a 1920x1080 video gives 1166400 > 1152000, so width = 600*1920/1080 = 1066.
            // Space 1080x1080 gives height = 1080*1080/1920 = 607, using integer division. With an
            // unspecified height, the height is always derived from the width.
            if (width * videoHeight > height * videoWidth && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
                width = height * videoWidth / videoHeight;
            } else {
                height = width * videoHeight / videoWidth;
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    /**
     * The player stops drawing and is paused while there is no surface.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Pausing also clears any deferred start. Playback does not come back by itself when a new
        // surface appears.
        pause();
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // With the flags reset, isDataSourceSet reports false and play only defers until a new
        // source is set.
        prepared = false;
        dataSourceSet = false;
        showProgress(false);
    }
}
