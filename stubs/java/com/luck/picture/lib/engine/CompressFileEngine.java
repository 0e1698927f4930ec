// Stand-in for PictureSelector's v3 (com.luck.picture.lib, not served for the support library) compress engine, as gov.lanrario.picture.MeCompressFileEngine implements it: the picker screen hands it the picked images and waits for one answer per image.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.util.ArrayList;

public interface CompressFileEngine {

    void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call);
}
