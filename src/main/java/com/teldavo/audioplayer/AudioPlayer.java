/*
 * Wraps one Android MediaPlayer in a shared singleton that plays audio from a file descriptor
 * range, from a URL or local path, or from a raw resource id, and reports state changes to one
 * IAudioPlayerStatusChanged listener. Each play overload tears down the previous player, builds
 * and configures a new one, and starts a Timer whose 100 ms ticks pass through a Handler to emit
 * "progress" events. Every event carries a snapshot that getInputParams builds from the shared
 * fields (isPrepared and the current source) and from the live player's position, duration and
 * playing state. The MediaPlayer callbacks implemented here (prepared, completion, error,
 * buffering) feed the same listener, so the caller sees a single stream of status strings.
 */
package com.teldavo.audioplayer;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
    /**
     * Holds the first instance built by getInstance; later calls reuse it, so their activity and
     * listener arguments are ignored.
     */
    public static AudioPlayer ourInstance;
    private Activity activity;
    private MediaPlayer mediaPlayer;
    private IAudioPlayerStatusChanged statusListener;
    private FileDescriptor assetsFileDescriptor;
    /**
     * Applied to each new player through setLooping, and checked in onCompletion to decide whether
     * the player is torn down.
     */
    private boolean shouldLoopTrack = false;
    /**
     * Gates the position and duration getters, because the player cannot report them before it is
     * prepared; each play overload clears it first.
     */
    private boolean isPrepared = false;
    private int trackResId;
    /**
     * trackResId, trackFile and assetsFileDescriptor record the current source; each play overload
     * sets one of them and clears the other two.
     */
    private String trackFile;
    private Timer timer;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    /**
     * Created with no Looper argument, so it binds to the looper of the thread that builds the
     * singleton, and progress events reach the listener on that thread instead of the Timer
     * thread.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message content is ignored; each tick only triggers a fresh snapshot with no
            // error and no buffer figure.
            ArrayList<Object> error_input_list = getInputParams("progress", false, 0, "", -1);
            if (statusListener != null)
                statusListener.onAudioPlayerStatusChanged("progress", AudioPlayer.this, false, 0, error_input_list);
        }
    };

    private AudioPlayer(Activity activity, IAudioPlayerStatusChanged statusListener) {
        this.activity = activity;
        this.statusListener = statusListener;
        // Replaced by each play overload, which releases it and makes a new one before loading a
        // source.
        mediaPlayer = new MediaPlayer();
    }

    public static AudioPlayer getInstance(Activity activity, IAudioPlayerStatusChanged statusListener) {
        // Not synchronized, so the first call should come from a single thread.
        if (ourInstance == null)
            ourInstance = new AudioPlayer(activity, statusListener);
        return ourInstance;
    }

    // Posts a progress update every 100 ms.
    private void startTimer() {
        if (timer == null)
            timer = new Timer();
        // Starts at once with no delay and repeats every 100 ms on the Timer's own thread;
        // MainTask only hands the tick to timerHandler.
        timer.scheduleAtFixedRate(new MainTask(), 0, 100);
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared and startTimer
            // builds a new one next time.
            timer.cancel();
            timer = null;
        }
    }

    public int getTrackCurrentPosition() {
        if (mediaPlayer != null && isPrepared) {
            // Both getters return 0 when the player is null or not yet prepared, which is what
            // snapshots show after stop or before onPrepared.
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getTrackDuration() {
        if (mediaPlayer != null && isPrepared) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }


    /**
     * Builds one ordered map (LinkedHashMap keeps insertion order) and wraps it as the only
     * element of a list, the form the listener receives.
     */
    private ArrayList<Object> getInputParams(String audioStatus, boolean isTrackCompleted, int errro_code, String error_msg, int percent_buffered) {
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("cit_audio_error_code", errro_code);
        obj.put("cit_audio_error_message", error_msg);
        obj.put("cit_audio_status_type", audioStatus);
        // Each call in this class passes false for isTrackCompleted, so this entry is "0"; it
        // becomes "1" only when that flag is true and nothing is playing.
        obj.put("cit_track_completed", !isPlaying() && isTrackCompleted ? "1" : "0");
        obj.put("cit_audio_current_position_ms", String.valueOf(getTrackCurrentPosition()));
        obj.put("cit_audio_duration_ms", String.valueOf(getTrackDuration()));
        try {
            if (getTrackCurrentPosition() > 0 && getTrackDuration() > 0) {
                // Integer percentage, rounded down: 45000 ms played of 180000 ms gives 4500000 /
                // 180000 = 25.
                obj.put("cit_audio_current_percentage", String.valueOf((getTrackCurrentPosition() * 100) / (getTrackDuration())));
            } else {
                obj.put("cit_audio_current_percentage", "0");
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        obj.put("cit_audio_current_position_time", CommonUtils.getDuration(getTrackCurrentPosition()));
        obj.put("cit_audio_duration_time", CommonUtils.getDuration(getTrackDuration()));

        // Only onBufferingUpdate passes a real percentage; every other caller passes -1, so the
        // key is absent from their snapshots.
        if (percent_buffered != -1)
            obj.put("cit_buffer_percentage", String.valueOf(percent_buffered));

        obj.put("cit_audio_playing", !isPlaying() ? "0" : "1");

        if (assetsFileDescriptor == null) {
            // When both are set the file path wins, since it is put later under the same key; the
            // play overloads keep only one set anyway.
            if (trackResId != 0) {
                obj.put("cit_current_audio_track", String.valueOf(trackResId));
            }
            if (!TextUtils.isEmpty(trackFile)) {
                obj.put("cit_current_audio_track", String.valueOf(trackFile));
            }
        }
        ArrayList<Object> inputList = new ArrayList<>();
        inputList.add(obj);
        return inputList;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        ArrayList<Object> error_input_list = getInputParams("buffer", false, 0, "", percent);
        if (statusListener != null)
            statusListener.onAudioPlayerStatusChanged("buffer", AudioPlayer.this, false, 0, error_input_list);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // A looping track keeps its player; otherwise stop() releases it first, so the listener
        // gets "track_stop" before "track_completed" and this snapshot shows position and duration
        // 0.
        if (!shouldLoopTrack) {
            stop();
            stopTimer();
        }
        ArrayList<Object> inputList = getInputParams("track_completed", false, 0, "", -1);
        if (statusListener != null)
            statusListener.onAudioPlayerStatusChanged("track_completed", AudioPlayer.this, false, 0, inputList);

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Error kinds outside the four handled cases leave the message empty.
        String msg = "";
        switch (i) {
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                msg = "The media framework does not support the feature.";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                msg = "Time out error.";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                msg = "Bitstream is not conforming to the related coding standard or file spec.";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                msg = "File or network related operation errors.";
                break;
        }
        stopTimer();
        // The extra code (second int), not the error kind, is what goes out as the error code.
        ArrayList<Object> inputList = getInputParams("play_error", false, i1, msg, -1);
        if (statusListener != null)
            statusListener.onAudioPlayerStatusChanged("play_error", AudioPlayer.this, false, i1, inputList);

        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // completion listener, which tears the player down when the track does not loop.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Uses the field, not the player argument, so it starts whichever player is current;
        // play(FileDescriptor) and play(String) never call start themselves and rely on this
        // callback.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            isPrepared = true;
            ArrayList<Object> inputList = getInputParams("playing_start", false, 0, "", -1);
            if (statusListener != null)
                statusListener.onAudioPlayerStatusChanged("playing_start", AudioPlayer.this, false, 0, inputList);
        }
    }

    public void pause() {
        // Does nothing when nothing is playing, so no "track_pause" event is sent for an already
        // paused or stopped player.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            stopTimer();
            ArrayList<Object> inputList = getInputParams("track_pause", false, 0, "", -1);
            if (statusListener != null)
                statusListener.onAudioPlayerStatusChanged("track_pause", AudioPlayer.this, false, 0, inputList);
        }
    }

    public void play(@NonNull FileDescriptor assetsFileDescriptor, long startOffset, long length, boolean shouldLoopTrack) {
        this.shouldLoopTrack = shouldLoopTrack;
        this.trackFile = null;
        this.trackResId = 0;
        this.assetsFileDescriptor = assetsFileDescriptor;
        this.isPrepared = false;
        try {
            // Only a playing player is stopped here. A paused or idle one is released without
            // being stopped.
            if (isPlaying()) {
                stop();
            }
            stopTimer();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(shouldLoopTrack);
            // Keeps the CPU awake through a partial wake lock while this player plays.
            mediaPlayer.setWakeMode(activity, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // A listener stored in the matching field replaces this object's own handler;
            // onPrepared is always this object so playback can start.
            mediaPlayer.setOnCompletionListener(completionListener == null ? this : completionListener);
            mediaPlayer.setOnErrorListener(errorListener == null ? this : errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener == null ? this : bufferingUpdateListener);
            mediaPlayer.setOnPreparedListener(this);
            // The timer starts before the source loads, so "progress" events with position 0 flow
            // while preparation is under way.
            startTimer();
            mediaPlayer.setDataSource(assetsFileDescriptor, startOffset, length);
            mediaPlayer.prepare();
        } catch (IOException ee) {
            LOGHB.e("AudioPlayer#play", ee.getMessage());
            // A failed load is reported as "play_error" with MEDIA_ERROR_IO as the code; this
            // direct call does not go on to the completion handler.
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_IO, MediaPlayer.MEDIA_ERROR_IO);
        }
    }


    public void play(@NonNull String trackFile, boolean shouldLoopTrack) {
        this.shouldLoopTrack = shouldLoopTrack;
        this.trackFile = trackFile;
        this.trackResId = 0;
        this.assetsFileDescriptor = null;
        this.isPrepared = false;
        try {
            if (isPlaying()) {
                stop();
            }
            stopTimer();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(shouldLoopTrack);
            mediaPlayer.setWakeMode(activity, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener == null ? this : completionListener);
            mediaPlayer.setOnErrorListener(errorListener == null ? this : errorListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener == null ? this : bufferingUpdateListener);
            mediaPlayer.setOnPreparedListener(this);
            startTimer();
            // Remote sources prepare asynchronously and start later in onPrepared; local paths
            // prepare on the calling thread. The scheme and existence checks use the untrimmed
            // string, and only setDataSource gets the trimmed one.
            if (URLUtil.isHttpsUrl(trackFile) || URLUtil.isHttpUrl(trackFile)) {
                mediaPlayer.setDataSource(trackFile.trim());
                mediaPlayer.prepareAsync();
            } else {
                if (new File(trackFile).exists()) {
                    mediaPlayer.setDataSource(trackFile.trim());
                    mediaPlayer.prepare();
                } else {
                    // A missing local file is reported under the status "track_seekto" with code
                    // -1 and the message "File not found.", and no player is loaded.
                    stopTimer();
                    ArrayList<Object> inputList = getInputParams("track_seekto", false, -1, "File not found.", -1);
                    if (statusListener != null)
                        statusListener.onAudioPlayerStatusChanged("track_seekto", AudioPlayer.this, false, -1, inputList);
                }
            }
        } catch (IOException ee) {
            LOGHB.e("AudioPlayer#play", ee.getMessage());
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_IO, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    public void play(int trackResId, boolean shouldLoopTrack) {
        this.shouldLoopTrack = shouldLoopTrack;
        this.trackFile = null;
        this.trackResId = trackResId;
        this.assetsFileDescriptor = null;
        this.isPrepared = false;
        try {
            if (isPlaying()) {
                stop();
            }
            stopTimer();
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            startTimer();
            // MediaPlayer.create returns an already prepared player, and onPrepared is never
            // registered here, so isPrepared is set directly once the player exists.
            mediaPlayer = MediaPlayer.create(activity, trackResId);
            if (mediaPlayer == null) {
                // MediaPlayer.create returns null when the resource cannot be loaded; this is
                // reported as "play_error" with MEDIA_ERROR_UNSUPPORTED as the code, and the timer
                // started above keeps running.
                onError(null, MediaPlayer.MEDIA_ERROR_UNSUPPORTED, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
                return;
            }
            // No wake mode, stream type or buffering listener is set on this path, and no
            // "playing_start" event is sent, since onPrepared is not used.
            mediaPlayer.setLooping(shouldLoopTrack);
            mediaPlayer.setOnCompletionListener(completionListener == null ? this : completionListener);
            mediaPlayer.setOnErrorListener(errorListener == null ? this : errorListener);
            isPrepared = true;
            mediaPlayer.start();
        } catch (IllegalStateException ee) {
            LOGHB.e("AudioPlayer#play", ee.getMessage());
        }
    }

    public void resume() {
        // Requires a prepared player that is not playing, so a stopped player (null) or one still
        // preparing cannot be resumed here.
        if (mediaPlayer != null && isPrepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            ArrayList<Object> inputList = getInputParams("track_resume", false, 0, "", -1);
            if (statusListener != null)
                statusListener.onAudioPlayerStatusChanged("track_resume", AudioPlayer.this, false, 0, inputList);
            // The timer is restarted after the event because pause stopped it.
            startTimer();
        }

    }

    public void seekTo(int progress) {
        if (mediaPlayer != null) {
            // MediaPlayer seeks asynchronously, so the position in the event sent next may still
            // be the one from before the seek.
            mediaPlayer.seekTo(progress);
            ArrayList<Object> inputList = getInputParams("track_seekto", false, 0, "", -1);
            if (statusListener != null)
                statusListener.onAudioPlayerStatusChanged("track_seekto", AudioPlayer.this, false, 0, inputList);
        }
    }

    public void stop() {
        // Runs even when there is no player, so it also works to silence progress events.
        stopTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared before the snapshot, so the "track_stop" event shows position, duration and
            // playing as zero.
            mediaPlayer = null;
            ArrayList<Object> inputList = getInputParams("track_stop", false, 0, "", -1);
            if (statusListener != null)
                statusListener.onAudioPlayerStatusChanged("track_stop", AudioPlayer.this, false, 0, inputList);
        }
    }


    public class MainTask extends TimerTask {
        /**
         * The private constructor means only this class creates ticks, through startTimer.
         */
        private MainTask() {}

        public void run() {
            timerHandler.sendEmptyMessage(0);
        }
    }


}
