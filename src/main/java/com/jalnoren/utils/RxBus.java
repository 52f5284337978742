/*
 * A process-wide bus keyed by tag. Each register call creates a fresh PublishSubject under the
 * tag, and post hands the content to every subject under that tag at that moment. A PublishSubject
 * emits only to observers already subscribed, so messages posted earlier are not replayed.
 */
package com.jalnoren.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Description : 消息总线
 */
public class RxBus {
    private static RxBus instance;
    private final Map<String, List<PublishSubject<Object>>> subjects = new ConcurrentHashMap<>();

    public static synchronized RxBus get() {
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Observable<T> register(String tag, Class<T> clazz) {
        if (!subjects.containsKey(tag)) {
            // CopyOnWriteArrayList lets post iterate while another thread registers or unregisters
            // without a ConcurrentModificationException.
            subjects.put(tag, new CopyOnWriteArrayList<PublishSubject<Object>>());
        }
        PublishSubject<Object> subject = PublishSubject.create();
        subjects.get(tag).add(subject);
        return (Observable<T>) (Observable<?>) subject;
    }

    public void unregister(String tag, Observable observable) {
        if (subjects.containsKey(tag)) {
            subjects.get(tag).remove(observable);
        }
    }

    public void post(String tag, Object content) {
        if (subjects.containsKey(tag)) {
            for (PublishSubject<Object> subject : subjects.get(tag)) {
                subject.onNext(content);
            }
        }
    }
}
