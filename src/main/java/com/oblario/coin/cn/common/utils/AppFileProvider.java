/*
 * Builds content URIs for files through FileProvider.
 */
package com.oblario.coin.cn.common.utils;

import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.tormerio.app.framework.HSApplication;

import java.io.File;

/**
 * Shares the downloaded apk files with the installer.
 */
public class AppFileProvider extends FileProvider {

    /**
     * The authority is the package name plus .fileprovider. getUriForFile throws
     * IllegalArgumentException for a file outside the configured paths.
     */
    public static Uri getUri(File file) {
        return getUriForFile(HSApplication.getContext(), HSApplication.getContext().getPackageName() + ".fileprovider", file);
    }
}
