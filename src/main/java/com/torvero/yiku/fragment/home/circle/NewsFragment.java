/*
 * Shows the signed-in user's circle notifications as one RecyclerView list, fetched from the
 * "Message/friendList" endpoint for the stored current_user_id. A fetch starts when the view is
 * built, on pull-to-refresh, on any "NewsFragment" broadcast and from the error view's retry.
 * Every reply comes back into processingData or netWork, because the fragment passes itself as
 * both callbacks. processingData saves the unread count, rebuilds mList from seven notification
 * groups and has the adapter redraw. mList is only changed in place (clear and add), since the
 * adapter was built around that same list object.
 */
package com.torvero.yiku.fragment.home.circle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.MainActivity;
import com.torvero.yiku.activity.circle.NotificationsActivity;
import com.torvero.yiku.adapter.circle.CircleNewsListAdapter;
import com.torvero.yiku.bean.ChatBean;
import com.torvero.yiku.bean.ExchangeBean;
import com.torvero.yiku.bean.ReuseBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.refresh.PullToRefreshLayout;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 消息碎片
 */
public class NewsFragment extends Fragment implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    //圈子消息列表适配器
    CircleNewsListAdapter circleNewsListAdapter;
    //消息广播
    private MyReceiver myReceiver;

    /**
     * Pull container; success() is called after each data reply and fail() after each error reply.
     */
    @ViewInject(R.id.refresh_view)
    private PullToRefreshLayout mPullToLoadView;

    @ViewInject(R.id.pullToLoadView)
    private RecyclerView mRecyclerView;

    /**
     * Rows behind the adapter. They are cleared and refilled from each reply that parses, so they
     * hold only the latest server snapshot, not an accumulation.
     */
    private List<ReuseBean> mList = new ArrayList<>();

    /**
     * Filled with the title of the reply's messages object.
     */
    @ViewInject(R.id.viewpager_message_tv_version)
    private TextView updata;

    /**
     * Root view kept so the reply handlers can look up the network_error and image views later.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_layout, container, false);
        // Must run before initView, which uses mRecyclerView and mPullToLoadView that this call
        // fills from the @ViewInject fields; it also binds the @OnClick handler.
        ViewUtils.inject(this, view);
        //初始化
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        //注册消息广播
        try {
            // Registered on the Application context and removed again in onDestroyView, so each
            // registration is tied to one view lifetime. Any failure is only printed, and the list
            // still loads, just without broadcast-driven updates.
            myReceiver = new MyReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("NewsFragment");
            getActivity().getApplication().registerReceiver(myReceiver, intentFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onActivityCreated(savedInstanceState);
    }

    //消息广播
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the matching action triggers a full refetch; the intent's
            // contents are ignored.
            getMessage();//获取数据
        }
    }

    //解注册广播
    @Override
    public void onDestroyView() {
        try {
            // Unregistering a receiver that was never registered throws, for example if
            // registration failed above; that exception is printed and swallowed so view teardown
            // continues.
            getActivity().getApplication().unregisterReceiver(myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    private void initView() {
        // The adapter is built over mList itself, which is why later updates only clear and add to
        // that list.
        circleNewsListAdapter = new CircleNewsListAdapter(getActivity(), mList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(circleNewsListAdapter);
        // The first fetch is issued here, before onActivityCreated registers the broadcast
        // receiver.
        getMessage();

        mPullToLoadView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getMessage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

            }
        });

    }

    /**
     * Bound to the left title image by ViewUtils.inject; opens the notifications screen.
     */
    @OnClick(R.id.title_iv_left_img)
    @Override
    public void onClick(View v) {
        //通知列表
        UIController.toOtherActivity(getActivity(), NotificationsActivity.class);
    }

    /**
     * @Description 到服务端获取消息列表
     */
    private void getMessage() {
        // The user id is read from saved login info each time, so a changed login is picked up on
        // the next fetch.
        Internet.getInternetData(getActivity(), Internet.GET, "Message/friendList?id=" + CommonFunction.getLoginInfo(getActivity(), "current_user_id"), null, this, this, true, true);
    }

    @Override
    public void processingData(JSONObject jsonObject, String str, boolean loadMore) {
        try {
            ExchangeBean exchangeBean = null;
            // The unread count is saved as a string under "message_count" and announced with
            // MESSAGE_RECEIVED_ACTION before the list is parsed, so the count updates even if the
            // later parsing throws.
            int no_read_count = jsonObject.getJSONObject("data").getInt("no_read_count");
            CommonFunction.saveLoginInfo(getActivity(), "message_count", no_read_count + "");
            getActivity().sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION));
            exchangeBean = ParseUtils.parseJsonObject(jsonObject.getString("data"), ExchangeBean.class);
            // Cleared only after "data" has been read and parsed; if those steps throw, the old
            // rows stay on screen.
            mList.clear();
            //集合中装了各种类型的通知
            if (exchangeBean != null) {
                //用户的内容通知
                for (int i = 0; i < exchangeBean.getContents().size(); i++) {
                    ReuseBean bean = new ReuseBean();
                    if (i == 0) {
                        bean.setShowRed(true);
                    }
                    bean.setInfoId(exchangeBean.getContents().get(i).getId());//消息id
                    bean.setLook_status(exchangeBean.getContents().get(i).getLook_status());//是否已读
                    bean.setId(exchangeBean.getContents().get(i).getContent_id());//news_id

                    bean.setName(exchangeBean.getContents().get(i).getFname());

                    bean.setCname(exchangeBean.getContents().get(i).getCname());//栏目名称
                    DialogUtils.showLog("news1", bean.getName());
                    // Each group tags its rows with a group code. The codes used are "1" to "6"
                    // and "8", in the order the groups are appended.
                    bean.setType("1");
                    mList.add(bean);
                }
                //用户的评论通知
                for (int i = 0; i < exchangeBean.getComments().size(); i++) {
                    ReuseBean bean = new ReuseBean();
                    if (i == 0) {
                        bean.setShowRed(true);
                    }
                    bean.setInfoId(exchangeBean.getComments().get(i).getId());//消息id
                    bean.setLook_status(exchangeBean.getComments().get(i).getLook_status());
                    bean.setId(exchangeBean.getComments().get(i).getArticle_id());//news_id
                    // The row text is the commenter's name, "评论：", then the comment text.
                    bean.setName(exchangeBean.getComments().get(i).getName() + "评论：" + exchangeBean.getComments().get(i).getComment_content());
                    bean.setCname(exchangeBean.getComments().get(i).getCname());
                    bean.setType("2");
                    DialogUtils.showLog("news2", bean.getName());
                    mList.add(bean);
                }
                //点赞通知
                for (int i = 0; i < exchangeBean.getPraise().size(); i++) {
                    ReuseBean bean = new ReuseBean();
                    if (i == 0) {
                        bean.setShowRed(true);
                    }
                    bean.setLook_status(exchangeBean.getPraise().get(i).getLook_status());
                    bean.setInfoId(exchangeBean.getPraise().get(i).getId());
                    bean.setId(exchangeBean.getPraise().get(i).getContent_id());
                    String cname = exchangeBean.getPraise().get(i).getCname();
                    // Changes only the displayed text. For example, fname "A", cname "新闻" and a
                    // non-empty article_name give "A赞了你的政事评论"; with an empty article_name it gives
                    // "A赞了你的政事".
                    if (("新闻").equals(cname)) cname = "政事";
                    if (!ValidationUtils.isEmpty(exchangeBean.getPraise().get(i).getArticle_name())) {
                        bean.setName(exchangeBean.getPraise().get(i).getFname() + "赞了你的" + cname + "评论");
                    } else {
                        bean.setName(exchangeBean.getPraise().get(i).getFname() + "赞了你的" + cname);
                    }
                    // The stored cname keeps the server value, unmapped, unlike the text built
                    // above.
                    bean.setCname(exchangeBean.getPraise().get(i).getCname());
                    // Praise is the only group that fills article_name.
                    bean.setArticle_name(exchangeBean.getPraise().get(i).getArticle_name());
                    bean.setType("3");
                    DialogUtils.showLog("news3", bean.getName());
                    mList.add(bean);
                }
                //好友请求
                for (int i = 0; i < exchangeBean.getAdd().size(); i++) {
                    ReuseBean bean = new ReuseBean();
                    if (i == 0) {
                        bean.setShowRed(true);
                    }
                    bean.setLook_status(exchangeBean.getAdd().get(i).getLook_status());
                    bean.setInfoId(exchangeBean.getAdd().get(i).getId());
                    bean.setId(exchangeBean.getAdd().get(i).getFid());

                    bean.setName(exchangeBean.getAdd().get(i).getFreindname() + "申请加你为好友");
                    bean.setType("4");
                    DialogUtils.showLog("news4", bean.getName());
                    mList.add(bean);
                }
                //私聊通知
                for (int i = 0; i < exchangeBean.getChat().size(); i++) {
                    ReuseBean bean = new ReuseBean();
                    if (i == 0) {
                        bean.setShowRed(true);
                    }
                    bean.setLook_status(exchangeBean.getChat().get(i).getLook_status());
                    ChatBean chatBean = exchangeBean.getChat().get(i);
                    // Both ids hold the chat message id; the sender's fid goes into userId and the
                    // friend's name into cname.
                    bean.setId(chatBean.getId());//该消息id
                    bean.setInfoId(chatBean.getId());//该消息id
                    bean.setName(chatBean.getFreindname() + "向您说了" + chatBean.getContent());
                    bean.setUserId(chatBean.getFid());
                    bean.setCname(chatBean.getFreindname());
                    bean.setType("5");
                    DialogUtils.showLog("news5", bean.getName());
                    mList.add(bean);
                }
                //回复通知
                for (int i = 0; i < exchangeBean.getReplys().size(); i++) {
                    ReuseBean bean = new ReuseBean();
                    if (i == 0) {
                        bean.setShowRed(true);
                    }
                    bean.setLook_status(exchangeBean.getReplys().get(i).getLook_status());
                    bean.setInfoId(exchangeBean.getReplys().get(i).getId());
                    bean.setId(exchangeBean.getReplys().get(i).getArticle_id());
                    bean.setName(exchangeBean.getReplys().get(i).getName() + "回复：" + exchangeBean.getReplys().get(i).getContent());
                    bean.setCname(exchangeBean.getReplys().get(i).getCname());
                    // Replies are the only group that carry a comment_id.
                    bean.setComment_id(exchangeBean.getReplys().get(i).getComment_id());
                    bean.setType("6");
                    DialogUtils.showLog("news5", bean.getName());
                    mList.add(bean);
                }
                //邀请通知
                for (int i = 0; i < exchangeBean.getInvites().size(); i++) {
                    ReuseBean bean = new ReuseBean();
                    if (i == 0) {
                        bean.setShowRed(true);
                    }
                    bean.setLook_status(exchangeBean.getInvites().get(i).getLook_status());
                    bean.setInfoId(exchangeBean.getInvites().get(i).getId());
                    bean.setId(exchangeBean.getInvites().get(i).getContent_id());
                    bean.setName(exchangeBean.getInvites().get(i).getFname());
                    bean.setCname(exchangeBean.getInvites().get(i).getCname());
                    bean.setType("8");
                    mList.add(bean);
                }
                updata.setText(exchangeBean.getMessages().getTitle());
            }
            // Runs even when exchangeBean is null, which redraws with an empty list.
            circleNewsListAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // These two calls also run after a caught JSONException.
        mPullToLoadView.success();
        // The count passed is mList.size() + 1, so it is always at least 1; an empty list passes
        // 1, while netWork passes -1.
        DialogUtils.loadData(view.findViewById(R.id.network_error), mList.size() + 1, "消息", null);
    }

    @Override
    public void netWork(String str, String msg, JSONObject error) {
        // The refresh is marked failed on every error, but rows already shown are kept.
        DialogUtils.showLongToast(getActivity(), msg);
        mPullToLoadView.fail();
        // The error view and its retry button appear only when no rows are shown.
        if (mList.size() == 0){
            DialogUtils.loadData(view.findViewById(R.id.network_error), -1, "消息", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //刷新图片
                    view.findViewById(R.id.image).startAnimation((RotateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.rotating));
                    // Retry spins the image with the rotating animation and refetches; the error
                    // view's end state then depends on the next reply.
                    getMessage();
                }
            });
        }
    }


}
