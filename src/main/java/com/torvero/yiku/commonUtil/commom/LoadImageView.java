/*
 * Loads images into ImageViews through Glide: each public entry point turns the given string into
 * a Glide model with toModel, then hands it and its RequestOptions to load. The placeholder
 * resource also serves as the error image. load sets the placeholder directly when there is
 * nothing to load or when Glide refuses the request. showFullImage differs only in asking for the
 * source's own pixel size.
 */
package com.torvero.yiku.commonUtil.commom;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

/**
 * 图片加载（Glide 4）。空地址只显示占位图；服务器返回的相对路径补上媒体服务器前缀。
 */
public class LoadImageView {

    /** 相对路径的图片都在这个地址下（与 DetailsContentAdapter 点击看大图时拼的前缀一致） */
    public static final String MEDIA_BASE = "http://media.example/Api";

    /**
     * imageloader配置；Glide 无需初始化，保留给原有调用
     */
    public static void initImageLoader(Context context) {
    }

    /**
     * 显示网络图片（列表、头像等）
     */
    public static void showImage(Context context, String url, ImageView imageView, int placeholder) {
        // Placeholder and error share one id, so a failed download leaves the placeholder showing.
        load(context, toModel(url), imageView, new RequestOptions().placeholder(placeholder).error(placeholder));
    }

    /**
     * 显示本地文件路径或网络地址的图片
     */
    public static void loadImage(Context context, String pathOrUrl, ImageView imageView, int placeholder) {
        showImage(context, pathOrUrl, imageView, placeholder);
    }

    /**
     * 按原图尺寸显示（详情正文里的大图）
     */
    public static void showFullImage(Context context, String url, ImageView imageView, int placeholder) {
        // Target.SIZE_ORIGINAL makes Glide decode at the image's own dimensions instead of the
        // ImageView's size.
        load(context, toModel(url), imageView, new RequestOptions().placeholder(placeholder).error(placeholder)
                .override(Target.SIZE_ORIGINAL));
    }

    private static void load(Context context, Object model, ImageView imageView, RequestOptions options) {
        if (imageView == null) return;
        if (model == null || context == null) {
            imageView.setImageResource(options.getPlaceholderId());
            return;
        }
        try {
            Glide.with(context).load(model).apply(options).into(imageView);
        } catch (IllegalArgumentException e) {
            // Glide 拒绝为已销毁的 Activity 加载
            imageView.setImageResource(options.getPlaceholderId());
        }
    }

    /**
     * http/https、content:// 和 file:// 原样使用；存在的本地文件用 File；其余是服务器相对路径，
     * 与点击看大图时一样直接拼在 MEDIA_BASE 后
     */
    private static Object toModel(String url) {
        // Blank input and the literal text "null" both count as no image, so the caller gets only
        // the placeholder.
        if (ValidationUtils.isEmpty(url) || "null".equals(url)) return null;
        url = url.trim();
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")
                || lower.startsWith("content://") || lower.startsWith("file://")) {
            return url;
        }
        File file = new File(url);
        // Only an absolute path that exists on disk is read as a local file; a missing file falls
        // through to the server prefix.
        if (file.isAbsolute() && file.exists()) return file;
        // Plain concatenation with no "/" added: "/upload/a.jpg" becomes MEDIA_BASE followed by
        // "/upload/a.jpg".
        return MEDIA_BASE + url;
    }
}
