/*
 * Builds a multipart/form-data request body from text key-value pairs and file parts, set up once
 * through Builder and then fixed. writeTo emits every text part, then streams each file part from
 * disk, then the closing boundary line. getContentLength predicts that same byte count without
 * reading the files: it encodes the text parts and file headers in memory and adds each file's
 * size on disk. Both paths share the same helpers for the part headers, so any change to a header
 * format affects the length and the written bytes alike.
 */
package com.evrerel.universalapp.base.http2;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 多部分请求体.<br/>
 * <p>
 * 使用{@link com.evrerel.universalapp.base.http2.MultiparBody.Builder} 构造器来创建它.
 * </p>
 * <p>{@link MultiparBody}是一个不可变的对象.</p>
 * <p>由于{@link MultiparBody}继承了{@link AbsSimpleRequestBody},所以通过不同的名称添加不同的键值对.</p>
 */
public class MultiparBody extends AbsSimpleRequestBody {

    /**
     * Separator placed between parts; Builder supplies a fixed default when none, or an empty one,
     * is given.
     */
    private String mBoundary;
    private List<FileParam> mFiles = new ArrayList<>(1);
    private static final String PREFIX = "--";
    private static final String END = "\r\n";
    private static final String PARAMS_ENCODER = "UTF-8";


    /**
     * 私有的构造器,使用{@link Builder} 来创建它
     *
     * @param boundary 边界值
     * @param names 键名称
     * @param values 键值
     * @param files 文件参数
     */
    private MultiparBody(String boundary,List<String> names,List<Object> values, List<FileParam> files) {
        super(names,values);
        // Copies the builder's list and wraps it read-only, so later addFile calls on the same
        // Builder do not change this body's files.
        this.mFiles = Collections.unmodifiableList(new ArrayList<>(files));
        this.mBoundary = boundary;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data;"+"boundary="+mBoundary;
    }

    /**
     * 获取该部分的长度.
     * @return  （byte）
     */
    @Override
    public long getContentLength() {
        // Files are only measured here, never read; an IOException yields 0 instead of
        // propagating.
        try {
            return getBinaryLength();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 写入请求体到{@link OutputStream}
     * @param os
     * @throws IOException
     */
    @Override
    public void writeTo(OutputStream os) throws IOException {
        // Text parts are assembled in memory first, since writeStringParams only accepts a
        // ByteArrayOutputStream, while file bytes go straight to os so whole files are never
        // buffered.
        ByteArrayOutputStream base = new ByteArrayOutputStream();
        writeStringParams(base);
        base.flush();
        base.close();
        os.write(base.toByteArray());
        writeFileParams(os);
        // Closing delimiter, --boundary-- plus CRLF, which ends the multipart body.
        os.write((PREFIX+mBoundary+PREFIX+END).getBytes());
    }

    /**
     * 获取多部分请求体的二进制数据.
     * @return 返回该请求体的二进制数据
     * @throws IOException
     */
    private byte[] getBinaryInfo() throws IOException {
        ByteArrayOutputStream base = new ByteArrayOutputStream();
        writeStringParams(base);
        writeFileParams(base);
        base.write((PREFIX+mBoundary+PREFIX+END).getBytes());
        base.flush();
        base.close();
        return base.toByteArray();
    }

    /**
     * 返回该请求体的长度
     * @return
     * @throws IOException
     */
    private long getBinaryLength() throws IOException {
        // Follows writeTo's order: text parts and the closing delimiter are encoded to count their
        // bytes, and file parts are added by getFileLength instead of being written.
        ByteArrayOutputStream base = new ByteArrayOutputStream();
        writeStringParams(base);
        base.write((PREFIX+mBoundary+PREFIX+END).getBytes());
        base.flush();
        base.close();
        long length = base.toByteArray().length;
        length+=getFileLength();
        return length;
    }

    /**
     * 获取文件部分前置字符串.<br>
     * <h2>例子:<h2/>
     *  --boundary<br>
     *  Content-Disposition: form-data; name="m_file"; filename="111.jpg"<br>
     *  Content-Transfer-Encoding: binary<br>
     *  Content-Type: image/jpeg<br>
     *  <br>
     * @param fileParam 文件
     * @return
     */
    private String getFileParamPreString(FileParam fileParam) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Header lines each end in CRLF, and the doubled END after Content-Type leaves the blank
        // line that separates the headers from the file bytes.
        sb.append(PREFIX).append(mBoundary).append(END);
        sb.append("Content-Disposition:").append(" form-data;").append(" name=").append("\"").append(fileParam.mName).append("\";")
                .append(" filename=").append("\"").append(fileParam.mFilename).append("\"").append(END);
        sb.append("Content-Transfer-Encoding:").append(" binary").append(END);
        sb.append("Content-Type:").append(" ").append(fileParam.mContentType).append(END).append(END);
        return sb.toString();
    }

    /**
     * 获取文件部分总长度
     * @return
     */
    private long getFileLength() throws IOException {
        long result = 0;
        for(FileParam fileParam : mFiles) {
            // Per file this counts header bytes plus file size plus the trailing CRLF; for
            // example, a 150-byte header and a 1000-byte file count 150 + 1000 + 2 = 1152, the
            // same bytes writeFileParam writes.
            result +=getFileParamPreString(fileParam).getBytes().length;
            if(fileParam.mFile!=null) {
                result+=fileParam.mFile.length();
            }
            result+=END.length();
        }
        return result;
    }


    /**
     * 写入字符串参数到{@link ByteArrayOutputStream}
     * @param base  基础的输出流
     * @param key   键名称
     * @param value 值
     * @throws IOException
     */
    private void writeStringParam(ByteArrayOutputStream base,String key,String value) throws IOException {
        // One text part is --boundary CRLF, a Content-Disposition line naming the key, a blank
        // line, then the value and CRLF.
        base.write((PREFIX + mBoundary + END).getBytes());
        base.write((("Content-Disposition: form-data; name=" + "\"" + key + "\"") + END + END).getBytes());
        // Strings are encoded with the platform default charset, and getBinaryLength goes through
        // this same method, so the counted bytes and the written bytes agree.
        base.write((value+END).getBytes());
    }

    /**
     * 写入所有的字符串参数（键值对）到基础的输出流中.
     * @param base
     * @throws IOException
     */
    private void writeStringParams(ByteArrayOutputStream base) throws IOException {

        /**
         *  数组中的元素是一一对应的.
         */
        List<?> workList = mNames.size() > mValues.size() ? mValues : mNames;
        // Only as many pairs as the shorter list holds are written; with 3 names and 2 values the
        // loop runs twice and the third name is dropped. Values must be non-null, since each is
        // converted with toString.
        int size = workList.size();
        for (int i = 0; i < size;++i) {
            writeStringParam(base,mNames.get(i),mValues.get(i).toString());
        }
    }

    /**
     * 写入一个文件参数到基础的输出流
     * @param base  基础的输出流
     * @param fileParam 文件参数,{@link FileParam}
     * @throws IOException
     */
    private void writeFileParam(OutputStream base,FileParam fileParam) throws IOException {
        base.write(getFileParamPreString(fileParam).getBytes());
        // Each call opens the file anew and closes it in finally, so the same body can be written
        // more than once; a missing file throws FileNotFoundException out of writeTo.
        FileInputStream fileInputStream = new FileInputStream(fileParam.mFile);
        try {
            int len = -1;
            byte[] buf = new byte[4096];
            while ((len = fileInputStream.read(buf)) != -1) {
                base.write(buf, 0, len);
            }
        } finally {
            fileInputStream.close();
        }
        base.write((END).getBytes());
    }

    /**
     * 写一组参数到基础的输出流中
     * @param base  基础的输出流
     * @throws IOException
     */
    private void writeFileParams(OutputStream base) throws IOException {
        int size = mFiles.size();
        for(int i = 0;i<size;++i) {
            writeFileParam(base,mFiles.get(i));
        }
    }

    public static final class Builder {
        private List<String> mNames = new ArrayList<>(3);
        private List<Object> mValues = new ArrayList<>(3);
        private List<FileParam> mFiles = new ArrayList<>(1);
        private String mBoundary;
        private String mContentType;

        public Builder setBoundary(String boundary) {
            this.mBoundary = boundary;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.mContentType = contentType;
            return this;
        }

        /**
         * 添加一个键值对.
         * @param key   键名称
         * @param value 键值
         * @return
         */
        public Builder add(String key,Object value) {
            mNames.add(key);
            mValues.add(value);
            return this;
        }


        /**
         * 添加一个文件参数.
         * @param key   文件参数的键名称
         * @param file  文件实体
         * @param filename  文件名称
         * @param contentType   文件内容类型
         * @return
         */
        public Builder addFile(String key, File file, String filename, String contentType) {
            // A null filename makes FileParam derive it from the file's own name, URL-encoded as
            // UTF-8; a filename that is given is used as is.
            if (filename == null) {
                mFiles.add(new FileParam(key,contentType,file));
            } else {
                mFiles.add(new FileParam(key,contentType,filename,file));
            }
            return this;
        }

        /**
         * 创建新的多部分请求体.
         * @return
         */
        public MultiparBody build() {
            // A null or empty boundary falls back to a fixed default string, which is also kept in
            // this Builder.
            if(TextUtils.isEmpty(mBoundary)) {
                /**
                 *  未指定时使用默认的边界值.
                 */
                mBoundary = "----AndroidFormBoundaryIsFromMobilDevice";
            }
            // Names and values are passed in call order, so the n-th add call pairs its key with
            // its value.
            return new MultiparBody(mBoundary,mNames,mValues,mFiles);
        }
    }


    /**
     * 代表一个文件参数.规定了几个字段
     * <ol>
     *     <li>模拟添加文件时使用的表单元素键名称{@link FileParam#mName}</li>
     *     <li>文件名称{@link FileParam#mFilename}</li>
     *     <li>内容类型{@link FileParam#mContentType}</li>
     *     <li>文件实体{@link FileParam#mFile}</li>
     * </ol>
     */
    private static final class FileParam {
        private String mName;
        private String mFilename;
        private String mContentType;
        private File mFile;

        public FileParam(String name, String contentType, String fileName, File file) {
            // A null file is refused here, and this runs inside Builder.addFile, so the error
            // surfaces when the file is added rather than when the body is written.
            if(file==null) {
                throw new IllegalArgumentException("the file must be not null");
            }
            this.mContentType = contentType;
            this.mFilename = fileName;
            this.mFile = file;
            this.mName = name;
        }

        public FileParam(String name, String contentType, File file) {
            if(file==null) {
                throw new IllegalArgumentException("the file must be not null");
            }
            this.mContentType = contentType;
            try {
                // URL encoding turns spaces into + and non-ASCII characters into percent escapes;
                // if UTF-8 were unsupported, the raw name is kept.
                this.mFilename = URLEncoder.encode(file.getName(),PARAMS_ENCODER);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                this.mFilename = file.getName();
            }
            this.mFile = file;
            this.mName = name;
        }

    }
}
