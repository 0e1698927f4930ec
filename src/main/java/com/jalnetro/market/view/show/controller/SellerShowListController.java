/*
 * Base activity for the seller show list screen; subclasses supply the views through the abstract
 * write and show methods. On each resume it fetches any of the tire specs, car brands, store info
 * and recommended shows that it does not yet hold, and it hands the first two to the drawer filter
 * pages. Those pages are built lazily and switched through showFragmentInDrawerLayout. A
 * message-count poll re-arms itself through a Handler roughly every 30 seconds, and filter choices
 * are saved to the server. Changing the cover runs from the permission check to the picker
 * (request 10), a file check, a multipart upload and a cover-set post, then the page gets the
 * local path. When isShowMyselfSellerShowFromThumbClick is true, recommendations, polling and the
 * saved-config request are all skipped.
 */
package com.jalnetro.market.view.show.controller;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.github.mzule.activityrouter.router.Routers;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.common.UmengConstant;
import com.jalnetro.market.common.utils.DensityUtils;
import com.jalnetro.market.common.utils.FileUtils;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.PermissionUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.parser.GsonAllTireConsParse;
import com.jalnetro.market.parser.GsonCarBrandListParse;
import com.jalnetro.market.protocol.GsonPostJsonRequest;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.MultipartRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.helper.selectcar.bean.GsonCarBrandListBean;
import com.jalnetro.market.view.main.bean.GsonUniversalSellerCountBean;
import com.jalnetro.market.view.show.adapter.AppendableSellerShowListAdapter;
import com.jalnetro.market.view.show.base.BaseSellerShowActivity;
import com.jalnetro.market.view.show.bean.GsonSellerShowListRecommendBean;
import com.jalnetro.market.view.show.bean.GsonSellerShowSavedConfigBean;
import com.jalnetro.market.view.show.bean.GsonSellerShowStoreMemberInfoBean;
import com.jalnetro.market.view.show.bean.SellerShowSelectBean;
import com.jalnetro.market.view.show.bean.upload.SellerShowCoverUrlPostBean;
import com.jalnetro.market.view.show.common.util.SellerShowUtils;
import com.jalnetro.market.view.show.fragment.SellerShowListSelectDrawerLayoutMainFragment;
import com.jalnetro.market.view.show.fragment.SellerShowListSelectDrawerLayoutSelectCarModelFragment;
import com.jalnetro.market.view.show.fragment.SellerShowListSelectDrawerLayoutSelectTireFragment;
import com.jalnetro.market.view.tire.purchase.bean.GsonAllTireConsBean;
import com.jalnetro.market.view.tire.warehouse.bean.GsonTireWarehouseUploadCarPhotoResponseBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Tire specs and car brands come back through the two parser listener callbacks. The PopupWindow
 * accessors fulfil SellerShowUtils.SellerShowInterface.
 */
public abstract class SellerShowListController extends BaseSellerShowActivity implements
        GsonAllTireConsParse.OnAllTireConGettedListener, GsonCarBrandListParse.onAllCarBrandListGettedListener,
        SellerShowUtils.SellerShowInterface {

    protected static final int FRAGMENT_TYPE_NONE = 0;//什么都不显示
    protected static final int FRAGMENT_TYPE_MAIN = 1;//主界面
    protected static final int FRAGMENT_TYPE_TIRE_LIST = 2;//轮胎列表
    protected static final int FRAGMENT_TYPE_CAR_MODEL_LIST = 3;//车型列表
    protected static final int REQUEST = 170;

    public static final String INTENT_KEY_SHOW_MY_SELLER_SHOW = "_INTENT_KEY_SHOW_MY_SELLER_SHOW";

    protected int nowShowingFragmentType = FRAGMENT_TYPE_NONE;

    protected AppendableSellerShowListAdapter adapter;

    protected GsonSellerShowStoreMemberInfoBean mGsonSellerShowStoreMemberInfoBean;

    //推荐的卖家秀列表
    protected GsonSellerShowListRecommendBean mGsonSellerShowListRecommendBean;

    protected GsonAllTireConsBean mGsonAllTireConsBean;

    protected GsonCarBrandListBean mGsonCarBrandListBean;

    protected SellerShowListSelectDrawerLayoutMainFragment mSellerShowListSelectDrawerLayoutMainFragment;

    protected SellerShowListSelectDrawerLayoutSelectTireFragment mSellerShowListSelectDrawerLayoutSelectTireFragment;

    protected SellerShowListSelectDrawerLayoutSelectCarModelFragment mSellerShowListSelectDrawerLayoutSelectCarModelFragment;


    /**
     * The first call builds the page from whatever beans and saved filter are held at that moment,
     * and later calls return that same instance unchanged. If it is first built before
     * loadSavedConfig answers, it receives the filter value held at that time. Later tire and
     * brand lists reach it only through the setters.
     */
    protected SellerShowListSelectDrawerLayoutMainFragment getSellerShowListSelectDrawerLayoutMainFragment() {
        if (mSellerShowListSelectDrawerLayoutMainFragment == null) {
            mSellerShowListSelectDrawerLayoutMainFragment = SellerShowListSelectDrawerLayoutMainFragment.getInstance(this,
                    mGsonAllTireConsBean, mGsonCarBrandListBean, loadFromServerSellerShowSelectBean, isShowMyselfSellerShowFromThumbClick);
        }
        return mSellerShowListSelectDrawerLayoutMainFragment;
    }

    /**
     * Unlike the main page, an existing instance is refilled with setData on each call.
     * onTireSelectResult and onCarModelSelectResult null the field, so the next call after either
     * builds a fresh one.
     */
    protected SellerShowListSelectDrawerLayoutSelectTireFragment getSellerShowListSelectDrawerLayoutSelectTireFragment(GsonAllTireConsBean gsonAllTireConsBean, String tireWidth,
                                                                                                                      String tireAspectratio, String tireRim, int buttonPosition) {
        if (mSellerShowListSelectDrawerLayoutSelectTireFragment == null) {
            mSellerShowListSelectDrawerLayoutSelectTireFragment = SellerShowListSelectDrawerLayoutSelectTireFragment.getInstance(this, gsonAllTireConsBean, tireWidth, tireAspectratio, tireRim, buttonPosition);
        } else {
            mSellerShowListSelectDrawerLayoutSelectTireFragment.setData(gsonAllTireConsBean, tireWidth, tireAspectratio, tireRim, buttonPosition);
        }
        return mSellerShowListSelectDrawerLayoutSelectTireFragment;
    }

    /**
     * Seeds the page with the main page's current selection, and this builds the main page first
     * if it does not exist yet. An existing instance is refilled each time, so it reflects the
     * latest brand list and filter.
     */
    protected SellerShowListSelectDrawerLayoutSelectCarModelFragment getSellerShowListSelectDrawerLayoutSelectCarModelFragment() {
        if (mSellerShowListSelectDrawerLayoutSelectCarModelFragment == null) {
            mSellerShowListSelectDrawerLayoutSelectCarModelFragment = SellerShowListSelectDrawerLayoutSelectCarModelFragment.getInstance(this, mGsonCarBrandListBean, getSellerShowListSelectDrawerLayoutMainFragment().getSellerShowSelectBean());
        } else {
            mSellerShowListSelectDrawerLayoutSelectCarModelFragment.setData(mGsonCarBrandListBean, getSellerShowListSelectDrawerLayoutMainFragment().getSellerShowSelectBean());
        }
        return mSellerShowListSelectDrawerLayoutSelectCarModelFragment;
    }


    /**
     * Every drawer page switch in this class goes through this method: main page, tire list and
     * car model list.
     */
    protected abstract void showFragmentInDrawerLayout(Fragment fragment);

    protected abstract void closeDrawerLayout();

    protected abstract void showSelectDrawerLayout();


    @Override
    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    /**
     * The shared popup, set and read through the interface. releasePopupWindow dismisses it only
     * if it is showing, and clears the reference in either case.
     */
    protected PopupWindow mPopupWindow;

    @Override
    public void releasePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }

    @Override
    public void setPopupWindow(PopupWindow popupWindow) {
        mPopupWindow = popupWindow;
    }

    @Override
    public void getGsonAllTireConsBean(GsonAllTireConsBean gsonAllTireConsBean) {
        // The bean is cached even when no main page exists yet, because
        // getSellerShowListSelectDrawerLayoutMainFragment passes the cached bean on when it builds
        // the page. The push below happens only for a page that already exists, so this callback
        // never creates one.
        mGsonAllTireConsBean = gsonAllTireConsBean;
        if (mSellerShowListSelectDrawerLayoutMainFragment != null) {
            getSellerShowListSelectDrawerLayoutMainFragment().setGsonAllTireConsBean(gsonAllTireConsBean);
        }
    }

    @Override
    public void setGsonCartBranchListBean(GsonCarBrandListBean gsonCarBrandListBean) {
        // Same pattern as the tire specs: cache the list first, then forward it only to a main
        // page that already exists.
        mGsonCarBrandListBean = gsonCarBrandListBean;
        if (mSellerShowListSelectDrawerLayoutMainFragment != null) {
            getSellerShowListSelectDrawerLayoutMainFragment().setGsonCarBrandListBean(gsonCarBrandListBean);
        }
    }


    /**
     * Not assigned in this class. When true, the adapter is built in own-show mode, and
     * recommendations, message polling and saved-config loading are skipped.
     */
    protected boolean isShowMyselfSellerShowFromThumbClick;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Read by readSellerShowMessageCount so the poll skips its network call while the screen is in
     * the background but keeps its chain alive.
     */
    protected boolean isPaused;

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Each fetch runs only while its bean is still null, so a load that failed or came back
        // empty is retried on every resume until it succeeds.
        if (mGsonAllTireConsBean == null) {
            GsonAllTireConsParse.getAllTireCon(this, this);
        }
        if (mGsonCarBrandListBean == null) {
            GsonCarBrandListParse.getAllCarBranchList(this, this, false);
        }
        if (mGsonSellerShowStoreMemberInfoBean == null) {
            loadStoreInfo();
        }
        if (mGsonSellerShowListRecommendBean == null) {
            loadRecommendSellerShow();
        }

    }

    private void loadRecommendSellerShow() {
        // Recommendations are not shown in own-show mode, so neither the request nor the retry in
        // onResume does anything then.
        if (isShowMyselfSellerShowFromThumbClick) {
            return;
        }
        GsonRequest<GsonSellerShowListRecommendBean> request;
        request = new GsonRequest<GsonSellerShowListRecommendBean>(URLInterface.Companion.getSELLER_SHOW_POST_SELLER_SHOW_RECOMMEND(), null,
                GsonSellerShowListRecommendBean.class, response -> {
            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, this)) {
                if (response == null) {
                    return;
                }
                // An empty list leaves mGsonSellerShowListRecommendBean null, so onResume asks
                // again next time. If a bean is already held, it stays as it is.
                if (CollectionUtils.isEmpty(response.data)) {
                    return;
                }

                mGsonSellerShowListRecommendBean = response;
                writeCommandSellerShowToPage();
            }
        }, error -> {
        });
        addRequestToRequestQueue(request);

    }


    protected abstract void writeCommandSellerShowToPage();

    @Override
    protected void onPause() {
        isPaused = true;
        super.onPause();
    }

    protected void loadStoreInfo() {
        GsonRequest<GsonSellerShowStoreMemberInfoBean> request;

        request = new GsonRequest<GsonSellerShowStoreMemberInfoBean>(URLInterface.Companion.getSELLER_SHOW_POST_SELLER_SHOW_STORE_INFO(), null,
                GsonSellerShowStoreMemberInfoBean.class, response -> {
            // The bean is stored only when the response passes the check, so an invalid reply or
            // an error leaves it null and onResume retries. Errors are ignored silently.
            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, this)) {

                mGsonSellerShowStoreMemberInfoBean = response;
                writeStoreInfoToPage(response.data);
            }
        }, error -> {
        });
        addRequestToRequestQueue(request);

    }

    protected abstract void writeStoreInfoToPage(GsonSellerShowStoreMemberInfoBean.Data data);

    // 每隔30秒再次读取卖家秀消息数
    private static class PollHandler extends Handler {
        /**
         * Held weakly so a queued message does not by itself keep a finished activity alive;
         * handleMessage stops when the reference has been cleared.
         */
        private final WeakReference<SellerShowListController> mController;

        private PollHandler(SellerShowListController controller) {
            mController = new WeakReference<SellerShowListController>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message starts the next poll, because msg.what is never read. The chain also
            // stops for good once the controller shows only its own seller show or is destroyed.
            SellerShowListController controller = mController.get();
            if (controller == null || controller.isShowMyselfSellerShowFromThumbClick
                    || controller.isDestroyed()) {
                return;
            }
            // The 30-second wait runs on a new thread so the looper thread is not blocked. The
            // next read then starts from that background thread.
            new Thread(() -> {
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This starts one more round, and that round ends by posting back to pollHandler,
                // which closes the loop.
                controller.readSellerShowMessageCount();
            }).start();

            super.handleMessage(msg);
        }

    }

    /**
     * Built during field initialisation with the no-argument Handler constructor, so it is bound
     * to the looper of the thread constructing the activity.
     */
    private SellerShowListController.PollHandler pollHandler = new SellerShowListController.PollHandler(this);

    /**
     * One round of the poll loop; this class never makes the first call itself. Each round ends
     * with exactly one message to pollHandler, whether it is paused, succeeds or fails, and that
     * message schedules the next round about 30 seconds later. Only own-show mode or a destroyed
     * activity ends the chain.
     */
    protected void readSellerShowMessageCount() {
        if (isShowMyselfSellerShowFromThumbClick) {
            return;
        }
        // While paused, no request is sent but the loop is kept alive, so polling resumes within
        // about 30 seconds of the next onResume.
        if (isPaused) {
            Message msg = new Message();
            msg.what = 1;
            pollHandler.sendMessage(msg);
            return;
        }

        GsonRequest<GsonUniversalSellerCountBean> request;

        request = new GsonRequest<GsonUniversalSellerCountBean>(URLInterface.Companion.getSELLER_SHOW_GET_SELLER_SHOW_MESSAGE_COUNT(), null,
                GsonUniversalSellerCountBean.class, response -> {
            if (FunctionUtils.isGsonDataVaildWithoutShowErrorWithOutJump(response, this)) {

                writeSellerShowMessageCountToPage(response.data);
            }
            // Sent after a valid or invalid reply alike, so a bad response does not stop polling.
            Message msg = new Message();
            msg.what = 1;
            pollHandler.sendMessage(msg);

        }, error -> {
            // The error path re-arms the poll too; without it, one network failure would end the
            // count updates for good.
            Message msg = new Message();
            msg.what = 1;
            pollHandler.sendMessage(msg);
        });
        addRequestToRequestQueue(request);

    }

    protected abstract void writeSellerShowMessageCountToPage(GsonUniversalSellerCountBean.Data data);

    protected void goToEditSellerShow() {
        MobclickAgent.onEvent(this, UmengConstant.SellerShowLiseRelease.toString());
        // Request code 11 is matched in onActivityResult, and a RESULT_OK there refreshes the list
        // so a newly posted show appears.
        Routers.openForResult(this, RouterUtils.getSellerShowPostRouterPath(), 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 11 and 10 come from goToEditSellerShow and goToSelectBackgroundImage. A result for
        // 250 removes a show from the recommended list.
        switch (requestCode) {
            case 11:
                if (resultCode == RESULT_OK) {
                    if (adapter != null) {
                        adapter.refreshData();
                    }

                }
                break;
            case 10:
                // 图片选择结果回调
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // 图片选择结果回调(限选择单张相片)
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        // The picker allows one image, so only the first entry is used. An empty
                        // result is reported with the same toast as a null Intent.
                        if (selectList == null || selectList.size() <= 0) {
                            showErrorToast("请先拍照或给予相应权限");
                            return;
                        }
                        onPhotoReturned(selectList.get(0));
                    } else {
                        Toast.makeText(this, "请先拍照或给予相应权限", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 250:
                if (resultCode == RESULT_OK) {
                    // Removes the first recommended show whose id equals showId, then redraws. For
                    // example, ids [5, 8, 9] with showId 8 remove index 1 and leave [5, 9]. If the
                    // extra is absent, id is -1 and matches only a show whose id is -1.
                    int id = data.getIntExtra("showId", -1);
                    if (mGsonSellerShowListRecommendBean == null) {
                        return;
                    }
                    for (int i = 0; i < mGsonSellerShowListRecommendBean.data.size(); i++) {
                        if (mGsonSellerShowListRecommendBean.data.get(i).getId() == id) {
                            mGsonSellerShowListRecommendBean.data.remove(i);
                            writeCommandSellerShowToPage();
                            break;
                        }
                    }
                    // Runs whether or not a match was found. An empty reply from this reload
                    // leaves the list built above unchanged.
                    loadRecommendSellerShow();
                }
                break;
        }
    }

    protected void jumpToSellerShowMessageList() {
        Routers.open(this, RouterUtils.getMessageListSellerShowRouterPath(1));
    }

    public void onTireSelectResult(String width, String aspectRatio, String rim) {
        showFragmentInDrawerLayout(getSellerShowListSelectDrawerLayoutMainFragment());
        getSellerShowListSelectDrawerLayoutMainFragment().onTireSelectResult(width, aspectRatio, rim);
        // Dropping the tire page means the next showTireModelSelectFragment builds it from new
        // rather than reusing the old one.
        mSellerShowListSelectDrawerLayoutSelectTireFragment = null;
    }

    public void showTireModelSelectFragment(GsonAllTireConsBean gsonTireQuoteConsBean,
                                            String width, String aspectRatio, String rim, int index) {
        showFragmentInDrawerLayout(getSellerShowListSelectDrawerLayoutSelectTireFragment(gsonTireQuoteConsBean,
                width, aspectRatio, rim, index));
    }

    public void showCarModelSelectFragment() {
        showFragmentInDrawerLayout(getSellerShowListSelectDrawerLayoutSelectCarModelFragment());
    }

    public void onCarModelSelectResult(boolean modelChosen, int carBrandId, String carBrandName, Integer carModelId,
                                       String carModelName, GsonCarBrandListBean gsonCarBrandListBean) {
        showFragmentInDrawerLayout(getSellerShowListSelectDrawerLayoutMainFragment());
        // The tire page is dropped here too, so either selection result starts the next tire
        // selection with a fresh page.
        mSellerShowListSelectDrawerLayoutSelectTireFragment = null;
        // A null brand list keeps the one already held. modelChosen false only refreshes the main
        // fragment's brand list; true passes on the chosen model.
        if (gsonCarBrandListBean != null) {
            mGsonCarBrandListBean = gsonCarBrandListBean;
        }
        if (!modelChosen) {
            getSellerShowListSelectDrawerLayoutMainFragment().setGsonCarBrandListBean(mGsonCarBrandListBean);
        } else {
            getSellerShowListSelectDrawerLayoutMainFragment().setOnCarModelFragmentClickCallback(carBrandId, carBrandName, carModelId, carModelName,
                    mGsonCarBrandListBean);
        }
    }

    public abstract void isAtLastPage();

    protected SellerShowSelectBean loadFromServerSellerShowSelectBean;

    /**
     * Applies a new filter from the drawer: it stores the filter, creates the adapter on first
     * use, points the adapter at the filter and closes the drawer. It then saves the filter to the
     * server. The save ignores both the reply and any error, so a failed save is only noticed the
     * next time loadSavedConfig reads the filter back.
     */
    public void setSellerShowListSearchModelBean(SellerShowSelectBean bean) {
        loadFromServerSellerShowSelectBean = bean;
        if (adapter == null) {
            adapter = new AppendableSellerShowListAdapter(this, isShowMyselfSellerShowFromThumbClick);
        }
        adapter.setSearchSource(bean);

        closeDrawerLayout();
        // The saved body is this bean as Gson JSON. loadSavedConfig later reads the same config
        // back into a SellerShowSelectBean.
        String data = new Gson().toJson(bean);
        LogUtils.e("" + data);
        GsonPostJsonRequest<BaseGsonFormat> request;

        request = new GsonPostJsonRequest<BaseGsonFormat>(URLInterface.Companion.getSELLER_SHOW_SAVE_SEARCH_CONFIG(), data, BaseGsonFormat.class,
                response -> {
                }, error -> {
                });
        addRequestToRequestQueue(request);

    }



    protected void goToSelectBackgroundImageCheckPermission() {
        // Only the granted path is handled here: goToSelectBackgroundImage runs after both camera
        // and storage permissions are granted.
        PermissionUtils.checkPermission(this, "主人，拍照功能需要权限以进行操作，请点击弹窗中的允许按钮，拒绝后将导致无法正常上传封面图", new PermissionUtils.PermissionCallbackListener() {

            @Override
            public void hasPermission() {
                goToSelectBackgroundImage();
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void goToSelectBackgroundImage() {
        // Thumbnails are a third of the screen width to fit the 3-column grid; a 1080-pixel-wide
        // screen gives 360 by 360. The crop is fixed at 3:2 and the output at 1920 by 1280, which
        // is the same ratio. forResult(10) matches case 10 in onActivityResult.
        int windowWidth = DensityUtils.getXPixels(this);
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewEggs(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .glideOverride(windowWidth / 3, windowWidth / 3)
                .isGif(false)
                .openClickSound(true)
                .enableCrop(true)
                .withAspectRatio(3, 2)
                .hideBottomControls(true)
                .showCropFrame(true)
                .showCropGrid(false)
                .rotateEnabled(false)
                .scaleEnabled(true)
                .cropWH(1920, 1280)
                .forResult(10);
    }


    private void onPhotoReturned(LocalMedia result) {
        if (result == null) {
            showErrorToast("获取图片失败，请重试");
            return;
        }
        String path;
        // The compressed copy is used when the picker made one; otherwise the original path is
        // used.
        if (result.isCompressed()) {
            path = result.getCompressPath();
        } else {
            path = result.getPath();
        }
        if (!FileUtils.isFileExist(path)) {
            showErrorToast("获取图片失败，请重试");
            return;
        }

        final File file = new File(path);
        // A file that exists but holds 0 bytes is rejected with the same toast as a missing one,
        // so it is never uploaded.
        if (file.length() < 1) {
            showErrorToast("获取图片失败，请重试");
            return;
        }
        uploadImage(file, path);
    }

    private void uploadImage(File file, final String localPath) {
        MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean> multipartRequest = new MultipartRequest<GsonTireWarehouseUploadCarPhotoResponseBean>(
                URLInterface.Companion.getNATIVE_API_TIRE_STOCK_OUT_UPLOAD_CAR_PHOTO(),
                GsonTireWarehouseUploadCarPhotoResponseBean.class, gsonBean -> {

            // Runs before the check so that the refreshing state ends on both success and failure.
            // The error callback below does the same.
            stopSwipeRefreshing();

            if (FunctionUtils.isGsonDataVaild(gsonBean, this)) {

                // Only a non-blank server path leads on to the cover-set request; an empty one
                // counts as a failed upload.
                if (!StringUtils.isBlank(gsonBean.path)) {
                    goToSetProfileBackground(gsonBean.path, localPath);
                } else {
                    showErrorToast("图片上传失败，请重试");
                }

            } else {
                showErrorToast("图片上传失败，请重试");
            }
        }, error -> {
            stopSwipeRefreshing();
            showErrorToast("图片上传失败，请重试");
        });
        // 设置post请求参数
        multipartRequest.getMultiPartEntity().addFilePart("file", file, "lanrario.jpg");
        showLoadingToast("正在上传图片");
        addRequestToRequestQueue(multipartRequest);
    }

    protected void goToSetProfileBackground(String coverUrl, String localPath) {
        SellerShowCoverUrlPostBean bean = new SellerShowCoverUrlPostBean();
        bean.coverUrl = coverUrl;
        String data = new Gson().toJson(bean);
        LogUtils.e(data);
        GsonPostJsonRequest<BaseGsonFormat> request;
        request = new GsonPostJsonRequest<BaseGsonFormat>(URLInterface.Companion.getSELLER_SHOW_POST_SELLER_SHOW_SET_COVER(), data,
                BaseGsonFormat.class, response -> {
            if (FunctionUtils.isGsonDataVaild(response, this)) {
                stopSwipeRefreshing();
                // The page is given the local file path rather than the server URL, so the cover
                // shows without being downloaded again.
                writeProfileBackgroundCoverToPage(localPath);
            } else {
                // In this method stopSwipeRefreshing runs only on success; an invalid reply or an
                // error goes to showLoadError instead.
                showLoadError();
            }
        }, error -> {
            showLoadError();
        });

        showLoadingToast("正在设置封面图");
        addRequestToRequestQueue(request);

    }

    protected abstract void writeProfileBackgroundCoverToPage(String localMediaPath);

    protected void loadSavedConfig() {
        if (isShowMyselfSellerShowFromThumbClick) {
            // In own-show mode an empty filter is used without asking the server, and the list is
            // filled straight away.
            loadFromServerSellerShowSelectBean = new SellerShowSelectBean();
            writeDataToAdapter();
            return;
        }
        GsonRequest<GsonSellerShowSavedConfigBean> request;
        request = new GsonRequest<GsonSellerShowSavedConfigBean>(URLInterface.Companion.getSELLER_SHOW_LOAD_SEARCH_CONFIG(), null,
                GsonSellerShowSavedConfigBean.class, response -> {
            stopSwipeRefreshing();
            if (FunctionUtils.isGsonDataVaild(response, this)) {
                if (response.data != null) {
                    loadFromServerSellerShowSelectBean = response.data;
                    LogUtils.e("" + response.data.tireAspectratio);

                } else {
                    LogUtils.e("json.data==null");
                    loadFromServerSellerShowSelectBean = new SellerShowSelectBean();
                }
            } else {

                LogUtils.e("json.data==null");
                loadFromServerSellerShowSelectBean = new SellerShowSelectBean();
            }
            // Reached for valid, empty and invalid replies alike. By then
            // loadFromServerSellerShowSelectBean is never null, so writeDataToAdapter always has a
            // filter to use.
            writeDataToAdapter();

        }, error -> {
            stopSwipeRefreshing();
            // A network error also falls back to an empty filter and still fills the list, so the
            // screen is not left without data.
            loadFromServerSellerShowSelectBean = new SellerShowSelectBean();
            writeDataToAdapter();
        });
        showLoadingToast("正在载入上次保存的筛选条件");
        addRequestToRequestQueue(request);
    }

    /**
     * Called only after loadFromServerSellerShowSelectBean has been set, either from the server or
     * to an empty filter.
     */
    protected abstract void writeDataToAdapter();
}
