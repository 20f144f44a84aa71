/*
 * Shows and edits the logged-in user's profile: birthday, sex, city, industry sector, avatar and
 * committee status, starting from a PersonalDataBean handed in through the launching Intent. Each
 * edit opens a picker, posts one form field to a "Userinfo/..." path and waits for processingData,
 * which dispatches on that same path string to update both the view and the bean. Network failures
 * arrive in netWork, where the sector list falls back to a per-user ACache copy. Avatar changes
 * run a chain: camera or album, then crop (request 3), then upload tagged "IMAGE", then a
 * changePhoto post. The bean goes back to the caller through UIController.onBack.
 */
package com.torvero.yiku.activity.my;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.CMCMembersActivity;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.PersonalDataBean;
import com.torvero.yiku.bean.SectorsBean;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.AlbumUtils;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.GetSelect;
import com.torvero.yiku.commonUtil.commom.GetText;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.iosselect.Select;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    /**
     * Public static reference to this screen, overwritten with the newest instance in onCreate.
     */
    public static Activity activity;
    //个人信息
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.personal_info_iv_head)
    private ImageView mIvHead;
    @ViewInject(R.id.personal_info_tv_name)
    private TextView mTvName;
    @ViewInject(R.id.personal_info_tv_sex)
    private TextView mTvSex;
    @ViewInject(R.id.personal_info_tv_age)
    private TextView mTvAge;
    @ViewInject(R.id.personal_info_tv_phone)
    private TextView mTvPhone;
    @ViewInject(R.id.personal_info_tv_city)
    private TextView mTvCity;
    @ViewInject(R.id.personal_info_tv_type)
    private TextView mTvType;
    @ViewInject(R.id.personal_info_ll_type)
    private LinearLayout mLltype;
    @ViewInject(R.id.personal_info_iv_com)
    private ImageView mIvCom;
    @ViewInject(R.id.personal_info_ll_type)
    private LinearLayout personal_info_ll_type;
    @ViewInject(R.id.personal_info_tv_position)
    private TextView mTvPosition;
    @ViewInject(R.id.personal_info_iv_level)
    private ImageView mIvLevel;

    /**
     * Profile read from the launching Intent; each successful change is written back into it so
     * the back navigation returns the edited values.
     */
    private PersonalDataBean mPersonalDataBean;
    /**
     * Sector options from Userinfo/getSectors, or from the cache when that request fails;
     * processingData appends to it without clearing first.
     */
    private List<SectorsBean> mSectorsList;
    /**
     * Index into mSectorsList read when a changeSectors response arrives; it stays at its default
     * of 0 unless assigned.
     */
    private int mPosition;
    /**
     * Holds the sex picked in the dialog, because the changeSex response does not carry it back.
     */
    private String mSex = "";
    private String mAge = "";
    /**
     * Holds the city picked in the dialog, for the same reason as mSex.
     */
    private String mAddress = "";
    private ACache mACache;
    /**
     * Cache key for the sector list, made per user in initViews so users on one device do not
     * share a cached list.
     */
    private String KEY = "";
    /**
     * Level badges v1 to v25; a level n from 1 to 25 uses mLevelRes[n - 1].
     */
    private int[] mLevelRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        ValidationUtils.setSystemBar(this, R.color.header);
        // Injection must run after setContentView so the annotated fields find their views;
        // initViews must run before initDatas because initDatas reads the bean that initViews
        // loads.
        ViewUtils.inject(this);
        activity = this;
        Select.selectCity(this, false, null);
        initViews();
        initDatas();
        // Listens for the "CMCMembersActivity" broadcast, which MyReceiver turns into a
        // pending-review status.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CMCMembersActivity");
        registerReceiver(new MyReceiver(), intentFilter);
    }

    /**
     * Sets the title, opens the cache and loads the profile; the launching Intent must carry
     * extras with a serializable PersonalDataBean under "mobile_value", otherwise getExtras()
     * returns null and this throws.
     */
    @Override
    protected void initViews() {
        mTvCenter.setText("个人信息");
        mACache = ACache.get(this);
        KEY = "PersonalInfoActivity" + CommonFunction.getLoginInfo(this, "current_user_name");

        //获取PersonalDataBean
        mPersonalDataBean = (PersonalDataBean) getIntent().getExtras().getSerializable("mobile_value");
    }

    /**
     * View.setBackground, used for the position label below, needs API 16 (Jelly Bean).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void initDatas() {
        mAlbumUtils = new AlbumUtils(this);
        mSectorsList = new ArrayList<>();

        mLevelRes = new int[]{
                R.mipmap.v1, R.mipmap.v2, R.mipmap.v3, R.mipmap.v4, R.mipmap.v5, R.mipmap.v6, R.mipmap.v7, R.mipmap.v8,
                R.mipmap.v9, R.mipmap.v10, R.mipmap.v11, R.mipmap.v12, R.mipmap.v13, R.mipmap.v14, R.mipmap.v15, R.mipmap.v16,
                R.mipmap.v17, R.mipmap.v18, R.mipmap.v19, R.mipmap.v20, R.mipmap.v21, R.mipmap.v22, R.mipmap.v23, R.mipmap.v24,
                R.mipmap.v25
        };

        // Any exception in here, such as a non-numeric level or a null committee flag, stops the
        // rest of the view setup, but the sector request below still runs.
        try {
            /***
             * 设置数据
             */
            LoadImageView.showImage(this, mPersonalDataBean.getPhoto(), mIvHead, R.mipmap.icon_head);
            mTvName.setText(mPersonalDataBean.getName());
            // A birthday of -1 means unset and leaves the field blank.
            mTvAge.setText(mPersonalDataBean.getBirthday() == -1 ? "" : (mPersonalDataBean.getBirthday() + ""));
            mTvSex.setText(mPersonalDataBean.getSex());
            mTvPhone.setText(mPersonalDataBean.getPhone());
            mTvCity.setText(mPersonalDataBean.getAddress());
            mTvType.setText(mPersonalDataBean.getSectors());

            // With no level from the bean the badge defaults to level 1; for example "7" gives
            // index 7 and shows mLevelRes[6], that is v7.
            int index = 1;
            if (!ValidationUtils.isEmpty(mPersonalDataBean.getScoreLeve())) {
                index = Integer.parseInt(mPersonalDataBean.getScoreLeve());
            }

            // Levels outside 1 to 25 leave the badge image unchanged rather than indexing past the
            // array.
            if (index > 0 && index < 26) {
                mIvLevel.setImageResource(mLevelRes[index - 1]);
            }

            // "否" shows an enabled "认证委员" button that opens CMCMembersActivity, "是" shows the
            // committee level with its icon and the sector row, and any other value is shown as
            // plain text with the button disabled.
            if (mPersonalDataBean.getIscommittee().equals("否")) {
                mTvPosition.setBackground(ContextCompat.getDrawable(this, R.drawable.white_stroke_px10_shape));
                mTvPosition.setEnabled(true);
                mTvPosition.setText("认证委员");
                mLltype.setVisibility(View.GONE);
            } else if ("是".equals(mPersonalDataBean.getIscommittee())) {
                mTvPosition.setText(mPersonalDataBean.getLevel());
                mIvCom.setVisibility(View.VISIBLE);
                mTvPosition.setBackground(null);
                mTvPosition.setEnabled(false);
                mLltype.setVisibility(View.VISIBLE);
            } else {
                // Reached, for example, with "正在审核" after MyReceiver fires.
                mTvPosition.setText(mPersonalDataBean.getIscommittee());
                mIvCom.setVisibility(View.GONE);
                mTvPosition.setBackground(null);
                mTvPosition.setEnabled(false);
                mLltype.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sent on every initDatas call, so a broadcast also reloads the sectors.
        getSectors();
    }

    /**
     * Success callback for every request sent here; the path passed to Internet is the key
     * switched on below, and a JSON failure inside a case only prints the stack trace.
     */
    @Override
    public void processingData(JSONObject jobject, String path, boolean isReConn) {
        switch (path) {
            case "Userinfo/changeBirthday":
                try {
                    DialogUtils.showLongToast(this, jobject.getString("msg"));
                    // The age field shows the server's returned "data" rather than the picked
                    // date, and that value must parse as an int before it is stored in the bean.
                    String fixed_result = jobject.getString("data");
                    mTvAge.setText(fixed_result);

                    mPersonalDataBean.setBirthday(Integer.parseInt(fixed_result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Userinfo/changeSex":
                try {
                    DialogUtils.showLongToast(this, jobject.getString("msg"));
                    // Uses mSex, which the sex picker callback sets.
                    mTvSex.setText(mSex);

                    mPersonalDataBean.setSex(mSex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Userinfo/changeAddress":
                try {
                    DialogUtils.showLongToast(this, jobject.getString("msg"));
                    mTvCity.setText(mAddress);

                    mPersonalDataBean.setAddress(mAddress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // falls through to the sectors parsing
            case "Userinfo/getSectors":
                try {
                    // Caches the fresh list under KEY so netWork can restore it when a later
                    // request fails.
                    List<SectorsBean> mylist = ParseUtils.parseJsonArray(jobject.getJSONArray("data").toString(), SectorsBean.class);
                    mACache.put(KEY, (Serializable) mylist);

                    mSectorsList.addAll(mylist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Userinfo/changeSectors":
                try {
                    DialogUtils.showLongToast(this, jobject.getString("msg"));
                    // Reads the entry at mPosition, so the list must already hold that index or an
                    // IndexOutOfBoundsException escapes, since only JSONException is caught here.
                    mTvType.setText(mSectorsList.get(mPosition).getName());

                    mPersonalDataBean.setSectors(mSectorsList.get(mPosition).getName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Userinfo/changePhoto":
                try {
                    // mImageUrl was set by the "IMAGE" upload case before fixHead sent this
                    // request, and the new URL is also saved as the stored login photo.
                    LoadImageView.showImage(this, mImageUrl, mIvHead, R.mipmap.icon_head);

                    mPersonalDataBean.setPhoto(mImageUrl);
                    CommonFunction.saveLoginInfo(this, "current_user_photo", mImageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "IMAGE":
                try {
                    // Upload response: "data" holds the stored image URL, which is then sent to
                    // the profile in a separate request.
                    mImageUrl = jobject.getString("data");
                    //通知服务器，更改头像地址
                    fixHead(mImageUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // The score-level path carries the user id in its query string, so it cannot match
                // a fixed case and is found by prefix here.
                if (path.contains("Userinfo/getScorelevel?id")) {
                    try {
                        int index = jobject.getInt("data");

                        if (index > 0 && index < 26) {
                            mIvLevel.setImageResource(mLevelRes[index - 1]);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void netWork(String path, String message, JSONObject jsonObject) {
        DialogUtils.showLongToast(this, message);
        if (path.equals("Userinfo/getSectors")) {
            try {
                mSectorsList.clear();

                List<SectorsBean> mylist = (List<SectorsBean>) mACache.getAsObject(KEY);
                mSectorsList.addAll(mylist);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({2131231111, 2131231647, 2131231654, 2131231649, 2131231656, 2131231658, 2131231651, 2131231655,
            2131231667})
    @Override
    public void onClick(View v) {
        // Each edit branch opens a picker whose callback sends a single-field update; the other
        // branches navigate away or open the avatar menu.
        switch (v.getId()) {
            case R.id.personal_info_ll_age:
                Select.selectTime(this, 2, new GetText() {
                    @Override
                    public void getText(String result) {
                        //判断时间
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                        // Compares strings, which gives date order only because the picker result
                        // uses the same zero-padded yyyy-MM-dd layout; a later date is rejected
                        // with a toast.
                        if (result.compareTo(date) > 0) {
                            DialogUtils.showLongToast(PersonalInfoActivity.this, "日期未到");
                        } else {
                            fixAge(result);
                        }
                    }
                });
                break;
            case R.id.personal_info_ll_sex:
                // Fixed choices male and female; the chosen text is sent as is.
                ArrayList<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");

                Select.selectArrayList(this, "选择性别", list, new GetSelect() {
                    @Override
                    public void getSelectResult(String result, int position) {
                        fixSex(result);
                        mSex = result;
                    }
                });
                break;
            case R.id.personal_info_ll_city:
                // The true flag here differs from the false passed in onCreate; the chosen city
                // string is posted and also kept in mAddress.
                Select.selectCity(this, true, new GetText() {
                    @Override
                    public void getText(String result) {
                        fixAddress(result);
                        mAddress = result;
                    }
                });
                break;
            case R.id.header_iv_left:
                // Same path as the system back key, so the edited bean goes back either way.
                UIController.onBack(this, mPersonalDataBean);
                break;
            case R.id.personal_info_ll_phone:
                UIController.toOtherActivity(this, FixPhoneActivity.class);
                break;

            case R.id.personal_info_iv_head:
                showPopupWindow();
                break;
            case R.id.personal_info_tv_position:
                UIController.toOtherActivity(this, CMCMembersActivity.class);
                break;
            case R.id.personal_info_ll_head:
                showPopupWindow();
                break;
        }
    }

    /**
     * Each fix method posts the current user id plus one field to its own path, and that path is
     * how processingData recognizes the reply.
     */
    private void fixAge(String result) {
        FormEncodingBuilder mBuilder = new FormEncodingBuilder();
        mBuilder.add("id", CommonFunction.getLoginInfo(this, "current_user_id"));
        mBuilder.add("birthday", result);
        Internet.getInternetData(this, Internet.POST, "Userinfo/changeBirthday", mBuilder, this, this, true, false);
    }

    private void fixSex(String result) {
        FormEncodingBuilder mBuilder = new FormEncodingBuilder();
        mBuilder.add("id", CommonFunction.getLoginInfo(this, "current_user_id"));
        mBuilder.add("sex", result);
        Internet.getInternetData(this, Internet.POST, "Userinfo/changeSex", mBuilder, this, this, true, false);
    }

    private void fixAddress(String result) {
        FormEncodingBuilder mBuilder = new FormEncodingBuilder();
        mBuilder.add("id", CommonFunction.getLoginInfo(this, "current_user_id"));
        mBuilder.add("address", result);
        Internet.getInternetData(this, Internet.POST, "Userinfo/changeAddress", mBuilder, this, this, true, false);
    }

    /**
     * Posts a sector name under "sectors"; its reply is handled by the changeSectors case.
     */
    private void fixType(String result) {
        FormEncodingBuilder mBuilder = new FormEncodingBuilder();
        mBuilder.add("id", CommonFunction.getLoginInfo(this, "current_user_id"));
        mBuilder.add("sectors", result);
        Internet.getInternetData(this, Internet.POST, "Userinfo/changeSectors", mBuilder, this, this, true, false);
    }

    private void fixHead(String headImage) {
        FormEncodingBuilder mBuilder = new FormEncodingBuilder();
        mBuilder.add("id", CommonFunction.getLoginInfo(this, "current_user_id"));
        mBuilder.add("photo", headImage);
        Internet.getInternetData(this, Internet.POST, "Userinfo/changePhoto", mBuilder, this, this, true, false);
    }



    /***
     * 图片上传
     */
    private AlbumUtils mAlbumUtils; // 相册工具类
    private Uri mCutUri;
    private String mImageUrl;
    /***
     * 创建文件夹要用的码
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 102;
    private static final int WRITE_EXTERNAL_STORAGE = 103;

    /**
     * 相册回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the album pick opened from the popup; the picked image goes to a 500x500
        // crop that returns as request 3.
        if (requestCode == 1) {
            if (data == null) return;
            try {
                mCutUri = data.getData();
                mAlbumUtils.cutPhoto(mCutUri, 3, 500, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 拍照返回
        if (requestCode == 101) {
            // Result code 0 is Activity.RESULT_CANCELED, so a cancelled capture does nothing.
            if (resultCode == 0) {
                return;
            }
            // Copying the photo into the gallery needs write access; if it is refused here, the
            // 102 handler reopens the camera instead of cropping.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                cutPhoto();
            }

        }

        // Crop result: with no temp URI from AlbumUtils the bitmap comes from the "data" extra,
        // otherwise it is decoded from that URI, and either one is uploaded.
        if (requestCode == 3) {
            if (data == null) return;
            try {
                Uri uri = mAlbumUtils.getTempPicUri();
                if (uri == null) { // 拍照
                    Bitmap bitmap = data.getParcelableExtra("data");
                    loadHead(bitmap);
                } else { // 相册
                    loadHead(mAlbumUtils.getBitmapFromUri(uri, this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Called last so the base class still sees every request code, including those handled
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传服务器
     */
    private void loadHead(Object o) {
        // Uploads a bitmap under the tag "IMAGE", whose reply reaches processingData's "IMAGE"
        // case.
        Internet.upLoadFile(this, o, "IMAGE", this, this);
    }

    /**
     * 获取以当前时间命名的图片
     */
    private String getPhotoFileName() {
        // The quoted 'IMG' is literal text, so the name is "IMG_" followed by the date and time
        // digits, plus ".jpg".
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }


    /***
     * 获取委员等级
     */
    private void getScorelevel() {
        String Id = CommonFunction.getLoginInfo(this, "current_user_id");
        // The id goes in the query string, which is why the reply is matched by prefix in
        // processingData's default branch.
        Internet.getInternetData(this, Internet.GET, "Userinfo/getScorelevel?id=" + Id, null, this, this, true, true);
    }

    /***
     * 查询产业类型
     */
    private void getSectors() {
        // Its reply fills mSectorsList; on failure netWork falls back to the cache.
        Internet.getInternetData(this, Internet.GET, "Userinfo/getSectors", null, this, this, true, false);
    }


    /**
     * 点击返回时
     */
    @Override
    public void onBackPressed() {
        // Replaces the default finish so the updated bean is passed back.
        UIController.onBack(this, mPersonalDataBean);
    }


    /***
     * popwindow相关
     */
    private static final int CAMERA = 100;
    /**
     * Single fixed capture file on external storage, shared by openCamera (writes it) and cutPhoto
     * (reads it), so each capture overwrites the last.
     */
    private static final String imgPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "yiku" + File.separator + "img.jpg";

    private void showPopupWindow() {

        // Bottom sheet with three buttons: cancel, camera and album.
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.item_call, null);

        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable lets the focusable popup close when touched outside.
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent_100));

        CommonFunction.setAlpha(this, popupWindow);

        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation(new View(this), Gravity.BOTTOM, 0, 0);
        // Returning false lets every touch go on to normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // The variable names do not match the actions: item_share_btn only dismisses,
        // item_call_camera takes a photo and item_call_photo opens the album.
        Button single = (Button) contentView.findViewById(R.id.item_share_btn);
        Button multiple = (Button) contentView.findViewById(R.id.item_call_camera);
        Button number = (Button) contentView.findViewById(R.id.item_call_photo);

        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Without camera permission it asks first, and onRequestPermissionsResult opens
                // the camera once the permission is granted.
                if (ContextCompat.checkSelfPermission(PersonalInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PersonalInfoActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA);
                    if (checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        DialogUtils.showLongToast(PersonalInfoActivity.this, "请打开相机权限");
                    }
                } else {
                    openCamera();
                }
            }
        });

        number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Request code 1 sends the pick to the first branch of onActivityResult.
                mAlbumUtils.openAlbum(1);
            }
        });

        popupWindow.setTouchable(true); // 设置popupwindow可点击
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty or denied result shows a toast and starts nothing; each granted code resumes a
        // different step of the avatar flow.
        switch (requestCode) {
            case CAMERA:
                // An empty grantResults, as when the request is interrupted, counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {  // 获得了权限；
                    openCamera();
                } else {
                    DialogUtils.showLongToast(this, "请打开相机权限");
                }
                break;
            // Granting write access here reopens the camera rather than cropping the photo already
            // taken.
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {  // 获得了权限；
                    openCamera();
                } else {
                    DialogUtils.showLongToast(this, "请打开读写权限");
                }
                break;
            // Crops mCutUri, the last album pick, into request 3.
            case WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {  // 获得了权限；
                    mAlbumUtils.cutPhoto(mCutUri, 3, 500, 500);
                } else {
                    DialogUtils.showLongToast(this, "请打开读写权限");
                }
                break;

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void openCamera() {
        // Creates the parent folder when the file is missing so the camera can write to imgPath;
        // the capture returns as request 101.
        File file = new File(imgPath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, 101);
    }

    private void cutPhoto() {
        File file = new File(imgPath);

        try {
            // insertImage copies the captured file into the system gallery and returns its content
            // URI string, which is then cropped; a failure anywhere is caught and printed, so no
            // crop starts.
            String url = MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), null, null);

            Uri uri = Uri.parse(url);

            Log.e("abcd", uri.toString());
            // Replaces the AlbumUtils made in initDatas, and the request 3 handler then asks this
            // new instance for its temp URI.
            mAlbumUtils = new AlbumUtils(this);
            mAlbumUtils.cutPhoto(uri, 3, 500, 500);

            Log.e("jfhewhfbewfje", "2857327527272727");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 接收广播信息
     * 构造内部类
     */
    class MyReceiver extends BroadcastReceiver {
        /**
         * Marks the committee status as under review and reruns initDatas, which shows that text
         * with the button disabled, rebuilds mSectorsList and mAlbumUtils, and requests the
         * sectors again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            mPersonalDataBean.setIscommittee("正在审核");

            initDatas();
        }
    }
}
