// Stand-in for PictureSelector's v3 (com.luck.picture.lib, not served for the support library) answer of a compress or sandbox engine: the source and the file made from it (null when none was made).
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {

    void onCallback(String srcPath, String resultPath);
}
