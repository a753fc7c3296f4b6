/*
 * Downloads remote resources over HttpURLConnection, either saving them as a file through FileUtil
 * or reading them whole into a string. downAndSaveFile creates the target directory if needed,
 * then delegates to downFile. downFile opens the stream via getInputStreamFromUrl and reduces
 * every outcome to 0 for success or -1 for failure. A single shared instance is handed out lazily
 * by getInstances.
 */
package com.valvalio.ech.woxin.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateOnBackgroud {

    private static UpdateOnBackgroud instance = null;

//    公开的创建实例方法
    public static UpdateOnBackgroud getInstances(){
        // Created on the first call; later calls return the same object, so its synchronized
        // downAndSaveFile lets only one save run at a time through it.
        if (instance==null){
            instance = new UpdateOnBackgroud();
        }
        return instance;
    }
/**
     * 通过url获取到资源生成的Stream流，然后写入到SD卡中。
     *
     * @param url       资源地址
     * @param localPath 本地存储的地方
     * @param fileName  生成的文件名称
     * @return 下载并保存成功时返回true
     */
    public synchronized boolean downAndSaveFile(String url, String localPath,
            String fileName) {

        File dir = new File(localPath);
        // The mkdirs result is only logged, and the download is attempted whether or not the
        // directory was created.
        if (!dir.exists()) {
            boolean result = dir.mkdirs();
            MyLog.d("result", String.valueOf(result));
        }

        // A file that already exists counts as failure here, because downFile returns -1 for that
        // case as well.
        return downFile(url, dir.getPath(), fileName) == 0 ? true : false;

    }

/*
    获取到文件的流，然后转换成字符串
 */
    public String downloadFileToStr(String urlString) {
        StringBuffer sb = new StringBuffer();
        URL url;
        BufferedReader buffer = null;
        String line;
        try {
            url = new URL(urlString);
            HttpURLConnection urlConn = (HttpURLConnection) url
                    .openConnection();
            buffer = new BufferedReader(
                    new InputStreamReader(urlConn.getInputStream()));
            while ((line = buffer.readLine()) != null) {
                // readLine strips line terminators, so the lines come back joined with no
                // separators. On any exception, whatever text was read so far is returned, which
                // may be empty.
                sb.append(line);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            try {
                buffer.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return sb.toString();
    }



    public int downFile(String urlStr, String path, String fileName) {
        InputStream inputStream;
        FileUtil fileUtil = new FileUtil();
        // The existence test uses path and fileName concatenated exactly as given. If that file
        // exists, the method returns -1 before any connection is opened.
        if (fileUtil.isFileExist(path + fileName)) {
            return -1;
        } else {
            try {
                //通过地址，拿到输入流
                inputStream = getInputStreamFromUrl(urlStr);
                //将输入流读取完成后，保存为文件的操作
                File resultFile = FileUtil.write2SDFromInput(path, fileName, inputStream);

                //如果文件为空，代表下载失败，返回错误码
                if (resultFile == null) {
                    return -1;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return -1;
            } catch (IOException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return 0;
    }


    /**
     * 通过URL获得输入流
     *
     * @param urlStr 资源地址。
     * @return 生成的输入流
     * @throws MalformedURLException
     * @throws IOException
     */
    public InputStream getInputStreamFromUrl(String urlStr)  throws IOException {
            //根据地址创建URL对象
            URL url = new URL(urlStr);
            //获得HttpURlConnection
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            //从HttpURLConnection获得输入流
            return urlConn.getInputStream();
    }
}
