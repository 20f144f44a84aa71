/*
 * Shows the signed-in user's profile screen and lets the user edit a few parts of it. A basic-info
 * request fills a PersonalDataBean, which is cached per user in ACache, and showData renders it:
 * avatar, name, level icon and committee status. Every server reply comes back through
 * processingData and is routed by its tag, while any failed request goes to netWork, which falls
 * back to the cached bean. Changing the avatar runs as a chain: camera or album, then crop, then
 * upload, then a changePhoto request. Two broadcast receivers are registered on the Application
 * context for as long as the fragment exists; one triggers a refetch and the other changes the
 * committee status locally.
 */
package com.torvero.yiku.fragment.home.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.CMCMembersActivity;
import com.torvero.yiku.activity.my.DraftsActivity;
import com.torvero.yiku.activity.my.MyLevelActivity;
import com.torvero.yiku.activity.my.MyReplyActivity;
import com.torvero.yiku.activity.my.SettingsActivity;
import com.torvero.yiku.bean.PersonalDataBean;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.AlbumUtils;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的(登陆)
 */
public class MainMyFragment extends Fragment implements NetWorkDataProcessingCallBack,
        NetWorkError, View.OnClickListener {
    @ViewInject(R.id.fragment_my_iv_head)
    private ImageView mIvHead;//头像
    @ViewInject(R.id.fragment_my_tv_name)
    private TextView mTvName;//姓名
    @ViewInject(R.id.fragment_my_tv_position)
    private TextView mTvPosition;//名誉/第二个身份
    @ViewInject(R.id.fragment_my_iv_com)
    private ImageView mIvCom;//名誉/第二个身份
    @ViewInject(R.id.fragment_my_iv_level)
    private ImageView mIvLevel;//等级
    /**
     * The one bean that showData renders. It is replaced by a server reply, by the cache or by
     * request 111's result, and it is changed in place after a name change, a photo change or a
     * broadcast.
     */
    private PersonalDataBean mPersonalDataBean;
    /**
     * Holds the name sent by fixName, because the changeUsername success handler applies this
     * value and does not read the reply.
     */
    private String mNickName="";
    /**
     * Set from the upload reply's "data" field and read again when changePhoto succeeds, so both
     * steps of the avatar chain share this one value.
     */
    private String mImageUrl;
    private ACache mACache;
    /**
     * Built once in initView from the stored user name. A name saved later by processingData only
     * affects keys built by later instances of this fragment.
     */
    private String KEY = "";
    @ViewInject(R.id.ll_renzhengweiyuan)
    private LinearLayout ll_renzhengweiyuan;
    @ViewInject(R.id.tv_renzhengweiyuan)
    private TextView tv_renzhengweiyuan;
    @ViewInject(R.id.ll_shoucang)
    private LinearLayout ll_shoucang;
    @ViewInject(R.id.ll_guanzhu)
    private LinearLayout ll_guanzhu;
    /**
     * Recreated by getData and by cutPhoto. Because getData runs in onCreateView, this is set
     * before any album result or permission result uses it.
     */
    private AlbumUtils mAlbumUtils;
    /**
     * The one file that the camera writes to and that cutPhoto later reads back. It is computed
     * once, when the class loads.
     */
    private static final String imgPath = Environment
            .getExternalStorageDirectory().getPath()
            + File.separator + "yiku" + File.separator + "img.jpg";
    private static final int CAMERA = 100;
    private static final int WRITE_EXTERNAL_STORAGE = 100002;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100001;
    /**
     * Keeps the picked album image so the WRITE_EXTERNAL_STORAGE permission result can crop it
     * again.
     */
    private Uri mCutUri;
    @ViewInject(R.id.bga)
    private BGARefreshLayout mRefreshLayout;
    private ProfileReceiver profileReceiver;
    private MyReceiver myReceiver;
    private int is_Change = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_center_layout, container, false);
        // Injection has to happen before mRefreshLayout is used on the next line; otherwise the
        // field would still be null.
        ViewUtils.inject(this, view);
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        // Only pull-down refresh is used; loading more is hidden, and the delegate below also
        // refuses it.
        mRefreshLayout.setIsShowLoadingMoreView(false);
        // initView sets up mACache, KEY and a placeholder bean, which the reply handlers need, so
        // it has to run before getData sends its request.
        initView();
        getData();
        profileReceiver = new ProfileReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SuperMyFragment");
        // Registered on the Application context, so onDestroy must unregister on the same context.
        // The receiver stays active through view teardown until onDestroy.
        getActivity().getApplication().registerReceiver(profileReceiver, intentFilter);
        // The second receiver gets its own filter, so it matches only its own action.
        IntentFilter committeeFilter = new IntentFilter();
        committeeFilter.addAction("CMCMembersActivity");
        myReceiver = new MyReceiver();
        getActivity().getApplication().registerReceiver(myReceiver, committeeFilter);
        mRefreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
                // A pull-down starts a fresh basic-info request; both the success path and netWork
                // call endRefreshing to stop the spinner.
                getData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // Each unregister has its own try block, so a failure on the first one (for example
        // IllegalArgumentException if it was never registered) does not skip the second.
        try {
            getActivity().getApplication().unregisterReceiver(profileReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getActivity().getApplication().unregisterReceiver(myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initView() {
        mACache = ACache.get(getActivity());
        // For a stored name "abc", the key is "MyFragmentabc", so each account gets its own cache
        // entry.
        KEY = "MyFragment" + CommonFunction.getLoginInfo(getActivity(), "current_user_name");
        // Gives an empty bean that clicks can use before the first reply arrives; for example, the
        // head click passes it straight to the personal-info screen.
        mPersonalDataBean = new PersonalDataBean();
    }

    @Override
    public void processingData(JSONObject json,String tag,boolean isBool) {
        // Replies are matched with contains, not equality. "IMAGE" is the tag that loadHead passes
        // for uploads; the other tags are request paths.
        if (tag.contains("IMAGE")) {
            // Reset first, so a reply without "data" sends null on to fixHead instead of an older
            // URL.
            mImageUrl = null;
            try {
                mImageUrl = json.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The upload reply starts the second step of the avatar chain; the changePhoto reply
            // then shows the image.
            fixHead(mImageUrl);
        } else if (tag.contains("Userinfo/basicInfo")) {
            // Basic info is the request that a refresh starts, so the spinner is stopped here.
            mRefreshLayout.endRefreshing();
            try {
                mPersonalDataBean = ParseUtils.parseJsonObject(json.getString("data"), PersonalDataBean.class);
                // Stores the name and committee flag in the login info; the saved name is what the
                // next initView uses to build KEY.
                CommonFunction.saveLoginInfo(getActivity(), "current_user_name", mPersonalDataBean.getName());
                CommonFunction.saveLoginInfo(getActivity(), "is_committee", mPersonalDataBean.getIscommittee());
                // Cached so that netWork can still show the profile when a later request fails.
                mACache.put(KEY, mPersonalDataBean);//保存缓存
                showData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(tag.contains("Userinfo/changePhoto")){
            try {
                // Shows the URL kept from the upload step, not anything from the changePhoto
                // reply, and also saves it as the current user photo.
                LoadImageView.showImage(getActivity(),mImageUrl, mIvHead, R.mipmap.icon_head);
                mPersonalDataBean.setPhoto(mImageUrl);
                CommonFunction.saveLoginInfo(getActivity(),"current_user_photo",mImageUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  else if(tag.contains("User/changeUsername")){
            DialogUtils.showLongToast(getActivity(),"修改昵称成功");
            // Applies the sent name locally. Setting is_change to 0 makes showData hide the edit
            // button, so the name can be changed once.
            mPersonalDataBean.setName(mNickName);
            mPersonalDataBean.setIs_change(0);
            showData();
        }
    }

    @Override
    public void netWork(String tag, String message,JSONObject json) {
        // Runs for any failed request, including uploads and name changes, so the spinner stops
        // and the server's message is shown in every case.
        mRefreshLayout.endRefreshing();
        DialogUtils.showLongToast(getActivity(), message);
        //网络错误,读取缓存
        Object temp = mACache.getAsObject(KEY);

        // Nothing is cached under KEY until a basic-info request has succeeded, so the screen
        // keeps whatever it shows now.
        if(temp==null){
            return;
        }
        // The cast holds because processingData is the only code that writes under KEY, and it
        // always writes a PersonalDataBean.
        mPersonalDataBean = (PersonalDataBean) temp;

        showData();
    }

    @Override
    @OnClick({R.id.personal_info, R.id.fragment_my_ll_level, R.id.fragment_my_iv_head,
            R.id.ll_renzhengweiyuan, R.id.ll_shoucang, R.id.ll_guanzhu, R.id.iv_set, R.id.fragment_my_ll_publish,
            R.id.fragment_my_ll_reply, R.id.fragment_my_ll_browse, R.id.fragment_my_ll_drafts})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_info://头像 个人信息
            case R.id.fragment_my_iv_head:
                UIController.toPersonalInfoActivity(getActivity(), mPersonalDataBean);
                break;
            case R.id.fragment_my_ll_publish:
                //我的信息发布
                UIController.toMyPublishActivity(getActivity(), 1);
                break;
            case R.id.ll_shoucang:
                UIController.toMyPublishActivity(getActivity(), 2);
                break;
            case R.id.fragment_my_ll_reply:
                //回复
                UIController.toOtherActivity(getActivity(), MyReplyActivity.class);
                break;
            case R.id.fragment_my_ll_browse:
                UIController.toMyPublishActivity(getActivity(), 3);
                break;
            case R.id.fragment_my_ll_drafts:
                //草稿箱
                UIController.toOtherActivity(getActivity(), DraftsActivity.class);
                break;
            case R.id.ll_renzhengweiyuan:
                break;
            case R.id.ll_guanzhu:
                /**
                 *我的关注
                 */
                UIController.toMyAttentionActivity(getActivity());
                break;
            case R.id.iv_set:
                //设置
                UIController.toOtherActivity(getActivity(), SettingsActivity.class);
                break;
            case R.id.fragment_my_ll_level:
                //等级
                UIController.toOtherActivity(getActivity(),MyLevelActivity.class);
                break;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Getting the data also builds a new AlbumUtils, which is what makes mAlbumUtils non-null
        // once onCreateView has run.
        mAlbumUtils= new AlbumUtils(getActivity());
        String user_id = CommonFunction.getLoginInfo(getActivity(), "current_user_id");
        // The user id comes from the stored login info; its reply returns under the tag
        // "Userinfo/basicInfo", which processingData handles.
        Internet.getInternetData(getActivity(), Internet.GET, "Userinfo/basicInfo?id=" + user_id, null,
                this, this, true, true);
    }

    /**
     * setBackground on the position label needs API 16.
     */
    @TargetApi(16)
    private void showData() {

        // 25 level icons; level n uses index n-1.
        int[] icVips = {
                R.mipmap.v1,
                R.mipmap.v2,
                R.mipmap.v3,
                R.mipmap.v4,
                R.mipmap.v5,
                R.mipmap.v6,
                R.mipmap.v7,
                R.mipmap.v8,
                R.mipmap.v9,
                R.mipmap.v10,
                R.mipmap.v11,
                R.mipmap.v12,
                R.mipmap.v13,
                R.mipmap.v14,
                R.mipmap.v15,
                R.mipmap.v16,
                R.mipmap.v17,
                R.mipmap.v18,
                R.mipmap.v19,
                R.mipmap.v20,
                R.mipmap.v21,
                R.mipmap.v22,
                R.mipmap.v23,
                R.mipmap.v24,
                R.mipmap.v25,
        };


        //头像
        LoadImageView.showImage(getActivity(),mPersonalDataBean.getPhoto(), mIvHead, R.mipmap.icon_head);
        //姓名
        mTvName.setText(mPersonalDataBean.getName());


        // An empty level counts as 1. A non-numeric value makes parseInt throw
        // NumberFormatException.
        int grade = 1;
        if(!ValidationUtils.isEmpty(mPersonalDataBean.getScoreLeve())){
            grade= Integer.parseInt(mPersonalDataBean.getScoreLeve());
        }

        // For example, "7" picks icVips[6], which is v7. Values such as "0" or "30" fail this
        // range check, and the level icon keeps whatever it showed before.
        if(grade>0&&grade<26) {
            mIvLevel.setImageResource(icVips[grade - 1]);
        }

        // Three states come from the committee value. "否" shows the edit-name button only when
        // is_change is 1. "是" shows the level text and the committee icon. Any other value, such
        // as the review text set by MyReceiver, is shown as it is.
        if (mPersonalDataBean.getIscommittee().equals("否")) {
            if(mPersonalDataBean.getIs_change()==1){
                mTvPosition.setVisibility(View.VISIBLE);
                mTvPosition.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.blue_name_bg_px10_shape));
                mTvPosition.setTextColor(getResources().getColor(R.color.name_my));
                mTvPosition.setEnabled(true);
                mTvPosition.setText("修改昵称");
                //修改昵称
            }else{
                // INVISIBLE, unlike GONE, keeps the label's space in the layout.
                mTvPosition.setVisibility(View.INVISIBLE);
            }

            mIvCom.setVisibility(View.GONE);
        }else if("是".equals(mPersonalDataBean.getIscommittee())) {
            mTvPosition.setVisibility(View.VISIBLE);
            mTvPosition.setText(mPersonalDataBean.getLevel());
            mIvCom.setVisibility(View.VISIBLE);
            mTvPosition.setBackground(null);
            mTvPosition.setEnabled(false);
        }else {
            mTvPosition.setVisibility(View.VISIBLE);
            mTvPosition.setText(mPersonalDataBean.getIscommittee());
            mIvCom.setVisibility(View.GONE);
            mTvPosition.setBackground(null);
            mTvPosition.setEnabled(false);
        }

        // A new listener is set on each showData. It checks the bean again at click time, because
        // the bean may have changed since the last render.
        mTvPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mPersonalDataBean.getIscommittee().equals("否")){
                    if(mPersonalDataBean.getIs_change()==1){
                        showPop();
                    }
                }
            }
        });






        // Only non-members get a click handler here; for anyone else it is taken off again.
        if (mPersonalDataBean.getIscommittee().equals("否")) {
            tv_renzhengweiyuan.setText("认证委员");
            ll_renzhengweiyuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIController.toOtherActivity(getActivity(),CMCMembersActivity.class);
                }
            });
        } else {
            tv_renzhengweiyuan.setText("已认证");
            ll_renzhengweiyuan.setOnClickListener(null);
        }

    }

    /**
     * Creates a focusable popup (fourth argument true) so its EditText can take typing. It is
     * centred on the screen and shifted 30 pixels up.
     */
    private void showPop() {
        try {
            final View parent = new View(getActivity());
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_fix_name_layout, null);
            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gray_91_bacbgroundstroke_px10_shape));
            Button create = (Button) view.findViewById(R.id.popupwindow_label_btn_create);
            final EditText editText = (EditText) view.findViewById(R.id.popupwindow_label_et_name);
            create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name = editText.getText().toString();
                    // An empty name is refused with a toast, and the popup stays open so the user
                    // can try again.
                    if(ValidationUtils.isEmpty(name)){
                        DialogUtils.showLongToast(getActivity(),"请输入昵称");
                        return;
                    }
                    popupWindow.dismiss();
                    fixName(name);
                }
            });
            CommonFunction.setAlpha(getActivity(), popupWindow);
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, -30);
            // The notice that a name can be changed only once is shown every time the popup opens.
            DialogUtils.showLongToast(getActivity(), "昵称只能修改一次");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fixName(String name) {
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("uid", CommonFunction.getLoginInfo(getActivity(), "current_user_id"));
        formEncodingBuilder.add("username", name);
        // Stored before the request so the success branch in processingData can apply it.
        mNickName=name;
        Internet.getInternetData(getActivity(), Internet.POST, "User/changeUsername", formEncodingBuilder, this, this, true, false);
    }

    private void showPopupWindow() {
        final View parent = new View(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_call, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.color.transparent_100));
        CommonFunction.setAlpha(getActivity(), popupWindow);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        Button item_share_btn = (Button) view.findViewById(R.id.item_share_btn);
        Button item_call_camera = (Button) view.findViewById(R.id.item_call_camera);
        Button item_call_photo = (Button) view.findViewById(R.id.item_call_photo);
        item_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        item_call_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA);
                    int res = getActivity().checkCallingOrSelfPermission("android.permission.CAMERA"); //检测是否可以使用该权限
                    DialogUtils.showLog("res", res+"");
                    if(res!=android.content.pm.PackageManager.PERMISSION_GRANTED){
                        //判断是否有这个权限再执行操作
                        DialogUtils.showLongToast(getActivity(),"请打开相机权限");
                    }
                }else {
                    openCamera();
                }
            }
        });
        item_call_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mAlbumUtils.openAlbum(1000);
            }
        });
        popupWindow.setTouchable(true);
    }

    private void openCamera(){
        // Creates the "yiku" folder if the target file does not exist yet, so the camera has
        // somewhere to write.
        File file = new File(imgPath);
        if (!file.exists()) {
            file.getParentFile().
                    mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to imgPath instead of returning
        // a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Quality 1 asks for high quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Request code 1001 is handled by the camera branch of onActivityResult, which goes on to
        // cutPhoto.
        getActivity().startActivityForResult(intent, 1001);
    }

    private void cutPhoto() {
        try {
            File f = new File(imgPath);
            // Inserts the captured file into the MediaStore to get a content URI for the crop
            // step. Any failure along the way is caught below.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), f.getAbsolutePath(), null, null));
            mAlbumUtils = new AlbumUtils(getActivity());
            // Crops to 500 by 500 and returns under 1002, the same code the album path uses, so
            // both paths end in the same upload branch.
            mAlbumUtils.cutPhoto(getActivity(), uri, 1002, 500, 500);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DialogUtils.showLog("getActivity()", "requestCode=" + requestCode + "resultCode" + resultCode + "data" + data);
        // Codes 1000 (album pick), 1001 (camera), 1002 (crop) and 111 (edited bean) are checked in
        // separate if blocks; each block returns early when it has nothing to do.
        if (requestCode == 1000) {
            if (data == null) return;
            //相册获得图片
            try {
                mCutUri = data.getData();
                mAlbumUtils.cutPhoto(mCutUri, 1002, 500, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 1001) {
            Log.e("requestCode", imgPath + "----");
            //相机获得图片
            if (resultCode == 0) return;
            try {
                Log.e("requestCode", imgPath + "--cutPhoto--");
                cutPhoto();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 1002) {
            if (data == null) return;
            try {
                //裁剪后各获得图片
                Uri tempPicUri = mAlbumUtils.getTempPicUri();
                if (tempPicUri == null) {
                    Bitmap photo = data.getParcelableExtra("data");
                    loadHead(photo);
                } else {
                    Bitmap bitmapFromUri = AlbumUtils.getBitmapFromUri(tempPicUri, getActivity());
                    loadHead(bitmapFromUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(requestCode == 111){
            if(data == null) return;
            Bundle bundle = data.getExtras();
            // The returning screen puts the edited bean in its extras under "mobile_value"; it
            // replaces the current bean and is rendered straight away.
            mPersonalDataBean = (PersonalDataBean) bundle.getSerializable("mobile_value");
            showData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadHead(Object obj) {
        // Uploads under the tag "IMAGE", which starts the processingData chain that leads to
        // fixHead.
        Internet.upLoadFile(getActivity(), obj, "IMAGE", this, this);
    }

    private void fixHead(String url) {
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("id", CommonFunction.getLoginInfo(getActivity(), "current_user_id"));
        // The URL can be null if the upload reply had no "data" field.
        formEncodingBuilder.add("photo", url);
        Internet.getInternetData(getActivity(), Internet.POST, "Userinfo/changePhoto", formEncodingBuilder, this, this, true, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA:
                // grantResults is read at index 0, which assumes exactly one permission was
                // requested. An empty array, as when the request is cancelled, counts as refused.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }else {
                    DialogUtils.showLongToast(getActivity(),"请打开相机权限");
                }
                break;
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }else {
                    DialogUtils.showLongToast(getActivity(),"请打开读写权限");
                }
                break;
            case WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mAlbumUtils.cutPhoto(mCutUri,3,500,500);
                }else {
                    DialogUtils.showLongToast(getActivity(),"请打开读写权限");
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Changes the status only locally, without a refetch. showData then shows this text on
            // the position label, and the certification row drops its click handler.
            mPersonalDataBean.setIscommittee("正在审核");
            showData();
        }
    }
    class ProfileReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Refetches only while a user is logged in, so a logged-out state sends no request.
            if(CommonFunction.isLogin(getActivity())){
                getData();
            }
        }
    }
}
