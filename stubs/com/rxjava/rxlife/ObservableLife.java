/*
 * Stand-in for RxLife's ObservableLife (not served): an Observable bound to a LifecycleOwner; each
 * subscription is disposed on ON_DESTROY (or at once if the owner is already destroyed).
 */
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return bound().subscribe(onNext);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return bound().subscribe(onNext, onError);
    }

    public void subscribe(Observer<? super T> observer) {
        bound().subscribe(observer);
    }

    private Observable<T> bound() {
        Binding binding = new Binding();
        return upstream.doOnSubscribe(binding::attach).doFinally(binding::detach);
    }

    private final class Binding implements LifecycleEventObserver {
        private Disposable disposable;

        void attach(Disposable d) {
            disposable = d;
            onMain(() -> {
                Lifecycle lifecycle = owner.getLifecycle();
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) d.dispose();
                else if (!d.isDisposed()) lifecycle.addObserver(this);
            });
        }

        void detach() {
            onMain(() -> owner.getLifecycle().removeObserver(this));
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                source.getLifecycle().removeObserver(this);
                disposable.dispose();
            }
        }

        private void onMain(Runnable r) {
            if (Looper.myLooper() == Looper.getMainLooper()) r.run();
            else new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
