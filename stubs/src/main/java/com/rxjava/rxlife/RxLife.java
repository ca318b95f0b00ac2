/** Stand-in for the RxLife library (not served here): observable.as(RxLife.asOnMain(owner)) delivers on the main thread and disposes when the owner is destroyed. */
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

public final class RxLife {
    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(LifecycleOwner owner) {
        return up -> new ObservableLife<>(up.observeOn(AndroidSchedulers.mainThread()), owner.getLifecycle());
    }

    public static final class ObservableLife<T> implements LifecycleEventObserver {
        private final Observable<T> up;
        private final Lifecycle lifecycle;
        private Disposable disposable;

        ObservableLife(Observable<T> up, Lifecycle lifecycle) {
            this.up = up;
            this.lifecycle = lifecycle;
        }

        // 须在主线程调用（生命周期观察者要求）
        public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return Disposables.disposed();
            lifecycle.addObserver(this);
            return disposable = up.doFinally(() -> lifecycle.removeObserver(this)).subscribe(onNext, onError);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY && disposable != null) disposable.dispose();
        }
    }
}
