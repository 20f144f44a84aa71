/*
 * A one-row RecyclerView adapter that draws the profile header from the first PersonalDataBean in
 * its list and routes taps on the header's entries to other screens. xUtils injection binds the
 * row's views to this adapter's onClick, which picks a destination from the view id. A nickname
 * change runs showPop, then fixName, then processingData: fixName keeps the submitted name in the
 * mNickName field and posts it, and the success callback writes that name to local login info and
 * to the bean, then rebinds. Further private helpers show a camera or album popup, start the
 * camera with a fixed output file, and pass that file on to AlbumUtils for cropping.
 */
package com.torvero.yiku.adapter.my;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.CMCMembersActivity;
import com.torvero.yiku.activity.my.DraftsActivity;
import com.torvero.yiku.activity.my.MyLevelActivity;
import com.torvero.yiku.activity.my.MyReplyActivity;
import com.torvero.yiku.bean.PersonalDataBean;
import com.torvero.yiku.commonUtil.commom.AlbumUtils;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements both network callbacks, so each request made here passes the adapter twice to
 * Internet, once for the data and once for errors.
 */
public class MyCenterAdapter extends RecyclerView.Adapter<MyCenterAdapter.ViewHolder> implements View.OnClickListener,
        NetWorkDataProcessingCallBack, NetWorkError {
    /**
     * Holds the name most recently sent by fixName, so processingData can apply it once the server
     * answers; before any submit it is the empty string.
     */
    private  String mNickName = "";
    private Context context;
    /**
     * Only element 0 is ever read; a null or empty list leaves the header unbound and makes the
     * head-image tap do nothing.
     */
    private List<PersonalDataBean> list;

    public MyCenterAdapter(Context context, List<PersonalDataBean> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_center_layout, parent, false);
        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // AutoUtils scales the row before injection and holder creation, so every later lookup
        // sees the adjusted views.
        AutoUtils.auto(itemView);
        // Binds the @OnClick-annotated onClick below to the matching views in this row, with the
        // adapter as the target.
        ViewUtils.inject(this, itemView);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder myHolder, int postion) {
        // With no data, nothing is bound and the row keeps whatever its layout shows.
        if (list != null && list.size() > 0) {
            ((Activity) context).runOnUiThread(new Runnable() {
                // setBackground, used below, needs API level 16 (JELLY_BEAN).
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void run() {
                    // Twenty-five level badges, where level n maps to index n - 1.
                    int[] headResId = {R.mipmap.v1, R.mipmap.v2, R.mipmap.v3, R.mipmap.v4, R.mipmap.v5,
                            R.mipmap.v6, R.mipmap.v7, R.mipmap.v8, R.mipmap.v9, R.mipmap.v10,
                            R.mipmap.v11, R.mipmap.v12, R.mipmap.v13, R.mipmap.v14, R.mipmap.v15,
                            R.mipmap.v16, R.mipmap.v17, R.mipmap.v18, R.mipmap.v19, R.mipmap.v20,
                            R.mipmap.v21, R.mipmap.v22, R.mipmap.v23, R.mipmap.v24, R.mipmap.v25,
                    };
                    final PersonalDataBean bean = list.get(0);
                    // Defaults to level 1 when the bean has no level; a non-numeric string makes
                    // Integer.parseInt throw NumberFormatException.
                    int scoreLevel = 1;
                    if (!ValidationUtils.isEmpty(bean.getScoreLeve())) {
                        scoreLevel = Integer.parseInt(bean.getScoreLeve());
                    }
                    // Only levels 1 to 25 set a badge; for example, level 7 picks index 6, which
                    // is R.mipmap.v7, while 0 or 26 leaves the badge image unchanged.
                    if (scoreLevel > 0 && scoreLevel < 26) {
                        myHolder.mIvLevel.setImageResource(headResId[scoreLevel - 1]);
                    }
                    LoadImageView.showImage(context, bean.getPhoto(), myHolder.mIvHead, R.mipmap.icon_head);
                    myHolder.mTvName.setText(bean.getName());
                    // Each bind also writes the displayed name to local login info under
                    // current_user_name.
                    CommonFunction.saveLoginInfo(context, "current_user_name", bean.getName()); // 保存登录用户名到本地
                    myHolder.mTvPosition.setText(bean.getLevel());
                    // For a non-member ("否"), the label invites certification and opens
                    // CMCMembersActivity; anyone else sees "已认证" and no listener is set on the
                    // label.
                    if (bean.getIscommittee().equals("否")) {
                        myHolder.tv_renzhengweiyuan.setText("认证委员");
                        myHolder.tv_renzhengweiyuan.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIController.toOtherActivity(context, CMCMembersActivity.class);
                            }
                        });
                    } else {
                        myHolder.tv_renzhengweiyuan.setText("已认证");
                    }

                    // Three cases for the position view: "否" turns it into an enabled "修改昵称"
                    // button with a stroke background; "是" shows the level, clears the background,
                    // disables it and shows the committee icon; any other value is shown as it is,
                    // disabled, with the icon hidden.
                    if (bean.getIscommittee().equals("否")) {
                        myHolder.mTvPosition.setBackground(ContextCompat.getDrawable(context, R.drawable.white_stroke_px10_shape));
                        myHolder.mTvPosition.setEnabled(true);
                        myHolder.mTvPosition.setText("修改昵称");
                        myHolder.mIvCom.setVisibility(View.GONE);
                    } else if ("是".equals(bean.getIscommittee())) {
                        myHolder.mTvPosition.setText(bean.getLevel());
                        myHolder.mTvPosition.setBackground(null);
                        myHolder.mTvPosition.setEnabled(false);
                        myHolder.mIvCom.setVisibility(View.VISIBLE);
                    } else {
                        myHolder.mTvPosition.setText(bean.getIscommittee());
                        myHolder.mTvPosition.setEnabled(false);
                        myHolder.mTvPosition.setBackground(null);
                        myHolder.mIvCom.setVisibility(View.GONE);
                    }
                    // The listener is attached in every case, but it only opens the nickname popup
                    // for "否"; in the other cases the view is disabled.
                    myHolder.mTvPosition.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (bean.getIscommittee().equals("否"))
                                showPop();
                        }
                    });
                }
            });
        }
    }
    /**
     * fixName makes the only request in this class, so the url is not checked; on success the
     * pending name goes to local storage and to the bean, and the rebind then shows it.
     */
    @Override
    public void processingData(JSONObject object, String url, boolean isRefresh) {
        CommonFunction.saveLoginInfo(context, "current_user_name", mNickName); // 保存登录用户名到本地
        list.get(0).setName(mNickName);
        notifyDataSetChanged();
    }
    @Override
    public void netWork(String error_code, String message, JSONObject error_result) {
        DialogUtils.showLongToast(context, message);
    }

    @Override
    public int getItemCount() {
        // Always a single header row, even when the list is empty.
        return 1;
    }

    /**
     * Each listed id is wired by ViewUtils.inject; browse, favourites (tv_shoucang) and publish
     * all open the same screen, with 3, 2 and 1 respectively.
     */
    @OnClick({R.id.fragment_my_iv_head, R.id.fragment_my_ll_browse, R.id.tv_guanzhu, R.id.tv_shoucang, R.id.fragment_my_ll_publish,
            R.id.fragment_my_ll_drafts, R.id.fragment_my_ll_reply,  R.id.fragment_my_ll_level})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_my_iv_head:
                // Personal info needs the bean, so the tap is ignored until data has arrived.
                if (list != null && list.size() > 0) {
                    UIController.toPersonalInfoActivity(context, list.get(0));
                }
                break;
            case R.id.fragment_my_ll_browse:
                UIController.toMyPublishActivity(context, 3);
                break;
            case R.id.tv_guanzhu:
                UIController.toMyAttentionActivity(context);
                break;
            case R.id.tv_shoucang:
                UIController.toMyPublishActivity(context, 2);
                break;
            case R.id.fragment_my_ll_publish:
                UIController.toMyPublishActivity(context, 1);
                break;
            case R.id.fragment_my_ll_drafts:
                UIController.toOtherActivity(context, DraftsActivity.class);
                break;
            case R.id.fragment_my_ll_reply:
                UIController.toOtherActivity(context, MyReplyActivity.class);
                break;
            case R.id.fragment_my_ll_level:
                UIController.toOtherActivity(context, MyLevelActivity.class);
                break;
        }
    }
    /**
     * The TextViews are package-private, while the ImageViews are private; the bind Runnable reads
     * both kinds directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvHead, mIvLevel, mIvCom;
       TextView mTvName, mTvPosition, tv_renzhengweiyuan;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.fragment_my_tv_name);
            mTvPosition = (TextView) itemView.findViewById(R.id.fragment_my_tv_position);
            tv_renzhengweiyuan = (TextView) itemView.findViewById(R.id.tv_renzhengweiyuan);
            mIvHead = (ImageView) itemView.findViewById(R.id.fragment_my_iv_head);
            mIvLevel = (ImageView) itemView.findViewById(R.id.fragment_my_iv_level);
            mIvCom = (ImageView) itemView.findViewById(R.id.fragment_my_iv_com);
        }
    }
    /**
     * Shows a focusable, centered popup with a name field and a button; blank input shows a toast
     * and keeps the popup open, and any other input dismisses it and submits the name. Exceptions
     * are printed rather than passed on.
     */
    private void showPop() {
        try {
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.popupwindow_fix_name_layout, null);
            final PopupWindow popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.gray_91_bacbgroundstroke_px10_shape));
            Button mCreate = (Button) contentView
                    .findViewById(R.id.popupwindow_label_btn_create);
            // This local EditText hides the String field of the same name, so inside this method
            // mNickName is the input view, not the pending name.
            final EditText mNickName = (EditText) contentView.findViewById(R.id.popupwindow_label_et_name);
            mCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = mNickName.getText().toString();
                    if (ValidationUtils.isEmpty(name)) {
                        DialogUtils.showLongToast(context, "请输入昵称");
                        return ;
                    }else {
                        popupWindow.dismiss();
                        fixName(name);
                    }
                }
            });

            View rootview = new View(context);
            // Gravity.CENTER with a y offset of -30 places the popup 30 pixels above the center of
            // the screen.
            popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, -30);
            CommonFunction.setAlpha(context, popupWindow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 提交修改后的昵称
     */
    private void fixName(String nickName) {
        // The form sends the stored current_user_id as uid and the new name as username.
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("uid", CommonFunction.getLoginInfo(context, "current_user_id"));
        builder.add("username", nickName);
        // Saved before the request is sent, so the callback can use it; if a second name is
        // submitted before the first reply, the field holds the later one.
        mNickName = nickName;
        Internet.getInternetData(context, Internet.POST, "User/changeUsername", builder, this, this, true, false);
    }

    /**
     * Request code for the camera permission prompt; the capture itself uses 101 in openCamera.
     */
    private static final int CAMERA = 100;
    /**
     * Builds a bottom popup with cancel, camera and album buttons; the cancel and camera buttons
     * get listeners here, and a camera tap dismisses the popup before checking the permission.
     */
    private void showPopupWindow() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.item_call, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        AutoUtils.auto(contentView);
        // Returning false lets touches reach the PopupWindow's own handling, which the comment
        // below says is what allows a tap outside to dismiss it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // A transparent background drawable is set on the popup, alongside setTouchable(true).
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_100));
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        View rootview = new View(context);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
        Button mQuXiao = (Button) contentView.findViewById(R.id.item_share_btn);
        Button mCamera = (Button) contentView.findViewById(R.id.item_call_camera);
        Button mPhoto = (Button) contentView.findViewById(R.id.item_call_photo);
        CommonFunction.setAlpha(context, popupWindow);
        mQuXiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        mCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Without the CAMERA permission, the Activity is asked for it with code 100 and
                // the camera is not opened on this tap; the answer arrives in that Activity's
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, CAMERA);
                } else {
                    openCamera();
                }
            }
        });
    }

    /**
     * Creates the parent directories of imgPath if the file is missing, then asks the camera app
     * to write the full-size photo to that file and to answer with request code 101.
     */
    private void openCamera() {
        File file = new File(imgPath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        ((Activity) context).startActivityForResult(intent, 101);
    }
    //文件的保存路径
    private final String imgPath = "/sdcard/test/img.jpg";
    /**
     * Created anew on each cutPhoto call.
     */
    private AlbumUtils mAlbumUtils;
    /**
     * Adds the captured file to MediaStore to get a content Uri and hands that Uri to
     * AlbumUtils.cutPhoto with the arguments 3, 500 and 500; insertImage throws
     * FileNotFoundException when the file is missing, and that is only printed.
     */
    private void cutPhoto() {
        File file = new File(imgPath);
        Uri uri = null;
        try {
            uri = Uri.parse(MediaStore.Images.Media.insertImage(((Activity) context).getContentResolver(),
                    file.getAbsolutePath(), null, null));
            Log.e("abcd", uri.toString());
            //调用剪切功能
            mAlbumUtils = new AlbumUtils(context);
            mAlbumUtils.cutPhoto(uri, 3, 500, 500);
            Log.e("jfhewhfbewfje", "2857327527272727");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

}
