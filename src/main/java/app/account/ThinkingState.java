package app.account;

/**
 * ThinkingData 状态，由 SdkConfigManager 在应用配置时设置。
 */
public final class ThinkingState {
    /** 未导入 TDAnalytics 或未配置/未初始化时为 true；初始化成功后为 false */
    public static boolean unavailable = true;
    /** 每个进程只初始化一次 */
    public static boolean initialized;
}
