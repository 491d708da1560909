package com.soldano.common;

import android.arch.lifecycle.MutableLiveData;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 按事件名分发的消息总线：每个事件一个 MutableLiveData，可在任意线程 postValue，观察者在主线程收到。
 */
public class LiveEventBus {
    private static final LiveEventBus INSTANCE = new LiveEventBus();
    private final ConcurrentHashMap<String, MutableLiveData<Object>> bus = new ConcurrentHashMap<>();

    public static LiveEventBus get() {
        return INSTANCE;
    }

    public MutableLiveData<Object> with(String key) {
        MutableLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            bus.putIfAbsent(key, new MutableLiveData<Object>());
            liveData = bus.get(key);
        }
        return liveData;
    }
}
