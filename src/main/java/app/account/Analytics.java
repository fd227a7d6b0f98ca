/*
 * Queues platform events locally through SPUtils.saveEventData; trackEvent is the no-properties
 * form of logEvent.
 */
package app.account;

import com.zalnovio.sdk.bean.EventData;
import com.zalnovio.sdk.util.SPUtils;

import java.util.Map;

/**
 * 平台事件记录：每个事件先存本地，由 AdReporter.flush() 统一上报后清除。
 */
public final class Analytics {

    public static void trackEvent(String event) {
        logEvent(event, null);
    }

    /** properties 为空时只记事件名 */
    public static void logEvent(String event, Map<String, Object> properties) {
        EventData.EventsBean eventsBean = new EventData.EventsBean();
        eventsBean.event = event;
        if (properties != null) {
            // Entries are copied into the bean's own map, so later changes to the caller's map do
            // not alter the stored event.
            eventsBean.properties.putAll(properties);
        }
        SPUtils.saveEventData(eventsBean);
    }
}
