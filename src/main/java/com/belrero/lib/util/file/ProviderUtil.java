package com.belrero.lib.util.file;

import android.content.Context;

/**
 * Description : FileProvider 的 authority：包名 + ".fileprovider"（清单中的 provider 须用同一名字）
 */
public class ProviderUtil {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }
}
