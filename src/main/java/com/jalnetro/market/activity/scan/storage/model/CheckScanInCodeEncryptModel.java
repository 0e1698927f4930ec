/*
 * Wraps one encrypted scan-in code check request as a model whose constructor builds the API call
 * and passes it, with the presenter and observer, to BaseModel.
 */
package com.jalnetro.market.activity.scan.storage.model;

import com.jalnetro.market.api.URLInterface;
import com.jalnetro.market.api.bean.BaseEncryptedJsonResponse;
import com.jalnetro.market.base.classes.BaseModel;
import com.jalnetro.plugins.original.utils.EnvConfiguration;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

import io.reactivex.Observer;

import okhttp3.RequestBody;

public class CheckScanInCodeEncryptModel extends BaseModel<BaseEncryptedJsonResponse> {

    public CheckScanInCodeEncryptModel(FinalBasePresenter presenter, Observer<BaseEncryptedJsonResponse> responseObserver, RequestBody encryptedBodyParam, String token) {
        // The call is built at construction from the shared API service, using the fixed check
        // URL, the token and an already-encrypted body; the reply is an encrypted JSON bean.
        super(presenter, EnvConfiguration.getInstance()
                .apiService
                .scanInCheckCodeEncrypt(URLInterface.scanInCheckCodeUrl, token, encryptedBodyParam), responseObserver);
    }

}
