/*
 * Starts the app's services when the process starts: analytics, push, speech, sharing config, a
 * local database and the image loader, and the chat SDK only in the main process. It also keeps
 * shared state for the screens. There is a static reference to itself, a list of open activities
 * that BaseActivity fills and empties and that exit() uses to finish them all, and a static
 * current activity set by BaseActivity. The static text-size helpers read that activity's screen
 * metrics and a stored scale and size fonts against a 750-pixel-wide design. A contact map is kept
 * for other screens.
 */
package com.torvero.yiku.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.iflytek.cloud.SpeechUtility;
import com.umeng.analytics.MobclickAgent;
import com.torvero.yiku.commonUtil.cache.SharedPreferencesUtils;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ShareUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.commonUtil.iosselect.dao.DBManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YikuApplication extends MultiDexApplication {

    /**
     * Filled in BaseActivity.onCreate and emptied by BaseActivity.finish, onDestroy and exit().
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    private static YikuApplication instance;
    //屏幕的宽度
    private static int width;

    // login user name
    public final String PREF_USERNAME = "username";
    public static String currentUserNick = "";
    /**
     * setContactList replaces this map and clears the old one first.
     */
    private Map<String, User> contactList = new HashMap<>();

    @Override
    public void onCreate() {
        // The super call runs before any SDK set-up.
        super.onCreate();
        MobclickAgent.openActivityDurationTrack(false);
        //统计注意：普通统计场景使用 MobclickAgent.EScenarioType.E_UM_NORMAL 参数，其他参数适用于游戏场景，非游戏用户请勿使用
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        JPushInterface.init(this);
        //初始化讯飞语音
        SpeechUtility.createUtility(YikuApplication.this, "appid=" + "YOUR_APP_ID");
        // From here on getInstance returns this running object.
        instance = this;
        ShareUtils.config();
        new DBManager(this).openDatabase();
        // imageloader配置
        LoadImageView.initImageLoader(getApplicationContext());

        // 获取当前进程 id 并取得进程名
        int pid = android.os.Process.myPid();
        // Android runs onCreate again in every extra process the app starts, so the process name
        // is checked against the package name to find the main process. A null name also falls to
        // the else branch.
        String processAppName = getAppName(pid);

        // 只在主进程中初始化环信
        if (processAppName != null
                && processAppName.equalsIgnoreCase(this.getPackageName())) {

            EMOptions options = new EMOptions();
            options.setRequireDeliveryAck(false);// 已送达回执
            options.setRequireAck(true);// 已读回执
            // 添加好友时需要验证
            options.setAcceptInvitationAlways(false);
            //初始化
            EMClient.getInstance().init(this, options);
        } else {
            DialogUtils.showLog("processAppName", "第二次调用");
        }

    }

    /**
     * Returns the object stored by onCreate, and constructs one only if nothing has been stored
     * yet.
     */
    public static YikuApplication getInstance() {
        if (instance == null) {
            instance = new YikuApplication();
        }
        return instance;
    }

    /**
     * Logs the count on each call.
     */
    public int getActivitySize() {
        if (activityList != null) {
            DialogUtils.showLog("getActivitySize", activityList.size() + "");
            return activityList.size();
        } else {
            return 0;
        }
    }

    //添加Activity
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    //移除Activity
    public void deleteActivity(Activity activity) {
        // Removing an activity that is not in the list does nothing, so repeated removal is
        // harmless.
        activityList.remove(activity);

    }

    //退出程序
    public void exit() {
        // Finishing an activity removes it from this list (BaseActivity.finish), so a copy is walked.
        for (Activity activity : new LinkedList<Activity>(activityList)) {
            activity.finish();
        }
        //退出后清除
        activityList.clear();
    }

    /**
     * Walks the running processes that ActivityManager reports and returns the name of the first
     * one with a matching pid, or null if none matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;

                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * 通过设计图上定的字体大小来换算出手机的字体大小。
     *
     * @param view
     * @param textSize 设计图上定的字体大小。
     *
     */
    public static void setTextSize(View view, int textSize) {
        // width is reset to 0 here, so the screen metrics are read again on every call.
        width = 0;
        float scale = 0F;
        if (width == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            // Needs setActivity to have been called, since the display is taken from the stored
            // current activity.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            scale = dm.density;
            width = dm.widthPixels;
        }

        //读取 scale 的值
        String data = SharedPreferencesUtils.getData(getActivity(), "text_scale");
        float textScale = 1F;
        if (!ValidationUtils.isEmpty(data)) {
            // A stored value that is not a number makes Float.valueOf throw NumberFormatException.
            textScale = Float.valueOf(data);
        }

        float fontSize = 0;
        //当前比例宽度
        float proportion = width / 750F;
        if (proportion > 1F) {//高密度
            fontSize = textSize * textScale * proportion / 1.1f;
        } else if (scale <= 120) {//低密度
            fontSize = textSize * textScale * proportion / 1.036f;
        } else {//中密度
            fontSize = textSize * textScale * proportion / 1.04f;
        }
        Log.e("scale", width + "-" + proportion / 1.04f + "-" + fontSize);
        // The size is applied in raw pixels, and views that are not TextViews are left unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        } else if (view instanceof EditText) {
            ((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        } else if (view instanceof Button) {
            ((Button) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
    }

    /**
     * Uses the same formula as setTextSize without the stored text scale and truncates the result,
     * so 36.65 becomes 36. The context must be an Activity or the cast throws ClassCastException.
     */
    public static int getTextSize(Context context, int textSize) {
        width = 0;
        float scale = 0F;
        if (width == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            scale = dm.density;
            width = dm.widthPixels;
        }
        float fontSize = 0;
        //当前比例宽度
        float proportion = width / 750F;
        if (proportion > 1F) {//高密度
            fontSize = textSize * 1F * proportion / 1.1f;
        } else if (scale <= 120) {//低密度
            fontSize = textSize * 1F * proportion / 1.036f;
        } else {//中密度
            fontSize = textSize * 1F * proportion / 1.04f;
        }
        return (int) fontSize;
    }

    public static void setActivity(Activity activity) {
        YikuApplication.activity = activity;
    }

    /**
     * Holds whichever BaseActivity last ran onCreate, and is null until one has.
     */
    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    /**
     * 将px值转换为sp值
     */
    public static int px2sp(Context context, float pxValue) {
        // Divides by density, not scaledDensity, and adds 0.5 so the cast rounds to nearest: 45 px
        // at density 2.0 gives 22.5 + 0.5 = 23.
        final float fontScale = context.getResources().getDisplayMetrics().density;
        Log.e("字体大小px", pxValue + "  ");
        Log.e("字体大小sp", (pxValue / fontScale + 0.5f) + "  ");
        return (int) (pxValue / fontScale + 0.5f);
    }


    /**
     * getRealSize needs API 17, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void getScreenSizeOfDevice2(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Gets the diagonal in inches from pixel size over dpi on each axis: 1080x1920 at 440 dpi
        // gives √(2.45² + 4.36²) ≈ 5.0. The result is only logged.
        double x = Math.pow(point.x / dm.xdpi, 2);
        double y = Math.pow(point.y / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        Log.d("英寸", "Screen inches : " + screenInches);
    }

    /**
     * 设置应用的字体大小
     */
    public static void setScale(Context context) {
        //读取 scale 的值
        String data = SharedPreferencesUtils.getData(context, "mobile_scale");
        // Without a stored mobile_scale the factor stays 1.
        float textScale = 1f;
        if (!ValidationUtils.isEmpty(data)) {
            textScale = Float.valueOf(data);
        }
        //获得屏幕等信息
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        //设置字体缩放倍数
        config.fontScale = (Math.round((2 * textScale) / dm.density * dm.widthPixels / 750F * 10f) / 10f);
        Log.e("dm.scaledDensity==", "dm.scaledDensity" + dm.scaledDensity + " densityDpi== " + dm.densityDpi + "density==" + dm.density + "scale" + config.fontScale);
        // Applies the new fontScale to this context's resources.
        res.updateConfiguration(config, dm);

    }

    public Map<String, User> getContactList() {
        return contactList;
    }

    public void setContactList(Map<String, User> contactList) {
        // Clearing happens only when a different map is passed, so anyone holding the old map sees
        // it empty, while passing the same map keeps its entries.
        if (this.contactList != null && this.contactList != contactList) {
            this.contactList.clear();
        }
        this.contactList = contactList;
    }

    @Override
    protected void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
        // Loads the secondary dex files before onCreate runs, so classes stored in them can be
        // found.
        MultiDex.install(this);
    }
}
