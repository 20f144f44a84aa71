/*
 * Builds its row in code: play/pause label, elapsed time, a seek bar scaled to MAX_PROGRESS, total
 * time and a full-screen label. Clicks and seek releases go to the MediaControlImpl set by the
 * owner, and do nothing while none is set. The owner pushes state back through setPlayState,
 * setPageType and setProgress; while the user drags, setProgress leaves the thumb alone.
 */
package com.torvero.yiku.activity.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * SuperVideoPlayer 底部的控制条：播放/暂停、当前时间、进度条、总时长、全屏切换。
 */
public class MediaController extends LinearLayout {

    /** EXPAND 横屏全屏，SHRINK 竖屏小窗 */
    public enum PageType {
        EXPAND, SHRINK
    }

    /** 控制条上的操作，由播放器处理 */
    public interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        /** 拖动进度条松手，progress 为 0..MAX_PROGRESS */
        void onProgressTurn(int progress);
    }

    /**
     * Positions and buffer percent are mapped onto 0..1000; one step of a 100 s video is 100 ms.
     */
    public static final int MAX_PROGRESS = 1000;

    private final TextView mPlayButton;
    private final TextView mTimeCurrent;
    private final TextView mTimeTotal;
    private final TextView mExpandButton;
    private final SeekBar mSeekBar;
    private MediaControlImpl mMediaControl;
    /**
     * True from touch start to release on the seek bar; keeps setProgress from moving the thumb
     * under the finger.
     */
    private boolean mTracking;

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // ARGB black with alpha 0x99, so the video shows through behind the controls.
        setBackgroundColor(0x99000000);
        int pad = dp(8);
        setPadding(pad, pad / 2, pad, pad / 2);

        mPlayButton = makeText("播放");
        mTimeCurrent = makeText("00:00");
        mTimeTotal = makeText("00:00");
        mExpandButton = makeText("全屏");
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(MAX_PROGRESS);

        addView(mPlayButton);
        addView(mTimeCurrent);
        // Zero width with weight 1 makes the seek bar take all space the four labels leave.
        addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mTimeTotal);
        addView(mExpandButton);

        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaControl != null) {
                    mMediaControl.onPlayTurn();
                }
            }
        });
        mExpandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaControl != null) {
                    mMediaControl.onPageTurn();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Cleared before notifying, so an updateProgress the owner runs right after
                // seeking can move the thumb.
                mTracking = false;
                if (mMediaControl != null) {
                    // Only the position at release is reported; intermediate drag positions do not
                    // seek.
                    mMediaControl.onProgressTurn(seekBar.getProgress());
                }
            }
        });
    }

    private TextView makeText(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setPadding(dp(6), dp(4), dp(6), dp(4));
        return tv;
    }

    private int dp(float value) {
        // Converts dp to pixels for this display, truncating; e.g. 8 dp at density 2.0 is 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setMediaControl(MediaControlImpl mediaControl) {
        mMediaControl = mediaControl;
    }

    public void setPlayState(boolean playing) {
        mPlayButton.setText(playing ? "暂停" : "播放");
    }

    public void setPageType(PageType pageType) {
        mExpandButton.setText(pageType == PageType.EXPAND ? "退出全屏" : "全屏");
    }

    /**
     * 刷新进度；拖动进度条时不改它的位置。
     */
    public void setProgress(int positionMs, int durationMs, int bufferPercent) {
        if (!mTracking) {
            // Long math avoids int overflow, since position times 1000 passes the int range for
            // videos over about 35 minutes; e.g. 30,000 of 120,000 ms gives 250, and a duration of
            // 0 gives 0.
            mSeekBar.setProgress(durationMs > 0 ? (int) ((long) positionMs * MAX_PROGRESS / durationMs) : 0);
        }
        // A percent of 0..100 scales by 10, e.g. 45 becomes 450; this bar is updated even while
        // dragging.
        mSeekBar.setSecondaryProgress(bufferPercent * MAX_PROGRESS / 100);
        mTimeCurrent.setText(formatTime(positionMs));
        mTimeTotal.setText(formatTime(durationMs));
    }

    static String formatTime(int ms) {
        // Negative input counts as 0; milliseconds are truncated to whole seconds.
        int seconds = Math.max(0, ms) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            // Only this form wraps minutes at 60, e.g. 3,725,000 ms gives 1:02:05.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        // Under an hour, e.g. 95,000 ms gives 01:35.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
