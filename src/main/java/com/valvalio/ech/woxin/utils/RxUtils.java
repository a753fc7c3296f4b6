/*
 * Provides RxJava transformers that set the threads an Observable runs on, a factory for
 * PublishSubject event buses, and two message holder types. The transformers use raw types, so
 * callers can compose them with any Observable.
 */
package com.valvalio.ech.woxin.utils;

import android.os.Message;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 *  Rx工具类
 */

public class RxUtils {
    /**
     * 绑定主线程Scheduler
     */
    public static ObservableTransformer bind_main() {
        return new ObservableTransformer<RxMsg,RxMsg>() {
            @Override
            public ObservableSource apply(Observable upstream) {
                // Both subscription and delivery happen on the Android main thread.
                return upstream.subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 绑定子线程Scheduler
     */
    public static ObservableTransformer bind_newThread() {
        return new ObservableTransformer<RxMsg,RxMsg>() {
            @Override
            public ObservableSource apply(Observable upstream) {
                // Each subscription starts a new thread for upstream work, and results are
                // delivered on the main thread.
                return upstream.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     *  创建PublishSubject
     */
    public static PublishSubject<RxMsg> createPublishSub() {
        // A PublishSubject gives subscribers only the items emitted after they subscribe.
        return PublishSubject.create();
    }

    /**
     *  事件实体类
     */
    public static class RxEvent<T,R> {
        public T msg;
        public R body;

        public RxEvent(T msg, R body) {
            this.msg = msg;
            this.body = body;
        }
    }

    /**
     *  消息实体类
     */
    public static class RxMsg<T> {
        public T msg;
        public Message body;
        public RxMsg(T msg,Message body) {
            this.msg = msg;
            // The holder copies body into a fresh Message, so later changes to the caller's
            // Message, or its recycling, do not reach this copy.
            this.body = new Message();
            this.body.copyFrom(body);
        }
    }
}
