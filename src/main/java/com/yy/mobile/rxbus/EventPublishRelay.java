/*
 * Relays each accepted event only to the observers grouped under the event's exact runtime class,
 * with each observer's group chosen by observerClass. Each group is an AtomicReference to an array
 * that is never changed in place: subscribing and disposing build a new array and swap it in with
 * compareAndSet, retrying on contention, so accept reads one snapshot without locking. Every
 * observer is wrapped in a PublishDisposable whose flag stops delivery and whose first dispose
 * removes it from its group.
 */
package com.yy.mobile.rxbus;

import com.jakewharton.rxrelay2.Relay;

import io.reactivex.Observer;
import io.reactivex.internal.operators.observable.e;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class EventPublishRelay<T> extends Relay<T> {
    /**
     * Shared zero-length array for groups with no subscribers; removeElement compares against it
     * by identity to return early.
     */
    private static final PublishDisposable[] EMPTY = new PublishDisposable[0];

    /**
     * Groups keyed by observerClass; an entry is created on first subscribe and is never removed
     * from the map, so it may hold EMPTY.
     */
    private final Map<Class<?>, AtomicReference<PublishDisposable<T>[]>> subscribersByType;

    public static <T> EventPublishRelay<T> create() {
        return new EventPublishRelay<T>();
    }

    private EventPublishRelay() {
        subscribersByType = new ConcurrentHashMap<>();
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        PublishDisposable<T> p = new PublishDisposable<>(observer, this);
        // onSubscribe runs before the wrapper is registered, so an observer that disposes here
        // triggers a removal that finds nothing to remove.
        observer.onSubscribe(p);
        addDisposable(observerClass(observer), p);
        // Makes up for that earlier no-op removal, which would otherwise leave a disposed entry in
        // the array.
        if (p.isDisposed()) {
            removeDisposable(p);
        }
    }

    /**
     * 添加到已存在的订阅关系列表里。
     *
     * @param clz 类型
     * @param pd 订阅关系
     */
    private void addDisposable(Class<?> clz, PublishDisposable<T> pd) {
        // The unlocked get covers the usual case; the second get under the lock stops two first
        // subscribers of one class from each putting a reference, where the overwritten one would
        // lose its subscriber.
        AtomicReference<PublishDisposable<T>[]> aref = subscribersByType.get(clz);
        if (aref == null) {
            synchronized (subscribersByType) {
                aref = subscribersByType.get(clz);
                if (aref == null) {
                    aref = new AtomicReference<PublishDisposable<T>[]>(EMPTY);
                    subscribersByType.put(clz, aref);
                }
            }
        }

        appendDisposable(aref, pd);
    }

    /**
     * 将订阅关系添加到集合底部。
     *
     * @param aref Disposable 集合的引用。
     * @param pd 要添加的订阅关系
     */
    private void appendDisposable(AtomicReference<PublishDisposable<T>[]> aref, PublishDisposable<T> pd) {
        // Copies the current array with one extra slot, e.g. [a, b] becomes [a, b, pd]; if another
        // thread swapped the array meanwhile, compareAndSet fails and the copy is rebuilt.
        for (; ; ) {
            PublishDisposable<T>[] curr = aref.get();
            int n = curr.length;
            @SuppressWarnings("unchecked")
            PublishDisposable<T>[] next = new PublishDisposable[n + 1];
            System.arraycopy(curr, 0, next, 0, n);
            next[n] = pd;
            if (aref.compareAndSet(curr, next)) {
                return;
            }
        }
    }

    /**
     * 移除已取消的订阅关系
     *
     * @param p 订阅关系
     */
    @SuppressWarnings("unchecked")
    void removeDisposable(PublishDisposable<T> p) {
        // Finds the group through the same observerClass call used at subscription, so that call
        // must give the same class for an observer both times.
        AtomicReference<PublishDisposable<T>[]> aref = subscribersByType.get(observerClass(p.actual));
        if (aref != null) {
            removeElement(aref, p);
        }
    }

    /**
     * 从CopyOnWriteArray里移除订阅关系
     *
     * @param aref Disposable 集合的引用。
     * @param pd 订阅关系
     */
    private void removeElement(AtomicReference<PublishDisposable<T>[]> aref, PublishDisposable<T> pd) {
        // Removes only the first entry identical to pd; an absent pd or an empty group leaves the
        // array as it is.
        for (; ; ) {
            PublishDisposable<T>[] curr = aref.get();
            if (curr == EMPTY) return;

            int n = curr.length;
            int j = -1;

            for (int i = 0; i < n; i++) {
                if (curr[i] == pd) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }
            PublishDisposable<T>[] next;
            if (n == 1) {
                // Reusing EMPTY keeps the identity test above valid for emptied groups.
                next = EMPTY;
            } else {
                next = new PublishDisposable[n - 1];
                // Copies around index j: with n = 4 and j = 1, curr[0] goes to next[0] and
                // curr[2..3] to next[1..2].
                System.arraycopy(curr, 0, next, 0, j);
                System.arraycopy(curr, j + 1, next, j, n - j - 1);
            }

            // A failed swap means the array changed concurrently, so the search restarts on the
            // new array.
            if (aref.compareAndSet(curr, next)) {
                return;
            }
        }
    }

    @Override
    public void accept(T event) {
        if (event == null) {
            throw new NullPointerException("value == null");
        }

        // An exact map lookup: a subclass event does not reach observers of its superclass, and an
        // event with no group is dropped.
        AtomicReference<PublishDisposable<T>[]> aref = subscribersByType.get(event.getClass());
        if (aref == null) {
            return;
        }

        // Iterates one snapshot, so observers added during delivery miss this event, while ones
        // disposed meanwhile are skipped by PublishDisposable.onNext.
        PublishDisposable<T>[] array = aref.get();
        for (PublishDisposable<T> pd : array) {
            pd.onNext(event);
        }
    }

    @Override
    public boolean hasObservers() {
        // Checks array lengths because emptied groups stay in the map.
        for (AtomicReference<PublishDisposable<T>[]> aref : subscribersByType.values()) {
            if (aref.get().length != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The result is both the key an observer is stored under and the key removeDisposable
     * searches, so accept only reaches observers whose result equals the event's class.
     */
    public <T> Class<?> observerClass(Observer<? super T> s) {
        Class<?> cls = e.b(s);
        if (cls != null) {
            return cls;
        }
        // observable 的结果为 null 时改用 flowable 的
        return io.reactivex.internal.operators.flowable.e.b(s);
    }

    /**
     * Wraps one observer; the inherited boolean becomes true on dispose, and parent lets dispose
     * drop the wrapper from its group.
     */
    static final class PublishDisposable<T> extends AtomicBoolean
            implements io.reactivex.disposables.Disposable {
        private static final long serialVersionUID = 3562861878281475070L;
        final Observer<? super T> actual;
        final EventPublishRelay<T> parent;

        PublishDisposable(Observer<? super T> actual, EventPublishRelay<T> parent) {
            this.actual = actual;
            this.parent = parent;
        }

        void onNext(T t) {
            // Drops events after disposal, including ones from a snapshot taken before the wrapper
            // was removed.
            if (!get()) {
                actual.onNext(t);
            }
        }

        @Override
        public boolean isDisposed() {
            return get();
        }

        @Override
        public void dispose() {
            // compareAndSet lets only the first of repeated or concurrent dispose calls run the
            // removal.
            if (compareAndSet(false, true)) {
                parent.removeDisposable(this);
            }
        }
    }

}
