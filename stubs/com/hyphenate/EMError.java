// Stand-in for Hyphenate (Easemob) chat SDK EMError: the error codes the app compares with.
package com.hyphenate;

public class EMError {

    /** 用户名为空 */
    public static final int INVALID_USER_NAME = 101;
    /** 账号在其他设备登录 */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    /** 账号被移除 */
    public static final int USER_REMOVED = 207;
}
