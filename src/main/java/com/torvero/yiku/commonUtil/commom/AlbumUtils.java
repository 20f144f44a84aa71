/*
 * Wraps the picture flow of an Android screen. openAlbum starts a picker, getImageRealPath turns
 * the returned Uri into a path, and cutPhoto starts a square crop. getSmallBitmap or
 * getBitmapFromUri then loads the image. The context field decides how activities are started and
 * can be replaced by the four-argument cutPhoto. tempPicUri is set by each cutPhoto call and must
 * be read through getTempPicUri when the crop result arrives, to know where the image is.
 */
package com.torvero.yiku.commonUtil.commom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.InputStream;

/**
 * 相册工具类：打开相册、取图片真实路径、系统裁剪、读取与压缩图片。
 */
public class AlbumUtils {

    /**
     * Not final: cutPhoto(Context, ...) swaps it, and every later call on this object then uses
     * the new context.
     */
    private Context context;
    /** 裁剪结果写入的文件；为 null 表示裁剪图在返回 Intent 的 "data" 里 */
    private Uri tempPicUri;

    public AlbumUtils(Context context) {
        this.context = context;
    }

    /**
     * 打开相册选图，结果在 onActivityResult(requestCode) 的 data.getData()
     */
    public void openAlbum(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            start(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // When no app handles the pick, the user sees a short toast and no result arrives.
            Toast.makeText(context, "没有可用的相册程序", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * content:// 或 file:// 地址转成文件路径，取不到时返回 null
     */
    public String getImageRealPath(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider lacks the DATA column. The catch
                // turns that into a null result, and the finally closes the cursor even after the
                // early return.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * 调用系统裁剪，结果写到临时文件（getTempPicUri）；无法写文件时改为在 "data" 里返回小图
     */
    public void cutPhoto(Uri uri, int requestCode, int outputX, int outputY) {
        Intent intent = cropIntent(uri, outputX, outputY);
        // Falls back to the internal cache when the external cache is unavailable. The same
        // crop_temp.jpg name is reused, so each crop overwrites the previous one.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        tempPicUri = Uri.fromFile(new File(dir, "crop_temp.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempPicUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        try {
            // ActivityNotFoundException must be caught before RuntimeException because it is a
            // subclass; the broader catch handles other launch failures.
            start(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            tempPicUri = null;
            Toast.makeText(context, "没有可用的裁剪程序", Toast.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            // 高版本系统不允许把 file:// 地址交给别的应用，改为直接返回图片
            tempPicUri = null;
            // A fresh intent is built so the EXTRA_OUTPUT file Uri is not sent again. Because
            // tempPicUri is now null, callers read the bitmap from "data".
            intent = cropIntent(uri, outputX, outputY);
            intent.putExtra("return-data", true);
            try {
                start(intent, requestCode);
            } catch (RuntimeException e2) {
                Toast.makeText(context, "没有可用的裁剪程序", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Replaces the stored context before cropping; the new context stays in effect for all later
     * calls.
     */
    public void cutPhoto(Context context, Uri uri, int requestCode, int outputX, int outputY) {
        this.context = context;
        cutPhoto(uri, requestCode, outputX, outputY);
    }

    public Uri getTempPicUri() {
        return tempPicUri;
    }

    /**
     * 从 Uri 读出图片，失败时返回 null
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // decodeStream returns null for data it cannot decode, so a null result covers both a
            // failed open and non-image content.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 按 480x800 压缩读取本地图片，防止大图占用过多内存
     */
    public static Bitmap getSmallBitmap(String filePath) {
        if (filePath == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // Doubles the sample while both halved sides stay at least 480 wide and 800 high. For
        // 3000x4000, a sample of 2 gives 1500x2000, 4 gives 750x1000, and 8 would give 375 wide,
        // so the sample is 4. A 4000x3000 image stops at 2 because 3000/4 = 750 is under 800.
        while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private Intent cropIntent(Uri uri, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // An aspectX and aspectY of 1 fix a square crop box, and outputX and outputY set the
        // result size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        return intent;
    }

    private void start(Intent intent, int requestCode) {
        // Only an Activity gets a result back. From any other context the intent starts in a new
        // task, requestCode goes unused and onActivityResult is never called.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
