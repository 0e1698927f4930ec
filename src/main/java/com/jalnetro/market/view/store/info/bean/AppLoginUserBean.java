package com.jalnetro.market.view.store.info.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

/**
 * The logged-in user, kept in one row under the fixed key 1024. storeId is -1 and cookie is empty
 * after logout; storeId 0 means logged in but the store is not known yet.
 */
@Entity
public class AppLoginUserBean implements Serializable {

    static final long serialVersionUID = 42L;

    @Id
    private Long id;

    private Long storeId;

    private String cookie;

    public AppLoginUserBean(Long id, Long storeId, String cookie) {
        this.id = id;
        this.storeId = storeId;
        this.cookie = cookie;
    }

    public AppLoginUserBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStoreId() {
        return this.storeId;
    }

    public void setStoreId(Long storeId) {
        this.storeId = storeId;
    }

    public String getCookie() {
        return this.cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
