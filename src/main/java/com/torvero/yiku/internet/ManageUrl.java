/*
 * Holds relative endpoint paths in the form RequestUtil.getRequestUrl joins to its base address.
 * None of them starts with a slash or contains a query, so with hasToken false the result reads
 * base + path + ?token=…; for example, MGT_USER_LOGIN gives the base followed by mgt/user/login.
 * When one of these strings is passed as type to getInternetData or getJsonObject, both callbacks
 * get the same string back, so a shared handler can tell replies apart by comparing type against
 * these constants. Changing a value changes the address sent and the type string the callbacks
 * receive.
 */
package com.torvero.yiku.internet;

public class ManageUrl {
    /**
     * Paths without a mobile/ prefix begin with mgt/; getRequestUrl treats both kinds the same
     * way.
     */
    public static final String MGT_USER_LOGIN="mgt/user/login";//登陆
    public static final String MGT_VALIDATE_SEND="mgt/validate/send";//发送验证码
    public static final String MGT_USER_REGISTER="mgt/user/register";//注册用户
    public static final String FILE_THUM_UPLOAD_FILE="file/thum/upload-file";//上传头像 保存头像
    public static final String MOBILE_MGT_USER_INFO_SAVE="mobile/mgt/user/info/save";
    public static final String MOBILE_MGT_USER_FIELD_LIST="mobile/mgt/user/field/list";//获取各种领域字典表 接口：
    public static final String MOBILE_MGT_USER_FIELD_SAVE ="mobile/mgt/user/field/save";//保存我所属的行业 保存激活状态 接口：
    public static final String MGT_SW_DIC_VERSION ="mgt/sw/dic/version";//语种字典库版本号 接口：
    public static final String MOBILE_MGT_USER_SW_SAVE ="mobile/mgt/user/sw/save";//保存用户语种 接口
    public static final String MGT_DIC_FIELD_VERSION ="mgt/dic/field/version";//行业领域字典库版本号
    public static final String MGT_DIC_LEVEL_VERSION ="mgt/dic/level/version";//级别字典库版本号
    public static final String MGT_DIC_LAN_VERSION ="mgt/dic/lan/version";//语言字典库版本号
    public static final String MOBILE_MGT_USER_RM_SAVE ="mobile/mgt/user/rm/save";//保存用户简历
    public static final String MOBILE_MGT_USER_RM_PAGE ="mobile/mgt/user/rm/page";//我的简历(分页)
    public static final String MOBILE_MGT_USER_IGN_PE ="mgt/mgt/user/ign/pe";//屏噪用户 接口：
    public static final String MOBILE_MGT_USER_INFO_UPDATE ="mobile/mgt/user/info/update";//更新用户信息 接口：
    public static final String MOBILE_MGT_USER_LOGOUT ="mobile/mgt/user/logout";//退出登录
    public static final String MOBILE_MGT_USER_STUDY_STATUS_UPDATE ="mobile/mgt/user/study/status/update";//我愿意排课——是否愿意 接口：
    public static final String MOBILE_USER_FR_SYSTEM_SEARCH ="mobile/user/fr/system/search";//系统推荐好友
    public static final String MGT_DIC_LEVEL_VERSION_LAN ="mgt/dic/level/version/lan";//语言级别等级版本号
    public static final String MOBILE_USER_FR_LIST ="mobile/user/fr/list";//好友列表
    public static final String MOBILE_USER_FR_COUNT ="mobile/user/fr/count";
    public static final String MGT_USER_WRITE_TS_DETAIL ="mgt/user/write/ts/detail";//手写签名
    public static final String MOBILE_USER_FR_UPDATE ="mobile/user/fr/update";//保存好友设置
    public static final String MGT_USER_TS_DETAIL ="mgt/user/ts/detail";//打印签名
    public static final String MOBILE_USER_FR_CONTACT_SAVE ="mobile/user/fr/contact/save";//保存陌生人联系人
    public static final String MOBILE_USER_FR_PRE ="mobile/user/fr/pre";//好友黑名单、好友个人设置详情
    public static final String MOBILE_USER_FR_SEARCH ="mobile/user/fr/search";//查找好友(模糊查询)
    public static final String MOBILE_USER_FR_SAVE ="mobile/user/fr/save";//保存好友设置 接口：fr/save
    public static final String MOBILE_MGT_USER_TE_STATUS_UPDATE="mobile/mgt/user/te/status/update";//我愿意接受推荐——是否愿意 接口：
    public static final String MOBILE_MGT_USER_STUDY_UPDATE="mobile/mgt/user/study/update";//我愿意排课——更新可以上课时间 接口：
    public static final String MOBILE_MGT_USER_JOB_STATUS_UPDATE="mobile/mgt/user/job/status/update";//待用户点评——是否愿意 接口：
    public static final String MOBILE_MGT_USER_SW_LIST="mobile/mgt/user/sw/list";//我的查询 接口：
    public static final String MOBILE_MGT_USER_STUDY_SAVE="mobile/mgt/user/study/save";//我愿意排课——保存条件 接口：
    public static final String MOBILE_MGT_USERJOB_SAVE="mobile/mgt/user/job/save";//马上配对——保存 接口：
    public static final String MOBILE_MGT_USER_TS_SAVE="mobile/mgt/user/ts/save";//喷墨签名
    public static final String MOBILE_MGT_USER_LAN_LIST="mobile/mgt/user/lan/list";//我愿意排课——所学考级列表 接口：
    public static final String MOBILE_MGT_USER_RM_FIELD_UPDATE="mobile/mgt/user/rm/field/update";//我的简历(更新领域)
    public static final String MOBILE_MGT_USER_LAN_SAVE="mobile/mgt/user/lan/save";//我愿意排课——保存所学考级 接口：
    public static final String MOBILE_MGT_USER_TT_IMG_STATUS_UPDATE="mobile/mgt/user/tt/img/status/update";//我愿意接受推荐——是否可以约大咖/大神，好友 接口：
    public static final String MOBILE_MGT_USER_LAN_STATUS_UPDATE="mobile/mgt/user/tt/lan/status/betch";//首页全部开通
    public static final String MOBILE_MGT_USER_TT_LAN_STATUS_UPDATE="mobile/mgt/user/tt/lan/status/update";
    public static final String MGT_USER_PWD_UPDATE="mgt/user/pwd/update";//找回密码修改密码
    public static final String MOBILE_MGT_USER_JOB_UPDATE="mobile/mgt/user/job/update";//待用户点评——完成 马上配对──单再推荐 接口：
    public static final String MOBILE_MGT_USER_TT_STATUS_UPDATE="mobile/mgt/user/tt/status/update";//我愿意接受推荐  接口：
    public static final String MOBILE_MGT_USER_LEVEL_SAVE="mobile/mgt/user/level/save";//我的级别 接口：
    public static final String MOBILE_MGT_USER_LEVEL_LIST="mobile/mgt/user/level/list";//我的级别 接口：
    public static final String MOBILE_MGT_USER_LEVEL_STATUS_UPDATE="mobile/mgt/user/level/status/update";//我的级别 接口：
    public static final String MGT_FB_SAVE="mgt/fb/save";//意见反馈

    /**
     * Its value begins with mobile/, like the values of the MOBILE_ constants above.
     */
    public static final String MGT_USER_INFO_GET="mobile/mgt/user/info/get";//获取个人信息
}
