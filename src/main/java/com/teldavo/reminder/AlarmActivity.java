/*
 * A full-screen reminder is shown when a scheduled alarm fires, with the time, title and message
 * loaded from the alarm stored under the intent's request code. A looping sound plays, either a
 * bundled asset named by the alarm's asset path or the system's default alarm sound. Leaving the
 * screen, including through the close button, pauses and releases the player and calls
 * WakeLockManager.releaseWakeLock().
 */
package com.teldavo.reminder;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldavo.cit.R;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmActivity extends Activity implements View.OnClickListener{
    /**
     * The player is shared between onCreate, the asynchronous preparation callback and onPause,
     * which releases it.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Falls back from the default alarm sound to the notification sound and then to the ringtone;
     * if all three are null nothing plays.
     */
    private void playDefaultSound(){
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (notification == null) {
            notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if(notification == null) {
                notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }

        try{
            if(notification != null){
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this, notification);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // Playback starts only once asynchronous preparation completes, so the
                        // looping and volume calls below are applied to the player before it
                        // starts.
                        AlarmActivity.this.mediaPlayer.start();
                    }
                });
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(1f, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error er){
            er.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        findViewById(R.id.btnClose).setOnClickListener(this);

        int reqCode = getIntent().getIntExtra("request_code",-1);

        // Without a request code in the intent the activity closes before loading anything.
        if(reqCode == -1){
            finish();
            return;
        }

        Alarm alarm = Alarm.getAlarm(this,reqCode);

        // Shows the trigger's time of day in 12-hour form, such as 09:00 AM.
        DateFormat inputFormatter = new SimpleDateFormat("hh:mm a"); // 12 hour time format

        // Subtracting the offset turns the stored event time back into the trigger time, for
        // example 10:00 minus 3600000 ms for one hour before shows 09:00.
        Date date = new Date(alarm.getTime() - alarm.timeDifference);
        String time = inputFormatter.format(date);

        ((TextView)findViewById(R.id.txtTime)).setText(time);
        ((TextView)findViewById(R.id.txtTitle)).setText(alarm.getTitle());
        ((TextView)findViewById(R.id.txtMessage)).setText(alarm.getMessage());

        try {
            // The default name set by Alarm.setAssetPath selects the system sound instead of an
            // asset file.
            if(TextUtils.isEmpty(alarm.getAssetPath()) || "alarm_tone.mp3".equalsIgnoreCase(alarm.getAssetPath())){
                playDefaultSound();
            }else {
                mediaPlayer = new MediaPlayer();

                AssetFileDescriptor afd = getAssets().openFd(alarm.getAssetPath());
                // The descriptor is used only while the data source is set, so it can be closed
                // right after.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Synchronous preparation is used here, so start can follow directly.
                mediaPlayer.prepare();
                mediaPlayer.start();
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(1f, 1f);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset falls back to the system sound.
            playDefaultSound();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            WakeLockManager.releaseWakeLock();

            // A player that is neither playing nor looping, such as one still preparing, is not
            // released here.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.isLooping())) {
                mediaPlayer.pause();
                mediaPlayer.release();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Closing leads to onPause, which stops the sound and releases the wake lock.
        finish();
    }
}
