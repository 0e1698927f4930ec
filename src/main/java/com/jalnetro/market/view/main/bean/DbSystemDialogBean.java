/*
 * Plain serializable record of an id, the last time something was shown, and a show-every-login
 * flag, with getters and setters.
 */
package com.jalnetro.market.view.main.bean;

import java.io.Serializable;

public class DbSystemDialogBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps instances serialized before a later change to the class
     * readable after it.
     */
    static final long serialVersionUID = 42L;
    /**
     * Boxed types, so any of the three getters can return null when the value was never set.
     */
    Long id;
    Long lastShowTime;
    Boolean ShowEveryLogin;

    public DbSystemDialogBean(Long id, Long lastShowTime, Boolean showEveryLogin) {
        this.id = id;
        this.lastShowTime = lastShowTime;
        ShowEveryLogin = showEveryLogin;
    }

    /**
     * No-argument constructor leaves all three fields null.
     */
    public DbSystemDialogBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLastShowTime() {
        return this.lastShowTime;
    }

    public void setLastShowTime(Long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public Boolean getShowEveryLogin() {
        return this.ShowEveryLogin;
    }

    public void setShowEveryLogin(Boolean ShowEveryLogin) {
        this.ShowEveryLogin = ShowEveryLogin;
    }
}
