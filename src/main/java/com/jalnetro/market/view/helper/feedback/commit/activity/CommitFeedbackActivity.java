/*
 * Collects one feedback entry: a required type chosen from eight toggle buttons, free text with a
 * live length counter, and three image slots held in a CommitFeedbackUploadImageBean. Each
 * button's CommitTypeEnum and its selection state live in view tags, which commit reads back to
 * find the chosen type before it validates and hands off to doCommit. After a successful submit,
 * showCommitSuccessView shows a blocking dialog. Three seconds later a timer opens the feedback
 * history list and calls reset, which rebuilds the bean, the type buttons and the image slots and
 * clears the text.
 */
package com.jalnetro.market.view.helper.feedback.commit.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.github.mzule.activityrouter.router.Routers;
import com.jalnetro.market.R;
import com.jalnetro.market.RouterUtils;
import com.jalnetro.market.dialog.IosThemeDialog;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.view.helper.feedback.commit.bean.CommitFeedbackUploadImageBean;
import com.jalnetro.market.view.helper.feedback.commit.bean.CommitTypeEnum;
import com.jalnetro.market.view.helper.feedback.commit.controller.CommitFeedbackController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Route name under which Routers can open this screen by path.
 */
@Router("commit_feedback")
public class CommitFeedbackActivity extends CommitFeedbackController {

    private TextView lengthTextView;
    private EditText inputEditText;
    private ImageView uploadImageView0;
    private ImageView uploadImageView1;
    private ImageView uploadImageView2;
    private ImageButton deleteImageButton0;
    private ImageButton deleteImageButton1;
    private ImageButton deleteImageButton2;

    private Button typeScanButton;
    private Button typePointRebateButton;
    private Button typeSystemButton;
    private Button typeAdviseButton;
    private Button typeStoreFitmentButton;
    private Button typeAutomobileAccessoriesGoodsButton;
    private Button typeTopicDiscussButton;
    private Button typeOtherButton;
    private List<Button> typeButtonList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and the layout so the soft keyboard stays hidden when the
        // screen opens, even though the layout holds the feedback EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_feedback);
    }

    @Override
    protected void initView() {

        super.initView();

        lengthTextView = findViewById(R.id.lengthTextView);
        inputEditText = findViewById(R.id.et_feedback_data);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {

                // Displays the current length against 300, so 12 characters show "12/300". It only
                // reports the count and does not cut input. It also fires when reset clears the
                // text, which returns the counter to "0/300".
                lengthTextView.setText(inputEditText.getText().toString().length() + "/300");
            }
        });

        initTypeButton();
        initImageButton();


        findViewById(R.id.commit_btn).setOnClickListener(view -> commit());
    }

    /**
     * Called both at setup and from reset. Each call re-tags every button, sets its selected tag
     * to false with the normal colours, rebuilds typeButtonList and replaces every click listener,
     * which is how reset clears the chosen type.
     */
    private void initTypeButton() {

        typeScanButton = findViewById(R.id.type_scan_btn);
        // The commit_feedback_type_name tag holds the button's CommitTypeEnum, whose paramValue
        // commit sends as the selected type.
        typeScanButton.setTag(R.id.commit_feedback_type_name, CommitTypeEnum.BARCODE_SCAN);

        typePointRebateButton = findViewById(R.id.type_point_rebate_btn);
        typePointRebateButton.setTag(R.id.commit_feedback_type_name, CommitTypeEnum.POINT_REBATE);

        typeSystemButton = findViewById(R.id.type_system_btn);
        typeSystemButton.setTag(R.id.commit_feedback_type_name, CommitTypeEnum.SYS_OPR);

        typeAdviseButton = findViewById(R.id.type_advise_btn);
        typeAdviseButton.setTag(R.id.commit_feedback_type_name, CommitTypeEnum.OPINION);

        typeStoreFitmentButton = findViewById(R.id.type_store_fitment_btn);
        typeStoreFitmentButton.setTag(R.id.commit_feedback_type_name, CommitTypeEnum.STORE_DECORATE);

        typeAutomobileAccessoriesGoodsButton = findViewById(R.id.type_automobile_accessories_goods_btn);
        typeAutomobileAccessoriesGoodsButton.setTag(R.id.commit_feedback_type_name, CommitTypeEnum.CAR_GOODS);

        typeTopicDiscussButton = findViewById(R.id.type_topic_discuss_btn);
        typeTopicDiscussButton.setTag(R.id.commit_feedback_type_name, CommitTypeEnum.TOPIC);

        typeOtherButton = findViewById(R.id.type_other_btn);
        typeOtherButton.setTag(R.id.commit_feedback_type_name, CommitTypeEnum.OTHER);

        typeButtonList = new ArrayList<>();

        typeButtonList.add(typeScanButton);
        typeButtonList.add(typePointRebateButton);
        typeButtonList.add(typeSystemButton);
        typeButtonList.add(typeAdviseButton);
        typeButtonList.add(typeStoreFitmentButton);
        typeButtonList.add(typeAutomobileAccessoriesGoodsButton);
        typeButtonList.add(typeTopicDiscussButton);
        typeButtonList.add(typeOtherButton);

        for (Button button : typeButtonList) {
            // Every button must carry this Boolean before the first click, because both the
            // listener and commit unbox it with a cast that would throw on a null tag.
            button.setTag(R.id.commit_feedback_type_selected, false);
            button.setTextColor(ContextCompat.getColor(this, R.color.app_text_color_fd8a19));
            button.setBackgroundResource(R.drawable.activity_commit_feedback_type_background_nor);

            // Toggle the tapped type and deselect all others, so at most one type is selected
            button.setOnClickListener(view -> {
                for (int i = 0; i < typeButtonList.size(); i++) {

                    // Only the tapped button flips. With scan selected, tapping scan again leaves
                    // no type selected, while tapping other moves the selection to other.
                    if (button.equals(typeButtonList.get(i))) {
                        typeButtonList.get(i).setTag(R.id.commit_feedback_type_selected, !(boolean) typeButtonList.get(i).getTag(R.id.commit_feedback_type_selected));
                    } else {
                        typeButtonList.get(i).setTag(R.id.commit_feedback_type_selected, false);
                    }

                    // The style is taken from the tag just written, so colours match the stored
                    // state for every button in the list.
                    if ((boolean) typeButtonList.get(i).getTag(R.id.commit_feedback_type_selected)) {

                        typeButtonList.get(i).setTextColor(Color.WHITE);
                        typeButtonList.get(i).setBackgroundResource(R.drawable.activity_commit_feedback_type_background_sel);
                    } else {

                        typeButtonList.get(i).setTextColor(ContextCompat.getColor(this, R.color.app_text_color_fd8a19));
                        typeButtonList.get(i).setBackgroundResource(R.drawable.activity_commit_feedback_type_background_nor);
                    }
                }
            });

        }

    }

    /**
     * Looks up the three preview and delete-button pairs, which must exist before
     * writeUploadImageToPage binds them to slots 0 to 2.
     */
    private void initImageButton() {

        uploadImageView0 = findViewById(R.id.imageView0);
        uploadImageView1 = findViewById(R.id.imageView1);
        uploadImageView2 = findViewById(R.id.imageView2);

        deleteImageButton0 = findViewById(R.id.imageButton0);
        deleteImageButton1 = findViewById(R.id.imageButton1);
        deleteImageButton2 = findViewById(R.id.imageButton2);

        writeUploadImageToPage();
    }

    @Override
    public void writeUploadImageToPage() {

        // The bean is created lazily so the first call from initImageButton has something to bind.
        // reset replaces the bean beforehand, so this branch then leaves the fresh one in place.
        if (mCommitFeedbackUploadImageBean == null) {
            mCommitFeedbackUploadImageBean = new CommitFeedbackUploadImageBean();
        }

        mCommitFeedbackUploadImageBean.setImage(this, uploadImageView0, deleteImageButton0, 0);
        mCommitFeedbackUploadImageBean.setImage(this, uploadImageView1, deleteImageButton1, 1);
        mCommitFeedbackUploadImageBean.setImage(this, uploadImageView2, deleteImageButton2, 2);

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setToolbarTitle("建议提交");
        Toolbar actionBarToolbar = getActionBarToolbar();
        actionBarToolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        // The toolbar back arrow goes through onBackPressed, so it behaves like the system back
        // key.
        actionBarToolbar.setNavigationOnClickListener((View v) -> {
            onBackPressed();
        });

    }

    /**
     * Checks run in order: a type is required, then either text or at least one image. A failing
     * check shows an error toast and returns before the keyboard is closed or anything is
     * submitted.
     */
    protected void commit() {

        String selectType = null;
        // Keeps the paramValue of the last selected button. The click handling allows at most one
        // selection, so the result is the chosen type, or null when none is selected.
        for (Button button : typeButtonList) {
            if ((boolean) button.getTag(R.id.commit_feedback_type_selected)) {
                selectType = ((CommitTypeEnum) (button.getTag(R.id.commit_feedback_type_name))).paramValue;
            }
        }

        // A null from the loop above counts as blank here, which triggers the type error toast.
        if (StringUtils.isBlank(selectType)) {

            showErrorToast("请选择反馈类型");
            return;
        }

        // Guards the hasImage() call below against a bean that writeUploadImageToPage has not
        // created yet.
        if (mCommitFeedbackUploadImageBean == null) {
            mCommitFeedbackUploadImageBean = new CommitFeedbackUploadImageBean();
        }

        // Either input is enough. Empty text with one image passes, while empty text with no
        // images fails.
        if (getFeedbackText().length() < 1 && !mCommitFeedbackUploadImageBean.hasImage()) {

            showErrorToast("请输入意见和想法或上传至少一张图片");
            return;
        }

        // The keyboard is closed only after validation has passed, just before doCommit receives
        // the selected type's paramValue.
        closeInput();

        doCommit(selectType);

    }

    @Override
    protected String getFeedbackText() {
        return inputEditText.getText().toString();
    }

    @Override
    protected void showCommitSuccessView() {

        // Held in a local so the timer task and the UI runnable below refer to this activity
        // explicitly.
        CommitFeedbackActivity activity = this;

        // The dialog has no title, content or buttons and cannot be cancelled by back or an
        // outside tap, so it closes only when the timer task below dismisses it.
        IosThemeDialog mDialog = new IosThemeDialog(activity)
                .titleNeedShow(false)
                .contentNeedShow(false)
                .cancelable(false)
                .cancelOutside(false)
                .leftAndRightPadding(0)
                .positiveNeedShow(false)
                .negativeNeedShow(false)
                .customView(LayoutInflater.from(activity).inflate(R.layout.dialog_commit_feedback_success, null, false));
        mDialog.build().show();


        // Runs on the Timer's own background thread 3000 ms after scheduling. The route is opened
        // from that thread, while reset and dismiss are posted with runOnUiThread because they
        // change views.
        TimerTask task = new TimerTask() {

            @Override
            public void run() {

                if (activity == null) {
                    return;
                }

                Routers.open(activity, RouterUtils.getFeedbackHistoryListRouterPath());

                activity.runOnUiThread(() -> {
                    if (activity != null) {
                        activity.reset();
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                });
            }
        };

        // A new Timer is created for each successful submit and runs the task once.
        Timer timer = new Timer();

        timer.schedule(task, 3000);
    }

    /**
     * Clears the form for another entry. The bean is replaced first, so initImageButton, through
     * writeUploadImageToPage, binds the empty bean instead of the submitted images. initTypeButton
     * clears the type selection, and clearing the text resets the counter through the watcher.
     */
    protected void reset() {
        mCommitFeedbackUploadImageBean = new CommitFeedbackUploadImageBean();

        initTypeButton();
        initImageButton();

        inputEditText.setText("");
    }
}
