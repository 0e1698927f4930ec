/*
 * Edits the personal invoice record (taxpayer type 3), which has only the invoice title field.
 * onCreate loads the saved record and shows its title only when its type is 3; any other type, an
 * empty or invalid reply, or a network error blanks the field. On submit, checkData builds a fresh
 * QsInvoiceInfoData from the title, the remembered id and type 3, and saveInvoicePost sends it as
 * JSON under the invoice parameter. A successful save sets RESULT_OK on the host and finishes it.
 */
package com.jalnetro.market.view.shop.invoice.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.jalnetro.market.R;
import com.jalnetro.market.common.utils.FunctionUtils;
import com.jalnetro.market.protocol.GsonRequest;
import com.jalnetro.market.protocol.URLInterface;
import com.jalnetro.market.view.base.bean.BaseGsonFormat;
import com.jalnetro.market.view.base.fragment.BaseFragment;
import com.jalnetro.market.view.shop.invoice.InvoiceEditActivity;
import com.jalnetro.market.view.shop.invoice.bean.GsonRsInvoiceInfoEntity;
import com.jalnetro.market.view.shop.invoice.bean.QsInvoiceInfoData;
import com.jalnetro.market.view.shop.invoice.bean.RsInvoiceInfoData;

import java.util.HashMap;

public class PersonInvoiceFragment extends BaseFragment implements View.OnClickListener {
    InvoiceEditActivity activity;
    EditText invoiceHeader;
    QsInvoiceInfoData qsInvoiceInfoData;
    /**
     * Id of the loaded type-3 record; it stays 0 when none was loaded, and that value is sent on
     * save.
     */
    int id;

    /**
     * Sets activity and mContext directly; an instance recreated through the no-arg constructor
     * gets them in onCreate instead.
     */
    public static PersonInvoiceFragment getInstance(InvoiceEditActivity activity){
        PersonInvoiceFragment newFragment=new PersonInvoiceFragment();
        newFragment.activity=activity;
        newFragment.mContext=activity;
        return newFragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        invoiceHeader = (EditText) rootView.findViewById(R.id.invoiceHeader);
        rootView.findViewById(R.id.submitBtn).setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Falls back to the host when getInstance was bypassed; the cast throws unless it is an
        // InvoiceEditActivity.
        if(activity==null){
            activity=(InvoiceEditActivity) getActivity();
            mContext=activity;
        }
        super.onCreate(savedInstanceState);
        String url= URLInterface.Companion.getINBOICE_GET_INFO_POST();
        GsonRequest<GsonRsInvoiceInfoEntity> request=new GsonRequest<>(Request.Method.GET, url, null, GsonRsInvoiceInfoEntity.class, new Response.Listener<GsonRsInvoiceInfoEntity>() {
            @Override
            public void onResponse(GsonRsInvoiceInfoEntity response) {
               if(FunctionUtils.isGsonDataVaild(response,activity)){
                   if(response.data!=null){
                       // A record of any other type belongs to the enterprise form, so this field
                       // is blanked rather than showing that record's company name.
                       if(response.data.getTaxpayerType()==3){
                           updateData(response.data);
                       }else{
                           chearData();
                       }
                   }else{
                       chearData();
                   }
               }else{
                   //错误
                   chearData();
               }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                chearData();
            }
        });
        // The callbacks write to the view bound in initView, so it must exist by the time the
        // reply arrives.
        activity.addRequestToRequestQueue(request);
    }

    public void updateData(RsInvoiceInfoData response){
        invoiceHeader.setText(response.getInvoiceCompanyName());
        id=response.getId();
    }

    public void chearData(){
        invoiceHeader.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submitBtn:{
                if(checkData()){
                    //提交到网络
                    saveInvoicePost();
                }
            }
            break;
            default:
                break;
        }
    }

    private boolean checkData(){
        String invoiceHeadrText= invoiceHeader.getText().toString().trim();
        // The trimmed title must be non-empty; whitespace alone fails.
        if(TextUtils.isEmpty(invoiceHeadrText)){
            activity.showErrorToast("请先输入开票公司全称");
            return false;
        }
        // A new object on each submit, so nothing from an earlier attempt is carried over.
        qsInvoiceInfoData=new QsInvoiceInfoData();
        qsInvoiceInfoData.setInvoiceCompanyName(invoiceHeadrText);
        qsInvoiceInfoData.setId(id);
        qsInvoiceInfoData.setTaxpayerType(3);
        return true;
    }

    private void saveInvoicePost(){
        Gson gson=new Gson();
        // The object is serialized whole and sent as one string under the invoice form parameter.
        String json=gson.toJson(qsInvoiceInfoData);
        String url=URLInterface.Companion.getINBOICE_SAVE_POST();
        HashMap<String,String> params=new HashMap<>();
        params.put("invoice",json);
        GsonRequest<BaseGsonFormat> request=new GsonRequest<>(url, params, BaseGsonFormat.class, new Response.Listener<BaseGsonFormat>() {
            @Override
            public void onResponse(BaseGsonFormat response) {
               if(FunctionUtils.isGsonDataVaild(response,activity)){
                   activity.showSimpleToast("保存成功");
                   // RESULT_OK tells the caller the record was saved before the host closes.
                   activity.setResult(Activity.RESULT_OK);
                   activity.finish();
               }else{
                   activity.showErrorToast("保存失败，请稍后再试");
               }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.showErrorToast("保存失败，请稍后再试");
            }
        });
        activity.addRequestToRequestQueue(request);
        // The loading toast is shown after the request is queued.
        activity. showLoadingToast("正在保存");
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_invoice_edit;
    }
}
