/*
 * Login and bind reply. Its DataBean carries the token, the account, the bind flags and the linked
 * platform names, plus two fields that are only set locally.
 */
package com.zalnovio.sdk.bean;

import app.callback.ApiResult;
import com.zalnovio.sdk.util.fastjson.FastJsonUtils;

/** 登录 / 绑定的应答 */
public class LoginResultBean extends ApiResult {
    public DataBean data;

    public static class DataBean {
        public String token;
        public String account;
        public String type;
        public int new_game_user;
        public int is_bind_facebook;
        public int is_bind_google;
        public int is_bind_email;
        public int is_bind_vk;
        public int is_bind_google_play;
        public LastLoginBean last_login;
        public LastLoginBean facebook;
        public LastLoginBean google;
        public LastLoginBean vk;
        public LastLoginBean google_play;
        public EmailBean email;
        // 本地字段：1 登录，2 绑定/刷新
        public String reloadType;
        public LastLoginBean bindResult;

        /** 交给游戏的登录结果 JSON */
        @Override
        public String toString() {
            // Serializes every field, including the local reloadType and bindResult, so the game
            // receives those in the JSON as well.
            return FastJsonUtils.toJson(this);
        }

        public static class LastLoginBean {
            public String login_type;
            public String nickname;
        }

        public static class EmailBean {
            public String address;
        }
    }
}
