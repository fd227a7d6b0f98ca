/*
 * Fills the app id, app key, channel id and base URL from manifest meta-data, each only while it
 * is still empty. Values already set are kept, so repeated init calls change nothing once
 * everything is filled.
 */
package app.account;

import app.bridge.ApiClients;
import com.zalnovio.sdk.Constants;
import com.zalnovio.sdk.util.Kits;

/** 请求前的准备：签名与地址所需的 manifest 参数还没读到时补读 */
public final class SdkPrelude {

    public static void init() {
        if (Kits.Empty.check(Constants.APP_ID)) Constants.APP_ID = Kits.Package.getAppMetaData("AW_APP_ID");
        if (Kits.Empty.check(Constants.APP_KEY)) Constants.APP_KEY = Kits.Package.getAppMetaData("AW_APP_KEY");
        if (Kits.Empty.check(Constants.CHANNEL_ID)) Constants.CHANNEL_ID = Kits.Package.getAppMetaData("AW_CHANNEL_ID");
        // baseUrl is the address ApiClients.service falls back to until configuration supplies
        // apiBaseUrl.
        if (Kits.Empty.check(ApiClients.baseUrl)) ApiClients.baseUrl = Kits.Package.getAppMetaData("AW_BASE_URL");
    }
}
