/*
 * Holds the page as its view, hands out the page's activity, and ties any model's subscription to
 * the page's DESTROY event. The lifecycle hooks do nothing here; subclasses override the ones they
 * need.
 */
package com.jalnetro.market.base.classes;

import android.content.Intent;
import android.os.Bundle;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import gov.lanrario.lunzi.constract.FinalBasePresenter;

/**
 * Base of the pages' presenters. BaseActivity forwards its lifecycle here; the models a presenter
 * starts end with its page (bindUntilDestroy).
 */
public abstract class IBasePresenter<V extends IBaseView> implements FinalBasePresenter {
    /**
     * Set once by the constructor, and every getter here goes through it, so it must not be null.
     */
    protected V mView;

    public IBasePresenter(V view) {
        mView = view;
    }

    public com.jalnetro.market.base.BaseActivity getBaseActivity() {
        return mView.getBaseActivity();
    }

    public RxAppCompatActivity getRxAppCompatActivity() {
        return mView.getRxAppCompatActivity();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilDestroy() {
        // Each call makes a new transformer that ends the stream when the activity reaches
        // DESTROY; BaseModel applies it before subscribing.
        return mView.getRxAppCompatActivity().bindUntilEvent(ActivityEvent.DESTROY);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
