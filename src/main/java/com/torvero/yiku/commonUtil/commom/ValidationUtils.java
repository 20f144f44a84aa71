/*
 * Static checks used across screens: emptiness of text, collections, maps and arrays; mainland
 * mobile and ID-card numbers, by regex plus an 18-digit checksum; whether a package is installed;
 * and a status-bar color that replaces a translucent bar.
 */
package com.torvero.yiku.commonUtil.commom;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 校验工具：判空、手机号、身份证号、应用是否安装，以及状态栏着色。
 */
public class ValidationUtils {

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 15 位旧身份证，或 17 位数字加一位校验码（数字或 X） */
    private static final Pattern ID_CARD = Pattern.compile("^\\d{15}$|^\\d{17}[\\dXx]$");
    /**
     * Weights for the first 17 ID digits in order; isIDCard multiplies digit i by ID_WEIGHTS[i].
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11 to give the expected last character.
     */
    private static final String ID_CHECK = "10X98765432";

    /**
     * null、空白字符串、空集合、空 Map、空数组都算空；其它对象（如实体类）不为空。
     */
    public static boolean isEmpty(Object o) {
        if (o == null) return true;
        // Text that is only whitespace counts as empty because of trim.
        if (o instanceof CharSequence) return o.toString().trim().length() == 0;
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        if (o.getClass().isArray()) return Array.getLength(o) == 0;
        return false;
    }

    /**
     * 是否为有效的中国大陆手机号
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * 是否为有效的身份证号码；18 位时还核对最后一位校验码
     */
    public static boolean isIDCard(String id) {
        if (id == null) return false;
        id = id.trim();
        if (!ID_CARD.matcher(id).matches()) return false;
        // 15-digit numbers have no check character, so the regex match alone decides.
        if (id.length() == 15) return true;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // A sum with remainder 2 requires the 18th character to be 'X' (lowercase passes through
        // toUpperCase), and remainder 0 requires '1'.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    /**
     * 手机上是否安装了某个应用（如 com.tencent.mm）
     */
    public static boolean isPkgInstalled(Context context, String pkgName) {
        if (context == null || isEmpty(pkgName)) return false;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, and that becomes
            // false.
            return context.getPackageManager().getPackageInfo(pkgName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 将状态栏设为指定颜色（API 21 起），替换 BaseActivity 设置的透明状态栏
     */
    public static void setSystemBar(Activity activity, int colorRes) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        // Without clearing the translucent flag and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
