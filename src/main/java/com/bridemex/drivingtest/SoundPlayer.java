/*
 * Plays a raw sound resource once at half volume when the sound setting is on, and releases the
 * player when playback ends. Every exception, including the one from a null player returned by
 * MediaPlayer.create, is caught and ignored.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {

    public static void play(int soundId, Context context) {
        try {
            if (!PreferencesManager.getInstance(context).isSound())
                return;

            MediaPlayer mp = MediaPlayer.create(context, soundId);
            mp.setVolume(0.5f, 0.5f);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // Reset then release frees the player's native resources once the clip has
                        // finished.
                        mediaPlayer.reset();
                        mediaPlayer.release();
                    } catch (Exception e) {
                    }
                }
            });
            mp.start();
        } catch (Exception e) {
        }
    }
}
