/*
 * Returns a new AAC file path in the recording directory and creates that directory first if it is
 * missing.
 */
package cn.sollevia.js.sulutong.utils.record.utils;

import cn.sollevia.js.sulutong.common.GlobalData;

import com.belrero.lib.util.data.DateTimeUtil;

import java.io.File;

/**
 * 录音文件目录
 */
public class MediaDirectoryUtils {

    /**
     * @return 录音目录(GlobalData.RECORDE_FILE_DIRS_PATH)下按时间命名的新 AAC 文件
     */
    public static File getTempAACFileName() {
        File directory = new File(GlobalData.RECORDE_FILE_DIRS_PATH);
        if (!directory.exists()) {
            // mkdirs also creates any missing parent directories.
            directory.mkdirs();
        }
        // Names are accurate only to the second, so two calls within the same second return the
        // same file.
        return new File(directory, DateTimeUtil.getCurrTime("yyyyMMddHHmmss") + ".aac");
    }
}
