/*
 * Plays one voice clip at a time through a single static MediaPlayer and tracks the
 * AnimationDrawable of that clip's icon. play releases any previous player, stops the previous
 * icon and starts an asynchronous prepare. The prepared, completion and error callbacks then
 * start, release and stop that player. stop() ends whatever is current, and the static fields
 * change only inside the synchronized methods.
 */
package com.torvero.yiku.commonUtil.commom;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

/**
 * 聊天语音播放：同一时间只播一条，播完或出错时停止语音图标动画并回到第一帧。
 */
public class Player {

    private static MediaPlayer mediaPlayer;
    private static AnimationDrawable currentAnim;

    /**
     * 播放本地路径或网络地址的语音；调用方已启动 anim
     */
    public static synchronized void play(String pathOrUrl, AnimationDrawable anim) {
        release(mediaPlayer);
        // When the same drawable is played again it is left running, since the caller has already
        // started it.
        if (currentAnim != anim) stopAnim(currentAnim);
        currentAnim = anim;
        if (ValidationUtils.isEmpty(pathOrUrl)) {
            stopAnim(anim);
            return;
        }
        // The callbacks stop the drawable that belongs to this clip, captured here.
        final AnimationDrawable playing = anim;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    release(mp);
                    stopAnim(playing);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release(mp);
                    stopAnim(playing);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mediaPlayer.setDataSource(pathOrUrl);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            release(mediaPlayer);
            stopAnim(anim);
        }
    }

    /**
     * 停止当前播放（页面 onStop 时调用）
     */
    public static synchronized void stop() {
        release(mediaPlayer);
        stopAnim(currentAnim);
        currentAnim = null;
    }

    private static synchronized void release(MediaPlayer mp) {
        if (mp == null) return;
        try {
            mp.reset();
            mp.release();
        } catch (Exception ignored) {
        }
        // The field is cleared only for the current player, so releasing an older player never
        // drops a newer one.
        if (mp == mediaPlayer) mediaPlayer = null;
    }

    private static void stopAnim(AnimationDrawable anim) {
        if (anim != null) {
            anim.stop();
            anim.selectDrawable(0);
        }
    }
}
