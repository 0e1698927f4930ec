// Stand-in for PictureSelector's (com.luck.picture.lib, not served for the support library) copy of a picked file (a path or a content uri) into the app's own folder.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SandboxTransformUtils {

    /** Copies the file into the app's files folder (Sandbox/) and returns the copy's path; null when it can't be read or written. */
    public static String copyPathToSandbox(Context context, String srcPath, String mineType) {
        boolean content = srcPath.startsWith("content://");
        String name = content ? Uri.parse(srcPath).getLastPathSegment() : new File(srcPath).getName();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mineType);
        if (!name.contains(".") && extension != null) {
            name = name + "." + extension;
        }
        File base = context.getExternalFilesDir(null) == null ? context.getFilesDir() : context.getExternalFilesDir(null);
        File dir = new File(base, "Sandbox");
        dir.mkdirs();
        File copy = new File(dir, name);
        try (InputStream in = content ? context.getContentResolver().openInputStream(Uri.parse(srcPath)) : new FileInputStream(srcPath)) {
            if (in == null) {
                return null;
            }
            copy(in, copy);
            return copy.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    private static void copy(InputStream in, File to) throws IOException {
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
    }

    private SandboxTransformUtils() {
    }
}
