/*
 * Plays a single video whose address arrives in the launching intent under "video_url". onCreate
 * wires a play button and a SuperVideoPlayer, and a click hides the button, shows the player and
 * starts loading. The player's callback switches the requested orientation between portrait and
 * landscape, with the matching page type, and on close it restores the button and portrait mode.
 * Each orientation change then reaches onConfigurationChanged, which resizes the player to fill
 * the screen in landscape or to full width by 200 dp in portrait.
 */
package com.torvero.yiku.activity.player;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.DialogUtils;

public class PlayerActivity extends BaseActivity implements View.OnClickListener {
    private SuperVideoPlayer mSuperVideoPlayer;

    /**
     * 开始播放的view
     */
    private View mPlayBtnView;
    /**
     * Read once in onCreate and parsed only when the play button is clicked.
     */
    private String videoUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and swallowed, so the activity stays open with
        // only the fields assigned before the failure.
        try {
            setContentView(R.layout.activity_player);
            DialogUtils.showLog("activity" + "_player", "activity" + "_player");
            // Reading extras here means the caller must put the address under the "video_url" key.
            videoUrl = getIntent().getExtras().getString("video_url");
            DialogUtils.showLog("activity" + "_player", "activity" + "_player");
            mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
            DialogUtils.showLog("activity" + "_player", "activity" + "_player");
            mPlayBtnView = findViewById(R.id.play_btn);
            DialogUtils.showLog("activity" + "_player", "activity" + "_player");
            mPlayBtnView.setOnClickListener(this);
            DialogUtils.showLog("activity" + "_player", "activity" + "_player");
            // 观察屏幕旋转设置
            mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
            DialogUtils.showLog("activity" + "_player", "activity" + "_player");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void onClick(View v) {
        // The button and the player swap visibility, so only one of them shows at a time.
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);
        // 播放完之后 默认是显示提示界面
        mSuperVideoPlayer.setAutoHideController(false);
        Uri uri = Uri.parse(videoUrl);
        mSuperVideoPlayer.loadAndPlay(uri, 0);
    }
    // 播放器的回调
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            // Closing reverses onClick: the player is released and hidden and the play button
            // shows again.
            mSuperVideoPlayer.close();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            // 恢复控件的状态
            resetPageToPortrait();
        }
        @Override
        public void onSwitchPageType() {
            // Any requested orientation other than landscape, including the unspecified default,
            // switches to landscape, so the first switch always expands.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {

        }
    };
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Returns early when the player view has not been assigned.
        if (mSuperVideoPlayer == null) {
            return;
        }


        // Reads the activity's current configuration rather than newConfig, and orientations that
        // are neither landscape nor portrait leave the layout unchanged.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //全屏模式下的处理
            //通过对activity的属性设置来达到  全屏的效果
            //   1. 设置窗口为全屏属性
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //   2. 强制重绘  程序界面
            getWindow().getDecorView().invalidate();

            // 3.通过改变video_small的布局进行全屏布局
            float heightPx = DensityUtil.getHeightInPx(PlayerActivity.this);
            float widthPx = DensityUtil.getWidthInPx(PlayerActivity.this);
            // The float sizes are truncated by the cast, so 1080.7 px becomes 1080.
            mSuperVideoPlayer.getLayoutParams().height = (int) heightPx;
            mSuperVideoPlayer.getLayoutParams().width = (int) widthPx;

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 非全屏的处理

            //  退出全屏显示
            //  1.  清除全屏显示标识符
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            // The full-screen bit is cleared through the attributes, and the no-limits flag is
            // cleared as well.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            //  2. 重绘大小
            float widthPx = DensityUtil.getWidthInPx(PlayerActivity.this);
            // The portrait height stays fixed at 200 dp whatever the screen size, while the width
            // follows the screen.
            float heightPx = DensityUtil.dip2px(PlayerActivity.this, 200);
            mSuperVideoPlayer.getLayoutParams().height = (int) heightPx;
            mSuperVideoPlayer.getLayoutParams().width = (int) widthPx;
        }

    }
    /**
     * 将屏幕的方向恢复为锁定状态
     */
    private void resetPageToPortrait(){
        // Only a landscape request is undone, so a player closed in portrait keeps its orientation
        // and page type.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }
}
