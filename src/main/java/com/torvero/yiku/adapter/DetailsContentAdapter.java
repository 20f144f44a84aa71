/*
 * Renders an article's detail body as a list of blocks from DetailsContentBean. Each row switches
 * between an image, a text view and a video frame according to the block's type. Text blocks use
 * the textSize given to the constructor and an alignment chosen by cat. "strong" blocks are drawn
 * bold. The first non-empty text or strong content bound is kept in content, and getContent
 * returns a short prefix of it. Image, video and play-button clicks open the image pager, video
 * view or web player through UIController. The network callback methods have empty bodies.
 */
package com.torvero.yiku.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.DetailsContentBean;
import com.torvero.yiku.commonUtil.commom.DialogUtils;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;
import com.torvero.yiku.internet.NetWorkDataProcessingCallBack;
import com.torvero.yiku.internet.NetWorkError;

import java.util.List;

import org.json.JSONObject;

public class DetailsContentAdapter extends RecyclerView.Adapter<DetailsContentAdapter.ViewHolder> implements NetWorkDataProcessingCallBack, NetWorkError {
    /**
     * Passed to TextView.setTextSize(float), which reads the value as scaled pixels.
     */
    private int textSize = 1;

    /**
     * Starts empty and takes the first text or strong block bound while it is still empty. Binding
     * follows scrolling, so it holds whichever such block was bound first.
     */
    private String content = "";
    private List<DetailsContentBean> list;
    private Context context;
    private int width;

    public DetailsContentAdapter(Activity context, List<DetailsContentBean> list, int textSize) {
        this.context = context;
        this.list = list;
        this.textSize = textSize;
        DisplayMetrics metric = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int px = context.getResources().getDimensionPixelSize(R.dimen.space);
        // Width is the screen width minus the space dimension on both sides. For example, 1080
        // pixels wide with a space of 30 gives 1020.
        width = metric.widthPixels - px * 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {
            // LayoutInflater.from指定写法
            View view = LayoutInflater.from(context).inflate(R.layout.item_details_contentlayout,
                    parent, false);
            // 设置内容布局的宽为屏幕宽度
            view.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            AutoUtils.auto(view);
            return new ViewHolder(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final DetailsContentBean bean = list.get(position);
        // Types are matched exactly, and equals on the literal tolerates a null type. Any
        // unmatched type, null included, falls to the video branch.
        if ("img".equals(bean.getType())) {
            holder.image.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
            holder.fr.setVisibility(View.GONE);
            // Category 1 images load through showImage. Every other category uses showFullImage.
            // The same category choice decides the image click target below.
            if (bean.getCategory() == 1)
                LoadImageView.showImage(context, bean.getContent(), holder.image, R.mipmap.icon_home_intro);
            else
                LoadImageView.showFullImage(context, bean.getContent(), holder.image, R.mipmap.icon_home_intro);
        } else if ("text".equals(bean.getType())) {
            if (ValidationUtils.isEmpty(content))
                content = bean.getContent();
            holder.image.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.fr.setVisibility(View.GONE);
            holder.content.setTextSize(textSize);
            holder.content.setTypeface(Typeface.DEFAULT);

            // cat 1 aligns left, 2 center and 3 right. For any other cat, this bind sets neither
            // the text nor the gravity.
            if (bean.getCat() == 1) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setGravity(Gravity.LEFT);
                // Every pair of U+3000 ideographic spaces is removed, and the bean itself is
                // updated. Later binds of this block therefore see the stripped text and take the
                // final branch.
                if (bean.getContent().contains("\u3000\u3000")) {
                    bean.setContent(bean.getContent().replace("\u3000\u3000", ""));
                    holder.content.setText(RemoveStartSapces(bean.getContent()));
                } else if (bean.getContent().contains("span")) {
                    holder.content.setText("");
                    holder.content.setVisibility(View.GONE);
                } else {
                    holder.content.setText(RemoveStartSapces(bean.getContent()));
                }
            } else if (bean.getCat() == 2) {
                holder.content.setText(bean.getContent());
                holder.content.setGravity(Gravity.CENTER);
            } else if (bean.getCat() == 3) {
                holder.content.setText(bean.getContent());
                holder.content.setGravity(Gravity.RIGHT);
            }
        } else if ("strong".equals(bean.getType())) {
            if (ValidationUtils.isEmpty(content))
                content = bean.getContent();
            holder.image.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            holder.fr.setVisibility(View.GONE);
            holder.content.setTextSize(textSize);
            holder.content.setText(RemoveStartSapces(bean.getContent()));
            holder.content.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.content.setVisibility(View.GONE);
            holder.fr.setVisibility(View.VISIBLE);
            LoadImageView.showImage(context, bean.getPreview_picture(), holder.video, R.mipmap.icon_home_intro);
        }
        // The image, video and play listeners are attached on every bind whatever the type. Views
        // hidden with GONE simply receive no clicks.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category 1 content is a path that gets a fixed base address prefixed. Other
                // content is passed as is. Both open the pager at index 0 with a one-element
                // array.
                if (bean.getCategory() == 1)
                    UIController.toImagePagerActivity(context, 0, new String[]{"http://media.example/Api" + bean.getContent()});
                else
                    UIController.toImagePagerActivity(context, 0, new String[]{bean.getContent()});
            }
        });
        holder.video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content matching Patterns.WEB_URL opens the video view with the base address
                // prefixed. Anything else goes to the web player activity.
                if (Patterns.WEB_URL.matcher(bean.getContent()).matches()) {
                    UIController.toVedioViewActivity(context, "http://media.example/Api" + bean.getContent());
                } else {
                    UIController.toWebViePlayerwActivity(context, bean.getContent());
                }
            }
        });
        // The play icon repeats the video frame's choice, so tapping either one opens the same
        // player.
        holder.bofang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Patterns.WEB_URL.matcher(bean.getContent()).matches()) {
                    UIController.toVedioViewActivity(context, "http://media.example/Api" + bean.getContent());
                } else {
                    UIController.toWebViePlayerwActivity(context, bean.getContent());
                }
            }
        });
    }

    /**
     * Counts only leading ASCII spaces, stopping at the first other character. "  ab" gives count
     * 2 and returns "ab". "   " and "" both return "".
     */
    String RemoveStartSapces(String str) {
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == ' ') {
                count++;
            } else {
                break;
            }
        }
        return str.substring(count, str.length());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * <b>说明: ViewHolder</b>
     * <p>
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView content;
        private ImageView image, video;
        private ImageView bofang;
        private FrameLayout fr;

        public ViewHolder(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.item_detail_tv_conetnt);
            image = (ImageView) itemView.findViewById(R.id.item_detail_iv_conetnt);
            video = (ImageView) itemView.findViewById(R.id.item_detail_iv_vedio);
            fr = (FrameLayout) itemView.findViewById(R.id.item_detail_fr_vedio);
            bofang = (ImageView) itemView.findViewById(R.id.item_detail_iv_bofang);
        }
    }

    @Override
    public void netWork(String path, String errorInfo, JSONObject error) {

    }

    @Override
    public void processingData(JSONObject response, String path, boolean success) {

    }

    /**
     * Walks the installed packages and returns true at the first one whose name equals a fixed
     * package name, or false when none match.
     */
    private boolean check() {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(PackageManager.GET_SERVICES);//获取所有已安装程序的包信息
        for (PackageInfo pi : pinfo) {
            if ("com.adobe.flashplayer".equals(pi.packageName)) {
                return true;
            }
        }
        return false;
    }

    private PopupWindow popupWindow;

    /**
     * The confirm button opens a fixed download URI with ACTION_VIEW and then dismisses. The
     * cancel button only dismisses. popupWindow is assigned from selectConfirm's return before
     * either click can run.
     */
    void showPop() {
        popupWindow = DialogUtils.selectConfirm(context, "还没安装播放器，是否下载？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://shouji.360tpcdn.com/130913/eab156b0fa36ee0f18487fd6e0286148/com.adobe.flashplayer_111115081.apk");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                popupWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * A 20-character content gives its first 15 characters plus a space. The truncation is stored
     * back into content, and an empty content returns " ".
     */
    public String getContent() {
        if (content.length() > 15)
            content = content.substring(0, 15);
        return content + " ";
    }
}
