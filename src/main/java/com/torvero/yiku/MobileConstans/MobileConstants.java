/*
 * Collects string and int constants in one class with no methods, so other code can refer to fixed
 * keys, labels and sizes by name instead of repeating literals. Every member except CACHES_PATH is
 * a compile-time constant. Java copies the values of such constants into each class that reads
 * them, so changing a value means recompiling those readers too. CACHES_PATH is the one value
 * built at run time, from the external storage directory, when the class initializes. Some
 * different names hold the same string, such as IMGTHUM and imgThum, while some similar names hold
 * different strings, so match on the value, not the name.
 */
package com.torvero.yiku.MobileConstans;

import android.os.Environment;

import java.io.File;

/**
 * Declares no instance fields or methods; every member is public, static and final, so values are
 * read through the class name and never change at run time.
 */
public class MobileConstants {
	/**
	 * 个人中心
	 */
	public static final String MOBILE_CONTACT ="mobile_contact";

	/**账号*/
	public static final String INPUT_ACCOUNT="inputAccount";
	/**密码*/
	public static final String MOBILE_PASSWORD="mobile_password";
	
  /**
   * Value is the camel-case string "firLan"; string comparison is case-sensitive, so "firlan"
   * would not equal it.
   */
  public static final String FIRLAN="firLan";



  /**
   * Pairs with FIRLAN by name; its value "secLan" uses the same camel-case form.
   */
  public static final String SECLAN="secLan";



  /**
   * Value is "rgType", without the mobile_ prefix that the constant's name carries, so code that
   * works with raw strings must use "rgType".
   */
  public static final String MOBILE_RGTYPE="rgType";



  public static final String MOBILE_NUM="mobile_num";



  /**国家码*/
  public static final String MOBILE_CODE="mobile_code";



  /**客户端系统*/
  public static final String MOBILE_OS = "mobile_os";



  /**
   * Holds the key string; MOBILE_LOGIN_TYPE_UNKNOWN on the next line is a separate string,
   * "mobile_unknown", not built from this one.
   */
  public static final String MOBILE_LOGIN_TYPE="mobile_login_type";
  public static final String MOBILE_LOGIN_TYPE_UNKNOWN="mobile_unknown";
  /**
   * 验证码
   */
  public static final String MOBILE_VALIDATE = "mobile_validate";
  
  
  /**页面编辑*/
  
	public static final String ACCOUNT="account";
  
	/**
	 * From here to PASSPORT the values are bare words without a mobile_ prefix, unlike the MOBILE_
	 * constants with similar names; for example, AREA holds "area" while MOBILE_AREA holds
	 * "mobile_area".
	 */
	public static final String AREA="area";

	/**
	 * Value is "birthDay" with a capital D; MOBILE_BIRTHDAY and CUSTOMER_BIRTHDAY each hold
	 * another, distinct string.
	 */
	public static final String BIRTHDAY="birthDay";

	public static final String CITY="city";

	public static final String COMPANY="company";

public static final String CONTENT="content";

public static final String COVER="cover";

  /**
   * Value "nickName" is camel case; CUSTOMER_NICK_NAME holds "customer_nickName", which is a
   * different string.
   */
  public static final String NICKNAME="nickName";

  public static final String PROVINCE="province";

  /**
   * REPASSWORD, PWD, PASSWORD and MOBILE_PASSWORD hold four different strings, so a value stored
   * under one of them cannot be found under another.
   */
  public static final String REPASSWORD="repassword";

  public static final String SEX="sex";

  public static final String VALIDATE="validate";

  public static final String VALUE="value";

  public static final String ADDRESS="address";

  public static final String ADDRESS_ID="address_id";

  public static final String NAME="name";

  public static final String PHONE="phone";

  public static final String POSITION="position";

  public static final String QQ="qq";

  public static final String MSN="msn";

  public static final String TITLE="title";

  public static final String STATUS="status";

  public static final String TYPE="type";

  public static final String PWD="pwd";

  public static final String PASSPORT="passport";
	//消息
	public static final String MSG="msg";

	public static final String DATA="data";

  public static final String PAGE="page";

  /**
   * Value "total_page" uses an underscore, while totalPage further down holds "totalPage"; the two
   * strings are not equal.
   */
  public static final String TOTAL_PAGE="total_page";

  public static final String LIST="list";

  public static final String JSON="json";

  /**
   * This group mixes spellings: TIMESTAMP is "timeStamp", NONCE_STR is "nonce_str" and UPDATED_AT
   * is "updated_at", so copy each value exactly rather than deriving it from the name.
   */
  public static final String TOKEN="token";
  public static final String SIGN="sign";
  public static final String TIMESTAMP="timeStamp";
  public static final String NONCE_STR="nonce_str";
  public static final String VERSION="version";
  public static final String OS="os";
  public static final String UPDATED_AT="updated_at";
  public static final String REQUEST_CODE="request_code";

  public static final String SP="sp";
  public static final String SW="sw";
  public static final String PTN="ptn";
  public static final String TF="tf";
  public static final String MT="mt";


  /**
   * YEAR and MONTH are bare words; MOBILE_YEAR below holds the distinct string "mobile_year".
   */
  public static final String YEAR="year";
  public static final String MONTH="month";
  

  

  /**
   * The only constant here named with a KEY_ prefix; its value is the plain word "username".
   */
  public static final String KEY_USERNAME = "username";



public static final String CLIENT="client";

  public static final String CODE="code";

  //=====================================首页==================================
	public static final int LOGIN_CODE = 123456;

  /**
   * MOBILE_TYPE and MOBILE_MOBILE hold "mobile_type" and "mobile_mobile"; neither equals
   * MOBILE_NUM or MOBILE_PHONE.
   */
  public static final String MOBILE_TYPE="mobile_type";

  public static final String MOBILE_MOBILE="mobile_mobile";
  public static final String CUSTOMER_MANAGE="customer_manage";




 public static final String BUSINESS_MANAGE="business_manage";
  public static final String MANAGE_TYPE="manage_type";
  public static final String TAB_CONTROL="tab_control";



  public static final String BUSINESS_ORDER="business_order";
  //协言问答
  public static final String CALL_NUMBER="call_number";


  /**
   * Image constants come in pairs of a URL key and a real-path key with matching stems, here
   * COMMON_IMAGE_URL with COMMON_IMAGE_REAL_PATH. The same pattern repeats for CUSTOMER_HEAD,
   * HEAD_IMAGE and MOBILE_LICENSE.
   */
  public static final String COMMON_IMAGE_URL = "common_image_url";
  public static final String COMMON_IMAGE_REAL_PATH = "common_image_real_path";





  /**
   * The address parts from street up to country each have their own mobile_ key; MOBILE_ADDRESS
   * and MOBILE_CUSTOMER_ADDRESS are further, distinct strings.
   */
  public static final String MOBILE_STREET="mobile_street";
  public static final String MOBILE_NO="mobile_no";
  public static final String MOBILE_AREA="mobile_area";
  public static final String MOBILE_CITY="mobile_city";
  public static final String MOBILE_PROVINCE="mobile_province";
  public static final String MOBILE_COUNTRY="mobile_country";

  public static final String MOBILE_YEAR="mobile_year";
  public static final String MOBILE_SEASON="mobile_season";



  public static final String MOBILE_LIMIT="mobile_limit";
  public static final String CUSTOMER_ID="customer_id";
  /**
   * 详情id
   */
  public static final String MOBILE_TEMP_ID="mobile_temp_id";
  /**
   * MOBILE_TEMP_ID, MOBILE_COMMON_ID and MOBILE_ID are three distinct values, none equal to
   * CUSTOMER_ID, ORDER_ID or USER_ID.
   */
  public static final String MOBILE_COMMON_ID="mobile_common_id";
  public static final String MOBILE_ID="mobile_id";
  /**
   * 公共
   */
  public static final String MOBILE_TIME="mobile_time";
  public static final String MOBILE_CONTENT="mobile_content";
  public static final String mobile_price="mobile_content";
  public static final String MOBILE_VALUE="mobile_value";
  public static final String MOBILE_PARAMS="mobile_params";
  public static final String MOBILE_START="mobile_start";
  public static final String MOBILE_END="mobile_end";
  public static final String MOBILE_START_TIME="mobile_start_time";
  public static final String MOBILE_FRE="mobile_fre";
  public static final String MOBILE_COURSE="mobile_course";
  public static final String MOBILE_USER_NAME="mobile_user_name";
  public static final String MOBILE_ROLE_ID="mobile_role_id";
  public static final String MOBILE_ROLE_NAME="mobile_role_name";

  /**
   * Value "mobile_page_size" differs from PAGESIZE, which holds "pageSize".
   */
  public static final String MOBILE_PAGE_SIZE="mobile_page_size";
  public static final String MOBILE_TITLE="mobile_title";
  public static final String CUSTOMER_BIRTHDAY="customer_birthday";
  public static final String CUSTOMER_NICK_NAME="customer_nickName";
  public static final String CUSTOMER_SEX="customer_sex";
  public static final String CUSTOMER_PHONE="customer_phone";
  //==========================================意录复制=====================================
  public static final String MOBILE_LAN="mobile_lan";
  public static final String MOBILE_BODY="mobile_body";
  public static final String MOBILE_POSITION="mobile_position";
  public static final String CUSTOMER_HEAD_REAL_PATH="customer_head_real_path";
  public static final String CUSTOMER_HEAD_URL="customer_head_url";
  public static final String MOBILE_COMPANY="mobile_company";
  public static final String MOBILE_PHONE="mobile_phone";
  public static final String MOBILE_EMAIL="mobile_email";
  public static final String MOBILE_ADDRESS="mobile_address";
  /**
   * MOBILE_WECHAT and MOBILE_WEBCHAT differ by a single letter in both name and value,
   * "mobile_wechat" against "mobile_webchat", so they are two separate keys.
   */
  public static final String MOBILE_WECHAT="mobile_wechat";
  public static final String MOBILE_WEBCHAT="mobile_webchat";
  public static final String MOBILE_QQ="mobile_qq";
  public static final String MOBILE_POSTCODE="mobile_postcode";
  public static final String MOBILE_REMARK="mobile_remark";
  public static final String MOBILE_LEVEL_ID="mobile_level_id";
  /**
   * 工作
   */
  public static final String MOBILE_FIELD="mobile_field";
  public static final String MOBILE_DESC="mobile_desc";
  /**
   * 成员
   */
  public static final String MOBILE_LEADER="mobile_leader";
  public static final String MOBILE_TEA="mobile_tea";


  /**
   * 客户首页
   */


  public static final String CUSTOMER_ORDER="customer_order";
  public static final String MOBILE_CUSTOMER_ADDRESS = "mobile_customer_address";
  /**
   * MOBILE_JOIN_STATUS carries the mobile_ prefix, while JOIN_TYPE and JOIN_ID further down are
   * bare "join_type" and "join_id".
   */
  public static final String MOBILE_JOIN_STATUS="mobile_join_status";
  public static final String MOBILE_ARR = "mobile_arr";
  //===========================================商品===========================================
  public static final String MOBILE_SEX = "mobile_sex";
  public static final String MOBILE_CLOTH = "mobile_cloth";
  public static final String MOBILE_CYCLE = "mobile_cycle";
  public static final String MOBILE_PRICE = "mobile_price";
  public static final String MOBILE_BEFORE_PRICE = "mobile_before_price";
  public static final String MOBILE_PERCENT = "mobile_percent";
  public static final String MOBILE_INSTRUCTION = "mobile_instruction";
  public static final String MOBILE_INVOICE = "mobile_invoice";
  public static final String MOBILE_CUS_STORE_ID = "mobile_cus_store_id";
  public static final String MOBILE_PRODUCT_ID = "mobile_product_id";
  public static final String MOBILE_STANDARD = "mobile_standard";
  public static final String MOBILE_STYLE = "mobile_style";
  public static final String MOBILE_SCOPE = "mobile_scope";
  public static final String MOBILE_BUS_NO = "mobile_bus_no";
  public static final String MOBILE_SCALE = "mobile_scale";
  public static final String MOBILE_WEEK = "mobile_week";
  public static final String MOBILE_DATE = "mobile_date";
  public static final String MOBILE_MAXSIZE = "mobile_maxsize";
  public static final String MOBILE_MINSIZE = "mobile_minsize";
  /**
   * LATITUDE and LONGITUDE carry no mobile_ prefix; their values are the plain words.
   */
  public static final String LATITUDE = "latitude";
  public static final String LONGITUDE = "longitude";
  /**
   * Value "saleCount" is camel case, unlike the underscored mobile_ keys around it.
   */
  public static final String SALE_COUNT = "saleCount";

    /*
    社区
     */
  public static final String MOBILE_NEWS = "mobile_news";

  /**
   * 订单
   */
  public static final String ALL_ORDER="all_order";

  public static final String ORDER_ID = "order_id";

  public static final String STORE_ID = "store_id";
  public static final String ORDER_STATUS = "order_status";

  public static final String ORDER_TYPE = "order_type";
  /**
   * ORDER_TYPE and MOBILE_ORDER_TYPE hold "order_type" and "mobile_order_type", two separate
   * strings.
   */
  public static final String MOBILE_ORDER_TYPE = "mobile_order_type";
  public static final String HISTORY_ORDER="history_order";

  public static final String RECEIVING_ADDRESS="receiving_address";

  public static final String OTHER_INFO="other_info";

  public static final String EMPLOYEE_INFO="employee_info";

  public static final String SALES_ORDER="sales_order";

  public static final String GOODS_ORDER_BIG="goods_order_big";


  public static final String GOODS_ORDER_SMALL="goods_order_small";
  public static final String SHOPPINGCAR_IDS="shoppingcar_ids";
  public static final String JOIN_TYPE = "join_type";
  public static final String JOIN_ID = "join_id";

  public static final String PAY_TYPE = "pay_type";
  public static final String MY_ORDER = "my_order";

  /**
   * WEIBO, WECHAT, TWITTER and FACEBOOK hold lower-case platform names; WECHAT's "wechat" differs
   * from MOBILE_WECHAT's "mobile_wechat".
   */
  public static final String WEIBO = "weibo";

  public static final String WECHAT = "wechat";


  public static final String TWITTER = "twitter";

  public static final String FACEBOOK = "facebook";
  public static final String PAGESIZE = "pageSize";


  public static final String MOBILE_STORE_NAME = "mobile_store_name";

  public static final String MOBILE_MODEL = "mobile_model";

  public static final String MOBILE_BIRTHDAY = "mobile_birthday";

  //================================faceinfo================================
    /*
问题表情
 */
  public static final String MOBILE_NAME = "mobile_name";
  public static final String MOBILE_SPEC = "mobile_spec";

    /*
    流程菜单扩展
     */
  public static final String IMAGES="images";


  /**
   * TYPE_VIDEO, TYPE_APP, TYPE_IMG and TYPE_SEARCH hold four distinct strings, each equal to its
   * own name in lower case, so an equality test against one of them matches exactly one type.
   */
  public static final String TYPE_VIDEO = "type_video";


  public static final String TYPE_APP="type_app";
  public static final String TYPE_IMG="type_img";

  public static final String TYPE_SEARCH="type_search";


  public static final String HEAD_IMAGE="head_image";
  public static final String HEAD_REAL_PATH="head_real_path";
  public static final String MOBILE_LICENSE_IMAGE="mobile_license_image";
  public static final String MOBILE_LICENSE_REAL_PATH="mobile_license_real_path";

  public static final String MOBILE_ID_NUMBER="mobile_id_number";

  public static final String MOBILE_ID_POSITIVE_IMAGE="mobile_id_positive_image";

  public static final String MOBILE_ID_POSITIVE_REAL_PATH="mobile_id_positive_real_path";

  public static final String MOBILE_STATUS="mobile_status";


//==========================================双语==================================
  public static final String APPOINTMENT_TIME = "appointment_time";
  public static final String APPOINTMENT_ORDER = "appointment_order";
  public static final String ORDER_NAME = "order_name";

  public static final String APPOINTMENT_ID = "appointment_id";

  public static final String ORDER_NO = "order_no";

  public static final String V_CHN = "v_chn";
  public static final String V_EN = "v_en";



  public static final String YOU_LIAO_COUNT = "you_liao_count";


  public static final String DESCRIBTION = "describtion";
  /**
   * These values carry an item_ prefix that their names do not show: CHAT_ROBOT is "item_robots",
   * GROUP_USERNAME is "item_groups", NEW_FRIENDS_USERNAME is "item_new_friends" and CHAT_ROOM is
   * "item_chatroom".
   */
  public static final String CHAT_ROBOT="item_robots";
  public static final String GROUP_USERNAME="item_groups";
  public static final String NEW_FRIENDS_USERNAME="item_new_friends";

  public static final String CHAT_ROOM="item_chatroom";

  /**
   * These two values have no em_ prefix, unlike MESSAGE_ATTR_EXPRESSION_ID and
   * MESSAGE_ATTR_IS_BIG_EXPRESSION further down.
   */
  public static final String MESSAGE_ATTR_IS_VOICE_CALL="is_voice_call";
  public static final String MESSAGE_ATTR_IS_VIDEO_CALL="is_video_call";

  public static final String HELP_ABOUT="help_about";

  public static final int MaxLength = 16;
  /**
   * LANGUAGE holds "language", a different string from MOBILE_LAN's "mobile_lan".
   */
  public static final String LANGUAGE = "language";
  /**
   * Values fall in the order BIG 25, LARGE 23, WHEELSIZE 20, NORMAL 18 and SMALL 17, so each is
   * unique and comparisons between them keep that order.
   */
  public static final int BIG = 25;
  public static final int LARGE = 23;
  public static final int NORMAL = 18;
  public static final int SMALL = 17;
  public static final int WHEELSIZE = 20;
  public static final String TEXT_SCALE="text_scale";

  /**
   * 传递userId
   */
  public static final String EXTRA_USER_ID="userId";
  /**
   * 聊天类型，群聊，单聊
   */
  public static final String EXTRA_CHAT_TYPE="chatType";
  /**
   * 聊天室群聊
   */
  public static final int CHATTYPE_CHATROOM = 3;
  /**
   * 群聊
   */
  public static final int CHATTYPE_GROUP = 2;
  /**
   * 单聊
   */
  public static final int CHATTYPE_SINGLE = 1;

  public static final String PASSWORD="password";

  /** 账号在别处登录 */
  public static final String ACCOUNT_CONFLICT = "conflict";
  /** 账号被移除 */
  public static final String ACCOUNT_REMOVED = "account_removed";

  /**
   * MESSAGE_ATTR_EXPRESSION_ID and MESSAGE_ATTR_IS_BIG_EXPRESSION share the em_ prefix, while
   * MESSAGE_ATTR_ROBOT_MSGTYPE between them holds the plain "msgtype".
   */
  public static final String MESSAGE_ATTR_EXPRESSION_ID="em_expression_id";
  /**
   * 机器人
   */
  // message type in json
  public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
  public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION="em_is_big_expression";

  /**
   * 订单管理
   */
  public static final String ALL = "不限";
  /**
   * These three values are camel-case names ending in Vo or VosList, and they only match strings
   * with exactly the same case.
   */
  public static final String ORDER_STATUS_DETAIL_VO = "orderStatusDetailVo";

  public static final String ORDER_CUSTOMER_DETAIL_VO = "orderCustomerDetailVo";

  public static final String ORDER_LINE_PRODUCT_DETAIL_VOSLIST = "orderLineProductDetailVosList";

  public static final String ORDER_LINE_ID= "orderLineId";

  public static final String LEVEL = "level";

  public static final String TEXT = "text";


  /**
   * IMGTHUM and imgThum hold the same string "imgThum", so either name yields equal values; the
   * same holds for IMGURL with imgUrl and for GLOBALID with globalId.
   */
  public static final String IMGTHUM = "imgThum";
  public static final String imgThum = "imgThum";


  public static final String IMGURL = "imgUrl";
  public static final String imgUrl = "imgUrl";

  public static final String GLOBALID = "globalId";
  public static final String globalId = "globalId";

  /**
   * frGlobalId is distinct from globalId and otherGlobalId; USER_GLOBAL_ID on the next line holds
   * the same "userGlobalId" as userGlobalId further down.
   */
  public static final String frGlobalId = "frGlobalId";
  public static final String USER_GLOBAL_ID = "userGlobalId";

  /**
   * USER_ID holds "user_id", which differs from EXTRA_USER_ID's "userId".
   */
  public static final String USER_ID = "user_id";
  public static final String USER_TYPE = "user_type";

  public static final String SCORE = "score";


  public static final String OLD_IMAGEREAL_PATH = "oldImageRealPath";
  /**
   * VIDEO_PATH is camel case, "videoPath", while VIDEO_URL is underscored, "video_url".
   */
  public static final String VIDEO_PATH = "videoPath";
  public static final String VIDEO_URL = "video_url";


  /**
   * STARTTIME and ENDTIME hold the same strings as startTime and endTime in the user parameter
   * block, so the upper- and lower-case names can be used interchangeably.
   */
  public static final String STARTTIME = "startTime";

  public static final String ENDTIME = "endTime";

  public static final String ADMINISTRATIVE_MANAGEMENT="administrative_management";

  public static final String ENVIRONMENT="environment";



//=============================user param===================================================
  //用户翻译偏好处理
    public static final String startTime = "startTime";
    /**
     * Equal in value to ENDTIME; see STARTTIME above.
     */
    public static final String endTime = "endTime";
    public static final String SORT = "sort";
    public static final String imgStatus = "imgStatus";
    public static final String infoStatus = "infoStatus";
    public static final String showSp = "showSp";
    public static final String showDc = "showDc";
    /**
     * The userTt names share a stem but hold three separate strings: "userTtParams",
     * "userTtLanParams" and "userTtImgParams".
     */
    public static final String userTtParams = "userTtParams";
    public static final String lanDicGlobalId = "lanDicGlobalId";
    public static final String lanType = "lanType";
    public static final String userPersonParams = "userPersonParams";
    public static final String jobStatus = "jobStatus";
    /**
     * jobStatus, studyStatus, writeStatus and transStatus are separate camel-case keys, none equal
     * to STATUS or MOBILE_STATUS.
     */
    public static final String studyStatus = "studyStatus";
    public static final String writeStatus = "writeStatus";
    public static final String transStatus = "transStatus";
    public static final String userTtLanParams = "userTtLanParams";
    public static final String userTtImgParams = "userTtImgParams";

    /**
     * totalPage and allRow are camel case; TOTAL_PAGE holds the underscored "total_page" instead.
     */
    public static final String totalPage = "totalPage";
    public static final String allRow = "allRow";
    public static final String globalIds = "globalIds";
    public static final String otherGlobalId = "otherGlobalId";
    public static final String userGlobalId = "userGlobalId";
    public static final String MOBILE_RESULT = "mobile_result";

    /**
     * 直播
     */
    public static final String YI_ZHENG_GE_ID="2383";
    public static final String YI_ZHENG_GE_NAME="示例主播";

  //=========================================IDENTITY+C+=================================================
  public static final String WEBVIEW_URL="webview_url";
  /**
   * WEBVIEW_URL, WEBVIEW_TYPE and WEBVIEW_TITLE share the webview_ stem and hold three distinct
   * strings.
   */
  public static final String WEBVIEW_TYPE="webview_type";
  public static final String WEBVIEW_TITLE="webview_title";



  /**
   * MOBILE_LOG_PATH and MOBILE_LOG_URL follow the same path-and-URL pairing as the image keys.
   */
  public static final String MOBILE_LOG_PATH="mobile_log_path";
  public static final String MOBILE_LOG_URL="mobile_log_url";
  public static final String ICON="icon";






  // 群组变动的广播
  public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
  // 联系人变动的广播
  public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

  /**
   * Built once, when the class initializes, by joining the external storage directory with
   * translate and img, plus a trailing separator. With a root of /sdcard and a separator of /, the
   * value is /sdcard/translate/img/, so a file name can be appended directly. The other members
   * are compile-time constants copied into the classes that read them, so reading them does not
   * run this initializer; the first read of CACHES_PATH does.
   */
  public static final String CACHES_PATH = Environment.getExternalStorageDirectory().toString()+ File.separator+"translate"+ File.separator+"img"+ File.separator;




public static final String PARTNER_ID="partner_id";

public static final String VOTE_VALUE="vote_value";
  
  /**
   * FIELD holds "field", separate from MOBILE_FIELD's "mobile_field".
   */
  public static final String FIELD="field";

  public static final String COMMENT_ID="comment_id";

  /**
   * CONTACT holds "contact", separate from MOBILE_CONTACT's "mobile_contact".
   */
  public static final String CONTACT="contact";

  public static final String ORDER_DETAIL="order_detail";
  
  public static final String DPM="dpm";
  
  public static final String DC="dc";


  /**
   * TIME_LEN and TIME_TYPE share the time_ stem but hold two distinct strings.
   */
  public static final String TIME_LEN="time_len";
  public static final String TIME_TYPE="time_type";


  /**
   * CONTENT_TYPE holds "content_type", which differs from both CONTENT and MOBILE_CONTENT.
   */
  public static final String CONTENT_TYPE="content_type";





}
