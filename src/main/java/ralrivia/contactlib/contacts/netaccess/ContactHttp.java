/*
 * Sends an XML body over HTTPS and returns the reply either as a whole string or as a raw stream.
 * Both public methods go through getRequestConnection, which configures the connection and writes
 * the request. They then read the response, unwrapping gzip when the server reports that encoding.
 * Failures are caught and printed, then turned into an empty string or null rather than thrown.
 */
package ralrivia.contactlib.contacts.netaccess;

import android.support.annotation.NonNull;

import ralrivia.utils.LogicLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * desc : 通讯录所需的网络
 */

public class ContactHttp {
    /**
     * Both timeouts are in milliseconds, so each is 50 seconds.
     */
    private static final int CONNECT_TIME_OUT = 50000;
    private static final int READ_TIME_OUT = 50000;

    @NonNull
    public static String requestString(String url, @NonNull String xml) {
        StringBuilder builder = null;
        try {
            HttpsURLConnection response = getRequestConnection(url, xml);

            InputStream is = response.getInputStream();
            int len = response.getContentLength();
            // Pre-sizes the buffer from Content-Length, falling back to 1024 when the length is
            // unknown (-1) or zero.
            builder = new StringBuilder(len > 0 ? len : 1024);
            // Prefixing "" turns a null encoding into the text "null", so a missing header simply
            // means not gzip.
            boolean isGzip = ("" + response.getContentEncoding()).toLowerCase().equals("gzip");
            is = isGzip ? new GZIPInputStream(is) : is;

            String line;
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
            // readLine drops line terminators, so a multi-line body comes back joined without
            // newlines.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            is.close();
            response.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception before the builder exists yields ""; an exception during reading yields
        // whatever was appended so far.
        return builder == null ? "" : builder.toString();
    }

    public static InputStream requestStream(String url, @NonNull String xml) {
        try {
            HttpsURLConnection response = getRequestConnection(url, xml);
            InputStream is = response.getInputStream();
            boolean isGzip = ("" + response.getContentEncoding()).toLowerCase().equals("gzip");
            // Only a 200 reply returns a stream, which the caller must close; other success codes
            // fall through to null, and getInputStream already throws for error codes, which lands
            // in the catch.
            if (response.getResponseCode() == 200) {
                return isGzip ? new GZIPInputStream(is) : is;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogicLog.i("通讯录", "getIncrement 请求异常 ===" + e.getMessage());
        }
        return null;
    }

    @NonNull
    private static HttpsURLConnection getRequestConnection(String url, @NonNull String xml) throws Exception {
        URL juri = new URL(url);
        HttpsURLConnection ucon = (HttpsURLConnection) juri.openConnection();

        ucon.setConnectTimeout(CONNECT_TIME_OUT);
        ucon.setReadTimeout(READ_TIME_OUT);
        // Enabling output makes HttpURLConnection send the request as POST.
        ucon.setDoOutput(true);
        ucon.setRequestProperty("Cache-Control", "no-cache");
        ucon.setRequestProperty("Content-Type", "text/xml");
        ucon.setRequestProperty("Accept-Encoding", "gzip");

        // The writer uses the platform default charset; writing and closing it sends the body, so
        // the returned connection is ready for reading the response.
        OutputStreamWriter dos = new OutputStreamWriter(ucon.getOutputStream());
        dos.write(xml);
        dos.flush();
        dos.close();
        return ucon;
    }
}
