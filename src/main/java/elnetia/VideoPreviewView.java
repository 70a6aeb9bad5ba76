/*
 * Treats a tap as one of three cases chosen by the isPlaying and started flags: pause a playing
 * player, resume a started one, or create a player for videoUri. A new player is prepared at once
 * if the surface is already valid, otherwise when VideoSurfaceCallback sees the surface created.
 * Once prepared, it starts and onPrepared shrinks the surface to the video's aspect ratio. A
 * failing player call, surface destruction or detaching from the window releases the player and
 * brings back the cover and play icon.
 */
package elnetia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.trtc.tuikit.albumpickercore.R;
import io.trtc.tuikit.albumpickercore.api.ElneTiaPreviewPagerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Tap-to-play video preview: a cover image and play icon sit over a SurfaceView. The first tap
 * creates a looping player. Taps and long presses are also passed to the nearest
 * ElneTiaPreviewPagerView ancestor.
 */
public final class VideoPreviewView extends FrameLayout {
    public final ImageView coverView;
    /**
     * True from a start or resume until a pause or reset; a tap while it is true pauses.
     */
    public boolean isPlaying;
    public final ImageView playIcon;
    /**
     * Null until the first tap that finds a videoUri, and null again after releasePlayer.
     */
    public MediaPlayer player;
    /**
     * Stays true while paused, so the next tap resumes the existing player instead of building a
     * new one.
     */
    public boolean started;
    public final SurfaceView surfaceView;
    /**
     * While this is null, a tap on an unstarted view only forwards the click to the pager.
     */
    public Uri videoUri;

    public VideoPreviewView(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        // -16777216 is opaque black, so the bars around a shrunken surface show black.
        setBackgroundColor(-16777216);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.surfaceView = surfaceView;
        // Children stack bottom to top: surface, then cover, then the play icon drawn above both.
        addView(surfaceView);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(-16777216);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.coverView = imageView;
        addView(imageView);
        Intrinsics.checkNotNullParameter(context, "context");
        int pixels = (int) io.trtc.tuikit.albumpickercore.api.DimensionUtils.toPixels(context, "context", 1, 80);
        ImageView imageView2 = new ImageView(context);
        imageView2.setImageResource(R.drawable.album_picker_ic_play);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pixels, pixels);
        layoutParams.gravity = 17;
        imageView2.setLayoutParams(layoutParams);
        this.playIcon = imageView2;
        addView(imageView2);
        setOnClickListener(view -> onPreviewClick(this, view));
        setOnLongClickListener(view -> onPreviewLongClick(this, view));
    }

    /**
     * Starts playback first, then fits the surface; if the video or this view has no size yet, the
     * surface stays full size.
     */
    public static final void onPrepared(VideoPreviewView videoPreviewView, MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullParameter(videoPreviewView, "this$0");
        mediaPlayer.start();
        Intrinsics.checkNotNull(mediaPlayer);
        videoPreviewView.getClass();
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        int width = videoPreviewView.getWidth();
        int height = videoPreviewView.getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // Fit the surface inside this view while keeping the video's aspect ratio
        float videoRatio = (float) videoWidth / videoHeight;
        float viewWidth = width;
        float viewHeight = height;
        // A relatively wider video keeps the view width and shrinks the height; otherwise it keeps
        // the height. In a 1080 by 1920 view, a 1920 by 1080 video has ratio 1.78, above 0.56, so
        // height becomes 1080 / 1.78 = 607; a 720 by 1280 video in a 1920 by 1080 view gets width
        // 1080 * 0.5625 = 607.
        if (videoRatio > viewWidth / viewHeight) {
            height = (int) (viewWidth / videoRatio);
        } else {
            width = (int) (viewHeight * videoRatio);
        }
        View view = videoPreviewView.surfaceView;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = 17;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Forwards the click to the nearest ElneTiaPreviewPagerView ancestor before acting, so the
     * pager sees every tap whatever the playback state.
     */
    public static final void onPreviewClick(VideoPreviewView videoPreviewView, View view) {
        ElneTiaPreviewPagerView pagerView;
        Intrinsics.checkNotNullParameter(videoPreviewView, "this$0");
        ViewParent viewParent = videoPreviewView.getParent();
        while (true) {
            if (viewParent == null) {
                pagerView = null;
                break;
            }
            if (viewParent instanceof ElneTiaPreviewPagerView) {
                pagerView = (ElneTiaPreviewPagerView) viewParent;
                break;
            } else {
                viewParent = viewParent.getParent();
            }
        }
        if (pagerView != null) {
            pagerView.performClick();
        }
        // Pause case: if pause throws, the player is torn down rather than left out of step with
        // the flags.
        if (videoPreviewView.isPlaying) {
            MediaPlayer mediaPlayer = videoPreviewView.player;
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.pause();
                    videoPreviewView.isPlaying = false;
                    videoPreviewView.playIcon.setVisibility(0);
                    return;
                } catch (Throwable error) {
                    Log.e("VideoPreviewView", "pausePlayback failed: " + error.getMessage());
                    videoPreviewView.releasePlayer();
                    videoPreviewView.resetViews();
                    return;
                }
            }
            return;
        }
        // Resume case for a player already created and paused; if player is null here, the tap
        // does nothing more.
        if (videoPreviewView.started) {
            MediaPlayer mediaPlayer2 = videoPreviewView.player;
            if (mediaPlayer2 != null) {
                try {
                    mediaPlayer2.start();
                    videoPreviewView.isPlaying = true;
                    videoPreviewView.playIcon.setVisibility(8);
                    return;
                } catch (Throwable error) {
                    Log.e("VideoPreviewView", "resumePlayback failed: " + error.getMessage());
                    videoPreviewView.releasePlayer();
                    videoPreviewView.resetViews();
                    return;
                }
            }
            return;
        }
        Uri uri = videoPreviewView.videoUri;
        if (uri != null) {
            videoPreviewView.coverView.setVisibility(8);
            videoPreviewView.playIcon.setVisibility(8);
            // Both flags are set before preparation finishes, so a second tap in the meantime
            // takes the pause case.
            videoPreviewView.isPlaying = true;
            videoPreviewView.started = true;
            MediaPlayer mediaPlayer3 = new MediaPlayer();
            videoPreviewView.player = mediaPlayer3;
            // The callback prepares the player when the surface is created; a surface that already
            // exists does not report creation to a newly added callback, so it is prepared here
            // directly.
            videoPreviewView.surfaceView.getHolder().addCallback(new VideoSurfaceCallback(videoPreviewView, mediaPlayer3, uri));
            if (videoPreviewView.surfaceView.getHolder().getSurface().isValid()) {
                SurfaceHolder holder = videoPreviewView.surfaceView.getHolder();
                Intrinsics.checkNotNullExpressionValue(holder, "getHolder(...)");
                videoPreviewView.preparePlayer(mediaPlayer3, uri, holder);
            }
        }
    }

    public static final boolean onPreviewLongClick(VideoPreviewView videoPreviewView, View view) {
        Intrinsics.checkNotNullParameter(videoPreviewView, "this$0");
        ViewParent viewParent = videoPreviewView.getParent();
        while (true) {
            if (viewParent == null) {
                viewParent = null;
                break;
            }
            if (viewParent instanceof ElneTiaPreviewPagerView) {
                break;
            }
            viewParent = viewParent.getParent();
        }
        ElneTiaPreviewPagerView pagerView = (ElneTiaPreviewPagerView) viewParent;
        if (pagerView != null) {
            pagerView.performLongClick();
        }
        // Always consumes the long press, whether or not a pager ancestor was found.
        return true;
    }

    /**
     * Needs a holder whose surface exists; the player loops, and playback begins only in
     * onPrepared after the asynchronous prepare completes.
     */
    public final void preparePlayer(MediaPlayer mediaPlayer, Uri uri, SurfaceHolder surfaceHolder) {
        try {
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(preparedPlayer -> onPrepared(this, preparedPlayer));
            mediaPlayer.prepareAsync();
        } catch (Throwable error) {
            Log.e("VideoPreviewView", "preparePlayer failed: " + error.getMessage());
            releasePlayer();
            resetViews();
        }
    }

    /**
     * Clears the player and both flags even if release throws, so the next tap starts over.
     */
    public final void releasePlayer() {
        try {
            MediaPlayer mediaPlayer = this.player;
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Throwable error) {
            Log.e("VideoPreviewView", "MediaPlayer release failed: " + error.getMessage());
        }
        this.player = null;
        this.isPlaying = false;
        this.started = false;
        this.coverView.setVisibility(0);
        this.playIcon.setVisibility(0);
    }

    /**
     * Also restores the full-size surface params that onPrepared replaced.
     */
    public final void resetViews() {
        this.isPlaying = false;
        this.started = false;
        this.coverView.setVisibility(0);
        this.playIcon.setVisibility(0);
        this.surfaceView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }
}
