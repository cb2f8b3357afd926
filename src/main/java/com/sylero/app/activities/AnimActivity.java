/*
 * Plays one of two bundled video clips, chosen at random, on a TextureView, and shows a matching
 * still image through Glide if the player reports an error. startAnimation creates the
 * MediaPlayer, picks the fallback drawable and registers surfaceListener. The listener gives the
 * player a Surface once the texture exists and starts playback, swaps Surfaces on resize, and
 * stops and releases the player when the texture is destroyed. mediaPlayer, videoSurface and
 * fallbackImageRes are shared between startAnimation and the listeners, so startAnimation has to
 * run before the texture becomes available.
 */
package com.sylero.app.activities;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sylero.app.R;

public class AnimActivity extends BaseActivity {

    final String tag = AnimActivity.class.getSimpleName();

    protected TextureView videoTexture;
    protected ImageView gifImage;

    MediaPlayer mediaPlayer;
    Surface videoSurface;

    /**
     * Starts at 6000 and is replaced in startAnimation with the chosen clip's length in
     * milliseconds from getDuration.
     */
    protected long duration = 6000;
    /**
     * Drawable shown by errorListener; startAnimation sets it together with the clip, so the still
     * always belongs to the video being played.
     */
    int fallbackImageRes = 0;

    @Override
    public String getScreenName() {
        // Returning null makes BaseActivity.trackScreen skip tracking for this screen.
        return null;
    }

    @Override
    public void onComplete() {

    }

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int i, int i1) {
            try {
                // The Surface is kept in videoSurface so that the resize and destroy callbacks can
                // release it later.
                videoSurface = new Surface(surface);
                mediaPlayer.setSurface(videoSurface);
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int i, int i1) {
            // The old Surface is released only after the player has been moved to the new one, so
            // the player is never left holding a released Surface.
            Surface previous = videoSurface;
            videoSurface = new Surface(surface);
            mediaPlayer.setSurface(videoSurface);
            if (previous != null) {
                previous.release();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            if (videoSurface != null) {
                videoSurface.release();
                videoSurface = null;
            }
            // Returning false means the TextureView does not release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
        }
    };

    private final MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.d(tag, "OnError - Error code: " + what + " Extra code: " + extra);
            gifImage.setVisibility(View.VISIBLE);
            Glide.with(AnimActivity.this).load(fallbackImageRes).into(gifImage);
            // Returning false makes MediaPlayer go on to its completion callback; none is
            // registered here.
            return false;
        }
    };

    public void startAnimation() {
        gifImage.setVisibility(View.GONE);

        // About 70% of calls take the first clip and the rest take the second; each branch sets a
        // raw video and its drawable fallback as a pair.
        if (Math.random() < 0.7) {
            mediaPlayer = MediaPlayer.create(this, R.raw.login_3);
            fallbackImageRes = R.drawable.login_3;
        } else {
            mediaPlayer = MediaPlayer.create(this, R.raw.birdflash_3);
            fallbackImageRes = R.drawable.birdflash_3;
        }

        // Playback does not begin here; it starts in surfaceListener once the texture is
        // available.
        videoTexture.setSurfaceTextureListener(surfaceListener);

        duration = mediaPlayer.getDuration();
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

}
