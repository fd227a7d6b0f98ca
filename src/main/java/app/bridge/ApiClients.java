/*
 * Holds the platform base addresses and one cached ApiService. The service is rebuilt only when
 * the address it should use changes.
 */
package app.bridge;

import app.rx.ApiClient;
import com.zalnovio.sdk.net.ApiService;
import com.zalnovio.sdk.util.Kits;

/** 平台接口地址与共用的 ApiService */
public final class ApiClients {
    // 清单 AW_BASE_URL
    public static String baseUrl;
    // 来自 sdk_config 的 domain
    public static String apiBaseUrl;
    public static String payUrl;
    public static String eventUrl;
    public static String sdkReportUrl;
    public static ApiService service;
    private static String serviceUrl;

    // 配置下发 apiBaseUrl 后改用它，否则用 baseUrl
    public static synchronized ApiService service() {
        // Example: while apiBaseUrl is empty, baseUrl from the manifest is used, and once
        // configuration sets apiBaseUrl, the next call switches to it.
        String url = Kits.Empty.check(apiBaseUrl) ? baseUrl : apiBaseUrl;
        // The service is rebuilt only when none exists yet or the chosen address differs from the
        // one it was built with; synchronized so concurrent callers share one instance.
        if (service == null || !url.equals(serviceUrl)) {
            service = ApiClient.getInstance().withBaseUrl(url).create();
            serviceUrl = url;
        }
        return service;
    }

    /**
     * api and apiV2 both return the same cached service.
     */
    public static ApiService api() {
        return service();
    }

    public static ApiService apiV2() {
        return service();
    }
}
