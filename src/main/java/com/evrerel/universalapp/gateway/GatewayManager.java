/*
 * Measures network reachability for the rest of the app through one shared instance. pingGateway
 * hands a caller's callback to a new PingConnection and starts it. getNetDelayTime pings three
 * public hosts at the same time on the IO scheduler, keeps whichever non-empty reply arrives
 * first, and reports it on the main thread as a positive integer string or as a failure. Results
 * never come back from these methods directly; they always arrive through a callback.
 */
package com.evrerel.universalapp.gateway;

import android.text.TextUtils;

import com.evrerel.universalapp.gateway.connection.PingConnection;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.MyLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class GatewayManager {

    private static GatewayManager instance;
    private static MyLogger sMyLogger = MyLogger.getLogger(GatewayManager.class.getSimpleName());


    public interface ICallback {
        void onSuccess(String s);

        void onFail(String errorMsg);
    }

    /**
     * Checks once without the lock and again inside it, so concurrent first calls still create
     * only one instance.
     */
    public static GatewayManager getInstance() {
        if (instance == null) {
            synchronized (GatewayManager.class) {
                if (instance == null) {
                    instance = new GatewayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call gets its own PingConnection, so overlapping pings do not share a callback; the
     * callback is set before pingConnect so the result has somewhere to go.
     */
    public void pingGateway(final PingConnection.GatewayPingCallback callback) {
        PingConnection connection = new PingConnection();
        connection.setCallBack(callback);
        connection.pingConnect();
    }

    public void getNetDelayTime(final ICallback callback) {

        // Each source blocks on its ping inside its own IO-thread subscription, so the three hosts
        // are probed in parallel rather than one after another.
        Observable<String> apple = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String s = CommonUtil.getDelayTimeByPing("www.apple.com");
                // An empty ping result is dropped instead of emitted, so a host that fails only
                // completes and cannot win the race below.
                if (!TextUtils.isEmpty(s)) {
                    emitter.onNext(s);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());

        Observable<String> baidu = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String s = CommonUtil.getDelayTimeByPing("www.baidu.com");
                if (!TextUtils.isEmpty(s)) {
                    emitter.onNext(s);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());

        Observable<String> wyy = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String s = CommonUtil.getDelayTimeByPing("www.163.com");
                if (!TextUtils.isEmpty(s)) {
                    emitter.onNext(s);
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());

        // the first host that answers decides the delay
        Observable.merge(apple, wyy)
                .mergeWith(baidu)
                .first("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Runs on the Android main thread because of observeOn, so the caller's
                        // callback is invoked there.
                        sMyLogger.d("s-->" + s);
                        // Starts at -1 so that the empty default from first("") (no host answered)
                        // or an unparseable value such as "12.5" falls through to onFail.
                        int delayTime = -1;
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                delayTime = Integer.parseInt(s);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (callback != null) {
                            // Zero also counts as failure: "35" gives onSuccess("35"), while "0",
                            // "" or "abc" give onFail with an empty message.
                            if (delayTime <= 0) {
                                callback.onFail("");
                            } else {
                                callback.onSuccess(String.valueOf(delayTime));
                            }
                        }
                    }
                });
    }

}
