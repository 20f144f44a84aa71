/*
 * Shows a two-pane label screen: the left list holds two titles, and the right list shows either
 * the user's own labels or all labels, depending on which title is selected. Both label lists are
 * fetched when the view is created. Every server reply comes back through processingData, which
 * tells the requests apart by a substring of the URL. currPos decides whether a reply that has
 * just arrived also rebinds the right-hand list. isAdd carries the add-or-remove choice from the
 * adapter callback through editLabel to the edit reply, which refetches both lists and asks the
 * host SectorActivity to refresh.
 */
package com.torvero.yiku.fragment.home.sector;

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
import com.torvero.yiku.activity.sector.SectorActivity;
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

public class SectorFragment extends Fragment implements NetWorkDataProcessingCallBack ,NetWorkError{
    private View view;
    private List<TitleBean> mTitleList;
    private ListView lvTitle;
    private ListView lvContent;
    private TitleAdapter mTitleLAdapter;
    /**
     * Index of the selected title: 0 shows the user's labels and 1 shows all labels. It defaults
     * to 0, which matches the first title being created as checked.
     */
    private int currPos;
    private List<LableBean> mAlllList;
    private List<LableBean> mMyLabelList;
    private ContentAdapter mAllAdapter;
    private ContentAdapter mMyLabelAdapter;
    /**
     * Set just before each editLabel call; editLabel reads it to choose addid or delid, and the
     * edit reply reads it to choose the toast text.
     */
    private boolean isAdd;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private AlertDialog dialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fra_list_address,container,false);
        initView();
        return view;
    }

    /**
     * Both adapters are created before getData, so the replies always find their lists and
     * adapters in place. lvContent gets no adapter here; it is bound when the reply for the
     * selected tab arrives.
     */
    private void initView() {
        lvTitle = (ListView) view.findViewById(R.id.lv_title);
        lvContent = (ListView) view.findViewById(R.id.lv_content);
        setTitle();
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
    public void processingData(JSONObject data, String url, boolean isSuccess) {
        // Replies are matched by URL substring, so each branch must keep the same path text that
        // its request uses.
        if(url.contains("Label/myLevelLabel")){
            try {
                MyattentionBean list = ParseUtils.parseJsonObject(data.getString("data"), MyattentionBean.class);
                if(list!=null){
                    // The list is cleared before adding, so each refetch replaces the old contents
                    // instead of appending to them; an empty or null label list leaves the pane
                    // empty.
                    mMyLabelList.clear();
                    if(list.getMyLabel()!=null&&list.getMyLabel().size()>0){
                        mMyLabelList.addAll(list.getMyLabel());
                    }
                    mMyLabelAdapter.notifyDataSetChanged();
                    // The content list is rebound only if this data belongs to the tab now on
                    // screen; otherwise it waits until the user taps that title.
                    if(currPos==0){
                        setMyLabeAdapter();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(url.contains("Label/AllLevelLabel")){
            try {
                // Unlike the user's labels, which are parsed as a single object, all labels arrive
                // as a JSON array under "data".
                List<LableBean> list = ParseUtils.parseJsonArray(data.getString("data"), LableBean.class);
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
        }else if(url.contains("Label/edit")){
            if(isAdd){
                DialogUtils.showLongToast(getActivity(),"添加成功");
            }else{
                DialogUtils.showLongToast(getActivity(),"取消成功");
            }
            // Both lists are refetched so the follow state in each pane reflects the edit just
            // made.
            getData();
            ((SectorActivity)getActivity()).refreshData();
        }

    }

    @Override
    public void netWork(String url, String errorInfo, JSONObject errorData) {
        DialogUtils.showLongToast(getActivity(),errorInfo);
    }


    /**
     * 我的标签
     */
    private void getAddressData() {
        // Appends the logged-in user's id to the query string; the same id is used for both label
        // requests and for the edit.
        Internet.getInternetData(getActivity(),Internet.GET,"Label/myLevelLabel?id="
                +CommonFunction.getLoginInfo(getActivity(),"current_user_id"),null,this,this,true,true);
    }


    /**
     * 所有标签
     */
    private void getAllAddressData() {
        Internet.getInternetData(getActivity(),Internet.GET,"Label/AllLevelLabel?id="
                +CommonFunction.getLoginInfo(getActivity(),"current_user_id"),null,this,this,true,true);
    }

    public void setTitle() {
        mTitleList = new ArrayList<>();
        mTitleList.add(new TitleBean("我的关注",true));
        mTitleList.add(new TitleBean("界别",false));
        mTitleLAdapter = new TitleAdapter(getActivity(), mTitleList);
        lvTitle.setAdapter(mTitleLAdapter);
        // A tap marks only the tapped title as checked and then swaps the content list to the
        // matching adapter. For example, tapping position 1 sets currPos to 1, unchecks title 0
        // and binds mAllAdapter.
        lvTitle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currPos = position;
                for (int i = 0; i < mTitleList.size(); i++) {
                    if(position==i){
                        mTitleList.get(i).setCheck(true);
                    }else {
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

    public void initMyLabeAdapter(){
        mMyLabelList = new ArrayList<>();
        mMyLabelAdapter = new ContentAdapter(getActivity(), mMyLabelList,false);
    }

    /**
     * Binds the user's labels and replaces any earlier item-click listener, so a tap opens the
     * label screen with that label's name, its id and type "2".
     */
    public void setMyLabeAdapter() {

        lvContent.setAdapter(mMyLabelAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIController.toLabelActivity(getActivity(),mMyLabelList.get(position).getName(),
                        mMyLabelList.get(position).getId(),"2");
            }
        });
    }




    /**
     * The third constructor argument is false for the user's labels and true here for all labels.
     * Only this adapter gets the follow callbacks.
     */
    public void initAllAdapter(){
        mAlllList = new ArrayList<>();
        mAllAdapter = new ContentAdapter(getActivity(), mAlllList,true);
        mAllAdapter.setMyCallback(new ContentAdapter.MyCallback() {
            @Override
            public void addAtt(String id) {
                isAdd = true;
                editLabel(id);
            }

            @Override
            public void cancelAtt(final String id) {
                // Removing a follow first asks for confirmation: the first listener only closes
                // the dialog, while the second closes it, clears isAdd and sends the removal.
                dialog = DialogUtils.chooseDialog(getActivity(), "确认取消关注吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                isAdd =false;
                                editLabel(id);
                            }
                        }, "取消",
                        "确定");
                dialog.show();
            }
        });
    }

    public void setAllAdapter() {

        lvContent.setAdapter(mAllAdapter);
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the item's getMy() value to an int: "0" gives 1, "1" gives 2, and any other
                // value, including null, gives 0. For example, an item whose getMy() is "1" is
                // opened with attState 2.
                int attState = ("0").equals(mAlllList.get(position).getMy())?1:("1").equals(mAlllList.get(position).getMy())?2:0;
                Intent intent = new Intent(getActivity(), LabelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("mobile_id",mAlllList.get(position).getId());
                bundle.putString("mobile_name",mAlllList.get(position).getName());
                bundle.putString("type","2");
                bundle.putInt("attState",attState);
                intent.putExtras(bundle);
                // Started through the host activity, so the result is delivered to that activity
                // with request code 10001 rather than to this fragment.
                getActivity().startActivityForResult(intent, 10001);

            }
        });
    }

    /**
     * 添加或取消关注标签
     */
    private void editLabel(String id) {
        // Sends the id under addid when isAdd is true and under delid otherwise, together with the
        // user id and type "2"; the reply is handled by the Label/edit branch of processingData.
        FormEncodingBuilder params = new FormEncodingBuilder();
        if(isAdd){
            params.add("addid",id);
        }else{
            params.add("delid",id);
        }
        params.add("userid",CommonFunction.getLoginInfo(getActivity(),"current_user_id"));
        params.add("type","2");
        Internet.getInternetData(getActivity(),Internet.POST,"Label/edit",params,this,this,true,false);
    }
}
