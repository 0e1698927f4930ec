/*
 * Base activity for feedback forms that attach up to three photos. The image bean survives
 * recreation through saved state. takePhoto checks permissions, opens the picture selector and
 * tags the request with the slot's code, and onActivityResult uploads the chosen file as
 * multipart. A successful upload stores the server path in the bean, which makes subclasses redraw
 * through writeUploadImageToPage. The gallery page returns a replaced bean, and doCommit posts the
 * image URLs, the text and the category. Subclasses supply the text, the rendering and the success
 * view.
 */
package com.jalnetro.market.view.helper.feedback.commit.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.github.mzule.activityrouter.router.Routers;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.PermissionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.MultipartRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.activity.BaseActivity;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.helper.feedback.commit.bean.CommitFeedbackUploadImageBean;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseUploadCarPhotoResponseBean;

import java.io.File;
import java.util.List;
import java.util.Map;

public abstract class CommitFeedbackController extends BaseActivity {

    /**
     * Set when a commit is sent and cleared in both the response and error callbacks, so taps made
     * while a request is in flight are ignored.
     */
    private boolean isCommitting;
    protected CommitFeedbackUploadImageBean mCommitFeedbackUploadImageBean;
    /**
     * Request code for the gallery page; it is distinct from the three slot codes, so
     * onActivityResult can tell the result types apart.
     */
    private static final int REQUEST_CODE_DELETE_IMAGE = 168;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is the bean's simple class name, the same key used by onSaveInstanceState and by
        // the gallery intent extras.
        if (savedInstanceState != null) {
            mCommitFeedbackUploadImageBean = (CommitFeedbackUploadImageBean) savedInstanceState.getSerializable(CommitFeedbackUploadImageBean.class.getSimpleName());
        }

        // After onCreate the bean is never null on a fresh start, which doCommit relies on without
        // checking.
        if (mCommitFeedbackUploadImageBean == null) {
            mCommitFeedbackUploadImageBean = new CommitFeedbackUploadImageBean();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(CommitFeedbackUploadImageBean.class.getSimpleName(), mCommitFeedbackUploadImageBean);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_commit_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the history page but still calls super, so default menu handling also runs.
        if (item.getItemId() == R.id.action_feedback_history) {
            Routers.open(this, RouterUtils.getFeedbackHistoryListRouterPath());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 提交成功要展示相应页面
     */
    protected abstract void showCommitSuccessView();

    /**
     * 获取提交的反馈文字内容
     */
    protected abstract String getFeedbackText();

    /**
     * 处理页面展示效果
     */
    public abstract void writeUploadImageToPage();

    /**
     * The thumbnail size is one third of the getXPixels value, e.g. 1080 gives 360 by 360; only
     * one image may be chosen because each slot holds one, and requestCode is forwarded to
     * forResult to mark the slot.
     */
    protected void pickPhoto(final int requestCode) {
        int height = DensityUtils.getXPixels(this);
        PictureSelectionModel builder = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .imageSpanCount(3);
        builder.glideOverride(height / 3, height / 3)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(false)
                .previewEggs(true)
                .enablePreviewAudio(false)
                .compress(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isGif(false)
                .openClickSound(true)
                .minimumCompressSize(100)
                .cropCompressQuality(60)
                .forResult(requestCode);
    }

    /**
     * The picker opens only from the permission callback; camera and storage access are requested
     * together.
     */
    public void takePhoto(final int requestCode) {
        PermissionUtils.checkPermission(this, "主人，需要APP的读取存储、使用摄像头权限以读取卖家秀照片，请点击弹窗中的允许按钮，拒绝后将导致部分功能无法正常使用",
                () -> pickPhoto(requestCode), new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // The gallery page sends back a whole bean that replaces the current one, but only on
            // RESULT_OK.
            case REQUEST_CODE_DELETE_IMAGE:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }

                mCommitFeedbackUploadImageBean = (CommitFeedbackUploadImageBean) data.getSerializableExtra(CommitFeedbackUploadImageBean.class.getSimpleName());
                writeUploadImageToPage();
                break;
            case CommitFeedbackUploadImageBean.REQUEST_CODE_POSITION_0:
            case CommitFeedbackUploadImageBean.REQUEST_CODE_POSITION_1:
            case CommitFeedbackUploadImageBean.REQUEST_CODE_POSITION_2:
                // A cancelled or empty result leaves the slot unchanged.
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }

                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && selectList.size() > 0) {
                    // Only the first selected item is uploaded, matching the single-selection
                    // limit.
                    uploadImage(selectList, requestCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * image_position carries the slot's request code, which is passed through unchanged to
     * setImagePath.
     */
    private void uploadImage(List<LocalMedia> selectList, final int image_position) {
        LocalMedia media = selectList.get(0);
        if (media == null) {
            return;
        }

        String path = null;
        //如果开启了压缩，这里返回的是压缩后的图片
        if (media.isCompressed()) {
            path = media.getCompressPath();
        } else {
            path = media.getPath();
        }

        // If the file is missing, nothing is uploaded and no message is shown.
        if (!FileUtils.isFileExist(path)) {
            return;
        }

        File nFile = new File(path);
        // The local path is captured so that the success callback can store it together with the
        // server path.
        final String localpath = path;

        MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean> request = new MultipartRequest<>(URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO(), GsonTireWarehouseUploadCarPhotoResponseBean.class, response -> {

            stopSwipeRefreshing();

            // Both an invalid response and a blank path show the same error and leave the bean
            // untouched.
            if (!FunctionUtils.isGsonDataVaildWithoutStopRefreshing(response, CommitFeedbackController.this)) {
                showErrorToast("图片上传失败，请重试");
                return;
            }

            if (StringUtils.isBlank(response.path)) {
                showErrorToast("图片上传失败，请重试");
                return;
            }

            if (mCommitFeedbackUploadImageBean == null) {
                mCommitFeedbackUploadImageBean = new CommitFeedbackUploadImageBean();
            }

            // setImagePath fills the slot and then calls this activity's writeUploadImageToPage.
            mCommitFeedbackUploadImageBean.setImagePath(this, response.path, localpath, image_position);
        }, error -> showErrorToast("图片上传失败，请重试"));

        // The loading toast appears before the request is queued, and the file goes in the
        // multipart field "file" under a fixed file name.
        showLoadingToast("正在上传图片");
        request.getMultiPartEntity().addFilePart("file", nFile, "lanrario.jpg");

        addRequestToRequestQueue(request);
    }

    /**
     * 去图片管理页面
     *
     * @param galleryPosition
     */
    public void goToPicGallery(int galleryPosition, CommitFeedbackUploadImageBean commitFeedbackUploadImageBean) {
        // The result comes back under REQUEST_CODE_DELETE_IMAGE and is handled in
        // onActivityResult.
        Intent intent = Routers.resolve(this, RouterUtils.getCommitFeedbackGalleryPreviewRouterPath());
        intent.putExtra(CommitFeedbackUploadImageBean.class.getSimpleName(), commitFeedbackUploadImageBean);
        intent.putExtra("GALLERY_POSITION", galleryPosition);
        startActivityForResult(intent, REQUEST_CODE_DELETE_IMAGE);
    }

    /**
     * commitEnum is sent as questionCategory; nothing is sent while a previous commit is still
     * pending.
     */
    protected void doCommit(final String commitEnum) {
        if (isCommitting) {
            return;
        }
        isCommitting = true;

        // Starts from the photo params, so picUrls is included only when at least one slot has an
        // uploaded URL.
        Map<String, String> params = mCommitFeedbackUploadImageBean.getPhotoParams();
        params.put("content", getFeedbackText());
        params.put("questionCategory", commitEnum);

        GsonRequest<BaseGsonFormat> request = new GsonRequest<>(URLInterface.Companion.getCOMMIT_FEEDBACK(), params, BaseGsonFormat.class, response -> {
            // The flag is cleared before validation, so a rejected response still allows another
            // attempt.
            isCommitting = false;
            stopSwipeRefreshing();
            if (!FunctionUtils.isGsonDataVaild(response, CommitFeedbackController.this)) {
                return;
            }

            showCommitSuccessView();
        }, error -> {
            // On a network error the flag is also cleared, so the user can retry.
            showLoadError();
            isCommitting = false;
        });

        addRequestToRequestQueue(request);
        showLoadingToast("正在提交");
    }
}
