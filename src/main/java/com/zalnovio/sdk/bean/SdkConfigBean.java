/*
 * Runtime config reply mapped by fastjson. It holds feature switches, login and payment options,
 * support contacts, agreement links, service domains, and keys for the analytics, attribution,
 * support, sign-in and ad providers. Its data field hides ApiResult.data with this typed DataBean,
 * so code that reads through an ApiResult reference sees the base field.
 */
package com.zalnovio.sdk.bean;

import app.callback.ApiResult;

import java.util.HashMap;
import java.util.List;

/** getSdkConfig 的应答：运行配置 */
public class SdkConfigBean extends ApiResult {
    public DataBean data;

    public static class DataBean {
        // 开关：1 开启，其他值关闭
        public int is_privacy_modal;
        public int is_vietnam_audit;
        public int is_firebase;
        public int is_facebook;
        public int jump_login;
        public int is_role_report;
        public int is_client_ad_report;
        public int is_crash_log;
        public int is_ump;
        public int is_socket_log;
        // LOGIN_GUEST / LOGIN_GOOGLE / LOGIN_FACEBOOK ...
        public String jump_login_type;
        /**
         * Names of login types; both lists are null when the reply leaves them out.
         */
        public List<String> login_type;
        public List<String> fb_user_permission;
        public String alias;
        public KefuBean kefu;
        public List<LinkBean> link;
        public DomainBean domain;
        public DcBean dc;
        public PayNoBean pay_no;
        public ThinkingBean thinking;
        public AfBean af;
        public AiHelpBean ai_help;
        public AdjustBean adjust;
        public LoginParamBean login_param;
        // 当前广告渠道，原样保存
        public Object channel_ad;
        /**
         * Ad unit ids typed per network, unlike the raw channel_ad value above.
         */
        public AdBean channel_ads;

        public static class KefuBean {
            public String fb;
            public String email;
            public String phone;
        }

        /** key: Agreement / Privacy */
        public static class LinkBean {
            public String key;
            public String url;
        }

        /**
         * Service base URLs sent by the platform for the API, payment, event and SDK report
         * endpoints.
         */
        public static class DomainBean {
            public String API_BASE_URL_PHP;
            public String PAY_URL;
            public String EVENT_URL_V3;
            public String SDK_REPORT_URL;
        }

        public static class DcBean {
            public String alias;
        }

        /**
         * Payment number per store; only the Google entry is mapped.
         */
        public static class PayNoBean {
            public String google;
        }

        /**
         * Analytics app id and server address, nested under shushu.
         */
        public static class ThinkingBean {
            public ShushuBean shushu;

            public static class ShushuBean {
                public String APPID;
                public String SERVER_URL;
            }
        }

        public static class AfBean {
            public String android_key;
            public String share_template_id;
        }

        public static class AiHelpBean {
            public String app_key;
            public String domain;
            public String android_app_id;
        }

        /**
         * dc is a plain boolean flag, and client holds an app token plus one string per named
         * event.
         */
        public static class AdjustBean {
            public boolean dc;
            public ClientBean client;

            public static class ClientBean {
                public String apptoken;
                public String bootstrap;
                public String reg;
                public String login;
                public String charge_ok;
                public String event_new_pay;
                public String ad_reward;
            }
        }

        /**
         * Google client ids used for sign-in.
         */
        public static class LoginParamBean {
            public String googleServerClientId;
            public String googlePlayClientId;
        }

        /** 各广告格式：场景id -> 广告单元id */
        public static class AdBean {
            /**
             * Example: admob.rewardedAd maps a placement id to its rewarded unit id; any format
             * missing from the reply stays null.
             */
            public admobBean admob;
            public maxBean max;

            public static class admobBean {
                public HashMap<String, String> rewardedAd;
                public HashMap<String, String> interstitialAd;
                public HashMap<String, String> bannerAd;
                public HashMap<String, String> appOpenAd;
            }

            /**
             * Same four format maps as admobBean, for the max network.
             */
            public static class maxBean {
                public HashMap<String, String> rewardedAd;
                public HashMap<String, String> interstitialAd;
                public HashMap<String, String> bannerAd;
                public HashMap<String, String> appOpenAd;
            }
        }
    }
}
