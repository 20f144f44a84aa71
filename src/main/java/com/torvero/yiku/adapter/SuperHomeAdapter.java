/*
 * Binds the home feed list of ArticlesBean rows, picking one of three row layouts from the item's
 * type and then filling that layout in convert. getItemViewLayoutId and convert must agree on the
 * mapping: type 1 uses the conten3 layout, type 2 and any unknown type share the conten2 layout,
 * and type 3 uses the conten1 layout with three image slots. Each branch fills the title, author,
 * label, push time and the two counters. It shows "匿名" instead of the author when ishidden is "1",
 * and wires the label to the label screen and the author to the profile screen.
 */
package com.torvero.yiku.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseDragAdapter;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.ArticlesBean;
import com.torvero.yiku.commonUtil.commom.CommonFunction;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.commom.ValidationUtils;
import com.torvero.yiku.commonUtil.controller.UIController;

import java.util.List;

public class SuperHomeAdapter extends SuperBaseDragAdapter<ArticlesBean> {

    /**
     * Kept alongside the base adapter's copy so convert and the click listeners can start
     * activities and load images with it.
     */
    private Context context;

    public SuperHomeAdapter(Context context, List<ArticlesBean> data) {
        super(context,data);
        this.context = context;
    }

    /**
     * Returns the layout for one item. Types 1 and 3 get their own layouts, while 2 and every
     * other value fall back to conten2, so convert's default branch may only touch views that
     * exist in conten2.
     */
    @Override
    protected int getItemViewLayoutId(int position, ArticlesBean item) {
        if (item.getType() == 1){
            return R.layout.item_fm_home_conten3_layout;
        }else if (item.getType() == 2){
            return R.layout.item_fm_home_conten2_layout;
        }else if (item.getType() == 3){
            return R.layout.item_fm_home_conten1_layout;
        }else {
            return R.layout.item_fm_home_conten2_layout;
        }
    }

    /**
     * Fills a reused holder for one item. Because holders are recycled, each branch sets text,
     * visibility and image for every view it uses rather than relying on what an earlier bind
     * left.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final ArticlesBean item, int position) {
        // Applies the white / gray_91 pressed selector to the whole row on every bind.
        CommonFunction.setSelectorColor(context,helper.itemView,R.color.white,R.color.gray_91);
        switch (item.getType()) {
            case 1:
                helper.setText(R.id.item_fm_home_content3_tv_title, item.getTitle());
                helper.setText(R.id.item_home_botte3_name, item.getUser_name());
                // An empty label hides the tag view. The else branch must make it visible again,
                // because a reused row may have hidden it.
                if (ValidationUtils.isEmpty(item.getLabel())){
                    helper.setVisible(R.id.item_home_botte3_type,false);
                }else {
                    helper.setVisible(R.id.item_home_botte3_type,true);
                    helper.setText(R.id.item_home_botte3_type,item.getLabel());
                }
                // Every branch formats push_time with CommonFunction.getTime before showing it.
                helper.setText(R.id.item_home_botte3_time, CommonFunction.getTime(item.getPush_time()));
                helper.setText(R.id.item_home_botte3_nummber2, item.getPraise_times());
                helper.setText(R.id.item_home_botte3_nummber1, item.getRecover_times());
                // Only the first picture is shown. A null or empty list sets the icon_home_intro
                // placeholder directly, so the previous row's image does not linger.
                if (item.getPicture() != null && item.getPicture().size() > 0) {
                    LoadImageView.showImage(context, item.getPicture().get(0), (ImageView) helper.getView(R.id.item_fm_home_content3_img3), R.mipmap.icon_home_intro);
                } else {
                    helper.setImageResource(R.id.item_fm_home_content3_img3,R.mipmap.icon_home_intro);
                }
                // Anonymous posts ("1") show "匿名" in place of the user name; this overrides the
                // name written a few lines above.
                if ("1".equals(item.getIshidden())) {
                    helper.setText(R.id.item_home_botte3_name, "匿名");
                } else {
                    helper.setText(R.id.item_home_botte3_name, item.getUser_name());
                }

                helper.setOnClickListener(R.id.item_home_botte3_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reachable only when the label is non-empty, since a hidden view takes no
                        // taps.
                        UIController.toLabelActivity(context,item.getLabel(),item.getLabel_id());
                    }
                });
                helper.setOnClickListener(R.id.item_home_botte3_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anonymous authors are not linked: the tap does nothing when ishidden is
                        // "1".
                        if (!"1".equals(item.getIshidden())){
                            UIController.toHePersonalInfoActivity(context,item.getUser_id());
                        }
                    }
                });
                break;
            case 2:
                helper.setText(R.id.item_fm_home_content2_tv_title, item.getTitle());
                if ("1".equals(item.getIshidden())) {
                    helper.setText(R.id.item_home_botte2_name, "匿名");
                } else {
                    helper.setText(R.id.item_home_botte2_name, item.getUser_name());
                }
                if (ValidationUtils.isEmpty(item.getLabel())){
                    helper.setVisible(R.id.item_home_botte2_type,false);
                }else {
                    helper.setVisible(R.id.item_home_botte2_type,true);
                    helper.setText(R.id.item_home_botte2_type,item.getLabel());
                }
                // Type 2 and the default type share this layout but show different bodies, so this
                // branch shows the image and hides item_content, and the default branch does the
                // opposite.
                helper.setVisible(R.id.item_fm_home_content2_img2,true);
                helper.setVisible(R.id.item_content,false);

                helper.setText(R.id.item_home_botte2_time, CommonFunction.getTime(item.getPush_time()));
                helper.setText(R.id.item_home_botte2_nummber2, item.getPraise_times());
                helper.setText(R.id.item_home_botte2_nummber1, item.getRecover_times());
                if (item.getPicture() != null && item.getPicture().size() > 0) {
                    LoadImageView.showImage(context, item.getPicture().get(0), (ImageView) helper.getView(R.id.item_fm_home_content2_img2), R.mipmap.icon_home_intro);
                } else {
                    helper.setImageResource(R.id.item_fm_home_content2_img2,R.mipmap.icon_home_intro);
                }
                if ("1".equals(item.getIshidden())) {
                    helper.setText(R.id.item_home_botte2_name, "匿名");
                } else {
                    helper.setText(R.id.item_home_botte2_name, item.getUser_name());
                }

                helper.setOnClickListener(R.id.item_home_botte2_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIController.toLabelActivity(context,item.getLabel(),item.getLabel_id());
                    }
                });
                helper.setOnClickListener(R.id.item_home_botte2_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!"1".equals(item.getIshidden())){
                            UIController.toHePersonalInfoActivity(context,item.getUser_id());
                        }
                    }
                });
                break;
            case 3:
                // The three image slots of the conten1 layout, in display order.
                ImageView img_home_content1[] = {
                        (ImageView) helper.getView(R.id.item_fm_home_content1_img1), (ImageView) helper.getView(R.id.item_fm_home_content1_img2), (ImageView) helper.getView(R.id.item_fm_home_content1_img3)
                };
                // Every slot is reset to the placeholder first, so a row with fewer pictures does
                // not keep images from a previously bound item.
                for (ImageView slot : img_home_content1) {
                    slot.setImageResource(R.mipmap.icon_home_intro);
                }
                if (item.getPicture() != null) {
                    // Loads at most three pictures. With two pictures, slots 0 and 1 get them and
                    // slot 2 keeps the placeholder; with five pictures, only the first three are
                    // used.
                    for (int i = 0; i < item.getPicture().size() && i <= 2; i++) {
                        LoadImageView.showImage(context, item.getPicture().get(i), img_home_content1[i], R.mipmap.icon_home_intro);
                    }
                }
                helper.setText(R.id.item_fm_home_content1_tv_title, item.getTitle());
                if ("1".equals(item.getIshidden())) {
                    helper.setText(R.id.item_home_botte1_name, "匿名");
                } else {
                    helper.setText(R.id.item_home_botte1_name, item.getUser_name());
                }
                if (ValidationUtils.isEmpty(item.getLabel())){
                    helper.setVisible(R.id.item_home_botte1_type ,false);
                }else {
                    helper.setVisible(R.id.item_home_botte1_type ,true);
                    helper.setText(R.id.item_home_botte1_type ,item.getLabel());
                }

                // The counters are shown as the bean returns them: nummber2 holds praise times and
                // nummber1 recover times, the same in all three layouts.
                helper.setText(R.id.item_home_botte1_time, CommonFunction.getTime(item.getPush_time()));
                helper.setText(R.id.item_home_botte1_nummber2, item.getPraise_times());
                helper.setText(R.id.item_home_botte1_nummber1, item.getRecover_times());

                if ("1".equals(item.getIshidden())) {
                    helper.setText(R.id.item_home_botte1_name, "匿名");
                } else {
                    helper.setText(R.id.item_home_botte1_name, item.getUser_name());
                }
                helper.setOnClickListener(R.id.item_home_botte1_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!"1".equals(item.getIshidden())){
                            UIController.toHePersonalInfoActivity(context,item.getUser_id());
                        }
                    }
                });
                helper.setOnClickListener(R.id.item_home_botte1_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    UIController.toLabelActivity(context,item.getLabel(),item.getLabel_id());

                    }
                });
                break;
            // Any type other than 1, 2 or 3 is shown as a text post in the conten2 layout: the
            // image is hidden and the article content is shown instead.
            default:
                helper.setText(R.id.item_fm_home_content2_tv_title, item.getTitle());
                helper.setText(R.id.item_home_botte2_name, item.getUser_name());
                if (ValidationUtils.isEmpty(item.getLabel())){
                    helper.setVisible(R.id.item_home_botte2_type,false);
                }else {
                    helper.setVisible(R.id.item_home_botte2_type,true);
                    helper.setText(R.id.item_home_botte2_type,item.getLabel());
                }
                helper.setText(R.id.item_home_botte2_time, CommonFunction.getTime(item.getPush_time()));
                helper.setText(R.id.item_home_botte2_nummber2, item.getPraise_times());
                helper.setText(R.id.item_home_botte2_nummber1, item.getRecover_times());

                helper.setVisible(R.id.item_fm_home_content2_img2,false);
                helper.setVisible(R.id.item_content,true);
                // Only this branch writes item_content; type 2 rows hide it without clearing its
                // text.
                helper.setText(R.id.item_content,item.getContent());
                if ("1".equals(item.getIshidden())){
                    helper.setText(R.id.item_home_botte2_name,"匿名");
                }else {
                    helper.setText(R.id.item_home_botte2_name,item.getUser_name());
                }
                helper.setOnClickListener(R.id.item_home_botte2_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!"1".equals(item.getIshidden())){
                            UIController.toHePersonalInfoActivity(context,item.getUser_id());
                        }
                    }
                });
                helper.setOnClickListener(R.id.item_home_botte2_type, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        UIController.toLabelActivity(context,item.getLabel(),item.getLabel_id());
                    }
                });
                break;
        }

    }
}
