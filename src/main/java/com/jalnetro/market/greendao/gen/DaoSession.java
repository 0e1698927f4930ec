/*
 * Holds one greenDAO session with a DAO for each of two entity types, store info and login user.
 * The constructor clones each DAO's config from the supplied map and gives the clone an identity
 * scope of the requested type. It then builds the DAO on that clone and registers it under its
 * entity class, so generic session calls can find it. clear() empties both identity scopes,
 * dropping cached entities, and the DAOs stay usable afterwards.
 */
package com.jalnetro.market.greendao.gen;

import com.jalnetro.market.bean.greendao.AppLoginUserBean;
import com.jalnetro.market.bean.greendao.AppStoreInfoBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appStoreInfoBeanDaoConfig;
    private final DaoConfig appLoginUserBeanDaoConfig;

    private final AppStoreInfoBeanDao appStoreInfoBeanDao;
    private final AppLoginUserBeanDao appLoginUserBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning means the identity scope set up next belongs to this session's copy and not to
        // the config object held in the map; a missing map entry makes get return null and the
        // clone call throw.
        appStoreInfoBeanDaoConfig = daoConfigMap.get(AppStoreInfoBeanDao.class).clone();
        appStoreInfoBeanDaoConfig.initIdentityScope(type);

        appLoginUserBeanDaoConfig = daoConfigMap.get(AppLoginUserBeanDao.class).clone();
        appLoginUserBeanDaoConfig.initIdentityScope(type);

        appStoreInfoBeanDao = new AppStoreInfoBeanDao(appStoreInfoBeanDaoConfig, this);
        appLoginUserBeanDao = new AppLoginUserBeanDao(appLoginUserBeanDaoConfig, this);

        registerDao(AppStoreInfoBean.class, appStoreInfoBeanDao);
        registerDao(AppLoginUserBean.class, appLoginUserBeanDao);
    }
    
    public void clear() {
        appStoreInfoBeanDaoConfig.clearIdentityScope();
        appLoginUserBeanDaoConfig.clearIdentityScope();
    }

    public AppStoreInfoBeanDao getAppStoreInfoBeanDao() {
        return appStoreInfoBeanDao;
    }

    public AppLoginUserBeanDao getAppLoginUserBeanDao() {
        return appLoginUserBeanDao;
    }

}
