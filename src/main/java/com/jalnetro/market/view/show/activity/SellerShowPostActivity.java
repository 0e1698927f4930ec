/*
 * Runs the screen for writing and posting a seller show: post text with a live length counter, a
 * tire and a car line, uploaded photo thumbnails, tappable text templates, and a row of post-type
 * buttons that behave as a single choice. Loading, uploading and the shared fields
 * (mSellerShowPostBean, the template and label beans, the photo list, the adapter and
 * receivedIntentTireAndCarInfo) live in SellerShowPostController. This class fills the views from
 * those fields through the write...ToPage overrides. In canUpload it copies the text and the
 * chosen type back into the bean. onSaveInstanceState stores the draft under the same keys
 * onCreate reads back after a recreation.
 */
package com.jalnetro.market.view.show.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mzule.activityrouter.annotation.Router;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.LogUtils;
import com.jalnetro.market.common.utils.StringUtils;
import com.jalnetro.market.common.views.DrawableCenterButton;
import com.jalnetro.market.common.views.MyLLAddViewOnLayoutView;
import com.jalnetro.market.view.show.adapter.SellerShowPostPhotoAdapter;
import com.jalnetro.market.view.show.bean.GsonSellerShowPostContentTemplateBean;
import com.jalnetro.market.view.show.bean.GsonSellerShowPostTypeLabelBean;
import com.jalnetro.market.view.show.bean.upload.SellerShowPostBean;
import com.jalnetro.market.view.show.controller.SellerShowPostController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

@Router(value = "seller_show_post")
public class SellerShowPostActivity extends SellerShowPostController {
    private EditText contentEditText;
    private TextView contentCountTextView;
    private ImageView tireModelNeedImageView;
    private TextView tireModelTextView;
    private TextView carModelTextView;
    private MyLLAddViewOnLayoutView uploadedImageListLinearLayout;
    /**
     * Holds the seven type buttons in a fixed order; setTypeButtonEnable and canUpload scan this
     * list, and each button's tag (Boolean) marks whether it is the chosen one.
     */
    private List<DrawableCenterButton> typeBtnList;
    private DrawableCenterButton type_LT_btn;
    private DrawableCenterButton type_BY_btn;
    private DrawableCenterButton type_MR_btn;
    private DrawableCenterButton type_KX_btn;
    private DrawableCenterButton type_JY_btn;
    private DrawableCenterButton type_QT_btn;
    private DrawableCenterButton type_LBQ_btn;
    private MyLLAddViewOnLayoutView contentTemplateLinearLayout;
    private LinearLayout contentTemplateRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_show_post);
        // A restored bean is used only when the bundle has one under the same key
        // onSaveInstanceState writes; otherwise the screen starts from the intent.
        if (savedInstanceState != null
                && savedInstanceState.getSerializable("SellerShowPostBean") != null) {
            mSellerShowPostBean = (SellerShowPostBean) savedInstanceState.getSerializable("SellerShowPostBean");
            mGsonSellerShowPostContentTemplateBean = (GsonSellerShowPostContentTemplateBean)
                    savedInstanceState.getSerializable(GsonSellerShowPostContentTemplateBean.class.getSimpleName());
            mGsonSellerShowPostTypeLabelBean = (GsonSellerShowPostTypeLabelBean) savedInstanceState
                    .getSerializable(GsonSellerShowPostTypeLabelBean.class.getSimpleName());
            // When the bean is restored, the tire/car info and photo list come from its saveData
            // and the method returns early, so writeIntentDataToPostBean is skipped and the intent
            // is not read again.
            if (mSellerShowPostBean != null) {
                receivedIntentTireAndCarInfo = mSellerShowPostBean.saveData.receivedIntentTireAndCarInfo;
                uploadedPhotoUrlList = mSellerShowPostBean.saveData.uploadedPhotoUrlList;
                return;
            }
        }
        // Fresh start: the tire/car info is read from the intent extra keyed by the TireAndCarInfo
        // class's simple name, then copied into the post bean by the controller.
        receivedIntentTireAndCarInfo = (SellerShowPostBean.TireAndCarInfo) getIntent().getSerializableExtra
                (SellerShowPostBean.TireAndCarInfo.class.getSimpleName());
        writeIntentDataToPostBean();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = getActionBarToolbar();
        setToolbarTitle("发布卖家秀");
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_36dp);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void initView() {
        super.initView();
        contentEditText = findViewById(R.id.content);
        contentCountTextView = findViewById(R.id.contentCountTextView);
        // Keeps the counter in step with the field; setText calls later in this class also fire
        // afterTextChanged, so restored or template text updates the count too.
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 140; for example, 12 typed characters display as
                // "12/140".
                contentCountTextView.setText(contentEditText.getText().toString().length() + "/140");
            }
        });
        tireModelNeedImageView = findViewById(R.id.tire_model_need_iv);
        tireModelTextView = findViewById(R.id.tireModelTextView);
        carModelTextView = findViewById(R.id.carModelTextView);
        uploadedImageListLinearLayout = findViewById(R.id.uploadedImageListLinearLayout);
        // Runs before the null check so the photo row is built, with an empty list if needed, even
        // when there is no bean yet.
        writeUploadedImagesToPage();
        // Without a bean there is nothing to restore, so the tire, car, content, template and type
        // views below are not set up on this path.
        if (mSellerShowPostBean == null) {
            return;
        }
        if (!StringUtils.isBlank(mSellerShowPostBean.tyreSpecName)) {
            writeTireNameToPage(mSellerShowPostBean.tyreSpecName);
        }
        if (!StringUtils.isBlank(mSellerShowPostBean.carBrandName)) {
            // The car line is the brand alone, or brand and series joined by " - " when a series
            // name is present, for example a brand and series give "Brand - Series".
            writeCarFullNameToPage(
                    mSellerShowPostBean.carBrandName + (StringUtils.isBlank(mSellerShowPostBean.carSeriesName) ?
                            "" : " - " +
                            mSellerShowPostBean.carSeriesName));
        }
        // Saved content is restored only when saveData is present.
        if (mSellerShowPostBean.saveData != null
                && !StringUtils.isBlank(mSellerShowPostBean.saveData.content)) {
            contentEditText.setText(mSellerShowPostBean.saveData.content);
        }
        writeUploadedImagesToPage();
        contentTemplateRootView = findViewById(R.id.content_template_root);
        // The template area starts hidden; writeContentTemplateBeanToPage shows it only when there
        // is template data to list.
        contentTemplateRootView.setVisibility(View.GONE);
        contentTemplateLinearLayout = findViewById(R.id.content_template_ll);
        writeContentTemplateBeanToPage();
        initTypeView();
    }

    /**
     * Finds the type buttons, registers them in typeBtnList, and makes each one select itself on
     * click. The "LT" button starts selected so a type is always chosen, and then any
     * server-provided labels are applied.
     */
    private void initTypeView() {
        type_LT_btn = (DrawableCenterButton) findViewById(R.id.type_LT_btn);
        type_BY_btn = (DrawableCenterButton) findViewById(R.id.type_BY_btn);
        type_MR_btn = (DrawableCenterButton) findViewById(R.id.type_MR_btn);
        type_KX_btn = (DrawableCenterButton) findViewById(R.id.type_KX_btn);
        type_JY_btn = (DrawableCenterButton) findViewById(R.id.type_JY_btn);
        type_QT_btn = (DrawableCenterButton) findViewById(R.id.type_QT_btn);
        type_LBQ_btn = (DrawableCenterButton) findViewById(R.id.type_LBQ_btn);
        typeBtnList = new ArrayList<>();
        typeBtnList.add(type_LT_btn);
        typeBtnList.add(type_BY_btn);
        typeBtnList.add(type_MR_btn);
        typeBtnList.add(type_KX_btn);
        typeBtnList.add(type_JY_btn);
        typeBtnList.add(type_QT_btn);
        typeBtnList.add(type_LBQ_btn);
        for (DrawableCenterButton button : typeBtnList) {
            button.setOnClickListener(v -> setTypeButtonEnable(button));
        }
        setTypeButtonEnable(type_LT_btn);
        writeLabelNameToPage();
    }

    @Override
    protected void writeLabelNameToPage() {
        // Nothing is changed when the label bean, its map, or the map's entries are missing, so
        // the buttons keep their layout text.
        if (mGsonSellerShowPostTypeLabelBean == null
                || mGsonSellerShowPostTypeLabelBean.data == null
                || mGsonSellerShowPostTypeLabelBean.data.size() < 1) {
            return;
        }
        Iterator entries = mGsonSellerShowPostTypeLabelBean.data.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = (String) entry.getKey();
            // A blank label ends the loop, so entries after it in the map's iteration order are
            // not applied.
            if (StringUtils.isBlank((String) entry.getValue())) {
                break;
            }
            // Keys are matched case-insensitively; note the "WX" key sets the text of type_KX_btn,
            // the same pairing canUpload uses when it writes the label back.
            switch (key.toUpperCase()) {
                case "WX":
                    type_KX_btn.setText((String) entry.getValue());
                    break;
                case "BY":
                    type_BY_btn.setText((String) entry.getValue());
                    break;
                case "JY":
                    type_JY_btn.setText((String) entry.getValue());
                    break;
                case "MR":
                    type_MR_btn.setText((String) entry.getValue());
                    break;
                case "LT":
                    type_LT_btn.setText((String) entry.getValue());
                    break;
                case "QT":
                    type_QT_btn.setText((String) entry.getValue());
                    break;
                case "LBQ":
                    type_LBQ_btn.setText((String) entry.getValue());
                    break;
            }
        }
    }

    /**
     * Makes the given button the only selected one: it gets tag true and the selected colours and
     * background, and every other button in typeBtnList gets tag false and the unselected look.
     * Buttons are matched by view id.
     */
    private void setTypeButtonEnable(DrawableCenterButton paramenryRadioButton) {
        for (DrawableCenterButton button : typeBtnList) {
            if (button.getId() == paramenryRadioButton.getId()) {
                button.setTag(true);
                button.setTextColor(getResources().getColor(R.color.app_text_color_333333));
                button.setBackgroundResource(R.drawable.button_background_seller_show_post_type_sel);
            } else {
                button.setTag(false);
                button.setTextColor(getResources().getColor(R.color.app_text_color_666666));
                button.setBackgroundResource(R.drawable.button_background_seller_show_post_type_dis);
            }
        }
        // The tire-model marker shows only for the "LT" type; INVISIBLE keeps its space in the
        // layout for the other types.
        if (paramenryRadioButton.getId() == R.id.type_LT_btn) {
            tireModelNeedImageView.setVisibility(View.VISIBLE);
        } else {
            tireModelNeedImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void writeContentTemplateBeanToPage() {
        // With no template bean or an empty list the area stays hidden, as set in initView.
        if (mGsonSellerShowPostContentTemplateBean == null || CollectionUtils
                .isEmpty(mGsonSellerShowPostContentTemplateBean.data)) {
            return;
        }
        contentTemplateRootView.setVisibility(View.VISIBLE);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < mGsonSellerShowPostContentTemplateBean.data.size(); i++) {
            final GsonSellerShowPostContentTemplateBean.Data data = mGsonSellerShowPostContentTemplateBean.data
                    .get(i);
            // Templates flagged unavailable or with blank text are skipped, so they get no button.
            if (!data.isAvailableFlag() || StringUtils.isBlank(data.getContent())) {
                continue;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.item_seller_show_post_content_template,
                    contentTemplateLinearLayout, false);
            final Button button = view.findViewById(R.id.button);
            button.setText(data.getContent());
            // Each tap appends the template text to whatever is already typed and moves the cursor
            // to the end. The button switches to the selected style and nothing here switches it
            // back.
            button.setOnClickListener(v -> {
                contentEditText.setText(contentEditText.getText().toString() + data.getContent());
                contentEditText.setSelection(contentEditText.getText().length());
                button.setBackgroundResource(R.drawable.button_background_seller_show_post_content_template_sel);
                button.setTextColor(getResources().getColor(R.color.app_text_color_fd8a19));
            });
            views.add(view);
        }
        // The old buttons are removed before the new set is added, so calling this again replaces
        // the list instead of adding a second copy.
        contentTemplateLinearLayout.removeAllViews();
        contentTemplateLinearLayout.addViews(views);
    }

    @Override
    protected void writeUploadedImagesToPage() {
        // A missing list is replaced with an empty one, so the adapter and the later saveData
        // always get a non-null list.
        if (uploadedPhotoUrlList == null) {
            uploadedPhotoUrlList = new ArrayList<>();
        }
        // The first call builds one view per photo from the adapter and adds them to the row.
        // Later calls hand the current list to adapter.setData with the row instead of building
        // again here.
        if (adapter == null) {
            adapter = new SellerShowPostPhotoAdapter(this, this, uploadedPhotoUrlList);
            List<View> views = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                views.add(adapter.getView(i, null, uploadedImageListLinearLayout));
            }
            uploadedImageListLinearLayout.addViews(views);
            views.clear();
        } else {
            adapter.setData(uploadedImageListLinearLayout, uploadedPhotoUrlList);
        }
    }

    @Override
    protected void writeTireNameToPage(String tireName) {
        tireModelTextView.setText(StringUtils.nullStrToEmpty(tireName));
    }

    @Override
    protected void writeCarFullNameToPage(String carFullName) {
        carModelTextView.setText(StringUtils.nullStrToEmpty(carFullName));
    }

    @Override
    protected boolean canUpload() {
        // Copies the typed text and the chosen type into the bean before the controller's own
        // checks in super.canUpload.
        mSellerShowPostBean.content = contentEditText.getText().toString();
        for (DrawableCenterButton button : typeBtnList) {
            // The first button whose tag is true decides the label; buttons with no tag yet are
            // skipped. For example, with type_BY_btn selected the label becomes "BY", and the loop
            // then stops.
            if (button.getTag() != null && (boolean) button.getTag()) {
                switch (button.getId()) {
                    case R.id.type_BY_btn:
                        mSellerShowPostBean.label = "BY";
                        break;
                    case R.id.type_JY_btn:
                        mSellerShowPostBean.label = "JY";
                        break;
                    case R.id.type_KX_btn:
                        mSellerShowPostBean.label = "WX";
                        break;
                    case R.id.type_LBQ_btn:
                        mSellerShowPostBean.label = "LBQ";
                        break;
                    case R.id.type_LT_btn:
                        mSellerShowPostBean.label = "LT";
                        break;
                    case R.id.type_MR_btn:
                        mSellerShowPostBean.label = "MR";
                        break;
                    case R.id.type_QT_btn:
                        mSellerShowPostBean.label = "QT";
                        break;
                }
                break;
            }
        }
        LogUtils.e(mSellerShowPostBean.label + "======");
        // If no selected button was found, or it has no mapping, the label falls back to "LT", the
        // same type initView selects.
        if (StringUtils.isBlank(mSellerShowPostBean.label)) {
            mSellerShowPostBean.label = "LT";
        }
        return super.canUpload();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // A bean is created if none exists so the draft can still be saved.
        if (mSellerShowPostBean == null) {
            mSellerShowPostBean = new SellerShowPostBean();
        }
        // A new SaveData is filled on each save with the current text, photo list and tire/car
        // info. These are the values onCreate reads back before it returns early.
        mSellerShowPostBean.saveData = new SellerShowPostBean.SaveData();
        mSellerShowPostBean.saveData.content = contentEditText.getText().toString();
        mSellerShowPostBean.saveData.uploadedPhotoUrlList = uploadedPhotoUrlList;
        mSellerShowPostBean.saveData.receivedIntentTireAndCarInfo = receivedIntentTireAndCarInfo;
        // The keys here must match the ones read in onCreate, or the draft and the template/label
        // beans are lost on recreation.
        savedInstanceState.putSerializable("SellerShowPostBean", mSellerShowPostBean);
        savedInstanceState.putSerializable(GsonSellerShowPostContentTemplateBean.class.getSimpleName(),
                mGsonSellerShowPostContentTemplateBean);
        savedInstanceState.putSerializable(GsonSellerShowPostTypeLabelBean.class.getSimpleName(),
                mGsonSellerShowPostTypeLabelBean
        );
        super.onSaveInstanceState(savedInstanceState);
    }
}
