package ralrivia.afinal;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ralrivia.afinal.http.AjaxCallBack;
import ralrivia.afinal.http.AjaxParams;

/**
 * Relocated copy of afinal's HTTP client (no served build), over HttpURLConnection: asynchronous
 * calls answer an AjaxCallBack on the main thread, the Sync calls return the body.
 */
public class FinalHttp {

    /** User-Agent of every request of the app. */
    public static String global_ua = "Mozilla/5.0 (Linux; Android) PeMail";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private int mTimeout = 10 * 1000;

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public void configTimeout(int timeoutMillis) {
        mTimeout = timeoutMillis;
    }

    /** An HTTP error status. */
    static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(mTimeout);
        conn.setReadTimeout(mTimeout);
        conn.setRequestProperty("User-Agent", global_ua);
        for (Map.Entry<String, String> e : mHeaders.entrySet()) {
            conn.setRequestProperty(e.getKey(), e.getValue());
        }
        return conn;
    }

    private static void write(HttpURLConnection conn, byte[] body, String contentType) throws IOException {
        conn.setDoOutput(true);
        if (contentType != null) {
            conn.setRequestProperty("Content-Type", contentType);
        }
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static InputStream response(HttpURLConnection conn) throws IOException {
        int status = conn.getResponseCode();
        if (status < 200 || status >= 300) {
            throw new HttpStatusException(status, conn.getResponseMessage());
        }
        return conn.getInputStream();
    }

    private static String read(HttpURLConnection conn) throws IOException {
        InputStream in = response(conn);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
            conn.disconnect();
        }
    }

    private String doGet(String url) throws IOException {
        return read(open(url, "GET"));
    }

    private String doPost(String url, byte[] body, String contentType) throws IOException {
        HttpURLConnection conn = open(url, "POST");
        write(conn, body == null ? new byte[0] : body, contentType);
        return read(conn);
    }

    private static byte[] bytes(HttpEntity entity) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        return out.toByteArray();
    }

    /** The body, or null when the request failed. */
    public Object postSync(String url) {
        return postSync(url, null);
    }

    public Object postSync(String url, AjaxParams params) {
        try {
            return doPost(url, params == null ? null : params.getParamString().getBytes("UTF-8"),
                    "application/x-www-form-urlencoded;charset=UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public Object postSync(String url, HttpEntity entity, String contentType) {
        try {
            return doPost(url, entity == null ? null : bytes(entity), contentType);
        } catch (IOException e) {
            return null;
        }
    }

    public Object getSync(String url) {
        try {
            return doGet(url);
        } catch (IOException e) {
            return null;
        }
    }

    private interface Call {
        Object run() throws IOException;
    }

    @SuppressWarnings("unchecked")
    private <T> void async(final Call call, final AjaxCallBack<T> callBack) {
        if (callBack != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onStart();
                }
            });
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object result = call.run();
                    if (callBack != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess((T) result);
                            }
                        });
                    }
                } catch (final IOException e) {
                    if (callBack != null) {
                        final int status = e instanceof HttpStatusException ? ((HttpStatusException) e).status : 0;
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(e, status, e.getMessage());
                            }
                        });
                    }
                }
            }
        });
    }

    public <T> void get(final String url, AjaxCallBack<T> callBack) {
        async(new Call() {
            @Override
            public Object run() throws IOException {
                return doGet(url);
            }
        }, callBack);
    }

    public <T> void post(final String url, final AjaxParams params, AjaxCallBack<T> callBack) {
        async(new Call() {
            @Override
            public Object run() throws IOException {
                return doPost(url, params == null ? null : params.getParamString().getBytes("UTF-8"),
                        "application/x-www-form-urlencoded;charset=UTF-8");
            }
        }, callBack);
    }

    public <T> void post(final String url, final HttpEntity entity, final String contentType, AjaxCallBack<T> callBack) {
        async(new Call() {
            @Override
            public Object run() throws IOException {
                return doPost(url, entity == null ? null : bytes(entity), contentType);
            }
        }, callBack);
    }

    /** Saves the body to target and answers the File. */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        async(new Call() {
            @Override
            public Object run() throws IOException {
                HttpURLConnection conn = open(url, "GET");
                InputStream in = response(conn);
                final long total = conn.getContentLength();
                File file = new File(target);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        current += n;
                        final long done = current;
                        if (callBack != null && callBack.isProgress()) {
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(total, done);
                                }
                            });
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                    conn.disconnect();
                }
                return file;
            }
        }, callBack);
    }
}
