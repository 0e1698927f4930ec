package com.jalnetro.market.base.classes;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

/**
 * One request: the observable runs on the io scheduler as soon as the model is built, its answer
 * reaches the observer on the main thread, and it is dropped when the presenter's page is
 * destroyed.
 */
public abstract class BaseModel<T> {
    protected BaseModel(FinalBasePresenter presenter, Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(presenter.<T>bindUntilDestroy())
                .subscribe(observer);
    }
}
