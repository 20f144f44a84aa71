/*
 * Static helpers that build and show the app's short-lived UI: toasts and status toasts, loading
 * and text dialogs, confirm and choice dialogs, a floating "+ 1"/"- 1" label, drop-down list
 * popups, a bottom share sheet and an empty-state view. Each method inflates a layout, fills its
 * views from the arguments, wires click listeners and shows the result at once. Most of them
 * return the Dialog or PopupWindow so the caller can dismiss it later. Two reminder methods share
 * the static mReminder field, which holds the last dialog they showed. Every method that touches
 * views must run on the UI thread, with a Context that can host windows.
 */
package com.torvero.yiku.commonUtil.commom;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zhy.autolayout.utils.AutoUtils;
import com.torvero.yiku.R;
import com.torvero.yiku.activity.player.DensityUtil;
import com.torvero.yiku.adapter.PullListAdapter;
import com.torvero.yiku.adapter.PullListCenterAdapter;
import com.torvero.yiku.commonUtil.controller.UIController;

import java.util.List;

public class DialogUtils {

    /**
     * Last dialog built by reminder(Context,int) or reminder(Context,String). Each call overwrites
     * it, and it is set back to null when that dialog's confirm button is pressed.
     */
    private static AlertDialog mReminder;
    private static AlertDialog mLoad;
    private static PopupWindow mPullPopupWindow;
    private static PopupWindow mPopupWindow;
    private static String content = "";

    /**
     * Passes 5000 to CustomToast.showToast, the same duration every toast helper in this class
     * uses.
     */
    public static void showShortToast(Context context, String msg) {
        new CustomToast();
        CustomToast.showToast(context, msg, 5000);
    }

    /**
     * Resolves resid to text through the context's resources before showing it. An unknown id
     * makes getString throw Resources.NotFoundException.
     */
    public static void showShortToast(Context context, int resid) {
        new CustomToast();
        CustomToast.showToast(context, context.getResources().getString(resid), 5000);
    }

    public static void showLongToast(Context context, int resid) {
        new CustomToast();
        CustomToast.showToast(context, context.getResources().getString(resid), 5000);
    }

    /**
     * Any exception from CustomToast is caught and printed, so a failing toast does not reach the
     * caller. The other toast helpers do not catch.
     */
    public static void showLongToast(final Context context, final String msg) {
        try {
            new CustomToast();
            CustomToast.showToast(context, msg, 5000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a centred custom toast from toast_status_layout with the given text and image
     * resource. The context is cast to Activity to get its inflater, so any other Context type
     * throws ClassCastException.
     */
    public static void showStatus(Context context, String str, int image) {
        LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.toast_status_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        textView.setText(str);
        imageView.setImageResource(image);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);// 设置位置
        toast.setView(view);
        toast.show();
    }

    /**
     * Status toast with the send-success icon. reply below shows exactly the same thing.
     */
    public static void publish(Context context, String str) {
        showStatus(context, str, R.mipmap.icon_send_success);
    }

    /**
     * 回复
     *
     * @param context
     * @param str
     */
    public static void reply(Context context, String str) {
        showStatus(context, str, R.mipmap.icon_send_success);
    }

    /**
     * Status toast with a fixed failure text and the send-fail icon.
     */
    public static void shareFail(Context context) {
        showStatus(context, "分享失败", R.mipmap.icon_send_fail);

    }


    /**
     * Logs at error level. A msg that ValidationUtils.isEmpty rejects is replaced by a fixed
     * placeholder, so Log.e always gets some text.
     */
    public static void showLog(String label, String msg) {
        if (ValidationUtils.isEmpty(msg))
            msg = "空";
        try {
            Log.e(label, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the loading dialog through showDialog and returns it. The caller owns it and must
     * dismiss it.
     */
    public static Dialog circleProgressDialog(Context context, String text) {
        return showDialog(context, text);
    }

    /**
     * Creates a title-less dialog in DialogStyle, flagged full-screen, with
     * progress_loading_layout, then sets the tip text and shows it. requestWindowFeature has to
     * come before setContentView, or Android throws.
     */
    private static Dialog showDialog(Context context, String str) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.progress_loading_layout);
        TextView tip = (TextView) dialog.findViewById(R.id.tipTextView);
        tip.setText(str);
        dialog.show();
        // Only outside touches are blocked. Cancelable is left at its default, so back can still
        // close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Same setup as showDialog but with the text-only layout; the text goes into R.id.text.
     */
    public static Dialog showTextDialog(Context context, String str) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.toast_onlytext_layout);
        TextView tip = (TextView) dialog.findViewById(R.id.text);
        tip.setText(str);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Same as showTextDialog except that it uses the white-background text layout.
     */
    public static Dialog showTextWhiteBgDialog(Context context, String str) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.toast_onlytext_whitebg_layout);
        TextView tip = (TextView) dialog.findViewById(R.id.text);
        tip.setText(str);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    //提醒对话框
    public static void reminder(Context ctx, int left) {

        // Title is the string resource left. mReminder is assigned before show() so the button
        // listener can reach the dialog through it.
        mReminder = new AlertDialog.Builder(ctx).setTitle(left)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mReminder.dismiss();
                        mReminder = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    // Runs when the dialog is cancelled instead of confirmed, for example by back,
                    // so the shared field is cleared on that path too.
                    public void onCancel(DialogInterface dialog) {
                        mReminder = null;
                    }
                }).create();
        mReminder.show();
    }

    public static void reminder(Context ctx, String str) {

        // Same as the int variant but titled with str. No cancel listener is set, so only the
        // confirm button clears mReminder.
        mReminder = new AlertDialog.Builder(ctx).setTitle(str)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mReminder.dismiss();
                        mReminder = null;
                    }
                }).create();
        mReminder.show();
    }

    /**
     * Non-cancelable, so back does not close it and only the buttonId button does. AlertDialog
     * runs listener and then dismisses itself. The dialog is returned instead of being stored in
     * mReminder.
     */
    public static AlertDialog reminder(Context ctx, int stringId, int buttonId, DialogInterface.OnClickListener listener) {

        AlertDialog ad = new AlertDialog.Builder(ctx).setTitle(stringId)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(buttonId, listener).setCancelable(false).create();
        ad.show();
        return ad;

    }

    /**
     * Custom confirm dialog built from item_confrim_layout, with proof as the confirm button's
     * text. Cancel dismisses the dialog. Confirm only runs listener, which must dismiss the
     * returned dialog itself if that is wanted.
     */
    public static AlertDialog confirm(Context context, String title, View.OnClickListener listener, String proof) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_confrim_layout, null);
        Button btnConfirm = (Button) view.findViewById(R.id.item_confirm_button);
        btnConfirm.setText(proof);
        Button btnCancel = (Button) view.findViewById(R.id.item_cancel_button);
        TextView tvTitle = (TextView) view.findViewById(R.id.item_confirm_title);
        tvTitle.setText(title);
        // Builder.show() creates and shows the dialog in one step. ad is final so the cancel
        // listener below can capture it.
        final AlertDialog ad = new AlertDialog.Builder(context).setView(view).show();
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        btnConfirm.setOnClickListener(listener);
        return ad;
    }


    /**
     * Two-button dialog: both button texts and both listeners come from the caller. Neither button
     * dismisses the dialog by itself, so the listeners or the caller must use the returned
     * AlertDialog.
     */
    public static AlertDialog chooseDialog(Context context, String title, View.OnClickListener confirm, View.OnClickListener cancle, String text1, String text2) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choosedialog_layout, null);
        Button btnConfirm = (Button) view.findViewById(R.id.item_confirm_button);
        btnConfirm.setText(text1);
        Button btnCancel = (Button) view.findViewById(R.id.item_cancel_button);
        btnCancel.setText(text2);
        TextView tvTitle = (TextView) view.findViewById(R.id.item_confirm_title);
        tvTitle.setText(title);
        AlertDialog ad = new AlertDialog.Builder(context).setView(view).show();
        btnCancel.setOnClickListener(cancle);
        btnConfirm.setOnClickListener(confirm);
        return ad;
    }

    /**
     * Single-button notice dialog whose button only dismisses it.
     */
    public static AlertDialog confirm(Context context, String str) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_remind_layout, null);
        Button button = (Button) view.findViewById(R.id.dialog_remind_btn_confirm);
        TextView tvTitle = (TextView) view.findViewById(R.id.item_confirm_title);
        tvTitle.setText(str);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).show();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Like confirm(Context,String), plus a heading tit. The shown dialog's window is fixed at 270
     * dp wide, converted to pixels by DensityUtil.dip2px, and its height wraps the content.
     */
    public static AlertDialog confirmtitle(Context context, String str, String tit) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_title_remind_layout, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.all);
        TextView button = (TextView) view.findViewById(R.id.dialog_remind_btn_confirm);
        TextView ttitle = (TextView) view.findViewById(R.id.title);
        TextView tvTitle = (TextView) view.findViewById(R.id.item_confirm_title);
        tvTitle.setText(str);
        ttitle.setText(tit);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(view).show();
        dialog.getWindow().setLayout(DensityUtil.dip2px(context, 270), WindowManager.LayoutParams.WRAP_CONTENT);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }


    /**
     * Floats a "+ 1" label when poor == 1, and "- 1" for any other value, centred just above v.
     * The label is dismissed after 1000 ms.
     */
    public static void support(View v, Context context, int poor) {
        int[] location = new int[2];
        TextView view = new TextView(context);
        if (poor == 1)
            view.setText("+ 1");
        else
            view.setText("- 1");
        view.setTextSize(20f);
        view.setTextColor(ContextCompat.getColor(context, R.color.blue3));
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_100));
        // measure(0, 0) passes UNSPECIFIED specs, so the unattached label reports its natural
        // size. That size is needed to centre the label.
        view.measure(0, 0);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        v.getLocationOnScreen(location);
        popupWindow.setAnimationStyle(R.style.support);
        // Example: v at screen x = 100 with width 200 and a label 40 wide gives x = 100 + 100 - 20
        // = 180. y places the label's bottom edge on v's top edge.
        int x = location[0] + v.getWidth() / 2 - w / 2;
        int y = location[1] - h;
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        // new Handler() binds to the current thread's Looper, so this method must be called from a
        // looper thread such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                popupWindow.dismiss();
            }
        }, 1000);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Drop-down list shown under v and sized from v. Width equals v's width; height is v's height
     * times the row count plus 8 px.
     */
    public static PopupWindow pullPopupWindow(Context context, View v, List<String> data, RecyclerOnItemClick listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recylerview_layout, null);
        // Rows are capped at 5 and floored at 1. Example: 3 items with v 60 px tall gives 60 * 3 +
        // 8 = 188 px, and an empty list still gets one row's height.
        int count = 0;
        if (data.size() > 5)
            count = 5;
        else
            count = data.size();
        if (count < 1)
            count = 1;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.item_recycler);
        int height = v.getHeight();
        int width = v.getWidth();
        // The last argument true makes the popup focusable, so it takes touch and key focus while
        // it is shown.
        PopupWindow popupWindow = new PopupWindow(view, width, height * count + 8, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_100));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new PullListAdapter(context, data, listener, v.getHeight()));
        popupWindow.setOutsideTouchable(true);
        // Lets AutoLayout adapt the inflated view's dimensions before the popup is shown.
        AutoUtils.auto(view);
        popupWindow.showAsDropDown(v);
        return popupWindow;
    }

    /**
     * Centred drop-down variant: the caller supplies the width and a vertical offset, scrollMove.
     * View.setBackground needs API 16, hence the TargetApi annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static PopupWindow pullPopupWindow(Context context, View v, int width, int scrollMove, List<String> data, RecyclerOnItemClick listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_layout, null);
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_touyin1);
        view.setBackground(drawable);
        int count = 0;
        if (data.size() > 5)
            count = 5;
        else
            count = data.size();
        // Unlike the first variant, an empty list leaves count at 0, so the popup is only 10 px
        // tall.
        if (count < 1)
            count = 0;
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.item_recycler);
        int height = v.getHeight();
        // Example: width 200, v 50 px tall and 2 items give 216 × 110 px. It is shown 8 px left of
        // v, which is half of the 16 px added to the width.
        PopupWindow popupWindow = new PopupWindow(view, width + 16, height * count + 10, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_100));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new PullListCenterAdapter(context, data, listener, v.getHeight()));
        popupWindow.setOutsideTouchable(true);
        AutoUtils.auto(view);
        popupWindow.showAsDropDown(v, -8, scrollMove);
        return popupWindow;
    }


    /**
     * 分享
     */
    public static void sharePopupWindow(final Activity context) {
        // Shares the default URL, title and content from ShareUtils.
        sharePopupWindow(context, ShareUtils.URL, ShareUtils.TITLE, ShareUtils.CONTENT);

    }

    /**
     * Bottom share sheet: a full-width focusable popup from item_share. Each of its first five
     * rows shares to one SHARE_MEDIA target through ShareAction, and the sixth sends an SMS.
     */
    public static void sharePopupWindow(final Activity context, String url, String title, String content) {
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_share, null);
        final PopupWindow show = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, true);
        show.setTouchable(true);
        AutoUtils.auto(view);
        // Returning false leaves every touch to the popup's normal handling.
        show.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Half-transparent background; AnimationFade is the sheet's show and hide animation.
        show.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_50));
        show.setAnimationStyle(R.style.AnimationFade);
        // 设置背景颜色
        CommonFunction.setAlpha(context, show);
        // Stores ShareUtils.SHARE under ShareUtils.SHARE_TYPE through CommonFunction.saveLoginInfo
        // before the sheet opens. Clicking row one stores it again.
        CommonFunction.saveLoginInfo(context, ShareUtils.SHARE_TYPE, ShareUtils.SHARE);
        // 设置好参数之后再show
        show.showAtLocation(new View(context), Gravity.BOTTOM, 0, 0);
        // The cancel button only closes the sheet.
        Button cancel = (Button) view.findViewById(R.id.item_share_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
        LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.item_ll_share1);
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.item_ll_share2);
        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.item_ll_share3);
        LinearLayout linearLayout4 = (LinearLayout) view.findViewById(R.id.item_ll_share4);
        LinearLayout linearLayout5 = (LinearLayout) view.findViewById(R.id.item_ll_share5);
        LinearLayout linearLayout6 = (LinearLayout) view.findViewById(R.id.item_ll_share6);
        //分享平台顺序:朋友圈、微信好友、新浪微博、QQ好友、QQ空间
        LinearLayout[] lls = {linearLayout1, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6};
        // There are five targets for six layouts, so the loop wires rows 1 to 5 in this array's
        // order and row 6 gets the SMS action.
        final SHARE_MEDIA[] share_media = {SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        for (int i = 0; i < share_media.length; i++) {
            // finalI copies i so each anonymous listener captures its own index.
            final int finalI = i;
            lls[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before sharing starts, whichever row was chosen.
                    show.dismiss();
                    if (finalI == 0)
                        CommonFunction.saveLoginInfo(context, ShareUtils.SHARE_TYPE, ShareUtils.SHARE);
                    // Index 2 is SHARE_MEDIA.SINA. If its app package is not installed, a toast is
                    // shown and nothing is shared.
                    if (finalI == 2) {
                        boolean pkgInstalled = ValidationUtils.isPkgInstalled(context, "com.sina.weibo");
                        if (!pkgInstalled) {
                            showLongToast(context, R.string.sina_pkgInstall);
                            return;
                        }
                    }
                    // title and content each get a trailing space, and the image is
                    // ShareUtils.IMAGE_RES. The share-board callback only logs the platform and
                    // the media.
                    new ShareAction(context).setPlatform(share_media[finalI])
                            .setShareboardclickCallback(new ShareBoardlistener() {
                                @Override
                                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                    DialogUtils.showLog("SnsPlatform", snsPlatform.toString());
                                    DialogUtils.showLog("share_media", share_media.toString());
                                }
                            }).withTitle(title + " ")
                            .withText(content + " ")
                            .withTargetUrl(url)
                            .withMedia(new UMImage(context, ShareUtils.IMAGE_RES))
                            .share();
                }
            });
            // Assigned on every pass; each listener sends the fixed ShareUtils.TITLE, not the
            // title argument, followed by url.
            linearLayout6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show.dismiss();
                    UIController.toSms(context, ShareUtils.TITLE + url);
                }
            });
        }
    }


    /**
     * Bottom confirm sheet with a title: listener1 goes to the confirm button and listener2 to
     * cancel. Neither button closes the popup, so callers dismiss the returned PopupWindow.
     */
    public static PopupWindow selectConfirm(Context context, String title, View.OnClickListener listener1, View.OnClickListener listener2) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_confirm_layout, null);
        PopupWindow popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_100));
        // CommonFunction.setAlpha gets the popup before it is shown.
        CommonFunction.setAlpha(context, popupWindow);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation(new View(context), Gravity.BOTTOM, 0, 0);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        TextView tvTitle = (TextView) view.findViewById(R.id.popupwindow_confirm_title);
        tvTitle.setText(title);
        Button confirm = (Button) view.findViewById(R.id.popupwindow_confirm);
        Button cancel = (Button) view.findViewById(R.id.popupwindow_cancel);
        cancel.setOnClickListener(listener2);
        confirm.setOnClickListener(listener1);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }


    /**
     * Same as the titled selectConfirm, but it uses popupwindow_confirm_layout1 and sets no title
     * text.
     */
    public static PopupWindow selectConfirm(Context context, View.OnClickListener listener1, View.OnClickListener listener2) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_confirm_layout1, null);
        PopupWindow popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_100));
        CommonFunction.setAlpha(context, popupWindow);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.showAtLocation(new View(context), Gravity.BOTTOM, 0, 0);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        Button confirm = (Button) view.findViewById(R.id.popupwindow_confirm);
        Button cancel = (Button) view.findViewById(R.id.popupwindow_cancel);
        cancel.setOnClickListener(listener2);
        confirm.setOnClickListener(listener1);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /**
     * @param v        加载的布局
     * @param code     当前集合的长度，大于0时不显示布局；-1为网络错误，-2为没有话题
     * @param keyword  没有数据时提示的关键词
     * @param listener 重新加载或发起话题的点击监听
     */
    public static void loadData(View v, int code, String keyword, View.OnClickListener listener) {
        // v must contain the image, text and call views. A code below -2 changes nothing, and the
        // call button is never hidden here, so after a -2 it stays visible on later calls.
        ImageView i = (ImageView) v.findViewById(R.id.image);
        TextView t = (TextView) v.findViewById(R.id.text);
        Button b = (Button) v.findViewById(R.id.call);
        if (code > 0) {
            v.setVisibility(View.GONE);
        } else if (code == -1) {
            v.setVisibility(View.VISIBLE);
            i.setImageResource(R.mipmap.icon_network_erro);
            t.setText("点击页面重新加载");
            v.setOnClickListener(listener);
            // Stops any animation running on the image so the error icon stays still.
            i.clearAnimation();
        } else if (code == 0) {
            // Unlike -1, no click listener is set, so an empty result is not clickable.
            v.setVisibility(View.VISIBLE);
            i.setImageResource(R.mipmap.icon_no_data);
            t.setText("没有找到相关" + keyword);
        } else if (code == -2) {
            //话题
            v.setVisibility(View.VISIBLE);
            b.setVisibility(View.VISIBLE);
            i.setImageResource(R.mipmap.icon_no_data);
            t.setText("没有找到相关话题，您可以发起一个话题");
            b.setOnClickListener(listener);
        }
    }


}
