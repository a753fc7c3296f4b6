/*
 * Uploads one attachment as a multipart form POST and parses the server's reply; the file is read
 * from a Uri through the app's content resolver. upload builds the request: create supplies the
 * file part, and the whole multipart body is wrapped in MyMultiPartBody. Every byte sent therefore
 * passes through MyBufferedSink, which reports progress to the listener given to the constructor.
 * deliverResult runs the call synchronously on the calling thread and returns the reply text, or
 * an empty string for any status other than 200. uploadAttach strips the script wrapper from that
 * text and maps the JSON onto UploadResult and FileInfo with Gson.
 */
package cn.cj.pe.function.sendmail;

import android.net.Uri;

import com.google.gson.Gson;

import ralrivia.common.PointStepWatcher;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.common.OkHttpUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;
import okio.Source;
import okio.Timeout;

/**
 * describe：附件上传
 */
public class UploadAttachment {
    private String mSid;
    private String mRmkey;
    private String mFileName;
    /**
     * Content Uri of the attachment; it is opened twice, once to count its bytes and once to send
     * them.
     */
    private Uri mFile;
    private String composeId;
    /**
     * May be null, in which case MyBufferedSink still counts bytes but makes no callbacks.
     */
    private IUploadAttachmentListener mUploadAttachmentListener;

    public UploadAttachment(String sid, String rmkey, String composeId, String fileName, Uri file, IUploadAttachmentListener listener) {
        mSid = sid;
        mRmkey = rmkey;
        mFileName = fileName;
        mFile = file;
        this.composeId = composeId;
        mUploadAttachmentListener = listener;

    }

    /**
     * Session id and compose id go into the query string unencoded; the rmkey is sent separately
     * in the Cookie header by upload.
     */
    private String getUrl(){
        String url = "https://mail.example/RmWeb/mail?func=attach:upload2&sid=";
        url+=mSid+"&uploadType=pe&composeId="+composeId;
        return url;
    }



    /**
     * Blocks for the whole transfer and the reply, and progress callbacks fire on this same thread
     * while the body is written.
     */
    public String upload() throws IOException {
        MediaType mediaType = MediaType.parse("application/octet-stream");
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(getUrl());
        requestBuilder.addHeader("Cookie", "RMKEY="+mRmkey);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addFormDataPart("file", mFileName, create(mediaType, mFile));
        MultipartBody body = bodyBuilder.build();
        // Wrapping the built multipart body, not just the file part, makes the progress count
        // include boundaries and part headers, so it reaches the total only when the whole body is
        // written.
        Request request = requestBuilder.post(new MyMultiPartBody(body)).build();

        Object result = deliverResult(request);
        return ""+result;
    }

    /**
     * The reply is a JSON object inside a script tag, and the two replace calls remove that fixed
     * prefix and suffix. An empty reply, as after a non-200 status, makes Gson return null, so an
     * empty UploadResult is made whose null code gives isSucc false. The stripped text is stored
     * in result in both cases.
     */
    public UploadResult uploadAttach() throws IOException {
        String json = upload().replace("<script>document.domain=window.location.host.match(/[^.]+\\.[^.]+$/)[0]; var return_obj=","")
                .replace(";</script>","");
        Gson gson = new Gson();
        UploadResult var = gson.fromJson(json, UploadResult.class);
        if (var == null) {
            var = new UploadResult();
        }
        var.setResult(json);
        return var;
    }

    /**
     * Builds a streaming body for the Uri; a null Uri throws NullPointerException before any
     * request is made.
     */
    static RequestBody create(final MediaType contentType, final Uri file) {
        if (file == null) {
            throw new NullPointerException("content == null");
        }
        return new RequestBody() {
            long contentLen = -1;
            @Override
            public MediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // The length is found by reading the whole stream and counting bytes; for example,
                // 20000 bytes read as 8192, 8192 and 3616. The count is cached, so the per-write
                // calls from MyBufferedSink are cheap. If opening or reading fails, the error is
                // only printed and -1 stays, so the next call tries again.
                if(contentLen == -1) {
                    try {
                        InputStream is = BaseApp.app.getContentResolver().openInputStream(file);
                        long len = 0;
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = is.read(buf)) != -1) {
                            len += n;
                        }
                        contentLen = len;
                        is.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return  contentLen;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                InputStream is = null;
                try {
                    is = BaseApp.app.getContentResolver().openInputStream(file);
                    source = Okio.source(is);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                    Util.closeQuietly(is);
                }
            }
        };
    }

    /**
     * Decodes the body with the platform default charset. Only 200 counts: any other code,
     * including other 2xx, closes the response and yields an empty string, while network errors
     * propagate as IOException.
     */
    private Object deliverResult(Request request) throws IOException {
        PointStepWatcher.newWatcher();
        Object result = null;
        OkHttpClient okHttpClient = OkHttpUtils.getInstance().getOkHttpClient();
        Response response = okHttpClient.newCall(request).execute();
        if (response.code()==200){
            ResponseBody body = response.body();
            byte[] bytes = body.bytes();
            result = new String(bytes);
        } else {
            response.close();
            result = "";
        }
        return result;
    }
    /**
     * Prints to standard output with a time stamp down to milliseconds.
     */
    private static void log(String text) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss SSS");
        System.out.println(sdf.format(System.currentTimeMillis()) + "\t" + text);
    }

    /**
     * Gson fills code and var from the JSON fields of those names; uploadAttach sets result
     * afterwards to the stripped reply text.
     */
    public static class UploadResult {
        private String code;
        private String result;
        private FileInfo var;

        /**
         * A missing code gives false, as does any value other than exactly S_OK.
         */
        public boolean isSucc(){
            return "S_OK".equals(code);
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public FileInfo getVar() {
            return var;
        }

        public void setVar(FileInfo var) {
            this.var = var;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        @Override
        public String toString() {
            return "isSucc:" + isSucc()+"\t json: "+result;
        }
    }

    public static class FileInfo {
        private String fileId;
        private String fileName;
        private int fileSize;

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public int getFileSize() {
            return fileSize;
        }
    }

    class MyMultiPartBody extends RequestBody{
        private RequestBody mRequestBody;
        private long mContentLength = -1;

        public MyMultiPartBody(RequestBody body){
            mRequestBody = body;
        }

        @Override
        public long contentLength() throws IOException {
            mContentLength = mRequestBody.contentLength();
            return mContentLength;
        }

        @Override
        public MediaType contentType() {
            return mRequestBody.contentType();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // MyBufferedSink sits below a new buffer, so it sees the body in buffered chunks
            // rather than as many small writes.
            BufferedSink bufferedSink = Okio.buffer(new MyBufferedSink(sink));
            mRequestBody.writeTo(bufferedSink);
            bufferedSink.flush();    // 如果没有flush，服务端会收不到消息
            log("All Finish");
        }

        class MyBufferedSink extends ForwardingSink{
            private long mProcess;
            /**
             * Starts at 0, so the first callback comes once progress reaches 1 percent.
             */
            private long lastCallBackProcess;

            public MyBufferedSink(Sink delegate) {
                super(delegate);
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                mProcess += byteCount;

                if (mUploadAttachmentListener != null){
                    // Asks for the wrapped body's length on every write; the file part answers
                    // from its cached count.
                    long totalLen = contentLength();
                    //为了减少回调频率，百分比进度有变化时才回调
                    long curProcess = mProcess*100/totalLen;
                    if (curProcess!=lastCallBackProcess) {
                        lastCallBackProcess = curProcess;
                        mUploadAttachmentListener.onProcess(totalLen,mProcess);
                    }
                    // Fires on the write that makes the count equal the reported total, after any
                    // onProcess for that write, and only if the bytes written match that total
                    // exactly.
                    if (mProcess == totalLen){
                        mUploadAttachmentListener.onFinish(totalLen);
                    }
                }
            }

            @Override
            public void flush() throws IOException {
                super.flush();
            }

            @Override
            public Timeout timeout() {
                return super.timeout();
            }

            @Override
            public void close() throws IOException {
                super.close();
            }

            @Override
            public String toString() {
                return super.toString();
            }

        }
    }

}
