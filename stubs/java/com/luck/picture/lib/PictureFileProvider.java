// Stand-in for PictureSelector's (com.luck.picture.lib, not served for the support library) file provider: hands the system camera the file to write (res/xml/picture_file_paths.xml).
package com.luck.picture.lib;

import android.support.v4.content.FileProvider;

public class PictureFileProvider extends FileProvider {
}
