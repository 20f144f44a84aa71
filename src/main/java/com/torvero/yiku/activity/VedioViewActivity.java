/*
 * Plays the video whose URL arrives in the video_url extra and switches it to full screen as soon
 * as the activity is created. Static player calls leave full screen on back and release all
 * players whenever the activity pauses.
 */
package com.torvero.yiku.activity;

import android.os.Bundle;
import android.view.WindowManager;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.MyJZVideoPlayerStandard;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.LoadImageView;

public class VedioViewActivity extends BaseActivity {

    @ViewInject(R.id.jzVideoPlayer)
    private MyJZVideoPlayerStandard jzVideoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to the full screen size before the content view is set.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        try {
            setContentView(R.layout.activity_vedio_view);
            LoadImageView.initImageLoader(getApplicationContext());
            // Injection has to come before initDatas, which uses jzVideoPlayer.
            ViewUtils.inject(this);
            initDatas();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Leaves full-screen or tiny-window mode before the default back handling closes the
        // activity.
        JZVideoPlayer.quitFullscreenOrTinyWindow();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause stops playback whenever the screen goes to the background.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initDatas() {
        String vedioUrl=getIntent().getExtras().getString("video_url");
        // Set up in normal window mode with an empty title, then started, then switched to full
        // screen.
        jzVideoPlayer.setUp(vedioUrl, JZVideoPlayer.SCREEN_WINDOW_NORMAL, "");
        jzVideoPlayer.startVideo();
        jzVideoPlayer.startWindowFullscreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
