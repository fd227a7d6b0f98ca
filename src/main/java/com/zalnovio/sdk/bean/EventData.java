/*
 * Holder for events stored locally; each event has a name and a property map that starts empty.
 */
package com.zalnovio.sdk.bean;

import java.util.HashMap;
import java.util.Map;

/** 本地暂存、稍后上报的事件 */
public class EventData {

    public static class EventsBean {
        public String event;
        public Map<String, Object> properties = new HashMap<>();
    }
}
