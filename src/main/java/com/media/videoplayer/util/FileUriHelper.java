package com.media.videoplayer.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriHelper {

    public static Uri getUriForFile(Context context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match a FileProvider declared in the manifest, and the
            // file must lie under one of its configured paths. Otherwise FileProvider throws
            // IllegalArgumentException.
            fileUri = FileProvider.getUriForFile(context, "com.media.hd.videoplayer.provider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }
}
