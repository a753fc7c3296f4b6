/*
 * Lets Volley send its requests through OkHttp by implementing Volley's HttpStack. The constructor
 * derives one client from the shared OkHttpClientManager client, adding TLS 1.2 for API levels
 * below 21, an interceptor that records HTTPS handshake and protocol failures, and the given
 * cookie jar. performRequest then copies that client with the Volley request's timeout, translates
 * method, headers, body and URL into an OkHttp request, runs it synchronously, and converts the
 * result into an Apache HttpResponse for Volley.
 */
package com.obletec.mgsdk.network.base.netbridge;

import android.os.Build;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.HttpStack;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.OkHttpClientManager;
import com.obletec.mgsdk.network.cookie.CookiesManager;

import java.io.IOException;
import java.net.UnknownServiceException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.protocol.HTTP;
import org.jetbrains.annotations.NotNull;

public class OkHttpStack implements HttpStack {
    private final OkHttpClient mHttpClient;

    public OkHttpStack(CookiesManager cookiesManager) {
        this.mHttpClient = initOkHttpClient(cookiesManager);
    }

    private OkHttpClient initOkHttpClient(CookiesManager cookiesManager) {
        OkHttpClient.Builder builder =
                enableTls12OnPreLollipop(OkHttpClientManager.getInstance().getClient().newBuilder());
        // Passes requests through unchanged; on failure it records protocol-negotiation and SSL
        // handshake errors through statisticsHttps and rethrows. The response variable is still
        // null whenever the catch block runs, since it is assigned only when proceed returns.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = null;
                Response response = null;
                try {
                    request = chain.request();
                    response = chain.proceed(request);
                    return response;
                } catch (Throwable e) {
                    String host = "none";

                    // Matches OkHttp's failure to find an acceptable protocol or connection spec;
                    // both the message prefix and the exception type must match.
                    if (e.getMessage() != null && e.getMessage().startsWith("Unable to find acceptable protocols")
                            && e instanceof UnknownServiceException) {
                        if (request != null && request.url() != null) {
                            if (StringUtil.isNotBlank(request.url().host())) {
                                host = request.url().host();
                            }
                        }

                        statisticsHttps(request, response, e);
                        throw e;
                    }

                    if (e instanceof SSLHandshakeException) {
                        if (request != null && request.url() != null) {
                            if (StringUtil.isNotBlank(request.url().host())) {
                                host = request.url().host();
                            }
                        }

                        statisticsHttps(request, response, e);
                        throw e;
                    }

                    // Any other Throwable, such as a RuntimeException, is wrapped so the call
                    // fails with an IOException, the only checked type intercept declares.
                    if (e instanceof IOException) {
                        throw e;
                    } else {
                        throw new IOException(e);
                    }
                }
            }
        });

        return builder.cookieJar(cookiesManager).build();
    }

    /**
     * Gathers the URL, Action header, status code, exception message and API level into a map; any
     * exception while collecting is swallowed so it cannot replace the error the interceptor
     * rethrows.
     */
    private void statisticsHttps(Request request, Response response, Throwable e) {
        try {
            Map params = new HashMap();
            if (request != null) {
                params.put("url", request.url().toString());
                String action = request.header("Action");
                if (StringUtil.isNotBlank(action)) {
                    params.put("reqName", action);
                }
            }

            if (response != null) {
                params.put("errorCode", response.code() + "");
            }

            if (e != null) {
                params.put("exception", e.getMessage());
            }

            params.put("androidSDK", Build.VERSION.SDK_INT + "");
        } catch (Exception e1) {
        }
    }

    /**
     * Acts only on URLs containing client.bookapp.example, adding the Action header, a stack trace
     * of the current call path and one of the error; other requests and any exception while
     * collecting are ignored.
     */
    private void statisticsErrorDomainInfo(Request request, Throwable e) {
        try {
            Map params = new HashMap();
            if (request != null && request.url() != null) {
                String url = request.url().toString();
                if (url != null && url.contains("client.bookapp.example")) {
                    params.put("url", url);
                    String action = request.header("Action");
                    if (StringUtil.isNotBlank(action)) {
                        params.put("reqName", action);
                    }

                    String throwable = Log.getStackTraceString(new Throwable());
                    String errorInfo = Log.getStackTraceString(e);
                    params.put("throwable", throwable);
                    params.put("errorInfo", errorInfo);
                }
            }
        } catch (Exception e1) {

        }
    }

    /**
     * Below API 21 installs a TLSv1.2 context's socket factory wrapped in Tls12SocketFactory; on
     * failure the stack trace is printed and the builder is returned unchanged, keeping the
     * default factory.
     */
    private OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        if (Build.VERSION.SDK_INT < 21) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

        return client;
    }

    /**
     * The entity streams the body instead of buffering it, so the OkHttp response stays open until
     * that stream is read or closed. contentLength is -1 when the length is unknown, and only the
     * top-level media type is copied, so application/json; charset=utf-8 becomes application.
     */
    private static HttpEntity entityFromOkHttpResponse(Response response) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = response.body();
        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(response.header(HTTP.CONTENT_ENCODING));
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().type());
        }

        return entity;
    }

    @SuppressWarnings("deprecation")
    private static void setConnectionParametersForRequest(Request.Builder builder,
            com.android.volley.Request<?> request) throws IOException, AuthFailureError {
        // Numbers follow Volley's Request.Method constants, from -1 for the deprecated GET-or-POST
        // through 7 for PATCH; any other value throws IllegalStateException.
        switch (request.getMethod()) {
            case -1:
                // deprecated GET-or-POST: posts only when a body is present
                byte[] postBody = request.getPostBody();
                // When postBody is null no method is set, so the builder keeps its default GET.
                if (postBody != null) {
                    RequestBody requestBody =
                            RequestBody.create(MediaType.parse(request.getPostBodyContentType()), postBody);
                    builder.post(requestBody);
                }
                break;
            case 0:
                builder.get();
                break;
            case 1:
                builder.post(createRequestBody(request));
                break;
            case 2:
                builder.put(createRequestBody(request));
                break;
            case 3:
                builder.delete();
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method("OPTIONS", null);
                break;
            case 6:
                builder.method("TRACE", null);
                break;
            case 7:
                builder.patch(createRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /**
     * A null Volley body becomes an empty one, because OkHttp rejects POST, PUT and PATCH without
     * a request body.
     */
    private static RequestBody createRequestBody(com.android.volley.Request r) throws AuthFailureError {
        final byte[] body = r.getBody();
        MediaType mediaType = MediaType.parse(r.getBodyContentType());
        if (body == null) {
            return RequestBody.create(mediaType, new byte[0]);
        }

        return RequestBody.create(mediaType, body);
    }

    /**
     * SPDY_3 is reported as SPDY/3.1; any protocol constant not listed throws IllegalAccessError.
     */
    private static ProtocolVersion parseProtocol(final Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
        }

        throw new IllegalAccessError("Unkwown protocol");
    }

    @Override
    public HttpResponse performRequest(com.android.volley.Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The Volley timeout applies separately to connect, read and write, e.g. 2500 ms each;
        // newBuilder shares the base client's connection pool and keeps its interceptors and
        // cookie jar, so the per-request copy is cheap.
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient client = this.mHttpClient.newBuilder()
                .readTimeout((long) timeoutMs, TimeUnit.MILLISECONDS)
                .connectTimeout((long) timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout((long) timeoutMs, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder okHttpRequestBuilder = new Request.Builder();
        Map<String, String> headers = request.getHeaders();

        for (String name : headers.keySet()) {
            String value = headers.get(name);
            if (StringUtil.isNotBlank(value)) {
                okHttpRequestBuilder.addHeader(name, value);
            }
        }

        // Added after the request's own headers with addHeader, so a name present in both maps is
        // sent twice rather than replaced; both loops drop headers with blank values.
        for (String name : additionalHeaders.keySet()) {
            String value = additionalHeaders.get(name);
            if (StringUtil.isNotBlank(value)) {
                okHttpRequestBuilder.addHeader(name, value);
            }
        }

        setConnectionParametersForRequest(okHttpRequestBuilder, request);
        Request.Builder cdnRequestBuilder =
                okHttpRequestBuilder.url(request.getUrl());
        Request okHttpRequest = cdnRequestBuilder.build();
        Call okHttpCall = client.newCall(okHttpRequest);

        // Blocks until the response headers arrive; network failures reach Volley as IOException.
        Response response = okHttpCall.execute();

        BasicStatusLine statusLine = new BasicStatusLine(parseProtocol(response.protocol()), response.code(), response.message());
        BasicHttpResponse response1 = new BasicHttpResponse(statusLine);
        response1.setEntity(entityFromOkHttpResponse(response));
        Headers responseHeaders = response.headers();

        // Copies every OkHttp header pair, keeping repeated names as separate headers and skipping
        // null names.
        for (int i = 0; i < responseHeaders.size(); ++i) {
            String name = responseHeaders.name(i);
            String value = responseHeaders.value(i);
            if (name != null) {
                response1.addHeader(new BasicHeader(name, value));
            }
        }

        return response1;
    }

    /**
     * Returns the base client, without the per-request timeouts applied in performRequest.
     */
    public OkHttpClient getOkHttpClient() {
        return this.mHttpClient;
    }

    private Request getImageRequestFromCndCache(@NotNull Request okHttpRequest) {
        Request newRequest = null;

        return newRequest;
    }
}
