/*
 * Overwrites a fixed set of EXIF tags in an image file with the string "0" and writes the result
 * back to the same file. The tags cover capture and sub-second times, camera make and model,
 * exposure settings and every GPS field. Nothing is returned, and a failed read or write is only
 * printed.
 */
package com.belrero.lib.widget.photopicker.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片信息清除
 */
public class ExifUtils {
    /**
     * inPath is changed in place. If ExifInterface cannot open or save it, the IOException ends in
     * the catch below and the caller gets no signal that the file was left as it was.
     */
    public static void clearSensitiveInfo(String inPath) {
        try {
            ExifInterface exif = new ExifInterface(inPath);

            exif.setAttribute(ExifInterface.TAG_DATETIME, "0");
            exif.setAttribute(ExifInterface.TAG_MAKE, "0");
            exif.setAttribute(ExifInterface.TAG_MODEL, "0");
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "0");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "0");
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "0");
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "0");
            exif.setAttribute(ExifInterface.TAG_F_NUMBER, "0");
            exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, "0");
            exif.setAttribute(ExifInterface.TAG_SUBSEC_TIME, "0");
            exif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIG, "0");
            exif.setAttribute(ExifInterface.TAG_SUBSEC_TIME_DIG, "0");

            exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE, "0");
            exif.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF, "0");
            exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, "0");
            exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, "0");
            exif.setAttribute(ExifInterface.TAG_WHITE_BALANCE, "0");
            exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, "0");
            exif.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD, "0");

            // setAttribute only stages values in memory; none of the edits above reach the file
            // until this call.
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
