/*
 * Keeps one shared, synchronized set of string keys that callers add and remove, and unregisters
 * subscribers from the default EventBus.
 */
package com.cytavo.official;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * 按key登记当前接收事件的页面（如当前选中的tab），并负责订阅者的注销
 */
public class EventBusHelper {

    private static final EventBusHelper instance = new EventBusHelper();

    private final Set<String> keys = new HashSet<String>();

    private EventBusHelper() {
    }

    public static EventBusHelper getInstance() {
        return instance;
    }

    /**
     * A set, so registering the same key twice stores it once.
     */
    public synchronized void register(String key) {
        keys.add(key);
    }

    public synchronized void unregister(String key) {
        keys.remove(key);
    }

    /**
     * 页面销毁时注销它在EventBus上的订阅
     */
    public void unregister(Object subscriber) {
        // Unregisters only a currently registered subscriber, so repeated calls do nothing more. A
        // String argument selects the key overload instead of this one.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
