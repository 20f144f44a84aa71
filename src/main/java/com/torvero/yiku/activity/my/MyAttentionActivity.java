/*
 * Shows the signed-in user's followed labels above a grid of suggested labels. One Label/myLabel
 * request loads both into mMyLabelList and mHotLabelList. An edit toggle lets the user move labels
 * between the two grids, and each move is recorded as a net change in mAddList or mDeleteList.
 * Finishing the edit posts those ids to Label/edit; success clears the pending changes and reloads
 * both grids. A popup takes a name of at most four characters and posts it to Label/create. Both
 * adapters read the shared mIsEdit flag when binding, so every change of that flag is followed by
 * a redraw.
 */
package com.torvero.yiku.activity.my;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.bean.LableBean;
import com.torvero.yiku.bean.MyattentionBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.MiFlymeUtils;
import com.torvero.yiku.commonUtil.commom.ParseUtils;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.customview.recyclerview.FullyGridLayoutManager;
import com.torvero.yiku.internet.Internet;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAttentionActivity extends BaseActivity implements View.OnClickListener,NetWorkDataProcessingCallBack,NetWorkError {
    @ViewInject(R.id.attion_rv_my_lable)private RecyclerView mRecyclerView;
    @ViewInject(R.id.attion_rv_hot_lable)private RecyclerView mHotRecyclerView;
    @ViewInject(R.id.header_tv_center)private TextView mTvCenter;
    @ViewInject(R.id.attention_tv_create)private TextView mTvCreate;
    @ViewInject(R.id.attention_tv_edit)private TextView mTvEdit;

    @ViewInject(R.id.add_my_attention) private TextView add_my_attention;
    List<MyattentionBean> mMyattentionList;
    /**
     * Followed labels. The list object is created once in initViews and shared by reference with
     * MyLabelAdapter, so it is cleared and refilled in place, never replaced.
     */
    List<LableBean> mMyLabelList;
    /**
     * Suggested labels, shared by reference with HotLabelAdapter in the same way.
     */
    List<LableBean> mHotLabelList;
    private MyLabelAdapter mMyLabelAdapter;
    private HotLabelAdapter mHotLabelAdapter;

    /*当前是否处于编辑状态*/
    private boolean mIsEdit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_attention);
        // Asks for dark status-bar icons through the platform flag, then again through the Flyme
        // and MIUI helpers of MiFlymeUtils.
        getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MiFlymeUtils.FlymeSetStatusBarLightMode(getWindow(),true);
        MiFlymeUtils.MIUISetStatusBarLightMode(getWindow(),true);
        LoadImageView.initImageLoader(getApplicationContext());

        // Fields annotated with @ViewInject stay null until this injection runs, so it comes
        // before every method that touches a view.
        ViewUtils.inject(this);
        // The response handler fills the lists and adapters that initViews creates, so they must
        // exist by the time the reply to this request is handled.
        getMyLabel();
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
        // The lists are created here rather than at declaration, and every later method assumes
        // they are non-null.
        mAddList = new ArrayList<>();
        mDeleteList = new ArrayList<>();
        mHotLabelList = new ArrayList<>();
        mMyLabelList = new ArrayList<>();
        mMyLabelAdapter = new MyLabelAdapter(this,mMyLabelList);
        mHotLabelAdapter = new HotLabelAdapter(this,mHotLabelList);
        // Both grids show four labels per row.
        mRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mHotRecyclerView.setLayoutManager(new FullyGridLayoutManager(this, 4));
        mRecyclerView.setAdapter(mMyLabelAdapter);
        mHotRecyclerView.setAdapter(mHotLabelAdapter);
    }

    @Override
    protected void initDatas() {
        mTvCenter.setText("我的关注");
    }

    @Override
    public void processingData(JSONObject responseObject, String tag, boolean isFromCache) {
        // Uses a substring test rather than an exact match, because the path sent by getMyLabel
        // ends with a user-specific ?id= query. The exact-match switch below has no case for this
        // tag.
        if(tag.contains("Label/myLabel")){
            try {
                MyattentionBean mMyattentionBean = ParseUtils.parseJsonObject(responseObject.getString("data"),MyattentionBean.class);
                // Both lists are cleared before refilling, so a reload after Label/edit replaces
                // the grids instead of appending duplicates.
                mMyLabelList.clear();
                mHotLabelList.clear();
                mMyLabelList.addAll(mMyattentionBean.getMyLabel());
                mHotLabelList.addAll(mMyattentionBean.getPropose());
                mMyLabelAdapter.notifyDataSetChanged();
                mHotLabelAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        switch(tag){
            // A successful save leaves edit mode and forgets the pending ids so they are not sent
            // again. It then hides the add hint and refetches both lists from the server.
            case "Label/edit":
                DialogUtils.showLongToast(this,"编辑标签成功");
                mIsEdit = false;
                mTvEdit.setText("编辑");
                mDeleteList.clear();
                mAddList.clear();
                getMyLabel();
                add_my_attention.setVisibility(View.GONE);
                break;
            case "Label/create":
                try {
                    // Only a toast saying the label awaits review; the grids are not reloaded.
                    DialogUtils.showLongToast(this,"创建标签成功，等待审核");
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }

    @Override
    public void netWork(String tag, String msg, JSONObject rawData) {
        // Any failed request, whatever its tag, only shows the server's message. Edit state and
        // pending ids are left untouched, so pressing the edit button again resends the same
        // changes.
        DialogUtils.showLongToast(this, msg);
    }

    @Override
    @OnClick({R.id.header_iv_left, R.id.attention_tv_edit, R.id.attention_tv_create})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_iv_left:
                // The followed list is handed back as a Serializable; it is the ArrayList built in
                // initViews, so the cast holds.
                UIController.onBack(this,(Serializable)mMyLabelList);
                break;
            case R.id.attention_tv_edit:
                // The first tap enters edit mode and rebinds so the delete icons appear. The
                // second tap saves, and the button keeps its "done" text until Label/edit
                // succeeds.
                if (!mIsEdit){
                    mIsEdit = true;
                    mMyLabelAdapter.notifyDataSetChanged();
                    mTvEdit.setText("完成");
                    add_my_attention.setVisibility(View.VISIBLE);
                }else{
                    saveLabel();
                }
                break;
            case R.id.attention_tv_create:
                showPop();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        // System back returns the followed list the same way as the header back arrow.
        UIController.onBack(this,(Serializable)mMyLabelList);
    }

    /**
     * Binds the followed labels. Its list is the same object as mMyLabelList, so changes made
     * through either name are seen by both.
     */
    public class MyLabelAdapter extends RecyclerView.Adapter<MyLabelAdapter.ViewHolder>{
        private Context context;
        private List<LableBean> list;
        public MyLabelAdapter(Context context,List<LableBean> list){
            this.context =context;
            this.list = list;

        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name;
            private ImageView delete;
            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.item_add_label_tv_name);
                delete = (ImageView) itemView.findViewById(R.id.item_add_label_iv_delete);
            }
        }
        @Override
        public MyLabelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_add_label_layout,parent, false);
            // Full-width FrameLayout params let each label fill its grid cell; AutoUtils.auto then
            // adjusts the inflated view.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            AutoUtils.auto(view);
            MyLabelAdapter.ViewHolder viewHolder = new MyLabelAdapter.ViewHolder(view);
            return viewHolder;
        }
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(final MyLabelAdapter.ViewHolder holder, final int position) {
            final LableBean bean = list.get(position);
            holder.name.setText(bean.getName());
            // mIsEdit is read at bind time, which is why each toggle calls notifyDataSetChanged.
            if (mIsEdit) {
                holder.name.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_91_stroke_px10_shape));
                holder.delete.setVisibility(View.VISIBLE);
            }else {
                holder.delete.setVisibility(View.GONE);
            }
            // An isown value of 1 gives the name the header color; any other value gives gray.
            if (bean.getIsown() == 1){
                holder.name.setTextColor(ContextCompat.getColor(MyAttentionActivity.this,R.color.header));
            }else{
                holder.name.setTextColor(ContextCompat.getColor(MyAttentionActivity.this,R.color.gray_20));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    if (mIsEdit){
                        // The list must hold more than six labels before one can be removed, so it
                        // never drops below six. With 7 labels a tap removes one, leaving 6, and
                        // the next tap only shows the toast.
                        if (mMyLabelList.size() > 6) {
                            mMyLabelList.remove(position);
                            // The removed label moves to the suggested grid so it can be re-added
                            // in the same session. A label that was added earlier in this session
                            // is simply dropped from mAddList by deleteId instead of being
                            // recorded as a delete.
                            mHotLabelList.add(bean);

                            /*删除的在添加列表中,则在添加列表中挪除*/
                            if (!deleteId(bean.getId())) {
                                mDeleteList.add(bean.getId());
                            }
                            mHotLabelAdapter.notifyDataSetChanged();
                            mMyLabelAdapter.notifyDataSetChanged();
                        }else{
                            DialogUtils.showLongToast(MyAttentionActivity.this,"至少关注6个标签");
                        }
                    }else {
                        // Outside edit mode a tap opens the label's own page with its name and id.
                        UIController.toLabelActivity(MyAttentionActivity.this,bean.getName(),bean.getId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


    }
    /**
     * Binds the suggested labels. No delete icon is shown, and isSelect chooses between the blue
     * and gray outline.
     */
    public class HotLabelAdapter extends RecyclerView.Adapter<HotLabelAdapter.ViewHolder>{
        private Context context;
        private List<LableBean> list;
        public HotLabelAdapter(Context context, List<LableBean> list){
            this.context =context;
            this.list = list;

        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name;
            private ImageView delete;
            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.item_add_label_tv_name);
                delete = (ImageView) itemView.findViewById(R.id.item_add_label_iv_delete);
            }
        }
        @Override
        public HotLabelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_add_label_layout,parent, false);
            LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            AutoUtils.auto(view);
            HotLabelAdapter.ViewHolder viewHolder = new HotLabelAdapter.ViewHolder(view);
            return viewHolder;
        }
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onBindViewHolder(final HotLabelAdapter.ViewHolder holder, int position) {
            final LableBean bean = list.get(position);
            holder.name.setText(bean.getName());
            holder.delete.setVisibility(View.GONE);
            if (bean.isSelect()) {
                holder.name.setBackground(ContextCompat.getDrawable(context, R.drawable.blue2_stroke_px10_shape));
            }else{
                holder.name.setBackground(ContextCompat.getDrawable(context, R.drawable.gray_91_stroke_px10_shape));
            }
            // The listener sits on the name view, not on the whole item as in the followed grid.
            holder.name.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onClick(View v) {
                    if (mIsEdit){
                        // Adding moves the label: it is appended to the followed list and removed
                        // from this one. A label deleted earlier in the session just loses its
                        // pending delete, so deleting and then re-adding a label sends neither id.
                        mMyLabelList.add(bean);
                        if (!mDeleteList.remove(bean.getId())) {
                            mAddList.add(bean.getId());
                        }
                        mMyLabelAdapter.notifyDataSetChanged();
                        // Removes by value rather than by position.
                        mHotLabelList.remove(bean);
                        notifyDataSetChanged();
                    }else{
                        // Opening a label from the suggested grid passes an extra "1" that the
                        // followed grid's call leaves out.
                        UIController.toLabelActivity(MyAttentionActivity.this,bean.getName(),bean.getId(),"1");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Together with mDeleteList this holds the net change since the last save, so no id sits in
     * both lists at once.
     */
    private List<String> mAddList;//我的关注添加的标签Id
    private List<String> mDeleteList;//我的关注删除的标签Id

    private void getMyLabel(){
        // GET for the current user's labels; processingData handles the reply under a tag
        // containing Label/myLabel.
        Internet.getInternetData(this,Internet.GET,"Label/myLabel?id="+CommonFunction.getLoginInfo(this,"current_user_id"),null,this,this,true,true);
    }
    /*判断重复*/
    private boolean repeat(String id){
        for (int i = 0;i < mMyLabelList.size();i++){
            if (mMyLabelList.get(i).getName().equals(id)){
                return true;
            }
        }
        return false;
    }
    /*取消标签*/
    private void cancel(String id){
        for (int i = 0; i < mMyLabelList.size();i++){
            if (mMyLabelList.get(i).getName().equals(id)){
                mMyLabelList.remove(i);
                mMyLabelAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }
    /*删除添加列表中的*/
    private boolean deleteId(String id){
        for (int i = 0;i<mAddList.size();i++){
            if (mAddList.get(i).equals(id)){
                mAddList.remove(id);
                return true;
            }
        }
        return false;
    }
    private void saveLabel(){
        // Saving needs at least six followed labels: 6 passes, while 5 shows the toast and sends
        // nothing.
        if (mMyLabelList.size() < 6){
            DialogUtils.showLongToast(this,"至少关注6个标签");
            return;
        }
        FormEncodingBuilder builder=new FormEncodingBuilder();
        String delidStr = "";
        // Joins ids with commas and no trailing comma. For example, ["3","7"] gives "3,7", one id
        // gives "3", and an empty list sends an empty string.
        for (int i = 0;i < mDeleteList.size();i++){
            delidStr = delidStr + mDeleteList.get(i);
            if (i != mDeleteList.size() - 1){
                delidStr= delidStr + ",";
            }
        }
        builder.add("delid",delidStr);

        String addIdStr = "";
        for (int i = 0; i < mAddList.size();i++){
            addIdStr = addIdStr + mAddList.get(i);
            if (i != mAddList.size() - 1){
                addIdStr= addIdStr + ",";
            }
        }
        // Added ids are joined the same way.
        builder.add("addid",addIdStr);
        builder.add("userid",CommonFunction.getLoginInfo(this,"current_user_id"));
        // type is sent as "1" here and in create.
        builder.add("type","1");
        // The success reply comes back under the tag Label/edit, and processingData then resets
        // the session state.
        Internet.getInternetData(this,Internet.POST,"Label/edit",builder,this,this,true,false);
    }

    /**
     * Posts a new label name for the current user.
     */
    private void create(String name){
        FormEncodingBuilder builder=new FormEncodingBuilder();
        builder.add("name",name);
        builder.add("type","1");
        builder.add("userid",CommonFunction.getLoginInfo(this,"current_user_id"));
        Internet.getInternetData(this,Internet.POST,"Label/create",builder,this,this,true,false);
    }
    private void showPop() {
        try {
            @SuppressLint("InflateParams") View popupWindow_view = LayoutInflater.from(this).inflate(
                    R.layout.popupwindow_create_lable_layout, null);
            // The last argument makes the popup focusable, so the EditText can receive typing.
            final PopupWindow popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.gray_91_bacbgroundstroke_px10_shape));
            Button btn_create = (Button) popupWindow_view.findViewById(R.id.popupwindow_label_btn_create);
            final EditText et_name = (EditText) popupWindow_view.findViewById(R.id.popupwindow_label_et_name);
            // setMaxEms limits the field's width, not its length. The four-character limit is
            // checked when the button is tapped.
            et_name.setMaxEms(4);
            btn_create.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String theString = et_name.getText().toString();
                    // Empty input and names longer than four characters keep the popup open and
                    // show a toast. For example, "ab" passes and "abcde" (5 characters) is
                    // rejected.
                    if (ValidationUtils.isEmpty(theString)){
                        DialogUtils.showLongToast(MyAttentionActivity.this,"请输入标签名");
                        return;
                    }
                    if (theString.length() > 4){
                        DialogUtils.showLongToast(MyAttentionActivity.this,"标签名不能超过4个字");
                        return;
                    }
                    // On valid input the popup is dismissed and the keyboard hidden before the
                    // request is sent.
                    popupWindow.dismiss();
                    CommonFunction.hideSoft(MyAttentionActivity.this,et_name);
                    create(theString);
                }
            });
            CommonFunction.setAlpha(this, popupWindow);
            View parent = new View(this);
            // Shown centered, shifted 30 pixels upward.
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, -30);
        } catch (Exception e) {
            // Any exception while building or showing the popup is only printed.
            e.printStackTrace();
        }
    }

}
