/*
 * Drives a committee-member certification form: the user enters a name, sex and ID number, picks a
 * sector and a region level, and uploads two photos before the form is posted to
 * "Userinfo/certifiedCommittee". Sector and level lists are fetched at start-up, cached in ACache,
 * and reloaded from that cache when a fetch fails. Every network answer, for fetches, photo
 * uploads and the final submit, comes back through processingData or netWork, keyed by the url or
 * tag string given with the request. Photo picks return through onActivityResult, whose upload
 * results fill mId and mSector; isEmpty requires both before submit runs. After a successful
 * submit a popup shows and the handler closes the screen four seconds later.
 */
package com.torvero.yiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.okhttp.FormEncodingBuilder;
import com.ta.utdid2.android.utils.StringUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.SectorsBean;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.AlbumUtils;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.RecyclerOnItemClick;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.iosselect.dao.RegionDAO;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same object serves as click listener, network success callback and network error callback,
 * so each request passes `this` twice and the reply is told apart only by its url string.
 */
public class CMCMembersActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    @ViewInject(R.id.cmc_et_name)      //姓名
    private EditText mEtName;
    @ViewInject(R.id.cmc_et_id)       //证件号码
    private EditText mEtId;
    @ViewInject(R.id.cmc_tv_provice)       //省市区
    private TextView mTvProvice;
    @ViewInject(R.id.cmc_tv_city)       //省市区
    private TextView mTvCity;
    @ViewInject(R.id.cmc_tv_area)       //省市区
    private TextView mTvArea;
    @ViewInject(R.id.header_tv_center)    //顶部标题字
    private TextView mTvCenter;
    @ViewInject(R.id.cmc_img_plus1)
    private ImageView mImageId;
    @ViewInject(R.id.cmc_img_plus2)
    private ImageView mImageId2;
    @ViewInject(R.id.cmc_rb_men)
    private CheckBox mRbMale;
    @ViewInject(R.id.cmc_rb_women)
    private CheckBox mRbFemale;
    @ViewInject(R.id.cmc_btn_submit)
    private Button cmc_btn_submit;
    @ViewInject(R.id.cmc_tv_type)
    private TextView mTvType;             //界别
    @ViewInject(R.id.cmc_tv_address)
    private TextView mTvAddress;             //地址
    @ViewInject(R.id.cmc_ll_provice)
    private LinearLayout mllProvice;             //省
    @ViewInject(R.id.cmc_ll_city)
    private LinearLayout mllCity;               //市
    @ViewInject(R.id.cmc_ll_type_all)
    private LinearLayout mllTypeAll;
    @ViewInject(R.id.cmc_ll_address_type)
    private LinearLayout mllAddrressType;               //地址类型
    @ViewInject(R.id.cmc_tv_address_type)
    private TextView mTvAddrressType;               //地址类型
    @ViewInject(R.id.cmc_ll_address)
    private LinearLayout mllAddress;               //地址
    @ViewInject(R.id.cmc_ll_area)
    private LinearLayout mllArea;               //区
    @ViewInject(R.id.cmc_tv_ll_address_all)
    private LinearLayout mllAddressAll;
    /**
     * timer, retryCount, mSectoPop and pendingFlag are declared here; of them only mSectoPop is
     * read again in the code shown, by the sector picker.
     */
    Timer timer;
    private int retryCount = 2;
    private PopupWindow mSectoPop;
    private PopupWindow mProvicePop;
    private PopupWindow mCityPop;
    private PopupWindow mAddressPop;
    private PopupWindow mAddressTypePop;
    private String mSectors = "";
    /**
     * Id of the chosen entry in mLevelList. The pickers treat the list by position: index 0 for
     * nationwide, 1 for province, 2 for city and 3 for county. Each lookup is guarded by a size
     * check, so on a short list the previous value is kept.
     */
    private String mLevelId = "";
    private List<SectorsBean> mSectorsList;
    private List<SectorsBean> mLevelList;
    /**
     * Display names that run in parallel with mSectorsList. A picker position is used as an index
     * into both lists, so they must stay in the same order.
     */
    private List<String> mSectorNameList;
    private List<String> mProviceList;
    private AlbumUtils albumUtils;
    private ACache mACache;
    private String KEY = "";
    private PopupWindow mAreaPop;
    /**
     * Server value returned by the ID-photo upload. It stays empty until that upload succeeds, and
     * isEmpty blocks submit while it is empty.
     */
    private String mId = "";
    /**
     * Server value returned by the member-certificate upload. It is sent as member_car and must be
     * non-empty before isEmpty lets submit through.
     */
    private String mSector = "";
    private boolean pendingFlag = true;
    /**
     * The Handler is created without a Looper argument, so it binds to the thread that builds the
     * activity, the UI thread. what 0 is the delayed close after a successful submit; any other
     * value carries new ID text in obj.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Finishes first and then broadcasts the "CMCMembersActivity" action, so a listener
            // can react to the completed certification.
            if (msg.what == 0) {
                finish();
                sendBroadcast(new Intent("CMCMembersActivity"));
            } else {
                // Rewriting the text fires afterTextChanged again. The new text is upper case and
                // has no lowercase "x", so the watcher sends no second message and the loop ends
                // after one pass.
                mEtId.setText(msg.obj.toString().toUpperCase());
                //获取文字长度，并使游标在最后位置
                CharSequence text = mEtId.getText();
                // setText puts the cursor back at the start. Moving the selection to text.length()
                // keeps typing at the end; for an 18-character ID the cursor lands at 18.
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }
    };

    /**
     * ViewUtils.inject must run before initDatas, because initDatas writes to mTvCenter and
     * attaches a watcher to mEtId. Both are null until injection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cmcmembers);
        LoadImageView.initImageLoader(this.getApplicationContext());
        ViewUtils.inject(this);
        CommonFunction.hiddensoft(this, findViewById(R.id.cmcmember));
        initDatas();
        initViews();
    }

    @Override
    protected void initViews() {
        albumUtils = new AlbumUtils(this);

    }

    @Override
    protected void initDatas() {
        mSectorsList = new ArrayList<SectorsBean>();
        mLevelList = new ArrayList<>();
        // Province names come from the local RegionDAO and not from the network, so the province
        // picker works even before the sector and level fetches return.
        mProviceList = RegionDAO.getProviceList();
        mACache = ACache.get(this);
        KEY = "PersonalInfoActivity" + CommonFunction.getLoginInfo(this, "current_user_name");
        mTvCenter.setText("委员认证");
        mSectorNameList = new ArrayList<>();
        // Both fetches are asynchronous. mSectorNameList and mLevelList stay empty until
        // processingData or the cache fallback in netWork fills them, so an early picker or submit
        // sees empty lists.
        getSectors();
        getLevel();

        mEtId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A new Message is built on each edit but sent only when the text has a lowercase
                // "x". For example "11010519491231002x" is posted and comes back as "...002X";
                // text with only digits posts nothing.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = s.toString();
                if (s.toString().contains("x")) {
                    handler.sendMessage(msg);
                }
            }
        });

    }

    //提交成功后弹窗
    private void showPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_succeed_layout, null);
        // The popup is four fifths of the inherited width field, and its height wraps its content.
        // The final true makes it focusable, so it takes key and touch focus while shown.
        PopupWindow popupWindow = new PopupWindow(view, width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false means the interceptor consumes nothing, so touches pass on to the
        // popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_91_stroke_px10_shape));
        // A new, unattached View serves only as the anchor for showAtLocation; with Gravity.CENTER
        // and zero offsets the popup sits in the middle of the window.
        popupWindow.showAtLocation(new View(this), Gravity.CENTER, 0, 0);
        // Posts what 0 after 4000 ms. The handler then finishes the activity and sends the
        // broadcast, so the success popup is the last thing the user sees.
        handler.sendEmptyMessageDelayed(0, 4000);
    }

    /**
     * Asks the user to confirm leaving. The affirm button finishes the activity and cancel only
     * dismisses the popup. Both the back key and the header back icon route here.
     */
    private void showfailurePopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_failure_layout, null);
        final PopupWindow popupWindow = new PopupWindow(view, width * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_91_stroke_px10_shape));
        Button affirm = (Button) view.findViewById(R.id.pop_failure_affirm);
        Button cancel = (Button) view.findViewById(R.id.pop_failure_cancel);
        affirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(new View(this), Gravity.CENTER, 0, 0);
    }

    /**
     * Called only after isEmpty returns false. It works out the final level id from which region
     * rows are visible, then posts the form. The success reply arrives in processingData under the
     * same url.
     */
    private void submit() {
        // When the province row is visible and holds one of the seven listed region names, the
        // level is forced to index 1, overriding the city or county level set by the address-type
        // picker.
        if (mllProvice.getVisibility() == View.VISIBLE) {
            String provice = mTvProvice.getText().toString();
            if (provice.equals("北京") || provice.equals("上海") || provice.equals("天津") || provice.equals("重庆") || provice.equals("澳门") || provice.equals("香港") || provice.equals("台湾")) {
                if (mLevelList.size() > 1) {
                    mLevelId = mLevelList.get(1).getId();
                }
            }
        }

        // The same override as above, applied to the city text.
        if (mllCity.getVisibility() == View.VISIBLE) {
            String city = mTvCity.getText().toString();
            if (city.equals("北京") || city.equals("上海") || city.equals("天津") || city.equals("重庆") || city.equals("澳门") || city.equals("香港") || city.equals("台湾")) {
                if (mLevelList.size() > 1) {
                    mLevelId = mLevelList.get(1).getId();
                }
            }
        }

        // Runs last, so a visible county row always wins. For example, with county chosen and the
        // province set to a listed name, mLevelId first becomes index 1 and then ends as index 3,
        // provided the list has more than 3 entries.
        if (mllArea.getVisibility() == View.VISIBLE) {
            if (mLevelList.size() > 3) {
                mLevelId = mLevelList.get(3).getId();
            }
        }

        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("name", mEtName.getText().toString());
        // Anything other than a checked male box is sent as female, including the case where
        // neither box is checked.
        String sex = "";
        if (mRbMale.isChecked()) {
            sex = "男";
        } else {
            sex = "女";
        }
        builder.add("sex", sex);
        // The ID is upper-cased again here, because the watcher only rewrites text that holds a
        // lowercase "x".
        builder.add("id_number", mEtId.getText().toString().toUpperCase());
        builder.add("user_id", CommonFunction.getLoginInfo(this, "current_user_id"));
        builder.add("sectors", mSectors);
        builder.add("level", mLevelId);
        // Hidden region rows send empty strings rather than their leftover text. After a
        // nationwide pick, for example, province, city and area all go out as "".
        builder.add("province", mllProvice.getVisibility() == View.VISIBLE ? mTvProvice.getText().toString() : "");
        builder.add("city", mllCity.getVisibility() == View.VISIBLE ? mTvCity.getText().toString() : "");
        builder.add("area", mllArea.getVisibility() == View.VISIBLE ? mTvArea.getText().toString() : "");
        // id_car and member_car carry the server values returned by the two uploads, not local
        // file paths.
        builder.add("id_car", mId);
        builder.add("member_car", mSector);
        Internet.getInternetData(this, Internet.POST, "Userinfo/certifiedCommittee", builder, this, this, true, false);

    }

    @Override
    public void processingData(JSONObject jsonObj, String url, boolean isRefreshOp) {
        // The switch uses the url or tag string given when each request was made. The two upload
        // tags are not server paths; onActivityResult passes them to Internet.upLoadFile.
        switch (url) {
            case "Userinfo/getSectors":
                try {
                    // The "data" array is parsed into SectorsBean objects and cached under the url
                    // string, so that netWork can read the same key back when a later fetch fails.
                    List<SectorsBean> list = ParseUtils.parseJsonArray(jsonObj.getJSONArray("data").toString(), SectorsBean.class);
                    //缓存界别
                    mACache.put(url, (Serializable) list);
                    // Both lists start empty on the first load, so name i is taken from
                    // mSectorsList index i and the two lists stay aligned for the sector picker.
                    mSectorsList.addAll(list);
                    for (int i = 0; i < list.size(); i++) {
                        mSectorNameList.add(mSectorsList.get(i).getName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Userinfo/getLevel":
                try {
                    List<SectorsBean> list = ParseUtils.parseJsonArray(jsonObj.getJSONArray("data").toString(), SectorsBean.class);
                    //缓存级别
                    mACache.put(url, (Serializable) list);
                    // Level entries are kept in the server's order, because the pickers and submit
                    // pick them by fixed positions 0 to 3.
                    mLevelList.addAll(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "uploadId":
                try {
                    DialogUtils.showLongToast(this, "上传身份证成功");
                    // The returned "data" string becomes mId. Only after this line does isEmpty
                    // accept the ID photo; a JSONException leaves mId as it was.
                    this.mId = jsonObj.getString("data");
                    // The thumbnail is loaded from the local idPath that onActivityResult set
                    // before the upload. The mipmap icon is passed as the placeholder image.
                    LoadImageView.loadImage(this, idPath, mImageId, R.mipmap.icon_home_intro);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "uploadSector":
                try {
                    DialogUtils.showLongToast(this, "上传委员证成功");
                    this.mSector = jsonObj.getString("data");
                    LoadImageView.loadImage(this, sectorPath, mImageId2, R.mipmap.icon_home_intro);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // Success only opens the popup; closing the screen is left to the delayed handler
            // message that the popup posts.
            case "Userinfo/certifiedCommittee":
                showPopupWindow();

                break;
        }
    }

    /**
     * Every failure first shows its error text as a toast. Only the two list fetches have a
     * fallback; failed uploads or a failed submit leave the form as it is.
     */
    @Override
    public void netWork(String url, String err, JSONObject jsonObject) {
        DialogUtils.showLongToast(this, err);
        switch (url) {
            case "Userinfo/getSectors":
                try {
                    mSectorsList.clear();
                    // Reads the list cached by an earlier successful fetch. Any failure in the
                    // read, the cast or the loop is caught by the broad catch, and the sector list
                    // is left as cleared.
                    List<SectorsBean> msectorlist = (List<SectorsBean>) mACache.getAsObject("Userinfo/getSectors");
                    mSectorsList.addAll(msectorlist);
                    for (int i = 0; i < msectorlist.size(); i++) {
                        mSectorNameList.add(mSectorsList.get(i).getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "Userinfo/getLevel":
                try {
                    mLevelList.clear();
                    // The level list is replaced by the cached copy, with the same catch-all
                    // handling as the sector case.
                    List<SectorsBean> mMLevelList = (List<SectorsBean>) mACache.getAsObject("Userinfo/getLevel");
                    mLevelList.addAll(mMLevelList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * xUtils binds all the listed view ids to this method after ViewUtils.inject, so each case
     * below must match one of these ids.
     */
    @OnClick({R.id.cmc_btn_submit, R.id.cmc_tv_plus1, R.id.cmc_tv_plus2, R.id.cmc_rb_women,
            R.id.cmc_rb_men, R.id.cmc_tv_man, R.id.cmc_tv_women, R.id.header_iv_left, R.id.cmc_ll_type,
            R.id.cmc_ll_provice, R.id.cmc_ll_city, R.id.cmc_ll_area, R.id.cmc_ll_address, R.id.cmc_ll_address_type
            , R.id.cmc_img_plus1, R.id.cmc_img_plus2})
    @Override
    public void onClick(final View v) {
        // Declared outside the switch so the city case can reuse it. The city and area cases
        // return early, with a toast, when their parent region is still empty.
        String provice = "";
        switch (v.getId()) {
            case R.id.cmc_btn_submit:   //提交按钮
                CommonFunction.hideSoft(this);
                // isEmpty shows its own toast and returns true on the first missing field, so
                // nothing else needs to happen on that path.
                if (isEmpty()) {

                } else {
                    submit();
                }
                break;

            case R.id.cmc_img_plus1:
                // Once a photo is chosen, tapping the image previews it instead of picking again;
                // the "+" text views at 398 and 402 still reopen the album to replace it.
                if (!StringUtils.isEmpty(idPath)) {
                    List<LocalMedia> localMedia = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setPath(idPath);
                    localMedia.add(media);
                    PictureSelector.create(this).externalPicturePreview(0, localMedia);
                } else {
                    // Request code 100 marks the ID photo and 101 the member certificate.
                    // onActivityResult tells the two apart only by these codes.
                    albumUtils.openAlbum(100);
                }
                break;

            case R.id.cmc_img_plus2:
                if (!StringUtils.isEmpty(sectorPath)) {
                    List<LocalMedia> localMedia = new ArrayList<>();
                    LocalMedia media = new LocalMedia();
                    media.setPath(sectorPath);
                    localMedia.add(media);
                    PictureSelector.create(this).externalPicturePreview(0, localMedia);
                } else {
                    albumUtils.openAlbum(101);
                }
                break;

            case R.id.header_iv_left:
                showfailurePopupWindow();
                break;
            case R.id.cmc_tv_plus1:
                albumUtils.openAlbum(100);
                break;        //身份证头像

            case R.id.cmc_tv_plus2:     //委员证
                albumUtils.openAlbum(101);
                break;

            // The two CheckBoxes are kept mutually exclusive by hand, and each label text view
            // sets the same state as its box.
            case R.id.cmc_rb_women:
                mRbMale.setChecked(false);
                mRbFemale.setChecked(true);
                break;

            case R.id.cmc_rb_men:
                mRbMale.setChecked(true);
                mRbFemale.setChecked(false);
                break;

            case R.id.cmc_tv_women:
                mRbMale.setChecked(false);
                mRbFemale.setChecked(true);
                break;

            case R.id.cmc_tv_man:
                mRbMale.setChecked(true);
                mRbFemale.setChecked(false);
                break;

            case R.id.cmc_ll_type:  //界别
                mSectoPop = DialogUtils.pullPopupWindow(this, v, mSectorNameList, new RecyclerOnItemClick() {
                    @Override
                    public void setOnItemClick(View view, int position) {
                        mTvType.setText(mSectorNameList.get(position));
                        // The picker position indexes mSectorsList directly, which relies on the
                        // two lists being aligned as built in processingData.
                        mSectors = mSectorsList.get(position).getId();
                        mSectoPop.dismiss();
                    }
                });
                break;

            // Choice 0 means nationwide and hides every region row; choice 1 shows the
            // address-type row so the user can choose a province, city or county level.
            case R.id.cmc_ll_address: //选择地址
                final List<String> addressList = new ArrayList<>();
                addressList.add("是全国");
                addressList.add("不是全国");
                mAddressPop = DialogUtils.pullPopupWindow(this, v, addressList, new RecyclerOnItemClick() {
                    @Override
                    public void setOnItemClick(View view, int position) {

                        mTvAddress.setText(addressList.get(position));
                        switch (position) {
                            // Nationwide sets the level to index 0 if the list is not empty. The
                            // region texts are left as they are, but hidden rows are sent empty by
                            // submit.
                            case 0:
                                if (mLevelList.size() > 0) {
                                    mLevelId = mLevelList.get(0).getId();
                                }

                                mllArea.setVisibility(View.GONE);
                                mllProvice.setVisibility(View.GONE);
                                mllCity.setVisibility(View.GONE);
                                mllAddrressType.setVisibility(View.GONE);
                                mllTypeAll.setVisibility(View.GONE);
                                mllAddressAll.setVisibility(View.GONE);
                                break;

                            case 1:
                                mllArea.setVisibility(View.GONE);
                                mllProvice.setVisibility(View.GONE);
                                mllAddressAll.setVisibility(View.GONE);
                                mllCity.setVisibility(View.GONE);
                                // Clears the region texts so values from an earlier pick do not
                                // show once the rows reappear.
                                mTvAddrressType.setText("");
                                mTvArea.setText("");
                                mTvProvice.setText("");
                                mTvCity.setText("");
                                mllAddrressType.setVisibility(View.VISIBLE);
                                mllTypeAll.setVisibility(View.VISIBLE);
                                break;
                        }
                        mAddressPop.dismiss();
                    }
                });
                break;

            // The three choices map to level indexes 1, 2 and 3, and each reveals the region rows
            // down to that depth. For example, county shows province, city and area.
            case R.id.cmc_ll_address_type:
                final List<String> addressType = new ArrayList<>();
                addressType.add("省");
                addressType.add("市");
                addressType.add("县");
                mAddressTypePop = DialogUtils.pullPopupWindow(this, v, addressType, new RecyclerOnItemClick() {
                    @Override
                    public void setOnItemClick(View view, int position) {
                        switch (position) {
                            case 0:   //省
                                if (mLevelList.size() > 1) {
                                    mLevelId = mLevelList.get(1).getId();
                                }
                                mllProvice.setVisibility(View.VISIBLE);
                                mllCity.setVisibility(View.GONE);
                                mllArea.setVisibility(View.GONE);
                                mTvAddrressType.setText(addressType.get(position));
                                mAddressTypePop.dismiss();
                                break;

                            // The level index and the rows shown are the same whether or not a
                            // city is already filled in.
                            case 1: //市
                                if (!ValidationUtils.isEmpty(mTvCity.getText().toString())) {
                                    if (mLevelList.size() > 2) {
                                        mLevelId = mLevelList.get(2).getId();
                                    }
                                    mllProvice.setVisibility(View.VISIBLE);
                                    mllCity.setVisibility(View.VISIBLE);
                                    mllArea.setVisibility(View.GONE);
                                    mTvAddrressType.setText(addressType.get(position));
                                } else {
                                    if (mLevelList.size() > 2) {
                                        mLevelId = mLevelList.get(2).getId();
                                    }
                                    mllProvice.setVisibility(View.VISIBLE);
                                    mllCity.setVisibility(View.VISIBLE);
                                    mllArea.setVisibility(View.GONE);
                                    mTvAddrressType.setText(addressType.get(position));
                                }
                                mAddressTypePop.dismiss();
                                break;

                            case 2:  //县
                                if (mLevelList.size() > 3) {
                                    mLevelId = mLevelList.get(3).getId();
                                }
                                mllProvice.setVisibility(View.VISIBLE);
                                mllArea.setVisibility(View.VISIBLE);
                                mllCity.setVisibility(View.VISIBLE);
                                mTvAddrressType.setText(addressType.get(position));
                                mAddressTypePop.dismiss();
                                break;

                        }
                        // Runs for every choice, so the region container becomes visible whichever
                        // level was picked.
                        mllAddressAll.setVisibility(View.VISIBLE);
                    }

                });
                break;

            case R.id.cmc_ll_provice:    //省
                mProvicePop = DialogUtils.pullPopupWindow(this, v, mProviceList, new RecyclerOnItemClick() {
                    @Override
                    public void setOnItemClick(View view, int position) {
                        String prov = mProviceList.get(position);
                        mTvProvice.setText(prov);
                        // A new province pre-fills its first city and that city's first area, so
                        // the lower rows never keep names from the previous province.
                        String city = RegionDAO.getCityList(prov).get(0);
                        mTvCity.setText(city);
                        String area = RegionDAO.getAreaList(city).get(0);
                        mTvArea.setText(area);
                        mProvicePop.dismiss();

                    }
                });
                break;
            // Cities are looked up by the province text, so a province must be picked first;
            // otherwise a toast is shown and no popup opens.
            case R.id.cmc_ll_city:  //市
                provice = mTvProvice.getText().toString();
                if (ValidationUtils.isEmpty(provice)) {
                    DialogUtils.showLongToast(this, "请先选择省");
                    return;
                }
                final List<String> cityList = RegionDAO.getCityList(provice);
                mCityPop = DialogUtils.pullPopupWindow(this, v, cityList, new RecyclerOnItemClick() {
                    @Override
                    public void setOnItemClick(View view, int position) {
                        String city = cityList.get(position);
                        ;
                        mTvCity.setText(city);
                        // Changing the city resets the area to that city's first entry, keeping
                        // the area consistent with the city.
                        String area = RegionDAO.getAreaList(city).get(0);
                        mTvArea.setText(area);
                        mCityPop.dismiss();
                        mCityPop.dismiss();
                    }
                });
                break;

            // Areas are looked up by the city text, which the province pick fills automatically,
            // so this check only fails before any province is chosen.
            case R.id.cmc_ll_area:   //区
                String city = mTvCity.getText().toString();
                if (ValidationUtils.isEmpty(city)) {
                    DialogUtils.showLongToast(this, "请先选择省市");
                    return;
                }
                final List<String> areaList = RegionDAO.getAreaList(city);
                mAreaPop = DialogUtils.pullPopupWindow(this, v, areaList, new RecyclerOnItemClick() {
                    @Override
                    public void setOnItemClick(View view, int position) {
                        mTvArea.setText(areaList.get(position));
                        mAreaPop.dismiss();
                    }
                });
                break;
        }
    }

    /*
     *获取分界别
     */
    private void getSectors() {
        // The two trailing flags are the same as those used by every other request here; the reply
        // comes back under the url "Userinfo/getSectors".
        Internet.getInternetData(this, Internet.GET, "Userinfo/getSectors", null, this, this, true, false);
    }

    /*
     *获取级别
     */
    private void getLevel() {
        Internet.getInternetData(this, Internet.GET, "Userinfo/getLevel", null, this, this, true, false);
    }

    /**
     * Local path of the chosen ID photo. It is set as soon as a picture returns, before the upload
     * is confirmed, and from then on the image tap previews it.
     */
    private String idPath = "";
    private String sectorPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DialogUtils.showLog("requestCode", requestCode + "");
        // A cancelled pick delivers null data. The method then returns early, skipping both the
        // upload and the super call.
        if (data == null)
            return;

        if (requestCode == 100) {
            // The content Uri is turned into a file path, which is then used both for the upload
            // and for the thumbnail after success.
            idPath = albumUtils.getImageRealPath(data.getData());
            // The tag "uploadId" is the key that processingData uses to store the returned value
            // in mId.
            Internet.upLoadFile(this, idPath, "uploadId", this, this);
        } else if (requestCode == 101) {
            sectorPath = albumUtils.getImageRealPath(data.getData());
            Internet.upLoadFile(this, sectorPath, "uploadSector", this, this);

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     *非空验证
     */
    private boolean isEmpty() {
        // The checks run in a fixed order and stop at the first failure, so only one toast shows.
        // Region and level are not checked; submit sends whatever they hold.
        if (ValidationUtils.isEmpty(mEtName.getText().toString())) {
            DialogUtils.showLongToast(this, "请输入您的名字");
            return true;
        } else if (!ValidationUtils.isIDCard(mEtId.getText().toString())) {
            DialogUtils.showLongToast(this, "请输入正确的身份证号码");
            return true;
        } else if (ValidationUtils.isEmpty(mTvType.getText().toString())) {
            DialogUtils.showLongToast(this, "请选择界别");
            return true;
        } else if (ValidationUtils.isEmpty(mId)) {
            DialogUtils.showLongToast(this, "请选择身份证证件照");
            return true;
        } else if (ValidationUtils.isEmpty(mSector)) {
            DialogUtils.showLongToast(this, "请选择委员证");
            return true;
        }
        return false;
    }

    /**
     * The back key does not close the screen at once; it opens the leave-confirmation popup.
     */
    @Override
    public void onBackPressed() {
        showfailurePopupWindow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


}
