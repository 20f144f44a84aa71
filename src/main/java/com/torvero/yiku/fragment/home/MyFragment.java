/*
 * Shows the logged-in user's personal data as a one-item list. On view creation it requests the
 * user's basic info by the stored user id. The success callback parses the "data" field into a
 * PersonalDataBean, saves its committee flag to login info, caches the bean under a per-user key
 * and refreshes the adapter. On a network error it shows the error and falls back to the bean
 * cached under the same key. initView must run before getData, since both callbacks use the list,
 * cache and key it sets up.
 */
package com.torvero.yiku.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.my.MyCenterAdapter;
import com.torvero.yiku.bean.PersonalDataBean;
import com.torvero.yiku.commonUtil.cache.ACache;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.customview.recyclerview.FullyLinearLayoutManager;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends Fragment implements NetWorkDataProcessingCallBack, NetWorkError {

    @ViewInject(R.id.fragment_my_iv_head)
    private ImageView mIvHead;

    @ViewInject(R.id.fragment_my_tv_name)
    private TextView mTvName;

    @ViewInject(R.id.fragment_my_tv_position)
    private TextView mTvPosition;

    @ViewInject(R.id.fragment_my_iv_level)
    private ImageView mIvLevel;

    private RecyclerView recyclerView;

    private MyCenterAdapter myCenterAdapter;

    private List<PersonalDataBean> mPersonalDataList;

    private ACache mACache;

    /**
     * Holds "MyFragment" followed by the current user name, so each user's profile is cached
     * separately; it is assigned in initView before any request goes out.
     */
    private String KEY = "";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_center_layout, container, false);
        // Binds the @ViewInject fields to views in the freshly inflated layout before anything
        // reads them.
        ViewUtils.inject(this, view);

        initView();

        // Called after initView because the response callbacks write into mPersonalDataList,
        // mACache and the adapter, which initView creates.
        getData();

        return view;
    }

    private void initView() {
        mACache = ACache.get(getActivity());
        KEY = "MyFragment" + CommonFunction.getLoginInfo(getActivity(), "current_user_name");
        mPersonalDataList = new ArrayList<>();
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        myCenterAdapter = new MyCenterAdapter(getActivity(), mPersonalDataList);
        recyclerView.setAdapter(myCenterAdapter);
    }

    @Override
    public void processingData(JSONObject resultCode, String ActionName, boolean cache) {
        try {
            // A missing or non-string "data" key throws JSONException, which is caught below,
            // leaving the list and cache unchanged.
            PersonalDataBean personalDataBean = ParseUtils.parseJsonObject(resultCode.getString("data"), PersonalDataBean.class);
            CommonFunction.saveLoginInfo(getActivity(), "is_committee",personalDataBean.getIscommittee());
            // Clearing before adding keeps the list at exactly one bean, so repeated responses
            // replace rather than stack.
            mPersonalDataList.clear();
            mPersonalDataList.add(personalDataBean);
            // This cache entry is what netWork reads back when a later request fails.
            mACache.put(KEY, personalDataBean);
            myCenterAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String method, String error, JSONObject msg) {
        DialogUtils.showLongToast(getActivity(), error);

        mPersonalDataList.clear();
        // Reads the bean stored by the last successful response for this user; when nothing was
        // cached the result is null and no bean is added.
        PersonalDataBean personalDataBean = (PersonalDataBean) mACache.getAsObject(KEY);
        if (personalDataBean != null) {
            mPersonalDataList.add(personalDataBean);
            myCenterAdapter.notifyDataSetChanged();
        }
    }

    private void getData() {
        String user_id = CommonFunction.getLoginInfo(getActivity(), "current_user_id");
        Internet.getInternetData(getActivity(), Internet.GET, "Userinfo/basicInfo?id=" + user_id, null, this, this, true, true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with result code 100 is handled; the "mobile_value" extra replaces
        // the shown bean but is not written to the cache.
        if (requestCode == 111 && resultCode == 100) {
            Bundle bundle = data.getExtras();
            PersonalDataBean personalDataBean = (PersonalDataBean) bundle.getSerializable("mobile_value");

            mPersonalDataList.clear();
            mPersonalDataList.add(personalDataBean);
            myCenterAdapter.notifyDataSetChanged();
        }
    }
}
