package com.belrero.lib.widget.photopicker.utils;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Build intent
 *
 */
@Deprecated
public class PhotoPickerIntent {

    /**
     * Set photo max choose count
     *
     * @param intent intent
     * @param count  max count
     */
    public static void setPhotoCount(Intent intent, int count) {
        // These key strings are the only link to whatever reads the intent. Renaming one breaks
        // that reader with no compile error.
        intent.putExtra("MAX_COUNT", count);
    }

    /**
     * Set whether the photo is displayed in take a picture.
     *
     * @param intent     intent
     * @param showCamera whether to show camera
     */
    public static void setShowCamera(Intent intent, boolean showCamera) {
        intent.putExtra("SHOW_CAMERA", showCamera);
    }

    /**
     * Set whether the photo is displayed in gif
     *
     * @param intent  intent
     * @param showGif whether to show gif
     */
    public static void setShowGif(Intent intent, boolean showGif) {
        intent.putExtra("SHOW_GIF", showGif);
    }

    /**
     * Set photo grid column
     *
     * @param intent intent
     * @param column grid column
     */
    public static void setColumn(Intent intent, int column) {
        // This key is lower case, unlike the other keys here.
        intent.putExtra("column", column);
    }

    /**
     * Set previous selected path list
     *
     * @param intent   intent
     * @param originalPhotos selected path list
     */
    public static void setSelected(Intent intent, ArrayList<String> originalPhotos) {
        intent.putExtra("ORIGINAL_PHOTOS", originalPhotos);
    }
}
