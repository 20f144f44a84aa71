package com.torvero.yiku.customview.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.torvero.yiku.commonUtil.commom.GetVoiceData;

import java.io.File;

/**
 * Hold-to-talk button of the chat screens. Pressing starts a MediaRecorder (AMR) into a file in the
 * cache dir; releasing stops it and hands the file path and length in seconds to {@link #mGetText}.
 * Sliding the finger up off the button and releasing cancels. If the recorder cannot start (no
 * microphone or no permission) the listener gets an empty path, which the chat screens treat as
 * "recording not allowed".
 */
public class RecordViewButton extends Button {

    private static final String TEXT_NORMAL = "按住 说话";
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指，取消发送";
    /** Shorter recordings are dropped. */
    private static final long MIN_DURATION = 1000;

    /** Receives the recorded file path and its length in seconds. */
    public GetVoiceData mGetText;

    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private boolean mCancel;

    public RecordViewButton(Context context) {
        super(context);
        init();
    }

    public RecordViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RecordViewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A label set in the layout is kept, and only an empty one gets the default.
        if (getText() == null || getText().length() == 0) {
            setText(TEXT_NORMAL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, Button handles touches as usual and no recording starts.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                mCancel = false;
                if (startRecord()) {
                    setText(TEXT_RECORDING);
                } else {
                    setPressed(false);
                    // The chat screens toast about the permission on an empty path.
                    if (mGetText != null) {
                        mGetText.getVoiceInfo("", 0);
                    } else {
                        Toast.makeText(getContext(), "录音失败，请检查录音权限", Toast.LENGTH_SHORT).show();
                    }
                }
                // Consuming DOWN is what makes the view receive the MOVE and UP events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mRecorder != null) {
                    // Moving above the button marks the recording for cancelling.
                    mCancel = event.getY() < -getHeight() / 2f;
                    setText(mCancel ? TEXT_CANCEL : TEXT_RECORDING);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                setText(TEXT_NORMAL);
                if (mRecorder != null) {
                    // A system CANCEL (for example a parent taking the gesture) always discards
                    // the recording.
                    boolean cancel = mCancel || event.getAction() == MotionEvent.ACTION_CANCEL;
                    finishRecord(cancel);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean startRecord() {
        try {
            File dir = new File(getContext().getCacheDir(), "voice");
            if (!dir.exists()) {
                // The result of mkdirs is not checked. If the folder is missing, prepare() throws
                // and the catch below reports failure.
                dir.mkdirs();
            }
            mFile = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. Setting them out of order throws IllegalStateException.
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
            // The clock starts only after start() succeeds, so setup time does not count toward
            // the length.
            mStartTime = SystemClock.elapsedRealtime();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The recorder is released and the partly created file removed, so a failed start
            // leaves mRecorder null.
            releaseRecorder();
            if (mFile != null) {
                mFile.delete();
            }
            return false;
        }
    }

    private void finishRecord(boolean cancel) {
        // Measured before stop(), so the time stop() takes is not counted.
        long duration = SystemClock.elapsedRealtime() - mStartTime;
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (Exception e) {
            // stop() throws when nothing was recorded.
            ok = false;
        }
        releaseRecorder();
        // A failed stop() counts as too short, so it also shows the "too short" toast unless the
        // user cancelled.
        if (cancel || !ok || duration < MIN_DURATION) {
            if (mFile != null) {
                mFile.delete();
            }
            if (!cancel) {
                Toast.makeText(getContext(), "说话时间太短", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Rounded to the nearest second, at least 1. Example: 1499 ms gives 1 and 1500 ms gives 2.
        int seconds = (int) Math.max(1, Math.round(duration / 1000.0));
        if (mGetText != null) {
            mGetText.getVoiceInfo(mFile.getAbsolutePath(), seconds);
        }
    }

    /**
     * Errors from release() are ignored. mRecorder is nulled anyway, so later touches see no
     * recording in progress.
     */
    private void releaseRecorder() {
        if (mRecorder != null) {
            try {
                mRecorder.release();
            } catch (Exception ignored) {
            }
            mRecorder = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops and releases a recording still running when the view leaves the window, without
        // notifying mGetText.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (Exception ignored) {
            }
            releaseRecorder();
        }
    }
}
