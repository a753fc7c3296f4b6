/*
 * Puts an object behind a dynamic proxy of an interface whose methods all return void, so each
 * call on it runs on the main thread. Calls made on the main thread run inline, while calls from
 * other threads are posted to the main looper and return null at once. create checks the interface
 * first, and each proxy builds its own Handler lazily on its first non-Object call.
 */
package ralrivia.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * UI线程代理
 */

public class MainThreadProxy {
    private MainThreadProxy() {
    }

    /**
     * Each call returns a new instance with no state of its own.
     */
    public static MainThreadProxy get() {
        return new MainThreadProxy();
    }

    public <T> T create(Class<T> tClass, final Object proxyObj) {
        filter(tClass.getMethods());
        // The proxy implements the interface tClass; calls are forwarded
        // to proxyObj.
        return (T) Proxy.newProxyInstance(tClass.getClassLoader(), new Class<?>[]{tClass},
                new InvocationHandler() {

                    private MainHandler mHandler;

                    @Override
                    public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
                        // equals, hashCode and toString run against the InvocationHandler itself,
                        // not proxyObj.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        if (mHandler == null) {
                            mHandler = new MainHandler(Looper.getMainLooper());
                        }
                        if (Looper.getMainLooper().equals(Looper.myLooper())) {
                            return method.invoke(proxyObj, args);
                        }
                        // 非主线程时切到主线程异步执行，返回值丢弃
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    method.invoke(proxyObj, args);
                                } catch (Exception e) {
                                    // Exceptions from a posted call, including the
                                    // InvocationTargetException wrapping the target's own, are
                                    // rethrown as a RuntimeException on the main thread, where the
                                    // original caller cannot catch them.
                                    mHandler.dispatchException(e);
                                }
                            }
                        });
                        return null;
                    }
                });
    }


    /**
     * Rejects any interface method with a return value, since a posted call finishes later and
     * cannot hand a result back.
     */
    private Method[] filter(Method[] methods) {
        for (Method method : methods) {
            if (method.getReturnType() != void.class) {
                throw new IllegalArgumentException("代理方法不能有返回值");
            }
        }
        return methods;
    }


    private static class MainHandler extends Handler {

        MainHandler(Looper looper) {
            super(looper);

        }

        public void dispatchException(Throwable throwable) {
            throw new RuntimeException(throwable);
        }

        public void postNotSafe(Runnable runnable) throws Throwable {
            post(runnable);

        }
    }

}
