/*
 * Builds a two-tab messaging screen. After the layout is inflated, xUtils injects the annotated
 * views and binds their clicks. initData then attaches a message adapter and a friends-list
 * adapter to the RecyclerViews held by two PullToLoadView widgets. Clicks on the two tab
 * containers switch which list and which paired view is shown. The class also implements the
 * network data and network error callback interfaces.
 */
package com.torvero.yiku.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.torvero.yiku.R;
import com.torvero.yiku.adapter.MessageAdapter;
import com.torvero.yiku.adapter.im.FriendsListAdapter;
import com.torvero.yiku.customview.recyclerview.PullCallback;
import com.torvero.yiku.customview.recyclerview.PullToLoadView;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import org.json.JSONObject;

/**
 * Holds views injected from fragment_im_layout and the adapters built in initData; all of these
 * fields stay null until onCreateView runs.
 */
public class IMFragment extends Fragment implements View.OnClickListener, NetWorkDataProcessingCallBack,NetWorkError {
    @ViewInject(R.id.framelayout_im_v_message)
    private View mViewMessage;
    @ViewInject(R.id.framelayout_im_ptv_message)
    private PullToLoadView mPtvMessage;

    @ViewInject(R.id.framelayout_im_v_friemds_list)
    private View mViewFriendsList;
    @ViewInject(R.id.framelayout_im_ll_friends_list)
    private LinearLayout mLlFriendsList;
    @ViewInject(R.id.framelayout_im_ptv_friends_list)
    private PullToLoadView mPtvFriendsList;
    private MessageAdapter mMessageAdapter;
    private RecyclerView mRvMessage;
    private RecyclerView mRvFriendsList;
    private FriendsListAdapter mFriendsListAdapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing the container still lets the root's layout params resolve.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_im_layout, container, false);
        // Injection must come before initData, which reads the injected PullToLoadView fields and
        // would hit null otherwise; it also binds the @OnClick ids to onClick.
        ViewUtils.inject(this, view);

        initData();
        return view;
    }

    private void initData() {
        mMessageAdapter = new MessageAdapter(getActivity(), null);
        mRvMessage = mPtvMessage.getRecyclerView();
        mRvMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Load-more is switched on only for the message list; the friends list makes no such call.
        mPtvMessage.isLoadMoreEnabled(true);
        mRvMessage.setAdapter(mMessageAdapter);
        // Each callback calls setComplete at once, so a pull-to-refresh or load-more ends its
        // loading state straight away. hasLoadedAllItems and isLoading both return false, so the
        // widget never treats the list as exhausted or busy.
        mPtvMessage.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                mPtvMessage.setComplete();
            }

            @Override
            public void onRefresh() {
                mPtvMessage.setComplete();
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }

            @Override
            public boolean isLoading() {
                return false;
            }
        });

        mFriendsListAdapter = new FriendsListAdapter(getActivity(), null);
        mRvFriendsList = mPtvFriendsList.getRecyclerView();
        mRvFriendsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvFriendsList.setAdapter(mFriendsListAdapter);
        // Same immediate-complete callbacks as the message list, bound to the friends list's own
        // PullToLoadView.
        mPtvFriendsList.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {
                mPtvFriendsList.setComplete();
            }

            @Override
            public void onRefresh() {
                mPtvFriendsList.setComplete();
            }

            @Override
            public boolean hasLoadedAllItems() {
                return false;
            }

            @Override
            public boolean isLoading() {
                return false;
            }
        });

    }

    /**
     * xUtils routes clicks on both tab containers here; any other id matches no case and leaves
     * visibility unchanged.
     */
    @OnClick({R.id.framelayout_im_fr_message, R.id.framelayout_im_fr_friemds_list})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.framelayout_im_fr_message:
                // The selected tab's paired view and content become VISIBLE and the other tab's
                // become GONE, which also frees their layout space, unlike INVISIBLE.
                mViewMessage.setVisibility(View.VISIBLE);
                mViewFriendsList.setVisibility(View.GONE);
                mPtvMessage.setVisibility(View.VISIBLE);
                mLlFriendsList.setVisibility(View.GONE);
                break;
            case R.id.framelayout_im_fr_friemds_list:
                // The friends tab is toggled through mLlFriendsList rather than mPtvFriendsList,
                // while the message tab toggles mPtvMessage directly.
                mViewFriendsList.setVisibility(View.VISIBLE);
                mViewMessage.setVisibility(View.GONE);
                mLlFriendsList.setVisibility(View.VISIBLE);
                mPtvMessage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void processingData(JSONObject result, String tag, boolean showDialog) {

    }

    @Override
    public void netWork(String errorString, String tag, JSONObject obj) {

    }
}
