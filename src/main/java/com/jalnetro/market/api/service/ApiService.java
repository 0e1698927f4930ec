/*
 * Declares the HTTP calls of the scan and upload screens as a Retrofit interface that returns
 * RxJava Observables. Every method takes its full address through @Url, so the caller chooses it
 * rather than an annotation, and the Authorization header value is passed in on each call.
 * Form-encoded methods send a field map; the others send a RequestBody that the caller builds, or
 * no body at all. With Retrofit's RxJava adapter, a request is made only when the returned
 * Observable is subscribed.
 */
package com.jalnetro.market.api.service;

import com.jalnetro.market.activity.address.bean.AddressData;
import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInCodeStatusBean;
import com.jalnetro.market.activity.scan.motorstorage.bean.MotorScanInResultBean;
import com.jalnetro.market.activity.scan.storage.bean.ScanInCodeStatusBean;
import com.jalnetro.market.activity.scan.storage.bean.ScanInResultBean;
import com.jalnetro.market.activity.scan.warehouse.bean.ImageUploadResponse;
import com.jalnetro.market.activity.scan.warehouse.bean.ScanOutCodeStatusBean;
import com.jalnetro.market.api.bean.BaseEncryptedJsonResponse;
import com.jalnetro.market.api.bean.BaseJsonResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 地区数据
     */
    @GET
    Observable<AddressData> getAreas(@Url String url,
                                     @Header("Authorization") final String token);

    //上传
    @Multipart
    @POST
    Observable<ImageUploadResponse> uploadImage(@Url String url,
                                                @Header("Authorization") final String token,
                                                @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST
    Observable<BaseJsonResult<MotorScanInCodeStatusBean>> motorScanInCheckCode(@Url String url,
                                                                               @Header("Authorization") final String token,
                                                                               @FieldMap Map<String, String> params);

    /**
     * Has the same form-encoded shape as motorScanInCheckCode; only the reply type differs,
     * MotorScanInResultBean.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseJsonResult<MotorScanInResultBean>> motorScanInPullResult(@Url String url,
                                                                            @Header("Authorization") final String token,
                                                                            @FieldMap Map<String, String> params);

    //扫描出库(仓库)

    @FormUrlEncoded
    @POST
    Observable<BaseJsonResult<ScanOutCodeStatusBean>> scanOutCheckCode(@Url String url,
                                                                       @Header("Authorization") final String token,
                                                                       @FieldMap Map<String, String> params);

    /**
     * Takes no parameters beyond the URL and the header, so Retrofit sends the POST with an empty
     * body; the reply carries a single Long.
     */
    @POST
    Observable<BaseJsonResult<Long>> scanOutDailyCount(@Url String url,
                                                       @Header("Authorization") final String token);

    /**
     * Unlike the form-encoded calls, the caller serializes the request into body itself; the reply
     * wraps a list of ScanInCodeStatusBean.
     */
    @POST
    Observable<BaseJsonResult<List<ScanInCodeStatusBean>>> scanInCheckCode(@Url String url,
                                                                           @Header("Authorization") final String token,
                                                                           @Body RequestBody body);

    /**
     * Encrypted form of scanInCheckCode: the caller builds the encrypted body.
     */
    @POST
    Observable<BaseEncryptedJsonResponse> scanInCheckCodeEncrypt(@Url String url,
                                                               @Header("Authorization") final String token,
                                                               @Body RequestBody body);

    /**
     * The reply data is a bare String rather than a bean; the caller builds the body, as for
     * scanInCheckCode.
     */
    @POST
    Observable<BaseJsonResult<String>> scanInGetSn(@Url String url,
                                                   @Header("Authorization") final String token,
                                                   @Body RequestBody body);

    /**
     * Form-encoded like motorScanInPullResult, but the reply is parsed into ScanInResultBean.
     */
    @FormUrlEncoded
    @POST
    Observable<BaseJsonResult<ScanInResultBean>> scanInPullResult(@Url String url,
                                                                  @Header("Authorization") final String token,
                                                                  @FieldMap Map<String, String> params);

    //O2O
    @POST
    Observable<BaseJsonResult<Object>> o2oVerify(@Url String url,
                                                 @Header("Authorization") final String token,
                                                 @Body RequestBody body);
}
