/*
 * A process-wide event bus. post pushes any object into one serialized PublishProcessor, and each
 * subscriber filters the stream by class. Because a PublishProcessor does not replay, a subscriber
 * only sees events posted after it subscribes.
 */
package com.zenvedex.mobile.rx;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

public class RxBus {

    private final FlowableProcessor<Object> bus;

    private RxBus() {
        // toSerialized lets post be called from several threads while keeping onNext calls in
        // sequence.
        bus = PublishProcessor.create().toSerialized();
    }

    public static RxBus getDefault() {
        return RxBusHolder.sInstance;
    }

    /**
     * The JVM initializes the holder on the first getDefault call, which creates exactly one bus.
     */
    private static class RxBusHolder {
        private static final RxBus sInstance = new RxBus();
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    public <T> Flowable<T> toFlowable(Class<T> tClass) {
        // ofType also passes instances of subclasses of tClass.
        return bus.ofType(tClass);
    }

    public <T> Disposable toDefaultFlowable(Class<T> tClass, Consumer<T> next) {
        // The returned Disposable is the only handle for stopping this subscription.
        return bus.ofType(tClass).compose(RxSchedulers.<T>applySchedulers()).subscribe(next);
    }
}
