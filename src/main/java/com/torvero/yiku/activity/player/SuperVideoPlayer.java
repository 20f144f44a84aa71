/*
 * Stacks a VideoView, a centered loading spinner, a MediaController at the bottom and a close
 * label at the top right, all built in code. Two runnables posted on this view drive the UI: one
 * refreshes the controller every 500 ms and stops rescheduling once the video is not playing, the
 * other hides the controls 3 s after they were shown if auto-hide is on and the video plays.
 * loadAndPlay starts playback; the VideoView's prepare, completion and error callbacks reset
 * spinner, play label and controls. close and detaching from the window cancel both runnables.
 */
package com.torvero.yiku.activity.player;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * 基于 VideoView 的播放器控件：中间是视频，底部是 MediaController 控制条，右上角“关闭”。
 * 关闭、全屏切换和播放结束通过 VideoPlayCallbackImpl 告诉页面。
 */
public class SuperVideoPlayer extends RelativeLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private static final int PROGRESS_INTERVAL = 500;
    private static final int AUTO_HIDE_DELAY = 3000;

    private final VideoView mVideoView;
    private final MediaController mMediaController;
    private final TextView mCloseButton;
    private final ProgressBar mLoading;
    private VideoPlayCallbackImpl mVideoPlayCallback;
    private boolean mAutoHideController = true;

    /**
     * Reposts itself only while playing, so after a pause, end or stop the loop ends and
     * startProgressUpdates must restart it.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mVideoView.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * Checks both conditions when it runs, not when posted, so a pause or a switch to
     * always-visible within the 3 s keeps the controls shown.
     */
    private final Runnable mHideController = new Runnable() {
        @Override
        public void run() {
            if (mAutoHideController && mVideoView.isPlaying()) {
                showController(false);
            }
        }
    };

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        mVideoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added first so the later children draw above the video.
        videoParams.addRule(CENTER_IN_PARENT);
        addView(mVideoView, videoParams);

        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(CENTER_IN_PARENT);
        addView(mLoading, loadingParams);

        mMediaController = new MediaController(context);
        LayoutParams controllerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        controllerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mMediaController, controllerParams);

        mCloseButton = new TextView(context);
        mCloseButton.setText("关闭");
        mCloseButton.setTextColor(Color.WHITE);
        mCloseButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 10 dp converted to pixels for this display.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        mCloseButton.setPadding(pad, pad, pad, pad);
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mCloseButton, closeParams);

        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a callback the page decides what closing does; without one the player stops
                // itself.
                if (mVideoPlayCallback != null) {
                    mVideoPlayCallback.onCloseVideo();
                } else {
                    close();
                }
            }
        });
        mMediaController.setMediaControl(new MediaController.MediaControlImpl() {
            @Override
            public void onPlayTurn() {
                // Toggles on the VideoView's actual state, not on the button label.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mMediaController.setPlayState(false);
                    // A paused video keeps its controls on screen; mUpdateProgress also ends on
                    // its next run because isPlaying is false.
                    removeCallbacks(mHideController);
                } else {
                    mVideoView.start();
                    mMediaController.setPlayState(true);
                    // Restarts the progress loop, which ended when playback paused.
                    startProgressUpdates();
                }
            }

            @Override
            public void onPageTurn() {
                if (mVideoPlayCallback != null) {
                    mVideoPlayCallback.onSwitchPageType();
                }
            }

            @Override
            public void onProgressTurn(int progress) {
                int duration = mVideoView.getDuration();
                if (duration > 0) {
                    // Maps 0..1000 back to ms with long math, e.g. progress 250 of a 120,000 ms
                    // video seeks to 30,000; while the duration is unknown (0 or -1) the release
                    // is ignored.
                    mVideoView.seekTo((int) ((long) duration * progress / MediaController.MAX_PROGRESS));
                    updateProgress();
                }
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mLoading.setVisibility(GONE);
                // A loop posted before preparation ended at once because isPlaying was still
                // false, so it is started again here.
                startProgressUpdates();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops the loop first; the updateProgress below then shows the final position
                // once.
                removeCallbacks(mUpdateProgress);
                mMediaController.setPlayState(false);
                // Stays visible after the end because mHideController only hides while playing.
                showController(true);
                updateProgress();
                if (mVideoPlayCallback != null) {
                    mVideoPlayCallback.onPlayFinish();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mLoading.setVisibility(GONE);
                mMediaController.setPlayState(false);
                showController(true);
                Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
                // Returning true marks the error handled, so VideoView shows no dialog of its own
                // and onCompletion is not called.
                return true;
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl videoPlayCallback) {
        mVideoPlayCallback = videoPlayCallback;
    }

    /**
     * true：播放时控制条 3 秒后自动隐藏，点视频再显示；false：控制条一直显示。
     */
    public void setAutoHideController(boolean autoHide) {
        mAutoHideController = autoHide;
        // Turning auto-hide on schedules nothing by itself; the next showController or
        // startProgressUpdates does.
        if (!autoHide) {
            removeCallbacks(mHideController);
            showController(true);
        }
    }

    /**
     * 加载并播放视频，从 seekTime（毫秒）处开始。
     */
    public void loadAndPlay(Uri uri, int seekTime) {
        showController(true);
        mLoading.setVisibility(VISIBLE);
        // Source is set before seekTo and start; VideoView holds both until the media is prepared.
        mVideoView.setVideoURI(uri);
        if (seekTime > 0) {
            mVideoView.seekTo(seekTime);
        }
        mVideoView.start();
        // The pause label shows at once though playback begins only after preparation; the spinner
        // stays until onPrepared or onError.
        mMediaController.setPlayState(true);
        startProgressUpdates();
    }

    /**
     * 停止播放并释放。
     */
    public void close() {
        removeCallbacks(mUpdateProgress);
        removeCallbacks(mHideController);
        // Releases the media player; loadAndPlay must be called again to play.
        mVideoView.stopPlayback();
        mLoading.setVisibility(GONE);
        mMediaController.setPlayState(false);
        // Resets the bar to 0 and both times to 00:00, since a duration of 0 gives progress 0.
        mMediaController.setProgress(0, 0, 0);
    }

    public void setPageType(MediaController.PageType pageType) {
        mMediaController.setPageType(pageType);
    }

    /** 点视频区域：显示控制条，自动隐藏模式下再点一次隐藏 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Hidden controls are shown; visible ones are hidden only in auto-hide mode, because
            // with auto-hide off the argument is always true.
            showController(mMediaController.getVisibility() != VISIBLE || !mAutoHideController);
            // Returning true claims the gesture, so its later events reach this method and go to
            // super.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void showController(boolean show) {
        mMediaController.setVisibility(show ? VISIBLE : GONE);
        mCloseButton.setVisibility(show ? VISIBLE : GONE);
        // Every call cancels a pending hide, so showing restarts the 3 s countdown and hiding
        // drops it.
        removeCallbacks(mHideController);
        if (show && mAutoHideController) {
            postDelayed(mHideController, AUTO_HIDE_DELAY);
        }
    }

    private void startProgressUpdates() {
        // Removing first keeps a single loop; posting twice would refresh twice per interval.
        removeCallbacks(mUpdateProgress);
        post(mUpdateProgress);
        if (mAutoHideController) {
            removeCallbacks(mHideController);
            postDelayed(mHideController, AUTO_HIDE_DELAY);
        }
    }

    private void updateProgress() {
        // A negative duration, as before preparation, is passed as 0 so the bar shows 0.
        int duration = Math.max(0, mVideoView.getDuration());
        mMediaController.setProgress(mVideoView.getCurrentPosition(), duration, mVideoView.getBufferPercentage());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels pending runnables so no updates run for a view that has left the window.
        removeCallbacks(mUpdateProgress);
        removeCallbacks(mHideController);
        super.onDetachedFromWindow();
    }
}
