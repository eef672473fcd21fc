package com.belrero.lib.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Description : 图片工具
 */
public class ImageUtil {

    /**
     * 把图片文件压成 JPEG 并转为 Base64 文本（不换行）
     */
    public static String encodeBitmap(String path) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("can not decode image: " + path);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
        } finally {
            baos.close();
            bitmap.recycle();
        }
    }
}
