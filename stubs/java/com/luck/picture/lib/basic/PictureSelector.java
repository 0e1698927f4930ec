// Stand-in for PictureSelector's v3 entry (com.luck.picture.lib.basic; every served version is AndroidX-only): the Flutter host's presenters open the same picker screen through it and read its result.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public final class PictureSelector {
    private final com.luck.picture.lib.PictureSelector selector;

    private PictureSelector(Activity activity) {
        selector = com.luck.picture.lib.PictureSelector.create(activity);
    }

    /** The result goes to the activity's onActivityResult. */
    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** SelectMimeType.ofAll, ofImage or ofVideo. */
    public PictureSelectionModel openGallery(int selectMimeType) {
        return selector.openGallery(selectMimeType);
    }

    public PictureSelectionModel openCamera(int selectMimeType) {
        return selector.openCamera(selectMimeType);
    }

    /** The picked items; an empty list when the intent holds none. */
    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        return new ArrayList<>(com.luck.picture.lib.PictureSelector.obtainMultipleResult(data));
    }
}
