package com.soldano.common;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按事件名分发的消息总线：每个事件一个 MutableLiveData，可在任意线程 postValue，观察者在主线程收到。
 * 观察者只收到注册之后发出的消息（不收注册前的旧值）。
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
            bus.putIfAbsent(key, new Event());
            liveData = bus.get(key);
        }
        return liveData;
    }

    private static class Event extends MutableLiveData<Object> {
        private boolean registering;
        private final Map<Observer<Object>, Observer<Object>> wrappers = new ConcurrentHashMap<>();

        @Override
        public void observeForever(final Observer<Object> observer) {
            registering = true;
            Observer<Object> wrapper = new Observer<Object>() {
                @Override
                public void onChanged(Object value) {
                    if (!registering) {
                        observer.onChanged(value);
                    }
                }
            };
            wrappers.put(observer, wrapper);
            super.observeForever(wrapper);
            registering = false;
        }

        @Override
        public void removeObserver(Observer<Object> observer) {
            Observer<Object> wrapper = wrappers.remove(observer);
            super.removeObserver(wrapper != null ? wrapper : observer);
        }
    }
}
