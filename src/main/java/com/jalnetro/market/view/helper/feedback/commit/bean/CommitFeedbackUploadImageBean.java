/*
 * Holds the three image slots of a feedback form. Each slot keeps a local file path and the server
 * URL returned by an upload. setImagePath fills a slot after an upload and asks the controller to
 * redraw. setImage binds one slot to its image view and delete button: an empty slot shows a
 * default picture and starts photo picking, and a filled slot loads its local file and opens the
 * gallery page. getPhotoParams and hasImage read only the server URLs, and the class is
 * Serializable so it can travel through saved state and intents.
 */
package com.jalnetro.market.view.helper.feedback.commit.bean;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.GlideOptionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.helper.feedback.commit.controller.CommitFeedbackController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public class CommitFeedbackUploadImageBean implements Serializable {

    /**
     * Slots are public and can be replaced or set to null from outside, so writers call checkData
     * before touching their fields.
     */
    public UploadImageBean position0 = new UploadImageBean();
    public UploadImageBean position1 = new UploadImageBean();
    public UploadImageBean position2 = new UploadImageBean();

    /**
     * These codes link a picker result back to its slot: the controller matches them in
     * onActivityResult and passes the code on to setImagePath.
     */
    public static final int REQUEST_CODE_POSITION_0 = 208;
    public static final int REQUEST_CODE_POSITION_1 = 209;
    public static final int REQUEST_CODE_POSITION_2 = 210;

    /**
     * Joins the non-blank server URLs in slot order, e.g. slot0 "a", slot1 blank and slot2 "c"
     * give {"picUrls": "a@_@c"}; the returned HashMap is mutable and doCommit adds more keys to
     * it.
     */
    public Map<String, String> getPhotoParams() {
        Map<String, String> params = new HashMap<>();
        List<String> paramList = new ArrayList<>();
        if (position0 != null && !StringUtils.isBlank(position0.serverUrl)) {
            paramList.add(position0.serverUrl);
        }
        if (position1 != null && !StringUtils.isBlank(position1.serverUrl)) {
            paramList.add(position1.serverUrl);
        }
        if (position2 != null && !StringUtils.isBlank(position2.serverUrl)) {
            paramList.add(position2.serverUrl);
        }
        // With no uploaded image, the key is left out entirely rather than sent as an empty
        // string.
        if (CollectionUtils.isEmpty(paramList)) {
            return params;
        }

        params.put("picUrls", StringUtils.joinStrings(paramList, "@_@"));
        return params;
    }

    /**
     * Recreates any null slot so that the switch statements below can write fields without null
     * checks.
     */
    private void checkData() {
        if (position0 == null) {
            position0 = new UploadImageBean();
        }
        if (position1 == null) {
            position1 = new UploadImageBean();
        }
        if (position2 == null) {
            position2 = new UploadImageBean();
        }
    }

    /**
     * Both the server path and the local path must be non-blank, otherwise nothing changes and no
     * redraw happens; any code other than the position 1 and 2 constants fills slot 0.
     */
    public void setImagePath(CommitFeedbackController controller, String path, String localpath, int requestCode) {
        if (StringUtils.isBlank(path) || StringUtils.isBlank(localpath)) {
            return;
        }

        checkData();

        switch (requestCode) {
            case REQUEST_CODE_POSITION_1:
                position1.localPath = localpath;
                position1.serverUrl = path;
                break;
            case REQUEST_CODE_POSITION_2:
                position2.localPath = localpath;
                position2.serverUrl = path;
                break;
            default:
                position0.localPath = localpath;
                position0.serverUrl = path;
                break;
        }
        controller.writeUploadImageToPage();

    }

    /**
     * Position 1 and 2 select those slots, and every other value, including negatives, falls back
     * to slot 0 and its request code.
     */
    public void setImage(CommitFeedbackController controller, ImageView uploadView, ImageButton deleteBtn, final int position) {
        if (controller == null) {
            return;
        }

        checkData();

        UploadImageBean catchedImageUrl = null;
        int requsetCode = 0;
        switch (position) {
            case 1:
                catchedImageUrl = position1;
                requsetCode = REQUEST_CODE_POSITION_1;
                break;
            case 2:
                catchedImageUrl = position2;
                requsetCode = REQUEST_CODE_POSITION_2;
                break;
            default:
                catchedImageUrl = position0;
                requsetCode = REQUEST_CODE_POSITION_0;
                break;
        }

        // A slot counts as filled only when both paths are present; a slot with only one of them
        // is shown as empty.
        if (catchedImageUrl.localPath == null || catchedImageUrl.serverUrl == null
                || StringUtils.isBlank(catchedImageUrl.localPath) || StringUtils.isBlank(catchedImageUrl.serverUrl)) {
            uploadView.setImageResource(R.drawable.ic_active_upload_image_default);
            // requsetCode is reassigned in the switch, so it is not effectively final and is
            // copied before the lambda captures it.
            final int finalRequestCode = requsetCode;
            uploadView.setOnClickListener(view -> controller.takePhoto(finalRequestCode));
            deleteBtn.setVisibility(View.INVISIBLE);
            return;
        }

        // The preview comes from the local file rather than the server URL, and the request is
        // bound to the controller activity through Glide.with.
        Glide.with(controller)
                .load(catchedImageUrl.localPath)
                .apply(GlideOptionUtils.getBasicRequestOptions(R.drawable.ic_active_upload_image_default))
                .into(uploadView);

        // The whole bean is handed over, so the gallery page sees every slot and can send back an
        // edited copy.
        uploadView.setOnClickListener(view -> controller.goToPicGallery(position, CommitFeedbackUploadImageBean.this));
        deleteBtn.setVisibility(View.VISIBLE);
        // Delete swaps in a fresh empty slot, then re-runs setImage for this view only, which
        // takes the empty branch and leaves the button INVISIBLE.
        deleteBtn.setOnClickListener(view -> {
            switch (position) {
                case 1:
                    position1 = new UploadImageBean();
                    break;
                case 2:
                    position2 = new UploadImageBean();
                    break;
                default:
                    position0 = new UploadImageBean();
                    break;
            }
            deleteBtn.setVisibility(View.GONE);
            setImage(controller, uploadView, deleteBtn, position);
        });
    }

    /**
     * Only server URLs count, so a slot with a local path but no uploaded URL is treated as having
     * no image.
     */
    public boolean hasImage() {
        if (position0 != null && !StringUtils.isBlank(position0.serverUrl)) {
            return true;
        }

        if (position1 != null && !StringUtils.isBlank(position1.serverUrl)) {
            return true;
        }

        return position2 != null && !StringUtils.isBlank(position2.serverUrl);

    }

    /**
     * One slot; both fields stay null until an upload succeeds.
     */
    public static class UploadImageBean implements Serializable {
        public String localPath;
        public String serverUrl;
    }
}
