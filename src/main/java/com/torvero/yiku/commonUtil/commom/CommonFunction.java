/*
 * Static helpers shared across screens: they keep login, push and token values in named
 * SharedPreferences files and apply the saved language to the resources configuration. They also
 * show and hide the soft keyboard, measure and delete the app's data directories, dim the window
 * behind a PopupWindow, format second-based timestamps and wrap TextView text to its width. An
 * instance holds a Context and acts as its own network callback. getToken reuses a stored token
 * younger than a day; otherwise it clears the token and starts a request whose reply, through
 * processingData, stores the new token and its arrival time for a later getToken call.
 */
package com.torvero.yiku.commonUtil.commom;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvero.yiku.activity.login.LoginActivity;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.cache.DataCleanManager;
import com.torvero.yiku.commonUtil.cache.SharedPreferencesUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonFunction implements NetWorkDataProcessingCallBack,NetWorkError {

    /**
     * Read only by the instance methods, for token storage, the token request and the error toast.
     */
    Context context;
    private static ACache cache;
    public static int call_number;

    public CommonFunction(Context context) {
        this.context = context;
    }

    /**
     * getAcacheSize sums the sizes of these four directories, and clearAcache and cleandate delete
     * them, always addressing them by index 0 to 3.
     */
    final static String[] mFile = {
            "/data/data/com.torvero.yiku/cache",//缓存数据
            "/data/data/com.torvero.yiku/databases",//数据库相关
            "/data/data/com.torvero.yiku/files",//文件
            "/mnt/sdcard/android/data/com.torvero.yiku/cache",//SD卡缓存
    };

    //将框内的字变成我们选择相应的语言
    public static void configLanguage(Context context) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Only "english" and "simplified_chinese" change the locale; any other saved value keeps
        // the current configuration locale, and updateConfiguration still runs.
        String data = SharedPreferencesUtils.getData(context, "local_language");
        switch (data){
            case "english":
                configuration.locale = Locale.ENGLISH;
                break;
            case "simplified_chinese":
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
        }
        resources.updateConfiguration(configuration, displayMetrics);
    }

    public static String getLoginInfo(Context context, String field) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is private to the app.
        return SharedPreferencesUtils.getDatasFromSharedPreferences(context, "user_login_file", 0, field);
    }

    public static void saveLoginInfo(Context context, String field, String city) {
        SharedPreferencesUtils.saveData(context, field, city, "user_login_file");
    }

    /**
     * Text size shares the login file, so clearLogin also erases it.
     */
    public static void saveTextSize(Context context, String field, String city) {
        SharedPreferencesUtils.saveData(context, field, city, "user_login_file");
    }

    public static String getTextSize(Context context, String field) {
        return SharedPreferencesUtils.getDatasFromSharedPreferences(context, "user_login_file", 0, field);
    }

    /**
     * The token and its fetch time live in their own file, so clearLogin leaves them in place.
     */
    private String getTokenInfo(String field) {
        return SharedPreferencesUtils.getDatasFromSharedPreferences(context, "user_token_file", 0, field);
    }

    private void saveTokenInfo(String field, String city) {
        SharedPreferencesUtils.saveData(context, field, city, "user_token_file");
    }

    public static String getPushInfo(Context context, String field) {
        return SharedPreferencesUtils.getDatasFromSharedPreferences(context, "user_push_file", 0, field);
    }

    public static void savePushInfo(Context context, String field, String city) {
        SharedPreferencesUtils.saveData(context, field, city, "user_push_file");
    }

    /**
     * commit writes synchronously, so every login value and the saved text size are gone before
     * this returns.
     */
    public static void clearLogin(Context context) {
        SharedPreferences sp1 = context.getSharedPreferences("user_login_file", 0);
        SharedPreferences.Editor editor = sp1.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * An explicit saved language wins; otherwise "v_en" comes back only when the configuration
     * locale is the Locale.ENGLISH instance itself, and everything else gives "v_chn".
     */
    public static String getLanguageVersion(Context context) {
        String data = SharedPreferencesUtils.getData(context, "local_language");
        Locale locale = context.getResources().getConfiguration().locale;
        String version = "";
        switch (data){
            case "english":
                version = "v_en";
                break;
            case "simplified_chinese":
                version = "v_chn";
                break;
            default:
                if(locale == Locale.ENGLISH){
                    version = "v_en";
                }else if(locale == Locale.SIMPLIFIED_CHINESE){
                    version = "v_chn";
                }else{
                    version = "v_chn";
                }
                break;
        }
        return version;
    }

    public static void toUser(Activity activity) {

    }

    /**
     * 隐藏软键盘
     */
    public static boolean hideSoft(Activity activity) {
        // The activity needs a focused view here. The second hide, with flags 0, runs only while
        // the input method reports itself active.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        return true;
    }

    /**
     * 隐藏软键盘
     */
    public static boolean hideSoft(Activity activity, View focusView) {
        // Same two-step hide, keyed to the given view's window token instead of the activity's
        // current focus.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        return true;
    }

    public static boolean showSoft(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInputFromWindow flips the keyboard state, so calling this while the keyboard
        // is already up hides it.
        imm.toggleSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        return true;
    }

    public static boolean showSoft(Activity activity, View focusView) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInputFromWindow(focusView.getWindowToken(), 0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        return true;
    }

    public static String getAcacheSize() {
        String cacheSize = "0M";
        try {
            // The four directory sizes are added and the total is formatted by getFormatSize; any
            // exception while measuring gives "0M".
            cacheSize = DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(new File(mFile[0]))
                    + DataCleanManager.getFolderSize(new File(mFile[1]))
                    + DataCleanManager.getFolderSize(new File(mFile[2]))
                    + DataCleanManager.getFolderSize(new File(mFile[3])));

        } catch (Exception e1) {
            e1.printStackTrace();
            cacheSize = "0M";
        }
        return cacheSize;
    }

    public static void clearAcache() {
        // Deletes the four directories in index order.
        DataCleanManager.deleteFolderFile(mFile[0], true);
        DataCleanManager.deleteFolderFile(mFile[1], true);
        DataCleanManager.deleteFolderFile(mFile[2], true);
        DataCleanManager.deleteFolderFile(mFile[3], true);
        try {
            getAcacheSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除当前应用几乎全部文件
     */
    public static void cleandate(Context context) {
        DataCleanManager.cleanApplicationData(context, mFile[0], mFile[1], mFile[2], mFile[3]);
    }

    /**
     * 按钮点击效果设置
     * @param context
     * @param view
     * @param outColor
     * @param pressColor
     */
    public static void setSelectorColor(final Context context, final View view, final int outColor, final int pressColor) {
        // pressColor and outColor are color resource ids, resolved on each event. Press shows
        // pressColor, and lifting or a cancelled gesture restores outColor. Returning false leaves
        // the event unconsumed, so the view's click handling still runs. This listener replaces
        // any touch listener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.setBackgroundColor(ContextCompat.getColor(context, pressColor));
                        break;
                    case MotionEvent.ACTION_UP:
                        view.setBackgroundColor(ContextCompat.getColor(context, outColor));
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        view.setBackgroundColor(ContextCompat.getColor(context, outColor));
                        break;
                }
                return false;
            }
        });
    }

    public static void setAlpha(final Context context, PopupWindow popupWindow) {
        // context must be an Activity, or the cast throws. The window alpha drops to 0.4 while the
        // popup shows, and the dismiss listener sets it back to 1 when the popup closes, replacing
        // any earlier dismiss listener.
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Unlike setAlpha, the window alpha is left as it is, both now and on dismiss; only focus and
     * outside-touch closing are set on the popup.
     */
    public static void setDismiss(final Context context, PopupWindow popupWindow) {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        activity.getWindow().setAttributes(lp);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                ((Activity) context).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 点击空白区域自动隐藏软键盘
     */
    public static void hiddensoft(final Context context, View view) {
        // context must be an Activity. Each touch hides the keyboard when some view has focus, and
        // the hide call's result is returned: true consumes the touch, false lets the view handle
        // it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager mInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = ((Activity) context).getCurrentFocus();
                return focus != null && mInputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);

            }
        });
    }

    /**
     * Reply to the request started in getToken: "data" is stored as the token and the current time
     * in milliseconds as its fetch time, which getToken compares with its one-day limit. A reply
     * without "data" is only logged, so the token stays empty.
     */
    @Override
    public void processingData(JSONObject jsonObject, String url, boolean isFromCache) {
        try {
            saveTokenInfo("access_token", jsonObject.getString("data"));
            saveTokenInfo("user_time_wedding", System.currentTimeMillis() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failed request, the token fetch included, shows a long toast asking the user to check
     * the network and retry.
     */
    @Override
    public void netWork(String error, String url, JSONObject AllData) {
        DialogUtils.showLongToast(context,"获取数据失败，请检查网络重试");
    }

    /**
     * The stored token is returned only when it and its time are both non-empty and the token is
     * at most 1000*60*60*24 ms, one day, old. Otherwise the token is blanked, a fetch starts with
     * this object as both callbacks, and "" is returned whatever the reply, so callers see the new
     * token only on a later call. Example: a token saved 25 hours ago gives "" now. A non-numeric
     * time makes parseLong throw, and the catch returns the token already read.
     */
    public String getToken() {
        cache = ACache.get(context);
        String oldToken = "";
        try {
            oldToken = getTokenInfo("access_token");
            String timeToken = getTokenInfo("user_time_wedding");
            if (!ValidationUtils.isEmpty(oldToken) && !ValidationUtils.isEmpty(timeToken) && System.currentTimeMillis() - Long.parseLong(timeToken) <= 1000 * 60 * 60 * 24) {
                return oldToken;
            }
            saveTokenInfo("access_token","");
            oldToken = "";
            Internet.getInternetData(context, Internet.GET, "Common/getToken?appid=YOUR_APP_ID&appsecret=YOUR_APP_SECRET", null, this, this, false, false);
            return oldToken;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldToken;
    }

    /**
     * 时间处理
     *
     * @param time
     * @return
     */
    public static String getTime(long time, String pattern) {
        // time is in seconds since the epoch. Under 60 s ago gives "刚刚" (just now), under an hour
        // whole minutes, under a day whole hours, and older ones the date in pattern. Example:
        // 7,500 s ago gives 7500/60/60 = 2, so "2小时前". A future time has a negative offset and is
        // always formatted as a date.
        long currentTime = System.currentTimeMillis() / 1000;

        long offsetTime = currentTime - time;

        if (offsetTime >= 0) {
            if (offsetTime < 60) {
                return "刚刚";
            } else if (offsetTime < 60 * 60) {
                offsetTime = offsetTime / 60;
                return offsetTime + "分钟前";
            } else if (offsetTime < 60 * 60 * 24) {
                offsetTime = offsetTime / 60 / 60;
                return offsetTime + "小时前";
            } else {
                SimpleDateFormat sdf2 = new SimpleDateFormat(pattern);
                // Multiplying by 1000 gives the milliseconds SimpleDateFormat expects; default
                // locale and time zone apply.
                return sdf2.format(time * 1000);
            }
        } else {
            SimpleDateFormat sdf2 = new SimpleDateFormat(pattern);
            return sdf2.format(time * 1000);
        }
    }

    /**
     * 秒转分钟
     */
    public static String secondToMin(String second) {
        // Above 60 seconds gives minutes and seconds, so "125" gives 2'5''. Up to 60 the input is
        // echoed with '' appended, so "60" stays 60''. Non-numeric input throws
        // NumberFormatException.
        DialogUtils.showLog("secondToMin", second + "-----");
        if (ValidationUtils.isEmpty(second)) {
            return "";
        }
        int seconds = Integer.parseInt(second);
        if (seconds > 60) {
            int m = seconds / 60;
            int s = seconds % 60;
            return m + "'" + s + "''";
        } else {
            return second + "''";
        }
    }

    public static String getTime(String time) {
        if (ValidationUtils.isEmpty(time)) {
            return "";
        }
        return getTime(Long.parseLong(time), "yyyy.MM.dd");
    }

    public static String getTime(String time, String type) {
        if (ValidationUtils.isEmpty(time)) {
            return "";
        }
        return getTime(Long.parseLong(time), type);
    }

    /**
     * @param time 需要是时间戳（秒数）
     * @return 该状态是结合业务逻辑，直接使用
     */
    public static String getStatus(String time) {
        // time is compared with now in milliseconds: a past time or empty input gives "已结束"
        // (ended), and now or later gives "进行中" (in progress).
        if (ValidationUtils.isEmpty(time)) {
            return "已结束";
        }
        long endTime = System.currentTimeMillis() - Long.parseLong(time) * 1000;
        if (endTime > 0) {
            return "已结束";
        } else {
            return "进行中";
        }
    }

    /**
     * 正常格式化时间
     * @param time
     * @param type
     * @return
     */
    public static String getNormalTime(String time, String type) {
        if (ValidationUtils.isEmpty(time)) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(type);

        // Seconds become milliseconds for Date; unlike getTime there is no relative wording.
        Date date = new Date(Long.parseLong(time) * 1000);

        return dateFormat.format(date);
    }

    /**
     * @param time 需要是时间戳（秒数）
     * @return true --- 过期 ， false ---未过期
     * 该状态是结合业务逻辑，直接使用
     */
    public static boolean getOut(String time) {
        // Same test as getStatus, but with no empty check, so empty or null input throws
        // NumberFormatException from parseLong.
        long endTime = System.currentTimeMillis() - Long.parseLong(time) * 1000;
        if (endTime > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 时间格式转换
     *
     * @param time      时间
     * @param oldFormat 格式化前
     * @param newFormat 格式化后
     * @return
     */
    public static String timeSwitch(String time, String oldFormat, String newFormat) {
        if (ValidationUtils.isEmpty(time)) {
            return "";
        }
        // Parses with oldFormat and renders with newFormat; unparsable input returns "". Example:
        // "13:05" from "HH:mm" to "mm" gives "05".
        SimpleDateFormat dateFormat = new SimpleDateFormat(oldFormat);
        Date By_Time = null;
        try {
            By_Time = dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        dateFormat = new SimpleDateFormat(newFormat);
        String newDateTime = dateFormat.format(By_Time);
        return newDateTime;
    }

    public static boolean isLogin(Context mContext) {
        // Only the exact stored value "yes" counts as logged in. Any other value, a missing one
        // included, opens LoginActivity before returning false.
        if ("yes".equals(CommonFunction.getLoginInfo(mContext, "is_login"))) {
            return true;
        } else {
            UIController.toOtherActivity(mContext, LoginActivity.class);
            return false;
        }
    }

    /**
     * 文本自动换行
     */
    public static String autoSplitText(final TextView tv) {
        // getWidth is 0 before layout, which would put every character on its own line, so this
        // needs a measured view.
        final String rawText = tv.getText().toString();
        //原始文本
        final Paint tvPaint = tv.getPaint();
        //paint，包含字体等信息
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        //控件可用宽度
        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        // Each source line, with \r removed, is rebuilt and followed by one \n, which keeps the
        // original line breaks.
        StringBuilder sbNewText = new StringBuilder();
        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // On overflow the index is stepped back so the same character starts the next
                // line. A single character wider than tvWidth is kept alone on its own line.
                for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
                    char ch = rawTextLine.charAt(cnt);
                    float chWidth = tvPaint.measureText(String.valueOf(ch));
                    lineWidth += chWidth;
                    // Example: with tvWidth 100 and 40-pixel characters, "abc" sums 40, 80, then
                    // 120 at c. That breaks the line, and c is re-measured from 0, giving "ab\nc".
                    if (lineWidth <= tvWidth || lineWidth == chWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        lineWidth = 0;
                        --cnt;
                    }
                }
            }
            sbNewText.append("\n");
        }
        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            // split drops trailing empty pieces, so text ending in one or more \n keeps a single
            // trailing break.
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

}
