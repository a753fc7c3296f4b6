/*
 * Runs HTTP uploads and downloads for UploadTask objects away from the caller's thread, and
 * reports each finished task back through an Android Handler. Callers put tasks on a blocking
 * queue. A single background thread, started with the singleton, takes them one at a time and
 * launches a WeakAsyncTask for each on the shared default pool. work then sends each task to
 * upload or download according to its type. An upload opens a POST connection, writes the body raw
 * or gzipped, turns the response into the task's success flag and message, and disconnects. It
 * then either posts the task to the handler or deletes the task's file; separate static helpers
 * find the public IPv4 address and ping a URL's host.
 */
package com.huawei.gameqos.net.transfer;

import android.os.Handler;
import android.os.Looper;

import com.huawei.logging.Logger2;
import com.huawei.reflect.ObservableWorker;
import com.huawei.reflect.PingUtils;
import com.huawei.reflect.TextCodec;
import com.huawei.reflect.ThreadPoolManager;
import com.huawei.reflect.WeakAsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Singleton worker: the private constructor and synchronized getInstance mean at most one instance
 * exists, so at most one dispatch thread is ever started.
 */
public class TransferManager extends ObservableWorker implements HandlerHolder {
    private static String TAG = "network-manager";

    /**
     * Target for completion messages; read at the end of every upload and download, so a caller
     * that wants results must set it before enqueueing.
     */
    private Handler handler;

    private static TransferManager instance;

    /**
     * Unbounded FIFO between enqueue and the dispatch thread, so put never waits for space and
     * tasks start in submission order.
     */
    private LinkedBlockingQueue<UploadTask> queue = new LinkedBlockingQueue<>();

    /**
     * Dispatch loop that runs for the life of the singleton and hands work from the queue to the
     * thread pool.
     */
    private Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    // take blocks until a task arrives, so the thread sleeps while the queue is
                    // empty.
                    UploadTask task = queue.take();
                    // The manager is passed through a WeakReference, so a pending async task does
                    // not keep this worker strongly reachable by itself.
                    new WeakAsyncTask<UploadTask, Void, Object>(new WeakReference<ObservableWorker>(TransferManager.this))
                            .executeOnExecutor(ThreadPoolManager.getInstance().getDefaultPool(), task);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the while loop then goes back to take.
                    Logger2.error(TAG, "Exception = " + e.toString());
                }
            }
        }
    });

    private TransferManager() {
        // Starting the thread in the constructor means the first getInstance call also brings the
        // dispatch loop up.
        thread.start();
    }

    public static TransferManager getInstance() {
        // Locking on the class object makes the null check and the construction one atomic step,
        // so two racing callers cannot create two instances and two threads.
        synchronized (TransferManager.class) {
            if (instance == null) {
                instance = new TransferManager();
            }

            return instance;
        }
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * A null or unset handler makes upload fall back to deleting the task file, and makes download
     * report nothing.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Dispatches on the task's type: Upload goes to upload and Download goes to download. Any
     * other type, and any object that is not an UploadTask, passes through untouched. The same
     * object is returned either way, with its success and message fields filled in by the chosen
     * path.
     */
    @Override
    public Object work(Object obj) {
        if (obj instanceof UploadTask) {
            UploadTask task = (UploadTask) obj;

            if (task.getType() == UploadTask.UploadType.Upload) {
                upload(task);
            } else if (task.getType() == UploadTask.UploadType.Download) {
                download(task);
            }
        }

        return obj;
    }

    /**
     * Producer side of the dispatch queue; if the caller's thread is interrupted while putting,
     * the task is dropped and only a log line remains.
     */
    public void enqueue(UploadTask task) {
        try {
            queue.put(task);
        } catch (InterruptedException e) {
            Logger2.error(TAG, "Exception = " + e.toString());
        }
    }

    /**
     * Runs one upload end to end. A null task or null data returns before any connection is
     * opened, so no message is posted and no file is deleted in that case.
     */
    protected void upload(UploadTask uploadTask) {
        Logger2.debug(TAG, "start to upload data");
        if (uploadTask == null || uploadTask.getData() == null) {
            return;
        }

        HttpURLConnection connection = null;
        try {
            // Connect, write, then read: the body must be written before handleResponse asks for
            // the response code, because the request is sent at that point.
            connection = openConnection(uploadTask.getUrl(), uploadTask);
            writeRequestBody(connection, uploadTask);

            handleResponse(connection, uploadTask);
        } catch (Exception e) {
            Logger2.error(TAG, "failed to upload data!" + e.toString());
            uploadTask.setSuccess(false);
            uploadTask.setMessage(e.toString());
        } finally {
            // Runs on success and on failure, so the connection is released and the task is
            // reported or cleaned up in every case past the null check.
            disconnect(connection, uploadTask);

            // When a handler exists, the file is left for the receiver. If the handler's looper
            // thread is no longer alive, nothing is posted and, because the deletion sits in the
            // else branch, nothing is deleted either.
            if (handler != null && handler.getLooper() != null) {
                Looper looper = handler.getLooper();
                if (looper != null && looper.getThread().isAlive())
                    handler.obtainMessage(0x402, uploadTask).sendToTarget();
            } else {
                // Without a handler, the task file is removed here when the task asks for
                // delete-on-exit.
                if (uploadTask.isDeleteOnExit()) {
                    String filePath = (String) uploadTask.getFilePath();
                    if (filePath != null) {
                        File f = new File(filePath);

                        if (f.exists() && f.isFile()) {
                            //调试用：删除前拷贝一份debug文件
                            if (uploadTask.isCopyDebug()) {
                                copyToDebugFile(uploadTask);
                            }

                            if (f.delete()) {
                                Logger2.debug(TAG, f + " delete success on exit");
                            } else {
                                Logger2.error(TAG, f + " delete failure on exit");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the task from the HTTP reply. A 200 sets success true and stores the decoded body as
     * the message. Any other status sets success false and stores "error code = " plus the status
     * and the error body, for example 500 with body "busy" gives "error code = 500busy". An
     * IOException from reading the status marks the task failed.
     */
    private void handleResponse(HttpURLConnection connection, UploadTask task) {
        try {
            // 服务器返回
            int responseCode = connection.getResponseCode();
            Logger2.debug(TAG, "responseCode = " + connection.getResponseCode());
            String contentEncodingValue = connection.getHeaderField("content-encoding");
            String contentTypeValue = connection.getHeaderField("content-type");

            // Only the exact header values "gzip" and "GZIP" count as compressed; other spellings
            // fall through to plain UTF-8 decoding.
            boolean gzipResponse = ((contentEncodingValue != null) &&
                    ("gzip".equals(contentEncodingValue) || "GZIP".equals(contentEncodingValue)));

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String charset = "utf-8";

                // Takes everything after "charset=" as the charset name; for example
                // "application/json; charset=UTF-8" yields "UTF-8". The charset is used only in
                // the gzip branch.
                if (contentTypeValue != null) {
                    int index = contentTypeValue.indexOf("charset=");
                    if (index >= 0) {
                        charset = contentTypeValue.substring(index + "charset=".length());
                    }
                }
                byte[] bytes = readResponseBody(connection, task);
                String responseBody = null;
                if (bytes != null) {
                    if (gzipResponse) {
                        responseBody = decodeResponse(bytes, charset, task);
                    } else {
                        responseBody = new String(bytes, TextCodec.utf8Charset());
                    }
                }

                // A null body, from a failed read or failed decompression, leaves success and
                // message as they were, so the message may hold the read error set earlier.
                if (responseBody != null) {
                    Logger2.debug(TAG, "response = " + responseBody);
                    task.setSuccess(true);
                    task.setMessage(responseBody);
                }
            } else {
                // Starts as an empty string so that a missing error stream still yields "error
                // code = N" with nothing appended.
                String responseBody = "";
                byte[] bytes = readErrorBody(connection, task);
                if (bytes != null) {
                    if (gzipResponse) {
                        responseBody = decodeResponse(bytes, "utf-8", task);
                    } else {
                        responseBody = new String(bytes, TextCodec.utf8Charset());
                    }
                }
                Logger2.debug(TAG, "error msg : " + responseBody);
                task.setSuccess(false);
                // decodeResponse can return null on bad gzip data, which is why this null case
                // exists despite the empty-string start.
                if (responseBody != null) {
                    task.setMessage("error code = " + responseCode + responseBody);
                } else {
                    task.setMessage("error code = " + responseCode);
                }
            }
        } catch (IOException e) {
            Logger2.error(TAG, e.toString());
            task.setSuccess(false);
            task.setMessage(e.toString());
        }
    }

    /**
     * Inflates a gzip byte array in 1024-byte chunks and decodes the result with the named charset
     * through TextCodec.charsetFor. It returns null on null input or on any IOException, storing
     * the error text in the task's message.
     */
    private String decodeResponse(byte[] bytes, String charset, UploadTask task) {
        if (bytes == null) {
            return null;
        }

        GZIPInputStream gzipIn = null;
        ByteArrayOutputStream decompressedOut = null;
        try {
            gzipIn = new GZIPInputStream(new ByteArrayInputStream(bytes));
            decompressedOut = new ByteArrayOutputStream();
            byte[] outSideBuffer = new byte[1024];
            int byteReadInOneRead;
            // Stops on any read result of zero or less, which covers the end-of-stream value of
            // -1.
            while ((byteReadInOneRead = gzipIn.read(outSideBuffer)) > 0) {
                decompressedOut.write(outSideBuffer, 0, byteReadInOneRead);
            }
            gzipIn.close();
            // Nulling each stream after an explicit close tells the finally block it has nothing
            // left to close.
            gzipIn = null;

            // 解压后的字节数组

            byte[] decompressedBytes = decompressedOut.toByteArray();
            decompressedOut.close();
            decompressedOut = null;
            String uploadResponse = new String(decompressedBytes, TextCodec.charsetFor(charset));

            return uploadResponse;
        } catch (IOException e) {
            Logger2.error(TAG, e.toString());
            task.setMessage(e.toString());
        } finally {
            if (decompressedOut != null) {
                try {
                    decompressedOut.close();
                } catch (IOException e) {
                    Logger2.error(TAG, e.toString());
                    task.setMessage(e.toString());
                }

                decompressedOut = null;
            }

            if (gzipIn != null) {
                try {
                    gzipIn.close();
                } catch (IOException e) {
                    Logger2.error(TAG, e.toString());
                    task.setMessage(e.toString());
                }

                gzipIn = null;
            }
        }

        return null;
    }

    /**
     * Synchronized on the manager, so disconnects from concurrent pool tasks run one at a time; a
     * null connection, left by a failed open, is only logged.
     */
    private synchronized void disconnect(HttpURLConnection connection, UploadTask task) {
        if (connection != null) {
            connection.disconnect();
            Logger2.debug(TAG, "connection disconnected");
        } else {
            Logger2.debug(TAG, "connection is null");
        }
    }

    /**
     * Builds and connects a POST request that declares a JSON body. The URL is recorded with
     * UploadBatch before anything else, so it is recorded even when the URL is malformed or the
     * connection fails.
     */
    private HttpURLConnection openConnection(String url, UploadTask task) throws NoSuchAlgorithmException,
            KeyManagementException, IOException {
        Logger2.debug(TAG, "connect to " + url);

        UploadBatch.getInstance().recordUrl(url);
        URL urlObj = new URL(url);
        HttpURLConnection connection;
        connection = (HttpURLConnection) urlObj.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestMethod("POST");
        // TimeUnit converts 15 seconds to 15000 ms; only the connect phase is bounded, as no read
        // timeout is set.
        connection.setConnectTimeout((int) TimeUnit.SECONDS.toMillis(15));
        connection.setUseCaches(false);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

        // 先判断task是否为空再判断是否进行压缩
        if (task != null) {
            // The Content-Encoding header follows the task's gzip field, while writeRequestBody
            // decides on compression from isCompressed(), so the header and the body format come
            // from two separate settings.
            if (task.gzip) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            } else {
                connection.setRequestProperty("Content-Encoding", "identity");
            }
        } else {
            connection.setRequestProperty("Content-Encoding", "identity");
        }
        connection.setRequestProperty("Accept-Charset", "utf-8");
        connection.setRequestProperty("Accept-Language", "utf-8");
        // Task headers are applied last, and setRequestProperty replaces earlier values, so a task
        // header with the same name overrides any default above.
        if (task != null) {
            HashMap<String, String> headers = task.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        }

        // 建立连接
        connection.connect();
        // connect runs only after every request property is set, because HttpURLConnection rejects
        // property changes once connected.
        Logger2.debug(TAG, "server connected");
        return connection;
    }

    /**
     * Sends the task data as the request body, gzipped when isCompressed() is true and raw
     * otherwise; null or empty data writes nothing. Exceptions are logged into the task message
     * and not rethrown, so upload still goes on to read the response.
     */
    private void writeRequestBody(HttpURLConnection connection, UploadTask task) {
        OutputStream outputStream = null;
        GZIPOutputStream gzipOut = null;
        try {
            outputStream = connection.getOutputStream();
            // 压缩后发送
            if (task != null && task.isCompressed() && task.getData() != null) {
                byte[] data = task.getData();
                Logger2.debug(TAG, "send compressed data : data size = " + data.length);
                if (data.length > 0) {
                    // The data length is used as the deflater buffer size; finish writes the gzip
                    // trailer before the streams are closed.
                    gzipOut = new GZIPOutputStream(outputStream, data.length);
                    gzipOut.write(data, 0, data.length);
                    gzipOut.finish();
                    gzipOut.close();
                    gzipOut = null;

                    outputStream.close();
                    outputStream = null;
                }
            } else if (task != null && task.getData() != null && task.getData().length > 0) {
                Logger2.debug(TAG, "send data : data size = " + task.getData().length);
                outputStream.write(task.getData());
                outputStream.flush();

                outputStream.close();
                outputStream = null;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "Exception = " + e.toString());
            task.setMessage(e.toString());
        } finally {
            // Close path for failures part-way through: each stream still non-null at this point
            // was not closed by the try block.
            if (gzipOut != null) {
                try {
                    gzipOut.close();
                } catch (IOException e) {
                    Logger2.error(TAG, e.toString());
                    task.setMessage(e.toString());
                }
                gzipOut = null;

            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                    outputStream = null;
                } catch (IOException e) {
                    Logger2.error(TAG, e.toString());
                    task.setMessage(e.toString());
                }
            }


            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger2.error(TAG, e.toString());
                    task.setMessage(e.toString());
                }

                outputStream = null;
            }
        }
    }

    /**
     * Fetches a page from a fixed public lookup service and returns the first IPv4-looking text in
     * it. It returns an empty string when no address is found or any I/O error occurs.
     */
    public static String fetchPublicIp() {
        InputStream inputStream = null;
        HttpURLConnection urlConnection = null;
        String publicIp = "";
        try {
            URL url = new URL("http://ip.chinaz.com/getip.aspx");
            urlConnection = (HttpURLConnection) url.openConnection();
            inputStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                response.append(line);
            }

            String strRegex = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
            Pattern pattern = Pattern.compile(strRegex);
            Matcher matcher = pattern.matcher(response.toString());
            if (matcher.find()) {
                publicIp = matcher.group();
            }

            br.close();

            if (inputStream != null) {
                inputStream.close();
            }
        } catch (UnknownHostException e) {
            Logger2.error(TAG, e.toString());
        } catch (IOException e) {
            Logger2.error(TAG, e.toString());
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
            // Closing here as well covers an exception thrown before the explicit close above;
            // closeQuietly accepts null and already-closed streams.
            closeQuietly(inputStream);
        }

        return publicIp;
    }

    /**
     * Resolves the URL's host, pings its first address through PingUtils with fixed options, and
     * returns the parsed round-trip time as text. The result is "0" when the host has no address,
     * the ping output has no time, or any exception occurs.
     */
    public static String ping(String url) {
        String pingTime = "0";

        try {
            URL pingUrl = new URL(url);
            InetAddress[] iaArray = InetAddress.getAllByName(pingUrl.getHost());

            if (iaArray.length > 0) {
                String pingResult = PingUtils.ping(iaArray[0].getHostAddress(),
                        new String[]{"-t255", "-c5", "-w5", "-s504"});
                pingTime = parsePingTime(pingResult);
            }
        } catch (Exception e) {
            Logger2.error(TAG, e.toString());
        }

        return pingTime;
    }

    /**
     * Scans ping output line by line and takes the value from the first line that contains "time".
     * For "64 bytes ... time=12.3 ms" the slice from "time" is "time=12.3 ms"; "=" is at 4 and the
     * first space at 9, so substring(4, 9) is "=12.3", which becomes "12.3".
     */
    private static String parsePingTime(String source) throws IOException {
        String time = "0";
        if (source != null) {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(source.getBytes(TextCodec.utf8Charset())),
                    TextCodec.utf8Charset()))) {
                String temp = null;
                while ((temp = br.readLine()) != null) {
                    if (!temp.isEmpty() && temp.contains("time")) {
                        int beginPos = temp.indexOf("time");
                        String timeStr = temp.substring(beginPos);
                        beginPos = timeStr.indexOf("=");
                        int endPos = timeStr.indexOf(" ");

                        if (beginPos > 0 && endPos > 0) {
                            String timeTemp = timeStr.substring(beginPos, endPos);
                            time = timeTemp.replace("=", "");
                        }
                        // Only the first line containing "time" is examined, even when its value
                        // could not be extracted.
                        break;
                    }
                }
            }
        }
        return time;
    }

    /**
     * Reads the whole body from the input stream into a byte array. getInputStream opens the
     * connection if needed, which download relies on, and throws for error statuses. It returns
     * null when the connection or task is null, or after an IOException, whose text is stored in
     * the task message.
     */
    protected static byte[] readResponseBody(HttpURLConnection connection, UploadTask task) {
        if (connection == null || task == null) {
            return null;
        }

        InputStream br = null;
        ByteArrayOutputStream byteArrayReadString = null;
        int byteRead;
        byte[] bufTmp = new byte[1024];
        byte[] bytes = null;

        try {

            br = connection.getInputStream();
            byteArrayReadString = new ByteArrayOutputStream();

            while ((byteRead = br.read(bufTmp)) != -1) {
                byteArrayReadString.write(bufTmp, 0, byteRead);
            }

            byteArrayReadString.close();
            bytes = byteArrayReadString.toByteArray();
            byteArrayReadString = null;

            br.close();
            br = null;
            return bytes;
        } catch (IOException e) {
            Logger2.error(TAG, e.toString());
            task.setMessage(e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger2.error(TAG, e.toString());
                    task.setMessage(e.toString());
                }
                br = null;
            }

            if (byteArrayReadString != null) {
                try {
                    byteArrayReadString.close();
                } catch (IOException e) {
                    Logger2.error(TAG, e.toString());
                    task.setMessage(e.toString());
                }
                byteArrayReadString = null;
            }

        }

        return bytes;
    }

    /**
     * Same as readResponseBody but reads getErrorStream, so it is used only after a non-200 status
     * has already been received.
     */
    protected static byte[] readErrorBody(HttpURLConnection connection, UploadTask task) {
        if (connection == null || task == null) {
            return null;
        }

        InputStream br = null;
        ByteArrayOutputStream byteArrayErrorReadString = null;
        int byteRead;
        byte[] bufTmp = new byte[1024];
        byte[] bytes = null;

        try {
            br = connection.getErrorStream();
            // 服务器未返回错误内容时没有错误流
            if (br == null) {
                return null;
            }
            byteArrayErrorReadString = new ByteArrayOutputStream();

            while ((byteRead = br.read(bufTmp)) != -1) {
                byteArrayErrorReadString.write(bufTmp, 0, byteRead);
            }

            byteArrayErrorReadString.close();
            bytes = byteArrayErrorReadString.toByteArray();
            byteArrayErrorReadString = null;

            br.close();
            br = null;
            return bytes;
        } catch (IOException e) {
            Logger2.error(TAG, e.toString());
            task.setMessage(e.toString());
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger2.error(TAG, e.toString());
                    task.setMessage(e.toString());
                }
                br = null;
            }

            if (byteArrayErrorReadString != null) {
                try {
                    byteArrayErrorReadString.close();
                } catch (IOException e) {
                    Logger2.error(TAG, e.toString());
                    task.setMessage(e.toString());
                }

                byteArrayErrorReadString = null;
            }

        }

        return bytes;
    }

    /**
     * Closes any Closeable and ignores null; a close failure is logged instead of thrown, so
     * callers can use it inside finally blocks.
     */
    protected static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Logger2.error(TAG, "Exception = " + e.toString());
        }
    }

    /**
     * Fetches the URL with a default GET, a 3000 ms connect timeout and a fixed User-Agent, and
     * stores the bytes as the task result. When reading fails, readResponseBody returns null, so
     * success is not set and the message holds the error text. The task is posted to a live
     * handler in every case, and no file is ever deleted here.
     */
    public void download(UploadTask task) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    task.getUrl()).openConnection();
            connection.setConnectTimeout(3000);
            connection.setRequestProperty("User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");

            byte[] data = readResponseBody(connection, task);
            if (data != null) {
                task.setResult(data);
                task.setSuccess(true);
            }
        } catch (Exception e) {
            task.setSuccess(false);
            task.setMessage(e.toString());
        } finally {
            if (handler != null && handler.getLooper() != null) {
                Looper looper = handler.getLooper();
                if (looper != null && looper.getThread().isAlive())
                    handler.obtainMessage(0x402, task).sendToTarget();
            }
        }
    }

    /**
     * Copies the task's file next to itself under a name with ".json" replaced by ".debug", for
     * example game.json becomes game.debug. The copy is sized by available() and written in a
     * single read and write, and failures are only logged.
     */
    private void copyToDebugFile(UploadTask uploadTask) {
        if (uploadTask != null) {
            String filePath = (String) uploadTask.getFilePath();
            if (filePath != null) {
                File file = new File(filePath);
                if (file.exists()) {

                    String sourceFName = file.getName();
                    String newFName = sourceFName.replaceAll(".json", ".debug");
                    String dir = file.getParentFile().getAbsolutePath();

                    String destPath = dir + "/" + newFName;

                    FileOutputStream fos = null;
                    FileInputStream fis = null;
                    try {
                        fos = new FileOutputStream(new File(destPath));
                        fis = new FileInputStream(file);

                        byte[] buffer = new byte[fis.available()];
                        fis.read(buffer);
                        fos.write(buffer);

                        fos.close();
                        fos = null;

                        fis.close();
                    } catch (FileNotFoundException e) {
                        Logger2.error(TAG, e.toString());
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException closeException) {
                                Logger2.debug(TAG, e.toString());
                            }
                        }

                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException closeException) {
                                Logger2.debug(TAG, e.toString());
                            }
                        }
                    } catch (IOException e) {
                        Logger2.error(TAG, e.toString());
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException closeException) {
                                Logger2.debug(TAG, e.toString());
                            }
                        }

                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException closeException) {
                                Logger2.debug(TAG, e.toString());
                            }
                        }
                    }

                }
            }
        }
    }
}
