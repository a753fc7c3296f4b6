/*
 * Sends serialized request headers to a server over UDP or TCP and reports each outcome to an
 * InsideNetResponseListener as a NetResponseInfo. Each send method first checks connectivity
 * through the Context kept by the singleton. With no network, it reports a failure to the listener
 * and sends nothing. Otherwise the header is serialized by ParseFactory and passed to
 * SocketManager. In the socket callback, the general UDP/TCP methods turn a successful reply into
 * header plus typed body through byte2bean. The floor-map method instead keeps everything after
 * the first 8 bytes as raw map data. getInstance must be called with a Context before any send,
 * since connectivity checks rely on it.
 */
package com.draletor.DraleTor.net;

import android.content.Context;

import com.draletor.DraleTor.net.bean.FloorMapBody;
import com.draletor.DraleTor.net.bean.IpAddress;
import com.draletor.DraleTor.net.bean.NetResponseInfo;
import com.draletor.DraleTor.net.bean.SocketHeader;
import com.draletor.DraleTor.net.bean.SocketResponseInfo;
import com.draletor.DraleTor.net.listen.InsideNetResponseListener;
import com.draletor.DraleTor.net.listen.SocketResponseListener;
import com.draletor.DraleTor.net.utils.NetUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 请求层API
 */
public class NetManager {

    // 单例
    private static NetManager mInstance;

    // 持有Context引用
    private static Context mContext;

    private NetManager() {
    }

    /**
     * Creates the instance lazily, with a second null check inside the lock so only one thread
     * constructs it. The Context is captured only on that first creation; contexts passed to later
     * calls are ignored.
     */
    public static NetManager getInstance(Context context) {
        if (mInstance == null) {
            // 同步锁,保证多线程下同步
            synchronized (NetManager.class) {
                if (mInstance == null) {
                    mInstance = new NetManager();
                    mContext = context;
                }
            }
        }
        return mInstance;
    }

    /**
     * 发送UDP请求
     *
     * @param ipAddress 服务器地址
     * @param header    请求头
     * @param listener  监听器
     * @param <K>       请求头具体类
     * @param <T>       请求响应体具体类
     */
    public <K extends SocketHeader, T> void sendUDPRequest(IpAddress ipAddress, K header, final InsideNetResponseListener<T> listener) {
        // With no connection, the listener is called right away on the caller's thread with
        // success false. A null listener means the call simply does nothing.
        if (!NetUtil.isConnected(mContext)) {
            if (listener != null) {
                NetResponseInfo<T> result = new NetResponseInfo<>();
                result.setSuccess(false);
                result.setErrorMsg("当前无网络");
                listener.onResponse(result);
            }
        } else {
            // The request header is serialized into the byte buffer that becomes the packet
            // payload.
            byte[] buff = ParseFactory.getInstance().bean2byte(header, new ArrayList(), true);
            SocketManager socketManager = SocketManager.getInstance();
            socketManager.sendUDPRequest(ipAddress.getIp(), ipAddress.getPort(), buff, new SocketResponseListener() {
                @Override
                public void onResponce(SocketResponseInfo info) {
                    if (listener != null) {
                        if (info.isNetSuccess()) {
                            // On a socket success, the reply is parsed into a header and a body
                            // typed by the listener's generic argument.
                            NetResponseInfo<T> result = byte2bean(listener, info.getResult());
                            result.setSuccess(true);
                            listener.onResponse(result);
                        } else {
                            // On a socket failure, the transport's message becomes the error text,
                            // and header and body are explicitly left null.
                            NetResponseInfo<T> result = new NetResponseInfo<>();
                            result.setSuccess(false);
                            result.setErrorMsg(info.getMessage());
                            result.setHeader(null);
                            result.setBody(null);
                            listener.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * 发送TCP请求
     *
     * @param ipAddress 服务器地址(ip和端口)
     * @param header    请求头
     * @param listener  监听器
     * @param <K>       请求头
     * @param <T>       封装好的响应体
     */
    public <K extends SocketHeader, T> void sendTCPRequest(IpAddress ipAddress, K header, final InsideNetResponseListener<T> listener) {
        if (!NetUtil.isConnected(mContext)) {
            if (listener != null) {
                NetResponseInfo<T> result = new NetResponseInfo<>();
                result.setSuccess(false);
                result.setErrorMsg("当前无网络");
                listener.onResponse(result);
            }
        } else {
            byte[] buff = ParseFactory.getInstance().bean2byte(header, new ArrayList(), true);
            SocketManager socketManager = SocketManager.getInstance();
            // Same flow as the UDP method, but over SocketManager's TCP path.
            socketManager.sendTCPRequest(ipAddress.getIp(), ipAddress.getPort(), buff, new SocketResponseListener() {
                @Override
                public void onResponce(SocketResponseInfo info) {
                    if (listener != null) {
                        if (info.isNetSuccess()) {
                            NetResponseInfo<T> result = byte2bean(listener, info.getResult());
                            result.setSuccess(true);
                            listener.onResponse(result);
                        } else {
                            NetResponseInfo<T> result = new NetResponseInfo<>();
                            result.setSuccess(false);
                            result.setErrorMsg(info.getMessage());
                            result.setHeader(null);
                            result.setBody(null);
                            listener.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * 发送TCP地图请求(楼层地图)
     *
     * @param ipAddress 服务器地址(ip和端口)
     * @param header    请求头
     * @param listener  监听器
     * @param <K>       请求头
     * @param <T>       封装好的响应体
     */
    public <K extends SocketHeader, T> void sendTCPFloorMapRequest(IpAddress ipAddress, K header, final InsideNetResponseListener<T> listener) {
        if (!NetUtil.isConnected(mContext)) {
            if (listener != null) {
                NetResponseInfo<T> result = new NetResponseInfo<>();
                result.setSuccess(false);
                result.setErrorMsg("当前无网络");
                listener.onResponse(result);
            }
        } else {
            byte[] buff = ParseFactory.getInstance().bean2byte(header, new ArrayList(), true);
            SocketManager socketManager = SocketManager.getInstance();
            // The request goes out exactly as in sendTCPRequest; only the reply handling below
            // differs.
            socketManager.sendTCPRequest(ipAddress.getIp(), ipAddress.getPort(), buff, new SocketResponseListener() {
                @Override
                public void onResponce(SocketResponseInfo info) {
                    if (listener != null) {
                        if (info.isNetSuccess()) {

                            // 自定义处理响应内容
                            byte[] result = info.getResult();
                            // The first 8 bytes of the reply are the response header, so anything
                            // shorter, or null, is reported as a failure. For example, a 108-byte
                            // reply yields a 100-byte map buffer copied from index 8.
                            if (result != null && result.length >= 8) {
                                // 1. 得到地图二进制流
                                byte[] buff = new byte[result.length - 8];
                                System.arraycopy(result, 8, buff, 0, result.length - 8);

                                // 2. 得到响应头
                                SocketHeader header = ParseFactory.getInstance().byte2bean(result, SocketHeader.class, new ParseFactory.P());

                                // 3. 保存
                                NetResponseInfo<T> netResponseInfo = new NetResponseInfo<>();
                                netResponseInfo.setSuccess(true);
                                netResponseInfo.setHeader(header);

                                FloorMapBody floorMapBody = new FloorMapBody();
                                floorMapBody.setArr(buff);

                                // The cast is unchecked, so this method is meant for listeners
                                // whose T is FloorMapBody. With any other T, the mismatch only
                                // surfaces where the listener reads the body as T.
                                netResponseInfo.setBody((T) floorMapBody);

                                listener.onResponse(netResponseInfo);
                            } else {
                                NetResponseInfo<T> netResponseInfo = new NetResponseInfo<>();
                                netResponseInfo.setSuccess(false);
                                netResponseInfo.setErrorMsg("请求返回内容为null");
                                netResponseInfo.setHeader(null);
                                netResponseInfo.setBody(null);
                                listener.onResponse(netResponseInfo);
                            }

                        } else {
                            NetResponseInfo<T> result = new NetResponseInfo<>();
                            result.setSuccess(false);
                            result.setErrorMsg(info.getMessage());
                            result.setHeader(null);
                            result.setBody(null);
                            listener.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * byte转bean
     */
    private <T> NetResponseInfo<T> byte2bean(InsideNetResponseListener<T> listener, byte[] buff) {
        // 获取泛型Class
        Type[] genericInterfaces = listener.getClass().getGenericInterfaces();
        // The body class is taken from the first generic interface of the listener's concrete
        // class. The listener must therefore be a class, such as an anonymous one, that directly
        // implements InsideNetResponseListener with a concrete type argument as its first
        // interface. A lambda or a raw implementation fails the ParameterizedType cast.
        Type genericInterface = genericInterfaces[0];
        // For example, new InsideNetResponseListener<Foo>() {...} yields Foo.class. A
        // parameterized argument such as List<Foo> is not a Class and fails this cast.
        Class<T> clzz = (Class<T>) ((ParameterizedType) genericInterface).getActualTypeArguments()[0];

        // 解析响应头
        SocketHeader response = ParseFactory.getInstance().byte2bean(buff, SocketHeader.class, new ParseFactory.P());
        // 解析响应内容
        T body = ParseFactory.getInstance().byte2bean(buff, clzz, new ParseFactory.P(8));

        // 合并---封装好的类
        NetResponseInfo<T> result = new NetResponseInfo<>();
        result.setHeader(response);
        result.setBody(body);
        return result;
    }

}
