/*
 * Binds the home screen as one RecyclerView row built from the first HomeBean in the list: a
 * banner pager, a featured-article list, a poll card, a latest-article list and a row of tappable
 * labels. onBindViewHolder creates fresh child adapters on each bind. It shows the poll either as
 * a voting card or as a results card, depending on whether the user has already voted. Committing
 * a vote posts the chosen option through getOption and redraws the results locally with the total
 * raised by one. Server replies come back through processingData. The fixed header buttons are
 * bound to this adapter's @OnClick handler and open other screens through UIController.
 */
package com.torvero.yiku.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.HotVoteActivity;
import com.torvero.yiku.activity.Label.SpecialActivity;
import com.torvero.yiku.activity.SearchNoKey.SearchCommitteeActivity;
import com.torvero.yiku.activity.SearchNoKey.SearchDadaActivity;
import com.torvero.yiku.activity.SearchNoKey.SearchGovernmentActivity;
import com.torvero.yiku.activity.SearchNoKey.SearchProposalActivity;
import com.torvero.yiku.activity.SearchNoKey.SearchTopicActivity;
import com.torvero.yiku.activity.login.LoginActivity;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.bean.HomeBean;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.bean.OptionsBean;
import com.torvero.yiku.bean.VotesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.banner.AutoScrollViewPager;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both network callback interfaces so that it can pass itself to
 * Internet.getInternetData as the data handler and as the error handler.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> implements View.OnClickListener, NetWorkDataProcessingCallBack, NetWorkError {

    /**
     * 第一部分
     * 使用到的任务成员
     */
    private Context context;
    /**
     * Only element 0 is ever read; the caller's list reference is kept as is, and binding does
     * nothing while it is null or empty.
     */
    private List<HomeBean> list;

    /**
     * 第三部分
     * 图片轮播部分
     * 成员
     */
    private ViewGroup mViewGroup; // 这张banner图片的存放载体【即：那一系列的小圆点】
    /**
     * 小圆点的adapter
     */
    private DotAdapter mDotAdapter;
    /**
     * 是否自动播放
     */
    private boolean isAutoPlay;
    /**
     * Sets the length of the dot-icon array that addTips builds; at 0 that array is empty.
     */
    private int pictureSize = 0;
    /**
     * Taken from the first vote's user_id during binding and read when the vote author's name is
     * tapped; it stays null until a bind that has votes.
     */
    private String mUserId;

    /**
     * Holds one drawable id per banner page: the highlighted circle at the chosen position and the
     * plain dot everywhere else.
     */
    private int[] tips;
    /**
     * Keeps the msg string of the last Vote/getOption reply; if that field cannot be read, the
     * previous value stays.
     */
    private String msg;

    /**
     * 第一部分
     * 构造函数
     */
    public HomeAdapter(Context context, List<HomeBean> list) {
        // Keeps the caller's context and list references, so later changes to the list show up on
        // the next bind.
        this.context = context;
        this.list = list;
    }

    /**
     * 第二部分
     * 资源文件
     * View
     */
    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; passing parent
        // still lets the layout resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_layout, parent, false);
        // Replaces the inflated params so the single home row always fills the width and sizes its
        // height to its content.
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //自定义适配器AutoUtils
        AutoUtils.auto(view);
        // The @OnClick handler below is bound to this adapter from the inflated view, so it
        // receives the listed ids; the holder injects its own fields.
        ViewUtils.inject(this, view);
        // The holder's constructor injects its own @ViewInject fields from the same view.
        return new HomeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeAdapter.ViewHolder holder, final int position) {
        // With a null or empty list nothing is bound, yet getItemCount still reports one row, so a
        // blank row shows.
        if (list != null && list.size() > 0) {
            // The position argument is ignored; every bind reads the first HomeBean.
            final HomeBean bean = list.get(0);
            //adapter
            // 使用CollectPropasalAdapter,默认历史精选
            ArrayList<ArticlesBean> rData = new ArrayList<>();
            // The adapter is attached while its backing list is still empty and is filled further
            // down, so it is notified after the addAll. The value 3 is passed through as given.
            final CollectPropasalAdapter adapter = new CollectPropasalAdapter(context, rData, 3);
            holder.mRecyclerView1.setLayoutManager(new LinearLayoutManager(context));
            holder.mRecyclerView1.setAdapter(adapter);
            // viewpager
            List<String> Images = new ArrayList<>();
            // Everything below, including the poll, the latest list and the labels, is bound only
            // when the bean and its picture are non-null.
            if (bean != null && bean.getPicture() != null) {
                // Resets the dot icons, registers the page listener and starts auto-scrolling on
                // the holder's banner pager.
                initViewPager(Images, holder.slideShowView, mViewGroup);
                // 获取refreshAdapterData
                if (bean.getArticles() != null) {
                    rData.addAll(bean.getArticles());
                    // A notify is needed because the rows were added after the adapter was set on
                    // the RecyclerView.
                    adapter.notifyDataSetChanged();
                }

                // 第五部分
                // 历史投票
                if (bean != null && bean.getVotes() != null && bean.getVotes().size() > 0) {
                    // Only the first vote in the list is shown on the home card.
                    final VotesBean vote = bean.getVotes().get(0);
                    // Stored in a field so the onClick handler can open this vote author's profile
                    // later.
                    mUserId = vote.getUser_id();
                    int sum = vote.getCount();
                    // An is_voted of 0 shows the voting card with radio buttons; any other value
                    // shows the results card.
                    if (vote.getIs_voted() == 0) {
                        // 未参与投票投票
                        holder.mTvVoteName.setText(vote.getUser_name());
                        TextView[] text = {holder.mTextView1, holder.mTextView2, holder.mTextView3};
                        ProgressBar[] pg = {holder.mProgressBar1, holder.mProgressBar2, holder.mProgressBar3};
                        // Replacing a zero total with 1 avoids dividing by zero; with no votes
                        // yet, every bar shows 0.
                        sum = sum == 0 ? 1 : sum;
                        for (int i = 0; i < vote.getOptions().size() && i < text.length; i++) {
                            text[i].setText(vote.getOptions().get(i).getOption());
                            // Percentages use integer division and round down: 7 of 30 votes gives
                            // 700 / 30 = 23. Text and bar arrays hold three slots, so at most
                            // three options fill in and the rest are not shown.
                            pg[i].setProgress(vote.getOptions().get(i).getNumber() * 100 / sum);
                        }
                        // The status text comes from the end time and the shown time from the push
                        // time, both formatted by CommonFunction.
                        holder.mTvVoteType.setText(CommonFunction.getStatus(vote.getEnd_time()));
                        holder.mTvVoteTitle.setText(vote.getTitle());
                        holder.mTvVoteTime.setText(CommonFunction.getTime(vote.getPush_time()));
                        holder.mFrameLayout.setVisibility(View.VISIBLE);
                        holder.mFrameLayout1.setVisibility(View.GONE);
                        
                        // Tapping the voting card opens the vote detail screen for this vote's id.
                        holder.mFrameLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIController.toVotefordetailsActivity(context, vote.getId());
                            }
                        });
                    } else {
                        //已经投票
                        holder.mFrameLayout1.setVisibility(View.VISIBLE);
                        // Only one of the two cards is visible at a time; the results card shows
                        // counts as well as bars.
                        holder.mFrameLayout.setVisibility(View.GONE);
                        holder.title.setText(vote.getTitle());
                        TextView[] text = {holder.content1, holder.content2, holder.content3};
                        TextView[] textno = {holder.total_1, holder.total_2, holder.total_3};
                        ProgressBar[] pg = {holder.vote_1, holder.vote_2, holder.vote_3};
                        for (int i = 0; i < vote.getOptions().size() && i < text.length; i++) {
                            text[i].setText(vote.getOptions().get(i).getOption());
                            // Each line reads count then percent. For example, 7 of 30 gives "7票
                            // （23%）", because 700 / 30 rounds down to 23. Here sum is the raw
                            // server count.
                            textno[i].setText(vote.getOptions().get(i).getNumber() + "票  （" + vote.getOptions().get(i).getNumber() * 100 / sum + "%）");
                            pg[i].setProgress(vote.getOptions().get(i).getNumber() * 100 / sum);
                        }
                        // The participant line shows the server total as received, before any
                        // local vote is added.
                        holder.total.setText("总共参与投票人数: " + sum + "人");
                        holder.mFrameLayout1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIController.toVotefordetailsActivity(context, vote.getId());
                            }
                        });
                    }
                }
                // The commit listener is set on every bind with a picture, whether or not the bean
                // has votes, and it reads the bean captured at bind time.
                holder.mBTnCommit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in is sent to the login screen, and no vote is
                        // sent.
                        if (ValidationUtils.isEmpty(CommonFunction.getLoginInfo(context, "is_login"))) {
                            UIController.toOtherActivity(context, LoginActivity.class);
                        } else if (holder.mRadioButton1.isChecked() || holder.mRadioButton2.isChecked() || holder.mRadioButton3.isChecked()) {
                            // With an option chosen, switch from the voting card to the result
                            // card before the counts are written, so the user sees the result at
                            // once; with none chosen, nothing is sent and the card stays.
                            holder.mFrameLayout1.setVisibility(View.VISIBLE);
                            holder.mFrameLayout.setVisibility(View.GONE);
                            // Reads the first vote again at click time from the bean captured when
                            // the row was bound.
                            VotesBean vote = bean.getVotes().get(0);
                            holder.title.setText(vote.getTitle());
                            TextView[] text = {holder.content1, holder.content2, holder.content3};
                            for (int i = 0; i < vote.getOptions().size() && i < text.length; i++) {
                                text[i].setText(vote.getOptions().get(i).getOption());
                            }
                            // Each radio button is checked on its own. For the first option, it
                            // posts the option text and redraws everything with the total plus
                            // one.
                            if (holder.mRadioButton1.isChecked()) {
                                getOption(vote.getId(), vote.getOptions().get(0).getOption());
                                holder.total.setText("总共参与投票人数: " + (vote.getCount() + 1) + "人");
                                // Worked case: option 1 had 4 of 9 votes, so (4+1)*100/(9+1) gives
                                // 50.
                                holder.vote_1.setProgress((vote.getOptions().get(0).getNumber() + 1) * 100 / (vote.getCount() + 1));
                                // The other options keep their counts but are divided by the new
                                // total; a third option is read only when the vote has one.
                                holder.vote_2.setProgress(vote.getOptions().get(1).getNumber() * 100 / (vote.getCount() + 1));
                                holder.total_2.setText(vote.getOptions().get(1).getNumber() + "票  （" + vote.getOptions().get(1).getNumber() * 100 / (vote.getCount() + 1) + "%）");
                                if (vote.getOptions().size() > 2) {
                                    holder.vote_3.setProgress(vote.getOptions().get(2).getNumber() * 100 / (vote.getCount() + 1));
                                    holder.total_3.setText(vote.getOptions().get(2).getNumber() + "票  （" + vote.getOptions().get(2).getNumber() * 100 / (vote.getCount() + 1) + "%）");
                                }
                                // Java adds getNumber() + 1 as integers before concatenating the
                                // string, so a count of 4 shows as "5票", not "41票".
                                holder.total_1.setText(vote.getOptions().get(0).getNumber() + 1 + "票  （" + (vote.getOptions().get(0).getNumber() + 1) * 100 / (vote.getCount() + 1) + "%）");
                            }
                            // For the second option, it adds one to its own count and redraws the
                            // first and, if present, the third option against the new total.
                            if (holder.mRadioButton2.isChecked()) {
                                getOption(vote.getId(), vote.getOptions().get(1).getOption());
                                holder.total.setText("总共参与投票人数: " + (vote.getCount() + 1) + "人");
                                holder.vote_2.setProgress((vote.getOptions().get(1).getNumber() + 1) * 100 / (vote.getCount() + 1));
                                holder.total_2.setText(vote.getOptions().get(1).getNumber() + 1 + "票  （" + (vote.getOptions().get(1).getNumber() + 1) * 100 / (vote.getCount() + 1) + "%）");
                                holder.vote_1.setProgress(vote.getOptions().get(0).getNumber() * 100 / (vote.getCount() + 1));
                                holder.total_1.setText(vote.getOptions().get(0).getNumber() + "票  （" + vote.getOptions().get(0).getNumber() * 100 / (vote.getCount() + 1) + "%）");
                                if (vote.getOptions().size() > 2) {
                                    holder.vote_3.setProgress(vote.getOptions().get(2).getNumber() * 100 / (vote.getCount() + 1));
                                    holder.total_3.setText(vote.getOptions().get(2).getNumber() + "票  （" + vote.getOptions().get(2).getNumber() * 100 / (vote.getCount() + 1) + "%）");
                                }
                            }
                            // The third option is handled only when the vote has more than two
                            // options; otherwise a checked third button sends nothing.
                            if (holder.mRadioButton3.isChecked() && vote.getOptions().size() > 2) {
                                getOption(vote.getId(), vote.getOptions().get(2).getOption());
                                holder.total.setText("总共参与投票人数: " + (vote.getCount() + 1) + "人");
                                holder.vote_3.setProgress((vote.getOptions().get(2).getNumber() + 1) * 100 / (vote.getCount() + 1));
                                holder.total_3.setText(vote.getOptions().get(2).getNumber() + 1 + "票  （" + (vote.getOptions().get(2).getNumber() + 1) * 100 / (vote.getCount() + 1) + "%）");
                                holder.vote_2.setProgress(vote.getOptions().get(1).getNumber() * 100 / (vote.getCount() + 1));
                                holder.vote_1.setProgress(vote.getOptions().get(0).getNumber() * 100 / (vote.getCount() + 1));
                                holder.total_2.setText(vote.getOptions().get(1).getNumber() + "票  （" + vote.getOptions().get(1).getNumber() * 100 / (vote.getCount() + 1) + "%）");
                                holder.total_1.setText(vote.getOptions().get(0).getNumber() + "票  （" + vote.getOptions().get(0).getNumber() * 100 / (vote.getCount() + 1) + "%）");
                            }
                        }
                    }
                });
                //第六部分
                // 历史最新
                // adapter
                ArrayList<ArticlesBean> histroyData = new ArrayList<>();
                // A null news list leaves the latest-articles list empty instead of failing.
                if (bean.getNews() != null) {
                    histroyData.addAll(bean.getNews());
                }
                // A new adapter is built on each bind, so the latest list always reflects the bean
                // that was just bound.
                HomeItemAdapter adapter2 = new HomeItemAdapter(context, histroyData, 3);
                // Manager
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                holder.mRecyclerView2.setLayoutManager(linearLayoutManager);
                holder.mRecyclerView2.setAdapter(adapter2);

                // Clearing first keeps labels from piling up when the row is bound again.
                holder.mLlLabel.removeAllViews();
                if (bean.getLabel() != null) {
                    for (int i = 0; i < bean.getLabel().size(); i++) {
                        // Each label entry is cast to LableBean and turned into a tappable
                        // TextView.
                        final LableBean lableBean = (LableBean) bean.getLabel().get(i);
                        TextView textView = new TextView(context);
                        textView.setText(lableBean.getName());
                        textView.setTextSize(14);
                        textView.setTextColor(ContextCompat.getColor(context, R.color.blue2));
                        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The margins and padding are raw pixel values set in code, so the
                        // AutoUtils scaling applied to the inflated layout does not cover them.
                        lp.setMargins(5, 0, 5, 0);
                        textView.setPadding(20, 0, 20, 0);
                        textView.setLayoutParams(lp);
                        holder.mLlLabel.addView(textView);
                        // Each click listener captures its own label, so every label opens the
                        // label screen with its own name and id.
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UIController.toLabelActivity(context, lableBean.getName(), lableBean.getId());
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Always one row; all home sections live inside that single item.
        return 1;
    }

    /**
     * 投票
     */
    private void getOption(String vote_id, String option) {
        // Sends the option's text, not its index, together with the logged-in user's id and the
        // vote id.
        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        formEncodingBuilder.add("user_id", CommonFunction.getLoginInfo(context, "current_user_id"));
        formEncodingBuilder.add("vote_id", vote_id);
        formEncodingBuilder.add("option", option);
        // POSTs to Vote/getOption with this adapter as both callbacks; the reply is matched by
        // that same path in processingData. The two boolean flags are passed through as given.
        Internet.getInternetData(context, Internet.POST, "Vote/getOption", formEncodingBuilder, this, this, true, false);
    }

    /**
     * 获取首页所有的数据
     */
    private void getHomeData() {
        // GETs the home data with the current user id appended as the id query parameter; any
        // reply is handled by the default branch of processingData.
        Internet.getInternetData(context, Internet.GET, "Index/getIndex?id=" + CommonFunction.getLoginInfo(context, "current_user_id"), null, this, this, true, true);
    }

    /**
     * 网络数据请求回调
     */
    @Override
    public void processingData(JSONObject data, String URL, boolean isSuccess) {

        // Dispatches on the request path passed back by Internet, which matches the strings used
        // in getOption and getHomeData.
        switch (URL) {
            case "Vote/getOption":
                try {
                    // Only the reply's msg is kept; a missing field is logged and leaves msg
                    // unchanged.
                    msg = data.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Any path other than the vote request is treated as home data, and its data field is
            // parsed into a HomeBean.
            default:
                try {
                    HomeBean homeBean = ParseUtils.parseJsonObject(data.getString("data"), HomeBean.class);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.fm_home_share,//分享
            R.id.fm_home_proposal,//人大建议
            R.id.fm_home_member,//人大代表
            R.id.fm_home_data,//人大数据
            R.id.fm_home_topic,//热门话题
            R.id.fm_home_government,//政府工作
            R.id.fm_home_img_more_attention,
            R.id.fragment_ll_lookall,
            R.id.item_home_zhuanti,
            R.id.fragment_ll_vote_all,
            R.id.item_fm_home_content_name})
    @Override
    public void onClick(View v) {
        // Each id listed in @OnClick opens a screen or a dialog; any other id does nothing.
        switch (v.getId()) {
            case R.id.fm_home_data:
                UIController.toOtherActivity(context, SearchDadaActivity.class);
                break;
            case R.id.fm_home_government:
                UIController.toOtherActivity(context, SearchGovernmentActivity.class);
                break;
            case R.id.fm_home_img_more_attention:
                UIController.toMyAttentionActivity(context);
                break;
            case R.id.fragment_ll_lookall:
                // Opens the collection screen with an empty first argument and "110", passed
                // through as given.
                UIController.toCollectionActivity(context, "", "110");
                break;
            case R.id.fm_home_share:
                // The cast requires the adapter to have been built with an Activity context; any
                // other context throws ClassCastException here.
                DialogUtils.sharePopupWindow((Activity) context);
                break;
            case R.id.fm_home_topic:
                UIController.toOtherActivity(context, SearchTopicActivity.class);
                break;
            case R.id.fm_home_member:
                UIController.toOtherActivity(context, SearchCommitteeActivity.class);
                break;
            case R.id.fm_home_proposal:
                UIController.toOtherActivity(context, SearchProposalActivity.class);
                break;
            case R.id.item_home_zhuanti:
                UIController.toOtherActivity(context, SpecialActivity.class);
                break;
            case R.id.fragment_ll_vote_all:
                UIController.toOtherActivity(context, HotVoteActivity.class);
                break;
            case R.id.item_fm_home_content_name:
                // Uses the author id saved during the last bind; it is null if no vote has been
                // bound yet.
                UIController.toHePersonalInfoActivity(context, mUserId);
                break;
        }
    }

    //第三部分
    //图片轮播部分
    /**
     * 初始化 viewpager
     */
    private void initViewPager(List<String> imagesUrl, final AutoScrollViewPager pager, final ViewGroup group) {
        // Rebuilds the dot adapter with the first dot highlighted before the listener below can
        // call notifyDataSetChanged on it.
        addTips(0);
        // 注册viewpager的滑动事件
        pager.addOnPageChangeListener(new onPageChangeListener(pager, group));
        // 设置预加载页数
        pager.setOffscreenPageLimit(2);
        // 设置banner的当前item
        pager.setCurrentItem(0);
        // 开始播放
        pager.startAutoScroll();
        // 设置滚动的间隔时间
        pager.setInterval(3000);
        // 设置banner的效果
        pager.setSlideBorderMode(0);
    }

    /**
     * Non-static inner class, so it can update the adapter's isAutoPlay and reach mDotAdapter.
     */
    class onPageChangeListener implements ViewPager.OnPageChangeListener {
        AutoScrollViewPager autoScrollViewPager;
        ViewGroup group;

        public onPageChangeListener(AutoScrollViewPager autoScrollViewPager, ViewGroup group) {
            this.autoScrollViewPager = autoScrollViewPager;
            this.group = group;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Redraws the dots on every scroll step; initViewPager sets mDotAdapter through addTips.
            mDotAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            switch (state) {
                case 0:// 空闲状态
                    // 相当于从第一张滑到最后一张
                    if (autoScrollViewPager.getCurrentItem() == autoScrollViewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                        autoScrollViewPager.setCurrentItem(0);
                    }
                    // 相当于从最后一张滑倒第一张
                    else if (autoScrollViewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        autoScrollViewPager.setCurrentItem(autoScrollViewPager.getAdapter().getCount() - 1);
                    }
                    break;
                // State 1 is a user drag.
                case 1:// 手势滑动
                    isAutoPlay = false;
                    break;
                // State 2 is ViewPager's settling state. It is also entered when a drag is
                // released, so isAutoPlay becomes true then as well.
                case 2:// 自动轮播
                    isAutoPlay = true;
                    break;
            }
        }
    }

    /**
     * 初始化传递滑动的点
     */
    private void addTips(int mPosition) {
        // The array is rebuilt from scratch at length pictureSize on each call.
        tips = new int[pictureSize];
        for (int i = 0; i < tips.length; i++) {
            if (i == mPosition) {
                // If mPosition falls outside the array, no dot is highlighted.
                tips[i] = R.mipmap.icon_cirle;
            } else {
                tips[i] = R.mipmap.icon_dot;
            }
        }
        // Replaces the dot adapter, so the page listener redraws the new icon set from then on.
        mDotAdapter = new DotAdapter(context, tips);
    }

    /**
     * The error callback is empty, so a failed request changes nothing on screen.
     */
    @Override
    public void netWork(String URL, String message, JSONObject jsonObject) {

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * 自动轮播合集
         */
        @ViewInject(R.id.fm_home_vp)
        private AutoScrollViewPager slideShowView;

        /**
         * 最新精选合集
         */
        @ViewInject(R.id.fm_home_rv_collect_proposal)
        private RecyclerView mRecyclerView1;

        /**
         * 全民评选（投票）
         */
        // 未投票
        @ViewInject(R.id.item_fm_home_content_name)
        private TextView mTvVoteName;
        @ViewInject(R.id.item_fm_home_content_commit)
        private Button mBTnCommit;
        /**
         * The annotation applies to mTvVoteType below it; the blank line does not change that.
         */
        @ViewInject(R.id.item_fm_home_content_type)

        private TextView mTvVoteType;
        @ViewInject(R.id.item_fm_home_vote_title)
        private TextView mTvVoteTitle;
        @ViewInject(R.id.item_fm_home_content_time)
        private TextView mTvVoteTime;
        @ViewInject(R.id.item_fm_home_vote_content1)
        private TextView mTextView1;
        @ViewInject(R.id.item_fm_home_vote_content2)
        private TextView mTextView2;
        @ViewInject(R.id.item_fm_home_vote_content3)
        private TextView mTextView3;
        @ViewInject(R.id.item_fm_home_vote_rb_1)
        private RadioButton mRadioButton1;
        @ViewInject(R.id.item_fm_home_vote_rb_2)
        private RadioButton mRadioButton2;
        @ViewInject(R.id.item_fm_home_vote_rb_3)
        private RadioButton mRadioButton3;
        @ViewInject(R.id.item_fm_home_vote_1)
        private ProgressBar mProgressBar1;
        @ViewInject(R.id.item_fm_home_vote_2)
        private ProgressBar mProgressBar2;
        @ViewInject(R.id.item_fm_home_vote_3)
        private ProgressBar mProgressBar3;
        /**
         * mFrameLayout is the voting card and mFrameLayout1 is the results card; binding a vote
         * makes exactly one of them visible.
         */
        @ViewInject(R.id.home_fragment_vote)
        private FrameLayout mFrameLayout;
        @ViewInject(R.id.home_fragment_vote2)
        private FrameLayout mFrameLayout1;

        // 已投票
        @ViewInject(R.id.item_fm_home1_vote_title1)
        private TextView title;
        @ViewInject(R.id.item_fm_home1_vote_1)
        private ProgressBar vote_1;
        @ViewInject(R.id.item_fm_home1_vote_2)
        private ProgressBar vote_2;
        @ViewInject(R.id.item_fm_home1_vote_3)
        private ProgressBar vote_3;
        @ViewInject(R.id.item_fm_home1_vote_total_1)
        private TextView total_1;
        @ViewInject(R.id.item_fm_home1_vote_total_2)
        private TextView total_2;
        @ViewInject(R.id.item_fm_home1_vote_total_3)
        private TextView total_3;
        /**
         * This view holds the participant-count line on the results card.
         */
        @ViewInject(R.id.item_fm_home1_content_name)
        private TextView total;
        @ViewInject(R.id.item_fm_home1_vote_content1)
        private TextView content1;
        @ViewInject(R.id.item_fm_home1_vote_content2)
        private TextView content2;
        @ViewInject(R.id.item_fm_home1_vote_content3)
        private TextView content3;

        @ViewInject(R.id.fm_home_img_more_attention)
        private ImageView mIvAttention;

        /**
         * 历史精选合集
         */
        @ViewInject(R.id.fm_home_rv2)
        private RecyclerView mRecyclerView2;
        @ViewInject(R.id.item_home_ll_label)
        private LinearLayout mLlLabel;

        public ViewHolder(final View view) {
            super(view);
            // Fills the fields from the item view; the adapter's own click bindings are done
            // separately in onCreateViewHolder.
            ViewUtils.inject(this, view);
        }
    }
}
