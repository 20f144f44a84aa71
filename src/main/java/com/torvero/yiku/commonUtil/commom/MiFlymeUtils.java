/*
 * Switches status bar icons between dark and light on Flyme and MIUI by reflecting on vendor-only
 * fields and methods. Each method returns true only when every reflective step succeeds. On other
 * systems the lookup throws and is caught, so the method returns false, which lets callers try one
 * method and then the other.
 */
package com.torvero.yiku.commonUtil.commom;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 魅族 Flyme 与小米 MIUI 的状态栏深色图标设置；其它系统上什么也不做并返回 false。
 */
public class MiFlymeUtils {

    /**
     * Flyme：通过 WindowManager.LayoutParams 的 meizuFlags 设置状态栏图标为深色
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) return false;
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears only the dark-icon bit and leaves the other bits of meizuFlags as
            // they were; the change takes effect only after setAttributes writes it back.
            meizuFlags.setInt(lp, dark ? (value | bit) : (value & ~bit));
            window.setAttributes(lp);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * MIUI：通过 Window.setExtraFlags 设置状态栏图标为深色
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean dark) {
        if (window == null) return false;
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask: with dark the flag bit is set, otherwise 0 under
            // the same mask clears it.
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
