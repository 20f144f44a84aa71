package com.torvero.yiku.customview.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.torvero.yiku.R;
import com.torvero.yiku.bean.MainHomeBean;
import com.torvero.yiku.commonUtil.commom.LoadImageView;

/**
 * Second banner of the home page: one picture per MainHomeBean.Picture1Bean.
 */
public class SimpleImage2Banner extends BaseBanner<MainHomeBean.Picture1Bean, SimpleImage2Banner> {

    public SimpleImage2Banner(Context context) {
        super(context);
    }

    public SimpleImage2Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View onCreateItemView(int position) {
        // A new ImageView is made for every call; no item view is reused here.
        ImageView imageView = new ImageView(getContext());
        // CENTER_CROP fills the whole cell and crops what overflows instead of leaving bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        MainHomeBean.Picture1Bean bean = mDatas.get(position);
        // Picture1Bean carries no picture field of its own; its url is used as the image address,
        // and the placeholder stays when that is not an image.
        LoadImageView.showImage(getContext(), bean.getUrl(), imageView, R.mipmap.background);
        return imageView;
    }
}
