/*
 * Lets the user edit a vote: its title, a single or multiple choice type, and a list of option
 * entries shown in a RecyclerView. It starts from a NewProVoteBean passed in the intent under
 * "vote_value" when one is present, and otherwise from four blank options. Add and delete change
 * voteItemList in place and then notify the adapter. Confirming checks that the title is filled
 * and that every option is non-empty and distinct, then hands a new bean back under the same key.
 */
package com.torvero.yiku.activity.add;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.torvero.yiku.R;
import com.torvero.yiku.adapter.VoteItemAdapter;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.NewProVoteBean;
import com.torvero.yiku.bean.SystemMessgeBean;
import com.torvero.yiku.bean.VoteItemBean;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.MiFlymeUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddVoteActivity extends BaseActivity implements NetWorkDataProcessingCallBack,NetWorkError,View.OnClickListener{

    /**
     * These fields are set by the generated injector during ButterKnife.inject in onCreate and are
     * unusable before that call.
     */
    @InjectView(R.id.header_tv_center)
    TextView headerTvCenter;
    @InjectView(R.id.header_tv_right)
    TextView headerTvRight;
    @InjectView(R.id.add_et_title)
    EditText addEtTitle;
    @InjectView(R.id.dan)
    RadioButton dan;
    @InjectView(R.id.duo)
    RadioButton duo;
    @InjectView(R.id.choose)
    RadioGroup choose;
    @InjectView(R.id.choose_item)
    RecyclerView chooseItem;
    @InjectView(R.id.scrollview)
    ScrollView scrollview;


    /**
     * The same list is given to VoteItemAdapter, edited here on add and delete, and sent back as
     * the options on confirm.
     */
    private List<VoteItemBean> voteItemList;
    private VoteItemAdapter voteItemAdapter;
    /**
     * "0" when dan is checked and "1" for any other checked id; it defaults to "0" for a new vote.
     */
    private String type="0";
    /**
     * Null when no vote was passed, which selects the four-blank-options path in initDatas.
     */
    private NewProVoteBean getvotedetail;
    private ArrayList<VoteItemBean> totalvoteList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vote);
        // Injection must come before initDatas, which writes to the injected views.
        ButterKnife.inject(this);

        // 状态栏浅色模式（深色图标）
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // 支持Flyme的沉浸式状态栏
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(), true);
        // 支持MIUUI的沉浸式状态栏
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(), true);

        LoadImageView.initImageLoader(getApplicationContext());


        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // This requires the intent to carry an extras Bundle. A missing "vote_value" key gives
        // null here.
        getvotedetail = (NewProVoteBean) this.getIntent().getExtras().getSerializable("vote_value");
    }

    @Override
    protected void initDatas() {
        // For an existing vote the bean's options list is used directly. Any type other than "0"
        // checks duo.
        if (getvotedetail!=null){
            voteItemList = getvotedetail.getOptions();
            String title = getvotedetail.getTitle();
            addEtTitle.setText(title);
            type = getvotedetail.getType();
            if ("0".equals(type)){
                dan.setChecked(true);
                duo.setChecked(false);
            }else{
                dan.setChecked(false);
                duo.setChecked(true);
            }
        }else{
            voteItemList = new ArrayList<>();
            // Four empty options with positions 1 to 4.
            for (int i=0;i<4;i++){
                VoteItemBean voteItemBean = new VoteItemBean();
                voteItemBean.setVotePosition(i+1);
                voteItemList.add(voteItemBean);
            }
        }

        voteItemAdapter = new VoteItemAdapter(this,voteItemList);
        voteItemAdapter.notifyDataSetChanged();
        chooseItem.setLayoutManager(new LinearLayoutManager(this));
        chooseItem.setAdapter(voteItemAdapter);

        voteItemAdapter.setOnDeleteListening(new VoteItemAdapter.OnDeleteListening() {
            @Override
            public void onDeleteClickListener(final int position) {
                // Removes the option at the position the adapter reports, then refreshes the list.
                chooseItem.removeAllViews();
                voteItemList.remove(position);
                voteItemAdapter.notifyDataSetChanged();
            }
        });


        // This listener is installed after initDatas sets the buttons, so that initial setChecked
        // does not fire it and type keeps the bean's value.
        choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId==R.id.dan){
                    type = "0";
                }else{
                    type = "1";
                }
            }
        });
    }

    @Override
    public void processingData(JSONObject object, String url, boolean showerror) {
        try {
            SystemMessgeBean linkmarketingBean = ParseUtils.parseJsonObject(object.getString("data"), SystemMessgeBean.class);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void netWork(String url, String message, JSONObject jsonObject) {
        // The server message is shown as a long toast.
        DialogUtils.showLongToast(this,message);
    }

    @OnClick({R.id.header_iv_left,R.id.additem,R.id.choose,R.id.header_tv_right})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                finish();
                break;

            case R.id.header_tv_right:
                // Checks run in a fixed order: title, then empty options, then duplicates. The
                // first failure shows a toast and returns without sending anything back.
                String title = addEtTitle.getText().toString();

                if (ValidationUtils.isEmpty(title)){
                    DialogUtils.showShortToast(this,"请输入投票标题");
                    return;
                }

                boolean Isoptionnull=false;

                // The loop keeps scanning after a hit, so the flag ends true if any option is
                // empty.
                for (int i=0;i<voteItemList.size();i++){
                    if (ValidationUtils.isEmpty(voteItemList.get(i).getOption())){
                        Isoptionnull = true;
                    }
                }
                if (Isoptionnull){
                    DialogUtils.showShortToast(this,"您有选项为空");
                    return;
                }else{
                    // Each option is compared with every later one using exact string equality.
                    // For options A, B, A, the check at i=0, j=2 matches and reports a duplicate.
                    // Options that differ only in case or spaces count as distinct.
                    for (int i=0;i<voteItemList.size()-1;i++){
                        String option = voteItemList.get(i).getOption();
                        for (int j=i+1;j<voteItemList.size();j++){
                            if (option.equals(voteItemList.get(j).getOption())){
                                DialogUtils.showLongToast(this,"含有重复选项");
                                return;
                            }
                        }
                    }
                }

                NewProVoteBean newProVoteBean = new NewProVoteBean();
                newProVoteBean.setTitle(title);
                newProVoteBean.setType(type);
                newProVoteBean.setOptions(voteItemList);

                // The result goes back under "vote_value", the same key this screen reads its
                // input from.
                UIController.onKeyBack(this, "vote_value", newProVoteBean);

                break;

            case R.id.additem:
                // The new option gets an empty string but no position, unlike the four created in
                // initDatas.
                chooseItem.removeAllViews();
                VoteItemBean voteItemBean = new VoteItemBean();
                voteItemBean.setOption("");
                voteItemList.add(voteItemBean);
                voteItemAdapter.notifyDataSetChanged();
                break;
        }
    }


}
