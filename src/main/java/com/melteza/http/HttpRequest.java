package com.melteza.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 基于 HttpURLConnection 的简单请求：链式设置超时和类型，send/part 写请求体，body/stream 读响应。
 * 网络错误以非受检的 HttpRequestException 抛出。
 */
public class HttpRequest {
    private static final String BOUNDARY = "00content0boundary00";
    private static final String CRLF = "\r\n";

    private final HttpURLConnection connection;
    private OutputStream output;
    private boolean multipart;

    public static class HttpRequestException extends RuntimeException {
        public HttpRequestException(IOException cause) {
            super(cause);
        }
    }

    private HttpRequest(String url, String method) {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, "GET");
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(url, "POST");
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public HttpRequest connectTimeout(int timeout) {
        connection.setConnectTimeout(timeout);
        return this;
    }

    public HttpRequest readTimeout(int timeout) {
        connection.setReadTimeout(timeout);
        return this;
    }

    public HttpRequest contentType(String contentType) {
        connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
        return this;
    }

    private OutputStream openOutput() throws IOException {
        if (output == null) {
            connection.setDoOutput(true);
            output = connection.getOutputStream();
        }
        return output;
    }

    /**
     * 写入请求体文本
     */
    public HttpRequest send(String text) {
        if ("GET".equals(connection.getRequestMethod())) {
            // GET 没有请求体
            return this;
        }
        try {
            openOutput().write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    /**
     * 以 multipart/form-data 写入一个文件段
     */
    public HttpRequest part(String name, String filename, String contentType, InputStream part) {
        try {
            if (!multipart) {
                multipart = true;
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                openOutput().write(("--" + BOUNDARY + CRLF).getBytes("UTF-8"));
            } else {
                output.write((CRLF + "--" + BOUNDARY + CRLF).getBytes("UTF-8"));
            }
            String disposition = "form-data; name=\"" + name + "\"";
            if (filename != null) {
                disposition += "; filename=\"" + filename + "\"";
            }
            output.write(("Content-Disposition: " + disposition + CRLF).getBytes("UTF-8"));
            if (contentType != null) {
                output.write(("Content-Type: " + contentType + CRLF).getBytes("UTF-8"));
            }
            output.write(CRLF.getBytes("UTF-8"));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = part.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    private void closeOutput() throws IOException {
        if (output != null) {
            if (multipart) {
                output.write((CRLF + "--" + BOUNDARY + "--" + CRLF).getBytes("UTF-8"));
            }
            output.close();
            output = null;
        }
    }

    public int code() {
        try {
            closeOutput();
            return connection.getResponseCode();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public boolean ok() {
        return code() == HttpURLConnection.HTTP_OK;
    }

    public String header(String name) {
        code();
        return connection.getHeaderField(name);
    }

    /**
     * 响应体的流；错误码时读错误流
     */
    public InputStream stream() {
        InputStream in;
        try {
            if (code() < HttpURLConnection.HTTP_BAD_REQUEST) {
                in = connection.getInputStream();
            } else {
                in = connection.getErrorStream();
            }
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return in;
    }

    public String body() {
        InputStream in = stream();
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    /**
     * 响应体按 JSON 解析，不是 JSON 时为 null
     */
    public JSONObject jsonObject() {
        try {
            return new JSONObject(body());
        } catch (Exception e) {
            return null;
        }
    }
}
