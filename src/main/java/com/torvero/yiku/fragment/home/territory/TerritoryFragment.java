/*
 * Shows a two-entry title list that switches one content list between the user's followed area
 * labels and all area labels, each loaded by its own GET request when the view is created. Every
 * server reply comes back through processingData, which tells replies apart by request path and
 * refills the matching list. The content list gets an adapter only once a title is clicked or a
 * reply arrives for the selected tab. Following or unfollowing from the all-areas list posts
 * Label/edit, whose reply reloads both lists and asks the host activity to refresh.
 */
package com.torvero.yiku.fragment.home.territory;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.Label.LabelActivity;
import com.torvero.yiku.activity.territory.TerritoryActivity;
import com.torvero.yiku.adapter.territiry.ContentAdapter;
import com.torvero.yiku.adapter.territiry.TitleAdapter;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.bean.MyattentionBean;
import com.torvero.yiku.bean.territiry.TitleBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TerritoryFragment extends Fragment implements NetWorkDataProcessingCallBack ,NetWorkError {

    /**
     * lvTitle holds the two tabs; lvContent is shared, and its adapter is swapped to match the
     * selected tab.
     */
    private ListView lvTitle, lvContent;
    private List<TitleBean> mTitleList;
    private TitleAdapter mTitleLAdapter;
    private ContentAdapter mMyLabelAdapter,mAllAdapter;
    private List<LableBean> mMyLabelList,mAlllList;
    /**
     * Index of the selected tab, 0 for followed labels and 1 for all labels; it starts at 0,
     * matching the first title being checked.
     */
    private int currPos;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog dialog;
    private View view;
    /**
     * Set before each editLabel call and read twice: by editLabel to choose addid or delid, and by
     * processingData to choose the toast.
     */
    private boolean isAdd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fra_list_address,container,false);
        initView();
        return view;
    }

    /**
     * findViewById needs the inflated view, so this runs after view is assigned; adapters are
     * built before getData so replies have lists to fill.
     */
    private void initView() {
        lvTitle=(ListView)view.findViewById(R.id.lv_title);
        lvContent=(ListView)view.findViewById(R.id.lv_content);
        setTitle();
        initMyLabeAdapter();
        initAllAdapter();
        getData();
    }

    public void getData(){
        getAddressData();
        getAllAddressData();
    }

    @Override
    public void processingData(JSONObject data, String uri, boolean state) {

        // Matched with contains because the request path carries a query string, e.g.
        // Label/myAddressLabel?id=5.
        if(uri.contains("Label/myAddressLabel")){
            try {
                MyattentionBean myattentionBean=ParseUtils.parseJsonObject(data.getString("data"),MyattentionBean.class);
                if(myattentionBean!=null){
                    // Cleared only when the parsed bean is non-null, so a null parse keeps the
                    // previous labels on screen.
                    mMyLabelList.clear();
                    if(myattentionBean.getMyLabel()!=null&&myattentionBean.getMyLabel().size()>0){
                        mMyLabelList.addAll(myattentionBean.getMyLabel());
                    }
                    mMyLabelAdapter.notifyDataSetChanged();
                    // Attaches the adapter only while this tab is selected, which is how the first
                    // tab becomes visible after the initial load.
                    if(currPos==0){
                        setMyLabeAdapter();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(uri.contains("Label/AllAddressLabel")){
            try {
                List<LableBean> list=ParseUtils.parseJsonArray(data.getString("data"),LableBean.class);
                // Unlike the followed list, this one is cleared even when parsing yields no list,
                // leaving it empty.
                mAlllList.clear();
                if(list!=null&&list.size()>0){
                    mAlllList.addAll(list);
                }
                mAllAdapter.notifyDataSetChanged();
                if(currPos==1){
                    setAllAdapter();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(uri.contains("Label/edit")){
            // isAdd still holds the value set when this edit was sent.
            if(isAdd){
                DialogUtils.showLongToast(getActivity(),"添加成功");
            }else{
                DialogUtils.showLongToast(getActivity(),"取消成功");
            }
            // Both lists are reloaded because a follow change affects each of them; the cast below
            // requires the host activity to be a TerritoryActivity.
            getData();
            ((TerritoryActivity)getActivity()).refreshData();
        }

    }

    /**
     * A failed request only shows the returned message; both lists keep their current contents.
     */
    @Override
    public void netWork(String uri, String msg, JSONObject data) {
        DialogUtils.showLongToast(getActivity(),msg);
    }

    /**
     * Both GET requests pass this fragment as data and error callback and send the logged-in
     * user's id from stored login info.
     */
    private void getAddressData(){
        Internet.getInternetData(getActivity(),Internet.GET,"Label/myAddressLabel?id="+ CommonFunction.getLoginInfo(getActivity(),"current_user_id"),null,this,this,true,true);
    }
    private void getAllAddressData(){
        Internet.getInternetData(getActivity(),Internet.GET,"Label/AllAddressLabel?id="+ CommonFunction.getLoginInfo(getActivity(),"current_user_id"),null,this,this,true,true);
    }
    /**
     * 设置标题
     */
    public void setTitle(){
        mTitleList=new ArrayList<>();
        mTitleList.add(new TitleBean("我的关注",true));
        mTitleList.add(new TitleBean("所有区域",false));
        mTitleLAdapter=new TitleAdapter(getActivity(),mTitleList);
        lvTitle.setAdapter(mTitleLAdapter);
        lvTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Marks only the clicked entry as checked, then points the shared content list at
                // that tab's adapter and click handler.
                currPos=position;
                for(int i=0;i<mTitleList.size();i++){
                    if(position==i){
                        mTitleList.get(i).setCheck(true);
                    }else{
                        mTitleList.get(i).setCheck(false);
                    }
                }
                mTitleLAdapter.notifyDataSetChanged();
                if(currPos==0){
                    setMyLabeAdapter();
                }else{
                    setAllAdapter();
                }
            }
        });
    }

    /**
     * 初始化我的标签
     */
    public void initMyLabeAdapter(){
        // This list instance is handed to the adapter, so processingData clears and refills it
        // rather than replacing it.
        mMyLabelList=new ArrayList<>();
        mMyLabelAdapter=new ContentAdapter(getActivity(),mMyLabelList,false);
    }

    /**
     * 加载我的标签
     */
    public void setMyLabeAdapter(){
        lvContent.setAdapter(mMyLabelAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //跳转标签
                UIController.toLabelActivity(getActivity(),mMyLabelList.get(position).getName(),mMyLabelList.get(position).getId(),"3");
            }
        });
    }


    public void initAllAdapter(){
        mAlllList=new ArrayList<>();
        mAllAdapter=new ContentAdapter(getActivity(),mAlllList,true);
        // Only the all-areas adapter gets this callback; adding posts at once, while cancelling
        // first asks for confirmation.
        mAllAdapter.setMyCallback(new ContentAdapter.MyCallback() {
            @Override
            public void addAtt(final String id){
                isAdd=true;
                editLabel(id);
            }

            @Override
            public void cancelAtt(final String id) {
                dialog= DialogUtils.chooseDialog(getActivity(), "确认取消关注吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // isAdd is set only after confirming, so closing with the other
                                // button sends no request.
                                dialog.dismiss();
                                isAdd=false;
                                editLabel(id);
                            }
                        }, "取消", "确定");
                dialog.show();
            }
        });
    }

    /**
     * Replaces the item listener too, so clicks open the tapped label with its follow state
     * instead of the followed-label route.
     */
    public void setAllAdapter(){
        lvContent.setAdapter(mAllAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //跳转标签
                //关注状态：my为"0"时是1，为"1"时是2，其余是0
                int attState=0;
                if("0".equals(mAlllList.get(position).getMy())){
                    attState=1;
                }else if("1".equals(mAlllList.get(position).getMy())){
                    attState=2;
                }
                // Started from the activity rather than the fragment, so the result for request
                // code 10001 is delivered to the activity's onActivityResult.
                Intent intent=new Intent(getActivity(), LabelActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("mobile_id",mAlllList.get(position).getId());
                bundle.putString("mobile_name",mAlllList.get(position).getName());
                bundle.putString("type","3");
                bundle.putInt("attState",attState);
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent,10001);

            }
        });
    }


    /**
     * 添加标签编辑
     * @param id
     */
    private void editLabel(String id){
        // Sends addid or delid by isAdd, plus the user id and type "3", the same type value used
        // when opening a label.
        FormEncodingBuilder builder=new FormEncodingBuilder();
        if(isAdd){
            builder.add("addid", id);
        }else{
            builder.add("delid",id);
        }
        builder.add("userid",CommonFunction.getLoginInfo(getContext(),"current_user_id"));
        builder.add("type","3");
        Internet.getInternetData(getContext(),Internet.POST,"Label/edit",builder,this,this,true,false);
    }

}
