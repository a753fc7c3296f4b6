/*
 * Logs each request as it passes: its URL, the business type from a BaseRequestTag, its headers
 * with session values masked, and any body that is not multipart. It then forwards the request
 * unchanged and logs the response body. Long bodies go through printLog, which splits them into
 * 5000-character pieces.
 */
package com.evrerel.universalapp.base.http2extension;

import com.evrerel.universalapp.base.http2.Interceptor;
import com.evrerel.universalapp.base.http2.Request;
import com.evrerel.universalapp.base.http2.Response;
import com.evrerel.universalapp.util.MyLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class LoggerInterceptor implements Interceptor {
    private static MyLogger sMyLogger = MyLogger.getLogger(LoggerInterceptor.class.getSimpleName());

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        sMyLogger.d("request --> url --> " + request.url());
        // The type is logged only when the tag is a BaseRequestTag that carries a non-null type.
        if (request.tag() != null && request.tag() instanceof BaseRequestTag) {
            BaseRequestTag baseRequestTag = (BaseRequestTag) request.tag();
            if (baseRequestTag.getType() != null)
                sMyLogger.i("request --> business type --> name : " + baseRequestTag.getType().name() + " , ordinal : " + baseRequestTag.getType().ordinal());

        }
        Map<String, Object> map = request.headers();
        Iterator<String> iterator = map.keySet().iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = map.get(key);
            // keep the session id out of the log
            if ("Cookie".equalsIgnoreCase(key) || "JSESSIONID".equalsIgnoreCase(key)) {
                value = "***";
            }
            sb.append(key).append(":").append(value).append(" | ");
        }
        sMyLogger.d("request --> header --> " + sb.toString());
        // Bodies that are not multipart are written into an in-memory buffer and decoded as UTF-8;
        // multipart bodies are skipped.
        if (request.requestBody() != null) {
            if (request.requestBody().getContentType().startsWith("multipart/form-data")) {
                sMyLogger.d("request --> body --> is the multipart body ,and don't print it.");
            } else {
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                request.requestBody().writeTo(os);
                os.flush();
                String body = new String(os.toByteArray(), "UTF-8");
                os.close();
                sMyLogger.d("request --> body --> " + body);
            }
        }
        // The response is logged only after the rest of the chain returns, so an exception thrown
        // there skips the response log.
        Response response = chain.process(request);
        sMyLogger.d("response --> body --> ");
        printLog(response.responseBody().string());
        return response;
    }

    /**
     * Splits the body into 5000-character chunks, so a 12000-character body logs 0–5000,
     * 5000–10000 and 10000–12000. Because the method is synchronized, calls on one interceptor
     * print their chunks without interleaving.
     */
    synchronized private void printLog(String body){
        // A null body logs nothing.
        if(body == null){
            return;
        }
        final int length = body.length();
        final int split = 5000;
        int pos = 0;
        while (pos < length){
            int end = pos +split;
            if(end < length){
                sMyLogger.d("         body --> " + body.substring(pos,end));
            }else {
                sMyLogger.d("         body --> " + body.substring(pos,length));
            }
            pos += split;
        }
    }
}
