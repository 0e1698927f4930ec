// Stand-in for PictureSelector's v3 (com.luck.picture.lib, not served for the support library) sandbox engine, as gov.lanrario.picture.MeSandboxFileEngine implements it: the picker screen hands it each picked file for a copy in the app's own folder.
package com.luck.picture.lib.engine;

import android.content.Context;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

public interface UriToFileTransformEngine {

    void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call);
}
