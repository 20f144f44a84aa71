/*
 * Wraps Android SharedPreferences so callers can open a named preferences file, write a map of
 * strings, clear a file, and read strings back with a default. The constants supply the file names
 * and keys that callers pass in. The saveData and getData shortcuts always use a fixed file named
 * "shared_file" in MODE_PRIVATE. Every write ends with commit(), so it is saved on the calling
 * thread before the method returns. A value can only be read back with the same file name it was
 * written under.
 */
package com.torvero.yiku.commonUtil.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharePreference的封装类库，提供存储，取值，清空，获取共享文件对象
 *
 * 注意：型如MODE_PRIVATE的参数，参考sdk guide
 */
public class SharedPreferencesUtils {


    /**用户类型**/
    //游客
    public static final String USER_TYPE_TOURIST  = "mobile_tourist";
    //顾客
    public static final String USER_TYPE_CUSTOMER = "mobile_customer";
    //商家
    public static final String USER_TYPE_STORE    = "mobile_store";
    //其他
    public static final String USER_TYPE_OTHER    = "mobile_other";
    //配送员
    public static final String USER_TYPE_DELIVERER = "mobile_deliverer";
    //超市
    public static final String USER_TYPE_MARKET    = "mobile_market";



    ///////////////////////////////////////////////////////////////////////Sharepreference文件名///////////////////////////////////////////////////////////////////
    /**用户登陆信息存储文件**/
    public static final String USER_LOGIN_FILE_NAME = "user_login_file";
    /**用户token存储文件**/
    public static final String USER_TOKEN_FILE_NAME = "user_token_file";
    /**用户openid**/
    public static final String OPEN_ID = "OPEN_ID";
    /**用户收到模板消息**/
    public static final String REMIND_RECEIVING = "REMIND_RECEIVING";


    ///////////////////////////////////////////////////////////////////////用户信息存储Key///////////////////////////////////////////////////////////////////
    /** SharedPreference 当前用户id */
    public static final String CURRENT_USER_ID = "current_user_id";
    /** SharedPreference 当前用户账号 */
    public static final String CURRENT_ACOUNT = "current_acount";
    /** SharedPreference 当前用户密码 */
    public static final String CURRENT_PASSWORD = "current_password";
    /** SharedPreference 当前用户token */
    public static final String CURRENT_ACCESS_TOKEN = "access_token";
    /** SharedPreference 当前用户姓名 */
    public static final String CURRENT_USER_NAME = "current_user_name";
    /** SharedPreference 用户角色名称 */
    public static final String CURRENT_ROLE_NAME = "current_role_name";
    /** SharedPreference 当前用户头像 */
    public static final String CURRENT_USER_PHOTO = "current_user_photo";
    /** SharedPreference 用户登录类型 */
    public static final String CURRENT_USER_TYPE = "user_type";
    /** SharedPreference 用户是否已经登录 */
    public static final String  IS_LOGIN = "is_login";
    /** SharedPreference 当前用户密码 */
    public static final String CURRENT_USER_PWD = "current_user_password";

    public static final String TYPE = "type";//用户类型标识


    public static final String TYPE_USER = "type_user";;//用户身份 是普通用户 还是商铺。
    public static final String TYPE_CUS = "type_cus";;//用户身份 是普通用户 还是商铺。


    public static final String PUSH_STATUS ="push_status"; //  推送状态
    public static final String PUSH_TOKEN="push_token"; // 推送别名
    public static final String USER_PUSH_FILE_NAME="user_push_file"; // 配置文件 名称

    public static final String DEVICE_PUSH_STATUS_FILE_NAME ="device_push_status"; // 用户是否开启推送  文件

    public static final String MESSAGE_COUNT = "message_count"; // 未读消息统计


    public static final String IS_COMMITTEE = "is_committee"; //  是否是委员
    public static final  String JOIN_TIME = "join_time"; // 进入时间


    public static final  String SEARCH_NAME = "search_name"; //   搜索名称
    public static final  String APPOINTMENT_ID = "appointment_id"; //   预约id


    public static  final  String SIMPLIFIED_CHINESE = "simplified_chinese"; //简体中文
    public static  final  String ENGLISH = "english"; //英语

    public static   final  String TEXT_SIZE = "text_size"; // 文字大小



    public static final  String LOCAL_LANGUAGE = "local_language"; //    语言设置

    public static final  String USER_TIME_WEDDING = "user_time_wedding"; //  婚期

    public static final  String WEDDING_LONG_ID = "wedding_long_id"; //  婚礼id

    /**
     * The stored key is this string value, not the constant's name, so changing the value would
     * orphan any data already saved under it.
     */
    public static final  String WEDDING_STATUS = "weddig_status"; //  婚礼状态



    /**获取当前程序的SharedPreferences*/
    public static SharedPreferences getSharedPreferences(Context mContext,String shareName,int mode) {
        // The mode is passed straight to Context.getSharedPreferences, and the same name always
        // opens the same file, so readers and writers must agree on the name.
        return mContext.getSharedPreferences(shareName, mode);
    }
    /**
     * 将键值对存入文件中
     */
    public static void saveDatasInSharedPreferences(Context mContext,String shareName,int mode,Map<String,String> data){
        // An empty map returns before the file is opened, so nothing is written; a null map would
        // throw NullPointerException here.
        if(data.size()==0) {
            return;
        }
        SharedPreferences sp=getSharedPreferences(mContext,shareName,mode);
        if (sp==null) {
            return;
        }
        SharedPreferences.Editor editor=sp.edit();
        // Each entry is written as a string. Keys already in the file but absent from the map are
        // kept, and a key already present is overwritten.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // All entries go to disk in this single commit; the boolean success result is discarded,
        // so a failed write is not reported.
        editor.commit();
    }
    /**清空文件内容*/
    public static void removeDatasFromSharedPreferences(Context mContext,String shareName,int mode) {
        SharedPreferences sp=getSharedPreferences(mContext,shareName,mode);
        if (sp==null) {
            return;
        }
        SharedPreferences.Editor editor=sp.edit();
        // Removes every key in the named file, not only the ones this class defines; the file
        // itself remains.
        editor.clear();
        editor.commit();
    }
    /**index 检索键*/
    public static String getDatasFromSharedPreferences(Context mContext,String shareName,int mode,String index) {
        // A missing key yields "", so a caller cannot tell an absent key from a stored empty
        // string; a key holding a non-string value throws ClassCastException.
        return getSharedPreferences(mContext,shareName,mode).getString(index, "");
    }
    /**index 检索键*/
    public static String getDatasFromSharedPreferences(Context mContext,String shareName,int mode,String index,String def) {
        // Same as the overload above, except that def is returned when the key is absent.
        return getSharedPreferences(mContext,shareName,mode).getString(index, def);
    }

    public static  void saveData(Context mContext,String key,String data){
        // Always writes to the fixed "shared_file" file, which is the only file getData reads.
        SharedPreferences.Editor e = getSharedPreferences(mContext,"shared_file",Context.MODE_PRIVATE).edit();

        e.putString(key, data);
        e.commit();
    }
    public static  void saveData(Context mContext,String key,String data,String fileName){
        // Data saved under another fileName cannot be seen by getData; read it with
        // getDatasFromSharedPreferences, passing the same name and MODE_PRIVATE.
        SharedPreferences.Editor e = getSharedPreferences(mContext,fileName,Context.MODE_PRIVATE).edit();

        e.putString(key, data);
        e.commit();
    }
    public static String getData(Context mContext,String key){
        // Reads only "shared_file" and returns "" when the key was never saved.
        return getSharedPreferences(mContext,"shared_file",Context.MODE_PRIVATE).getString(key, "");
    }
}
