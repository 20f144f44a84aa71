/*
 * Lets the user pick friends from their friend list and returns the selection to the caller. The
 * caller passes "mobile_type" and "mobile_value": with type 2, the preselected entries arrive as
 * User objects and the confirmed selection goes back as User objects; with other types, both are
 * plain id strings. Friends are fetched from IM/showFriends, friends whose id was preselected are
 * marked with type 2, and laodFriends and filledDatas sort the list by the pinyin initial of each
 * user name and also replace the application-wide contact list. mFriendsCopyList keeps the full
 * fetched list so the search box can filter mFriendsList, and the letter bar jumps to the first
 * friend under a letter.
 */
package com.torvero.yiku.activity.IM;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.application.YikuApplication;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.UserFriendsBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.commonUtil.friends.CharacterParser;
import com.torvero.yiku.commonUtil.friends.CollectionUtils;
import com.torvero.yiku.commonUtil.friends.MyLetterView;
import com.torvero.yiku.commonUtil.friends.PinyinComparator;
import com.torvero.yiku.commonUtil.friends.SelectFriendsAdapter;
import com.torvero.yiku.commonUtil.friends.User;
import com.torvero.yiku.customview.listview.XListView;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择好友页面
 */
public class SelectFriendsActivity extends BaseActivity implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {
    private XListView listview;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * mFriendsList is what the adapter shows and is refilled in place; mFriendsCopyList holds the
     * full result of the last fetch and is the source for search filtering.
     */
    List<User> mFriendsList,  mFriendsCopyList;
    @ViewInject(R.id.header_tv_center)
    private TextView mTvCenter;
    @ViewInject(R.id.header_tv_right)
    private TextView mTvRight;
    @ViewInject(R.id.select_friends_et_search)
    private EditText mEtSearch;//输入框
    @ViewInject(R.id.ll_searchfriend)
    private LinearLayout ll_searchfriend;//搜索栏
    private SelectFriendsAdapter friendsListAdapter;
    /**
     * Value of the "mobile_type" extra; 2 selects the User-object form of input and output, and
     * any other value selects the id-string form.
     */
    private int mType ;
    /**
     * Ids of friends already selected when the screen opened; after each fetch, friends with these
     * ids are marked.
     */
    private List<String> mUserIdList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friends);
        //初始化网络图片浏览器
        LoadImageView.initImageLoader(getApplicationContext());
        ViewUtils.inject(this);
        // Errors while reading the extras or building the views are only logged and do not close
        // the screen.
        try {
            initViews();
            initDatas();
        } catch (Exception e) {
            e.printStackTrace();
        }
       ll_searchfriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSearch.setFocusable(true);
                mEtSearch.setFocusableInTouchMode(true);
                mEtSearch.requestFocus();// 调用搜索框获取焦点
                CommonFunction.showSoft(SelectFriendsActivity.this);
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rebuilds mFriendsList from the full copy, keeping friends whose name contains
                // the typed text; empty text matches every name and so restores the whole list.
                mFriendsList.clear();
                for (int i = 0; i < mFriendsCopyList.size(); i++) {
                    if (mFriendsCopyList.get(i).getName().contains(editable.toString())) {
                        mFriendsList.add(mFriendsCopyList.get(i));
                    }
                }
                // Re-sorts the filtered result and stores it as the application contact list
                // before the adapter is refreshed.
                laodFriends();
                friendsListAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    protected void initViews() {
        mUserIdList = new ArrayList<>();
        mFriendsCopyList = new ArrayList<>();
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("确认");
        mType =getIntent().getExtras().getInt("mobile_type");
        // With type 2 the extra is a list of User objects, and only their ids are kept.
        if(mType==2) {
            List<User> users = (List<User>) getIntent().getExtras().getSerializable("mobile_value");
            for (int i = 0; i < users.size(); i++) {
                mUserIdList.add(users.get(i).getId());
            }
        }else{
            mUserIdList = (List<String>) getIntent().getExtras().getSerializable("mobile_value");
        }

        // For other types the extra is used directly as the id list and may be absent, so an empty
        // list takes its place.
        if(mUserIdList==null){
            mUserIdList = new ArrayList<>();
        }
        listview = (XListView) findViewById(R.id.viewpager_chat_friends_pulltoloadview);
        MyLetterView mv = (MyLetterView) findViewById(R.id.viewpager_chat_friends_mv);
        mFriendsList = new ArrayList<>();
        pinyinComparator = new PinyinComparator();
        characterParser = CharacterParser.getInstance();
        // Creates the adapter over the still empty mFriendsList; the data arrives later from
        // getFriendsList.
        queryDatas(listview);

        mv.setOnTouchingLetterChangedListener(new MyLetterView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = friendsListAdapter.getSelection(s);
                // getSelection returns -1 when no friend falls under the touched letter, and the
                // list then stays where it is.
                if (position != -1) {
                    listview.setSelection(position);
                }
            }
        });
        listview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mEtSearch.setText("");
                getFriendsList();
            }

            @Override
            public void onLoadMore() {

            }
        }, 1);
        getFriendsList();
    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("邀请好友");
    }

    @Override
    public void processingData(final JSONObject t, String message, boolean isCache) {
        try {
            listview.stopAll();
            mFriendsList.clear();
            UserFriendsBean data = ParseUtils.parseJsonObject(t.getString("data"), UserFriendsBean.class);
            mFriendsList.addAll(data.getFriends());
            // For each preselected id, the first friend with an equal id is marked with type 2,
            // e.g. ids ["7"] against friends "3" and "7" mark only friend "7"; ids with no
            // matching friend are ignored.
            for(int i=0;i<mUserIdList.size();i++){
                for(int j=0;j<mFriendsList.size();j++){
                    if(mUserIdList.get(i).equals(mFriendsList.get(j).getId())){
                        mFriendsList.get(j).setType(2);
                        break;
                    }
                }
            }
            laodFriends();
            // The copy is taken after sorting, so later searches filter the full, already sorted
            // list.
            mFriendsCopyList.clear();
            mFriendsCopyList.addAll(mFriendsList);
            friendsListAdapter.notifyDataSetChanged();
            // Passes the friend count, which is 0 for an empty list, to the shared status view.
            DialogUtils.loadData(findViewById(R.id.network_error), mFriendsList.size(),"好友",null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void netWork(String url, String message, JSONObject t) {
        listview.stopAll();
        // With no friends loaded and no error body, a retry view is shown; when the server sent a
        // body, the status view gets the current count; when friends are already shown and there
        // is no body, only the list's loading indicators stop.
        if(mFriendsList.size()==0 && t==null) {
            DialogUtils.loadData(findViewById(R.id.network_error), -1,"好友", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotating));
                    getFriendsList();
                }
            });
        }else if(t!=null){
            DialogUtils.loadData(findViewById(R.id.network_error), mFriendsList.size(),"好友",null);
        }
    }

    @OnClick({R.id.header_iv_left, R.id.header_tv_right,R.id.ll_searchfriend})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_iv_left:
                CommonFunction.hideSoft(this);
                finish();
                break;

            //确定按钮事件
            case R.id.header_tv_right:
                CommonFunction.showSoft(this);
                // The returned type follows mType: type 2 callers get the adapter's selected User
                // objects, and others get the selected id strings; an empty selection shows a
                // toast and keeps the screen open.
                if(mType ==2){
                    List<User> mSelectList = friendsListAdapter.getList();
                    if(mSelectList.size()==0){
                        DialogUtils.showLongToast(this,"请选择好友");
                        return;
                    }
                    UIController.onBack(this,(Serializable)mSelectList);
                }else {
                    List<String> mSelectList = friendsListAdapter.getUserIdList();
                    if(mSelectList.size()==0){
                        DialogUtils.showLongToast(this,"请选择好友");
                        return;
                    }
                    UIController.onBack(this,(Serializable)mSelectList);
                }


                break;
        }
    }

    /**
     * 填充好友列表数据
     *
     * @param list
     */
    private void filledDatas(List<User> list) {
        // mFriendsList is cleared before list is read, so the argument must be a different list
        // object from mFriendsList.
        mFriendsList.clear();
        for (User u : list) {
            // The sort letter is the first pinyin letter of the user name, upper-cased, e.g.
            // pinyin "zhang" gives "Z"; anything outside A to Z, such as a leading digit, is
            // grouped under "#".
            String pinyin = characterParser.getSelling(u.getUserName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                u.setSortLetters(sortString.toUpperCase());
            } else {
                u.setSortLetters("#");
            }

            mFriendsList.add(u);
        }
        // 根据a-z进行排序源数据
        Collections.sort(mFriendsList, pinyinComparator);
    }

    private void queryDatas(ListView listView) {
        laodFriends();
        // Only the first call creates and attaches the adapter; later calls just refresh it.
        if (friendsListAdapter == null) {
            friendsListAdapter = new SelectFriendsAdapter(this, mFriendsList);
            listView.setAdapter(friendsListAdapter);
        } else {
            friendsListAdapter.notifyDataSetChanged();
        }
    }

    private void laodFriends() {
        // Replaces the application-wide contact list with whatever mFriendsList holds now,
        // including a search-filtered subset, and then rebuilds and sorts mFriendsList from that
        // contact list.
        YikuApplication.getInstance().setContactList(CollectionUtils.list2map(mFriendsList));
        filledDatas(CollectionUtils.map2list(YikuApplication.getInstance().getContactList()));
    }



    private void getFriendsList() {
        // Fetches the friends of the logged-in user; results and errors come back to
        // processingData and netWork.
        Internet.getInternetData(this,Internet.GET,"IM/showFriends?userid="+CommonFunction.getLoginInfo(this,"current_user_id"),null,this,this,true,true);
    }
}
