/*
 * Executes one request on the caller's thread by passing it through the config's interceptors and
 * then opening an HttpURLConnection. execute() starts an InterceptorChain at index 0; each chain
 * gives the next interceptor a chain one index higher, and the chain past the last interceptor
 * calls getResponse, which configures the connection, sends headers and body, and wraps the status
 * and stream in a Response. The engine keeps the last opened connection so HttpTask can call
 * close() when the request is done.
 */
package com.evrerel.universalapp.base.http2;

import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

/**
 * http请求执行引擎，负责请求的执行，所在线程由框架调用方决定
 */
public class HttpEngine {

    private static final String HTTPS = "https";
    private HttpURLConnection connection;
    private Request mRequest;
    private Response mResponse;
    private static final String CONTENT_LENGTH = "Content-Length";
    private static final String CONTENT_TYPE = "Content-Type";

    private static String TAG = "HttpEngine";
    private static boolean DEBUG = true;
    private static MyLogger mLogger = MyLogger.getLogger(HttpEngine.class.getSimpleName());

    private HttpConfig mHttpConfig;

    public HttpEngine(HttpConfig config, Request request) {
        this.mRequest = request;
        this.mHttpConfig = config;
    }

    public Response execute() throws IOException {
        InterceptorChain chain = new InterceptorChain(0, mRequest);
        return chain.process(mRequest);
    }

    /**
     * Disconnecting ends the underlying connection, so a response body still being read after
     * close() can fail; HttpTask calls this in its finally block, after taskCompleted has
     * returned.
     */
    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public class InterceptorChain implements Interceptor.Chain {

        private int mIndex = 0;
        private Request mRequest;

        public InterceptorChain(int index, Request request) {
            this.mIndex = index;
            this.mRequest = request;
        }

        @Override
        public Request request() {
            return mRequest;
        }

        @Nullable
        @Override
        public Response process(Request request) throws IOException {
            if (mIndex < mHttpConfig.interceptors().size()) {
                InterceptorChain nextChain = new InterceptorChain(mIndex + 1, request);
                Interceptor interceptor = mHttpConfig.interceptors().get(mIndex);
                Response response = interceptor.intercept(nextChain);

                return response;
            } else {
                return getResponse(request);
            }
        }
    }

    /**
     * Only these methods may carry a body; GET and any other method are sent without one even when
     * a body is set.
     */
    private boolean isNeedOutPut(String method) {
        return "POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method);
    }

    private URLConnection connection(Request request) throws IOException {
        URL url = new URL(request.url());
        HttpURLConnection _connection = null;

        if (isHttps(request.url())) {
            SSLContext sslcontext = null;
            if (mHttpConfig.isVerifyServerCert()) {
                sslcontext = SSLProvider.getSSLContext(CommonResource.getInstance().getAppContext());
            }
            if (sslcontext == null) {
                sslcontext = SSLProvider.trustAllHosts();
            }
            HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
            if ("xianshang".equalsIgnoreCase(HttpConstant.VERSION) && mHttpConfig.isVerifyServerCert())
                httpsConnection.setHostnameVerifier(new StrictHostnameVerifier());

            else
                httpsConnection.setHostnameVerifier(SSLProvider.DO_NOT_VERIFY);
            if (sslcontext != null) {
                sslcontext.getSocketFactory();
                httpsConnection.setSSLSocketFactory(sslcontext.getSocketFactory());
            }
            connection = _connection = httpsConnection;
        } else {
            connection = _connection = (HttpURLConnection) url.openConnection();
        }

        // Timeouts are in milliseconds; the charset goes out only as a "Charset" request property
        // and plays no part in how the body bytes are written.
        _connection.setReadTimeout(mHttpConfig.readTimeOut());
        _connection.setConnectTimeout(mHttpConfig.connectTimeOut());
        _connection.setRequestProperty("Charset", mHttpConfig.getCharSet());
        _connection.setUseCaches(false);
        _connection.setDoInput(true);
        // Output is enabled only when a body will be written, matching the same test in request()
        // and setStreamingMode(), so all three must change together.
        if (isNeedOutPut(request.method()) && (request.requestBody() != null)) {
            _connection.setDoOutput(true);

        } else {
            _connection.setDoOutput(false);
        }

        _connection.setRequestMethod(request.method());

        return _connection;

    }

    /**
     * Must run after connection() and before any response is read, since request properties and
     * the streaming mode can only be set before connect(); header values are sent via toString().
     */
    private void request(URLConnection _connection, Request request) throws IOException {
        Map<String, Object> header = request.headers();
        if (header != null && !header.isEmpty()) {
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                _connection.setRequestProperty(entry.getKey(), entry.getValue().toString());
            }
        }

        setStreamingMode(_connection, request);
        if (isNeedOutPut(request.method()) && (request.requestBody() != null)) {
            // Content-Type comes from the body and is set after the caller's headers, so it
            // replaces any Content-Type given among the headers.
            _connection.setRequestProperty(CONTENT_TYPE, request.requestBody().getContentType());
            _connection.connect();
            OutputStream out = _connection.getOutputStream();
            request.requestBody().writeTo(out);
            out.flush();
            out.close();
        } else {
            _connection.connect();
        }

    }


    private boolean isHttps(String url) throws IOException {
        URL urlObj = new URL(url);
        if (HTTPS.equals(urlObj.getProtocol().toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * With a body, the length is declared up front so the connection streams it instead of
     * buffering it all; writeTo must then write exactly getContentLength() bytes or the connection
     * reports an error.
     */
    private void setStreamingMode(URLConnection connection, Request request) throws IOException {
        if (connection == null || (!(connection instanceof HttpURLConnection))) {
            return;
        }
        if (isNeedOutPut(request.method()) && (request.requestBody() != null)) {
            long total = request.requestBody().getContentLength();
            // The long overload exists only from KitKat on; before that the int form is used, and
            // a length of Integer.MAX_VALUE or more is refused with IllegalArgumentException,
            // which HttpTask turns into taskFailed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (isHttps(request.url())) {
                    ((HttpsURLConnection) connection).setFixedLengthStreamingMode(total);
                } else {
                    ((HttpURLConnection) connection).setFixedLengthStreamingMode(total);
                }
            } else {
                if (total >= Integer.MAX_VALUE) {
                    throw new IllegalArgumentException("the request content larger than the system support.");
                }

                if (isHttps(request.url())) {
                    ((HttpsURLConnection) connection).setFixedLengthStreamingMode((int) total);
                } else {
                    ((HttpURLConnection) connection).setFixedLengthStreamingMode((int) total);
                }
            }

        } else {
            // Without a body, chunk length 0 asks for the platform's default chunk size; it only
            // matters if output is written.
            if (isHttps(request.url())) {
                ((HttpsURLConnection) connection).setChunkedStreamingMode(0);
            } else {
                ((HttpURLConnection) connection).setChunkedStreamingMode(0);
            }
        }
    }


    /**
     * For each header name only the last value is kept, and the status line appears under a null
     * key, which HashMap accepts. A status of 400 or above reads the error stream, since
     * getInputStream() would throw. The Response carries the engine's original request even when
     * an interceptor passed a different one down the chain.
     */
    private Response response(URLConnection connection, Request request) throws IOException {
        Map<String, String> headerMap = new HashMap<String, String>();
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        if (headerFields != null) {
            for (String key : headerFields.keySet()) {
                List<String> headerList = headerFields.get(key);
                if (headerList != null && headerList.size() > 0) {
                    headerMap.put(key, headerList.get(headerList.size() - 1));
                }
            }
        }

        HttpURLConnection httpConnection = (HttpURLConnection) connection;
        int responseCode = httpConnection.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            Log.e("HttpEngine", "response code = " + responseCode);
        }

        InputStream in = responseCode >= HttpURLConnection.HTTP_BAD_REQUEST
                ? httpConnection.getErrorStream() : connection.getInputStream();
        RealResponseBody body = new RealResponseBody(headerMap, in);

        Response.Builder builder = new Response.Builder();
        builder.request(mRequest).responseBody(body).status(httpConnection.getResponseCode());
        return builder.build();

    }


    private Response getResponse(Request request) throws IOException {
        URLConnection connection = connection(request);
        request(connection, request);
        return response(connection, request);
    }
}
