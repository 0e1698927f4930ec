// Stand-in for PictureSelector's (com.luck.picture.lib, not served for the support library) picked item: the file, its type and size, the compressed copy when compression was asked, and the sandbox copy a v3 caller's engine made.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {
    private String path;
    private String mimeType;
    private long size;
    private String compressPath;
    private boolean compressed;
    private String sandboxPath;

    public LocalMedia(String path, String mimeType, long size) {
        this.path = path;
        this.mimeType = mimeType;
        this.size = size;
    }

    /** The file's path on the device. */
    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getSize() {
        return size;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /** The picker offers no "original picture" choice. */
    public boolean isOriginal() {
        return false;
    }

    public String getOriginalPath() {
        return path;
    }

    /** The copy in the app's own folder that the caller's sandbox engine made; null when none was asked or made. */
    public String getSandboxPath() {
        return sandboxPath;
    }

    public void setSandboxPath(String sandboxPath) {
        this.sandboxPath = sandboxPath;
    }

    /** The compressed copy, else the sandbox copy, else the file itself. */
    public String getAvailablePath() {
        if (compressed && compressPath != null) {
            return compressPath;
        }
        return sandboxPath != null ? sandboxPath : path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeString(compressPath);
        dest.writeInt(compressed ? 1 : 0);
        dest.writeString(sandboxPath);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            LocalMedia media = new LocalMedia(in.readString(), in.readString(), in.readLong());
            media.compressPath = in.readString();
            media.compressed = in.readInt() == 1;
            media.sandboxPath = in.readString();
            return media;
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
