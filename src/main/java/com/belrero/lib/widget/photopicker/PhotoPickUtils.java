/*
 * Links a picker launch to its later result through static fields: startPick stores the
 * application context, a copy of the chosen paths and the limit, then launches a chooser.
 * onActivityResult later reads those fields, collects the returned Uris, turns each one into a
 * path with getPath and reports one outcome to the handler. Because the state is static, only the
 * latest startPick call's selection and limit apply. Until startPick has run, sAppContext is null
 * and every non-file Uri fails.
 */
package com.belrero.lib.widget.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 选择图片: opens the system's image picker and turns the picked images into file paths.
 * <p>
 * startPick(activity, selected, max) starts it; the activity passes its onActivityResult to
 * onActivityResult(..., handler), which answers only this picker's request: the paths given to
 * startPick plus the new ones (at most max in all) to onPickSuccess, onPickCancle when the user
 * backs out, onPickFail when nothing usable came back. An image the system hands over only as a
 * stream is copied to the app's cache folder.
 */
public class PhotoPickUtils {
    /** 选择图片的请求码 */
    public static final int REQUEST_CODE = 233;

    /**
     * Application context taken from the activity; getPath needs it for the content resolver and
     * the cache folder.
     */
    private static Context sAppContext;
    /**
     * A copy of the caller's list, so later changes the caller makes to its own list do not change
     * the base of the result.
     */
    private static ArrayList<String> sSelected = new ArrayList<String>();
    /**
     * Limit on the whole result, already chosen paths included; it is 1 until startPick sets it.
     */
    private static int sMaxCount = 1;

    /**
     * @param photos   已选图片(结果里保留)
     * @param maxCount 最多几张
     */
    public static void startPick(Activity activity, ArrayList<String> photos, int maxCount) {
        sAppContext = activity.getApplicationContext();
        sSelected = photos == null ? new ArrayList<String>() : new ArrayList<String>(photos);
        sMaxCount = maxCount;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is offered only when at least two more can be added: with max 9 and 3
        // chosen, 6 > 1 allows it; with max 4 and 3 chosen, 1 is not > 1, so only one can be
        // picked. Any surplus is still cut in onActivityResult.
        if (maxCount - sSelected.size() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            // Fallback when no app handles GET_CONTENT for images: a plain pick from the media
            // store, without the multiple-selection extra.
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(pick, REQUEST_CODE);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, PickHandler pickHandler) {
        // Results for other request codes are ignored, so the activity can forward every result
        // here.
        if (requestCode != REQUEST_CODE || pickHandler == null) {
            return;
        }
        // Every result other than RESULT_OK, RESULT_CANCELED included, counts as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            pickHandler.onPickCancle();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        if (data != null) {
            // ClipData is checked first; when it is present, getData is not read at all.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    if (clipData.getItemAt(i).getUri() != null) {
                        uris.add(clipData.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            pickHandler.onPickFail("未选择图片");
            return;
        }
        // Starts from the stored selection, so earlier paths stay first and count toward the
        // limit.
        ArrayList<String> result = new ArrayList<String>(sSelected);
        for (Uri uri : uris) {
            // Trace: max 3, 2 already chosen, 4 Uris picked; the first new path makes the size 3,
            // the loop stops, and the other three are never read or copied.
            if (result.size() >= sMaxCount) {
                break;
            }
            String path = getPath(uri);
            // One unreadable image fails the whole pick; nothing collected so far reaches
            // onPickSuccess.
            if (path == null) {
                pickHandler.onPickFail("图片读取失败");
                return;
            }
            // A path already present is skipped and the loop goes on, so a duplicate does not use
            // up the limit.
            if (!result.contains(path)) {
                result.add(path);
            }
        }
        pickHandler.onPickSuccess(result);
    }

    /**
     * The file path of a picked image: a file Uri's own path, the media store's file when it can
     * be read, or else a copy of the content in the cache folder. Null when none can be had.
     */
    private static String getPath(Uri uri) {
        // A file Uri's path is returned as is, without checking that it can be read.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (sAppContext == null) {
            return null;
        }
        ContentResolver resolver = sAppContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                // A row without a path, or with a path the app cannot read, falls through to
                // copying the stream.
                if (path != null && new File(path).canRead()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // no data column: copy the stream below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            // An unknown type gives no extension, and the copy is then named .jpg.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
            File dir = new File(sAppContext.getCacheDir(), "photopicker");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // createTempFile adds a unique part to the name, so repeated picks never overwrite
            // each other; nothing in this class deletes these files.
            File file = File.createTempFile("pick_", "." + (ext == null ? "jpg" : ext), dir);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any read or write failure gives null, which onActivityResult reports as a failed
            // pick.
            e.printStackTrace();
            return null;
        } finally {
            // Errors while closing are ignored, because the returned path has already been
            // decided.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * For a matching result with a handler, onActivityResult calls exactly one of success, cancel
     * or fail; onPreviewBack is never called from this class.
     */
    public interface PickHandler {
        void onPickSuccess(ArrayList<String> photos);

        void onPickCancle();

        void onPickFail(String error);

        void onPreviewBack(ArrayList<String> photos);
    }
}
