/*
 * One page of the image viewer: Glide loads a URL or path into a FIT_CENTER ImageView on a black
 * FrameLayout. Touches on the root feed a ScaleGestureDetector and a GestureDetector, which change
 * the ImageView's scale and translation properties. setScale keeps the scale within 1 to MAX_SCALE
 * and clamp keeps translation within the zoomed overflow. While zoomed or multi-touch, the parent
 * is asked not to intercept, so paging does not steal the gesture. A single tap finishes the host
 * activity.
 */
package com.torvero.yiku.commonUtil.zoomImage;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torvero.yiku.R;

/**
 * 看大图的一页：显示一张图（网址或本地路径），双指缩放、放大后拖动、双击还原或放大，单击关闭。
 */
public class ImageDetailFragment extends Fragment {

    private static final String ARG_URL = "url";
    private static final float MAX_SCALE = 4f;

    private String mImageUrl;
    private ImageView mImageView;

    /**
     * Passing the URL as an argument keeps it when the framework recreates the fragment.
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUrl = getArguments() != null ? getArguments().getString(ARG_URL) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setBackgroundColor(Color.BLACK);
        mImageView = new ImageView(getActivity());
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // Gestures are attached to the full-size root, not the image, so they work over the black
        // margins too.
        attachGestures(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null or empty URL shows the launcher icon without calling Glide.
        if (mImageUrl == null || mImageUrl.length() == 0) {
            mImageView.setImageResource(R.mipmap.ic_launcher);
            return;
        }
        // The launcher icon serves as both placeholder and error image; Glide.with(this) ties the
        // load to this fragment's lifecycle.
        Glide.with(this).load(mImageUrl)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher))
                .into(mImageView);
    }

    /** 缩放和拖动直接作用在 ImageView 的 scale / translation 上 */
    private void attachGestures(final View root) {
        final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(getActivity(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The factor is relative to the previous event, so scales multiply. For
                        // example, 2 × 1.1 gives 2.2 before clamping.
                        setScale(mImageView.getScaleX() * detector.getScaleFactor());
                        return true;
                    }
                });
        final GestureDetector gestureDetector = new GestureDetector(getActivity(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        // Toggles between zoomed and normal: any scale above 1 resets to 1 (which
                        // also recentres), otherwise it goes to 2.
                        setScale(mImageView.getScaleX() > 1f ? 1f : 2f);
                        return true;
                    }

                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                        // At normal scale drags are ignored here.
                        if (mImageView.getScaleX() <= 1f) {
                            return false;
                        }
                        // dx is the previous position minus the current one, so subtracting it
                        // moves the image with the finger.
                        mImageView.setTranslationX(clamp(mImageView.getTranslationX() - dx, root.getWidth()));
                        mImageView.setTranslationY(clamp(mImageView.getTranslationY() - dy, root.getHeight()));
                        return true;
                    }
                });
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to both detectors so each sees complete gestures.
                scaleDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                // 放大时不让 ViewPager 翻页，拖动的是图片
                boolean zoomed = mImageView.getScaleX() > 1f || event.getPointerCount() > 1;
                v.getParent().requestDisallowInterceptTouchEvent(zoomed);
                // Consuming every event keeps the full gesture stream coming to this view.
                return true;
            }
        });
    }

    private void setScale(float scale) {
        // Clamps to 1 to 4, for example 5 becomes 4 and 0.8 becomes 1.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        mImageView.setScaleX(scale);
        mImageView.setScaleY(scale);
        // Back at normal size, the offset is cleared so the image is centred again.
        if (scale == 1f) {
            mImageView.setTranslationX(0);
            mImageView.setTranslationY(0);
        }
    }

    /** 平移不超过放大后多出的一半 */
    private float clamp(float translation, int size) {
        // The view scales about its centre by default, so each side overflows by half the extra
        // size. For example, width 1080 at scale 2 allows ±540.
        float max = size * (mImageView.getScaleX() - 1f) / 2f;
        return Math.max(-max, Math.min(max, translation));
    }
}
