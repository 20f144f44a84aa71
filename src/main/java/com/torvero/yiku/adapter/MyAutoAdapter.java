/*
 * Pages a fixed set of ad pictures in a ViewPager. The constructor builds one ImageView per
 * PictureBean up front, starts loading its picture and wires its tap. After that, instantiateItem
 * and destroyItem only add and remove those same views, so pages are never rebuilt. A tap on a
 * type 2 picture opens an in-app screen chosen by category name, passing the content id. Any other
 * type opens the picture's URL in a web view.
 */
package com.torvero.yiku.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvero.yiku.R;
import com.torvero.yiku.bean.PictureBean;
import com.torvero.yiku.commonUtil.commom.LoadImageView;
import com.torvero.yiku.commonUtil.controller.UIController;

import java.util.List;

public class MyAutoAdapter extends PagerAdapter {

    private List<PictureBean> viewContainter;
    private Context context;
    private ImageView[] mImageViews;

    public MyAutoAdapter(final Context context, final List<PictureBean> viewContainter) {
        this.context = context;
        this.viewContainter = viewContainter;
        // The array length is fixed at the list size seen here.
        mImageViews = new ImageView[viewContainter.size()];
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViews[i] = imageView;
            LoadImageView.showImage(context, viewContainter.get(i).getAd_picture(),mImageViews[i], R.mipmap.background);
            // The loop variable changes each pass and can't be captured by the anonymous listener,
            // so its value is copied into a final local.
            final int index = i;
            mImageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is read from the list at tap time, so whatever entry sits at that
                    // index when tapped is what the tap acts on.
                    PictureBean pictureBean = viewContainter.get(index);
                    if (pictureBean.getType()==2){
                        // A category not listed here, or a null name, does nothing on tap.
                        switch (pictureBean.getCname() == null ? "" : pictureBean.getCname()){
                            case "征集提案":
                                UIController.toProposalDetailActivity(context,pictureBean.getContent_id());
                                break;
                            case "提案":
                                UIController.toProposalParticularsActivity(context,pictureBean.getContent_id());
                                break;
                            case "投票":
                                UIController.toVotefordetailsActivity(context, pictureBean.getContent_id());
                                break;
                            case "政见":
                                // The number picks the detail screen's mode: 2 for this category,
                                // 3 for the next and 1 for the last. PoliticsRelativeAdapter uses
                                // the same mapping.
                                UIController.toPoliticsDetailActivity(context, pictureBean.getContent_id(),2);
                                break;
                            case "新闻":
                                UIController.toPoliticsDetailActivity(context, pictureBean.getContent_id(),3);
                                break;
                            case "话题":
                                UIController.toPoliticsDetailActivity(context, pictureBean.getContent_id(),1);
                                break;
                        }
                    }else {
                        UIController.toWebviewActivity(context, pictureBean.getTitle(), pictureBean.getUrl());
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        return viewContainter.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(mImageViews[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(mImageViews[position]);
        return mImageViews[position];
    }

    /**
     * The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged keeps the
     * pages already shown.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /*
     *  来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity works as the key test because instantiateItem returns the page view itself as
        // its key object.
        return arg0 == arg1;
    }
}
