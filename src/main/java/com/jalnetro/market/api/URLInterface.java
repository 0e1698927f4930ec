/*
 * Builds the endpoint URLs for the scan-in, scan-out and O2O calls by appending paths to the hosts
 * that EnvConfiguration returns.
 */
package com.jalnetro.market.api;

import com.jalnetro.plugins.original.utils.EnvConfiguration;

public class URLInterface {
    /**
     * Each static field is computed once, when this class is first initialized, from the host
     * configuration current at that moment; a later host change in EnvConfiguration does not
     * update them.
     */
    public static String areaList = EnvConfiguration.getInstance().hostConfig.getAreaConfigJs();
    public static String scanInCheckCodeUrl = EnvConfiguration.getInstance().hostConfig.BASE_RANDEN_HOST() + "store/scan/in/batchQuery";
    public static String scanInGetSn = EnvConfiguration.getInstance().hostConfig.BASE_RANDEN_HOST() + "store/scan/in/complete";

    public static String scanInCheckCodeUrlForMotorTire = EnvConfiguration.getInstance().hostConfig.BASE_RANDEN_HOST() + "store/scan/in/bicycleQuery";
    public static String scanInGetSnForMotorTire = EnvConfiguration.getInstance().hostConfig.BASE_RANDEN_HOST() + "store/scan/in/completeBicycle";
    public static String scanInPullResult = EnvConfiguration.getInstance().hostConfig.BASE_RANDEN_HOST() + "store/scan/in/result_query";

    public static String scanOutCheckCodeUrl = EnvConfiguration.getInstance().hostConfig.BASE_RANDEN_HOST() + "store/scan/out/query";
    public static String scanOutDailyCountUrl = EnvConfiguration.getInstance().hostConfig.BASE_RANDEN_HOST() + "store/scan/out/quantity";

    public static String o2oVerify = EnvConfiguration.getInstance().hostConfig.BASE_RANDEN_HOST() + "oto/verify";

    /**
     * Unlike the fields, this reads the host on each call; for companyId 42 the result is that
     * host followed by "web/activity/detail/42".
     */
    public static String getOfficialActiveShareUrl(long companyId) {
        return EnvConfiguration.getInstance().hostConfig.BASE_WECHAT_HOST() + "web/activity/detail/" + companyId + "";
    }
}
