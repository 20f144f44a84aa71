// Stand-in for PictureSelector PictureSelectionModel: the options the app sets, then forResult opens the system image picker.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

public class PictureSelectionModel {

    private final Activity activity;
    private final int mimeType;
    private boolean compress;
    private int compressMaxKB;
    private int compressMode;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    // The compress options are kept but not applied: results come back uncompressed.
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel compressMaxKB(int kb) {
        this.compressMaxKB = kb;
        return this;
    }

    public PictureSelectionModel compressMode(int mode) {
        this.compressMode = mode;
        return this;
    }

    /** Opens the system gallery for one or more images; the answer arrives in onActivityResult. */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // mimeType is unused and multiple pick is always on; the library follows its own mimeType
        // and selection settings.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            try {
                activity.startActivityForResult(pick, requestCode);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(activity, "未找到相册", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
