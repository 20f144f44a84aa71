/*
 * Base for the app's screens. onCreate removes the title bar, records the activity as current and
 * in the application's activity list, makes the status bar translucent on KitKat and later, and
 * stores the screen size in pixels. finish and onDestroy take the activity back out of the list.
 * Subclasses supply initViews and initDatas, which this class never calls.
 */
package com.torvero.yiku.base;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.zhy.autolayout.AutoLayoutActivity;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.commonUtil.commom.LoadImageView;

public abstract class BaseActivity extends AutoLayoutActivity{
    /**
     * Screen size in pixels, filled in onCreate and 0 before it runs.
     */
    public int width,height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉设置应用标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Runs after requestWindowFeature because window features must be requested before the
        // content is set.
        super.onCreate(savedInstanceState);
        //当前运行的Activity
        YikuApplication.setActivity(this);
        //添加activity到list集合里面
        if (YikuApplication.getInstance() != null) {
            // Adding the activity here lets YikuApplication.exit() finish it later.
            YikuApplication.getInstance().addActivity(this);
            LoadImageView.initImageLoader(getApplicationContext());
        }
        //沉浸状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //获取屏幕的宽和高
        DisplayMetrics dm =new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;


    }

    @Override
    public void finish() {
        super.finish();
        if (YikuApplication.getInstance() != null) {
            //结束所的activitiy的删除操作
            int activitySize = YikuApplication.getInstance().getActivitySize();
            // Both finish and onDestroy remove the activity; the second removal finds nothing and
            // does nothing, and the size check skips removal when the list is empty.
            if (activitySize >= 1) {
                YikuApplication.getInstance().deleteActivity(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (YikuApplication.getInstance() != null && YikuApplication.getInstance().getActivitySize() >= 1) {
            YikuApplication.getInstance().deleteActivity(this);
        }
    }

    /**
     * Hooks for subclasses, which choose when to call them.
     */
    protected abstract void initViews();

    protected abstract void initDatas();
}
