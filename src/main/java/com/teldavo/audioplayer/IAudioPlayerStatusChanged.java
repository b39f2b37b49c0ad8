package com.teldavo.audioplayer;

import java.util.ArrayList;

/**
 * Receives AudioPlayer events ("playing_start", "track_pause", "track_completed", "play_error", …).
 */
public interface IAudioPlayerStatusChanged {

    /**
     * event is a plain string, so compare it with equals.
     */
    void onAudioPlayerStatusChanged(String event, AudioPlayer audioPlayer, boolean isRemotePlay, int status, ArrayList<Object> inputParams);
}
