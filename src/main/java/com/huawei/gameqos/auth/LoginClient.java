/*
 * Logs in to an HTTP endpoint by POSTing a form-encoded username and password on a background
 * worker thread, then keeps the JSESSIONID pair from the Set-Cookie response header. The Message
 * argument chooses the mode: a Message with a target gets the result in msg.obj and login returns
 * "", while a missing Message or target makes the caller block for the result. Static fields hold
 * one shared executor and the newest task, so a new login or cancelLogin cancels an unfinished
 * earlier attempt.
 */
package com.huawei.gameqos.auth;

import android.os.Message;

import com.huawei.logging.Logger2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class LoginClient {

    public static final String LOG_TAG = "dqm>>>";

    // 账号&密码
    public static final String USERNAME = "admin";
    public static final String PASSWORD = "<PASSWORD>";

    // 待修改的url
    private static String LOGIN_URL = "https://203.0.113.10:8443/DIGIT_QUALITY_MANAGEMENT/api/auth/login";

    /**
     * Created on the first login and reused afterwards; with a single thread, submitted logins run
     * one after another.
     */
    private static ExecutorService executor = null;

    /**
     * Only the newest submission is tracked, so a later login or cancelLogin can cancel an
     * unfinished earlier one.
     */
    private static FutureTask<String> loginTask = null;

    /**
     *
     * @param msgBack 回调msg，其中msg.obj = 请求返回的result
     *
     * @return 同步调用时返回 JSESSIONID cookie（失败时为空字符串），异步回调时返回空字符串
     */
    public static String login(Message msgBack) {
        // Uses the class's fixed credentials.
        return login(USERNAME, PASSWORD, msgBack);
    }

    public static String login(String username, String password, final Message msgBack) {

        // 先取消之前的login服务
        if (null != loginTask && !loginTask.isDone()) {
            // cancel(true) interrupts the worker if it is running; a blocked get on that task then
            // throws CancellationException.
            loginTask.cancel(true);
            loginTask = null;
        }

        // 参数不对时，直接返回空字符串
        if (null == username || username.isEmpty() || null == password || password.isEmpty()) {
            // Validation runs after the cancel, so bad arguments still abort a pending login, but
            // nothing is submitted and no callback is sent.
            return "";
        }

        Callable<String> callable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                HttpURLConnection httpURLConnection = null; //连接对象
                OutputStream os = null;
                // Stays "" unless a JSESSIONID pair is found, so both the callback and a
                // synchronous caller see "" on any failure.
                String result = ""; //接口返回值
                String cookie = "";

                try {
                    URL url = new URL(LOGIN_URL);
                    //通过openConnection 连接
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    //定义传输参数
                    String param = "username=" + URLEncoder.encode(username, "UTF-8")
                            + "&password=" + URLEncoder.encode(password, "UTF-8");
                    // Example: username admin and password p&q give
                    // "username=admin&password=p%26q".
                    byte[] data = param.getBytes("UTF-8");
                    //设置长连接
                    httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
                    httpURLConnection.setRequestProperty("Content-Type", " application/x-www-form-urlencoded");
                    //请求方式
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setInstanceFollowRedirects(true);
                    //设置连接超时
                    httpURLConnection.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(30));
                    //设置读取超时
                    httpURLConnection.setReadTimeout((int) TimeUnit.SECONDS.toMillis(30));
                    httpURLConnection.connect();

                    os = httpURLConnection.getOutputStream();
                    os.write(data);

                    // Asking for the response code sends the body and waits for the reply; the
                    // code is only logged, so a non-2xx reply still yields a session if it sets
                    // the cookie.
                    int responseCode = httpURLConnection.getResponseCode();
                    Logger2.info(LOG_TAG, "response code = " + responseCode);

                    cookie = httpURLConnection.getHeaderField("Set-Cookie");
                    if (null != cookie && !cookie.isEmpty()) {
                        String[] cookies = cookie.split(";");
                        if (null != cookies && cookies.length > 0) {
                            // Only the first attribute is checked: "JSESSIONID=AB12; Path=/;
                            // HttpOnly" gives "JSESSIONID=AB12", while a reply whose first
                            // attribute is another cookie leaves result "".
                            String tmp = cookies[0];
                            if (tmp.contains("JSESSIONID=")) {
                                result = tmp;
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (UnknownHostException e) {
                    //上网失败
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (null != os) {
                        os.close();
                    }

                    // 回调结果（异常时 result 为空字符串）
                    if (null != msgBack && null != msgBack.getTarget()) {
                        Message msg = msgBack;
                        msg.obj = result;
                        msg.sendToTarget();
                    }
                }

                return result;
            }
        };

        final FutureTask<String> task = new FutureTask<String>(callable);
        // Stored before submission so cancelLogin can reach the task straight away.
        loginTask = task;

        if (null == executor) {
            executor = Executors.newFixedThreadPool(1);
        }

        executor.submit(task);

        // No deliverable callback means the caller waits with no timeout of its own; any exception
        // from get falls through to "".
        if (null == msgBack || null == msgBack.getTarget()) {
            try {
                return task.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (CancellationException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Interrupts an unfinished login and forgets it; a finished task is left in place.
     */
    public static void cancelLogin() {
        if (null != loginTask && !loginTask.isDone()) {
            loginTask.cancel(true);
            loginTask = null;
        }
    }
}
