/*
 * Has no screen of its own: it opens the PictureSelector image gallery as soon as it is created.
 * On a successful return it joins up to mPageSize chosen paths with "&", stores the string through
 * CommonFunction.saveLoginInfo under "images", and finishes. The caller learns of success only
 * through RESULT_OK and reads the stored string itself.
 */
package com.torvero.yiku.commonUtil.picturesload;

import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.torvero.yiku.base.BaseActivity;
import com.torvero.yiku.commonUtil.commom.CommonFunction;

import java.util.List;

/**
 * 多图选择: 选中图片的本地路径以 "&" 连接存到 images, 然后返回
 */
public class ImgFileListActivity extends BaseActivity {
    /**
     * Matches the gallery's result to this request in onActivityResult.
     */
    private static final int CHOOSE_REQUEST = 188;
    /**
     * Most paths to keep, taken from the "mobile_page_size" extra and defaulting to 9.
     */
    private int mPageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initDatas();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
        Bundle bundle = getIntent().getExtras();
        mPageSize = bundle == null ? 9 : bundle.getInt("mobile_page_size", 9);
        // The limit is not passed to the gallery; extra selections are dropped when the result is
        // read.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).forResult(CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other result saves nothing and finishes without RESULT_OK.
        if (requestCode == CHOOSE_REQUEST && resultCode == RESULT_OK && data != null) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            StringBuilder images = new StringBuilder();
            for (int i = 0; i < list.size() && i < mPageSize; i++) {
                // The separator goes only between paths, for example "a&b" for two images.
                if (images.length() > 0) images.append("&");
                images.append(list.get(i).getPath());
            }
            CommonFunction.saveLoginInfo(this, "images", images.toString());
            setResult(RESULT_OK);
        }
        // Finishes in every case, so the activity never stays open.
        finish();
    }
}
