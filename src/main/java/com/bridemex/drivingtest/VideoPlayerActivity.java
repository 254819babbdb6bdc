/*
 * Plays a video from the app's assets, scaled to fit the screen, and closes when the clip ends or
 * the screen is tapped. The video name comes from the intent or from saved state. Playback starts
 * only in surfaceCreated, once the SurfaceView has a surface. surfaceDestroyed resets the player
 * so that a later surface opens the file again, and onDestroy releases it.
 */
package com.bridemex.drivingtest;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.bridemex.drivingtest.quiz.QuizDatabase;
import com.bridemex.pcvtheorytestfreemium.R;

import java.io.IOException;

public class VideoPlayerActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    String videoName;
    SurfaceView videoView;
    MediaPlayer mediaPlayer;
    View rootView;

    /**
     * Fits the video inside rootView while keeping its aspect ratio: root 1080x1920 with a 640x360
     * video gives r = min(1.6875, 5.333) = 1.6875, so the view is sized 1080x607. It needs a
     * prepared player for the video size to be known.
     */
    void updateVideoSize() {
        if (videoView != null && mediaPlayer != null) {
            int w = rootView.getWidth();
            int h = rootView.getHeight();
            float vw = mediaPlayer.getVideoWidth();
            float vh = mediaPlayer.getVideoHeight();
            float r = Math.min(w / vw, h / vh);
            vw *= r;
            vh *= r;

            ViewGroup.LayoutParams lp = videoView.getLayoutParams();
            lp.width = (int) vw;
            lp.height = (int) vh;
            videoView.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap on the root view plays the click sound and closes the screen.
        SoundPlayer.play(R.raw.click, this);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);

        if (savedInstanceState != null) {
            videoName = savedInstanceState.getString("VideoName");
        } else {
            // A fresh start needs intent extras that contain "VideoName".
            videoName = getIntent().getExtras().getString("VideoName");
        }

        videoView = findViewById(R.id.video_view);
        rootView = findViewById(R.id.root_view);
        rootView.setOnClickListener(this);

        mediaPlayer = new MediaPlayer();
        // Finishing when playback completes closes the screen as soon as the clip ends.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });

        SurfaceHolder holder = videoView.getHolder();
        holder.addCallback(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {

        icicle.putString("VideoName", videoName);

        super.onSaveInstanceState(icicle);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
        try {
            // The start offset and length select the clip's bytes within the file that the asset
            // descriptor points into.
            AssetFileDescriptor afd = getAssets().openFd(QuizDatabase.videoPath(videoName));
            long startOffset = afd.getStartOffset();
            long length = afd.getLength();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), startOffset, length);
            afd.close();
            // prepare blocks until the player is ready; on an IOException the method returns
            // without starting playback.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        updateVideoSize();
        mediaPlayer.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /** The player goes back to idle, so that the next surface starts the clip again */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set to null after release so the null check in surfaceDestroyed skips the released
        // player.
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
