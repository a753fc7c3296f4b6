/*
 * Saves and previews images given as data URIs such as "data:image/png;base64,..." for the mail
 * view. onSaveImage decodes the base64 part into a file under SingleMessageView.IMAGE_SAVE_PATH,
 * named by the string's hash code plus a suffix taken from the MIME type. onPreviewImage
 * recomputes the same name to open that file, so a preview succeeds only after a save of the same
 * string.
 */
package cn.cj.pe.task;

import android.content.Context;

import cn.cj.pe.M9;
import cn.cj.pe.R;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.view.SingleMessageView;

import com.melteza.utils.Base64;

import ralrivia.contactlib.contacts.tools.IOUtils;
import ralrivia.mail139.common.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 回单邮件图片的保存与预览任务
 */
public class ReceiptEmailImageTask implements SingleMessageView.IMailImageAction {


    @Override
    public String onSaveImage(String imgSrc) {
        File file = null;
        try {
            // The name is the hash code plus the suffix, for example "-12345.png". Identical
            // strings always map to the same file, which a later save overwrites.
            String fileName = imgSrc.hashCode() + getImageSuffix(imgSrc);
            // Everything after the last comma is taken as the base64 payload.
            String base64Str = imgSrc.substring(imgSrc.lastIndexOf(",") + 1, imgSrc.length());
            File saveDir = new File(SingleMessageView.IMAGE_SAVE_PATH);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            file = new File(saveDir, fileName);
            file = saveData(file, Base64.decode(base64Str));
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.show(M9.app.getString(R.string.pe_sdk_mail_image_saving_failed));
            file = null;
        }
        // Returns the saved path, or null after an IOException, by which point a toast has already
        // been shown.
        return file != null ? file.getPath() : null;
    }

    @Override
    public void onPreviewImage(Context context, String imgSrc) {
        try {
            String fileName = imgSrc.hashCode() + getImageSuffix(imgSrc);
            File file = new File(SingleMessageView.IMAGE_SAVE_PATH, fileName);
            if (file.exists()) {
                AttachmentUtils.showFile(context, file, fileName);
            } else {
                ToastUtils.show(M9.app.getString(R.string.pe_sdk_mail_image_saving_failed));
            }
        } catch (Exception e) {
            ToastUtils.show(M9.app.getString(R.string.pe_sdk_mail_image_saving_failed));
            e.printStackTrace();
        }
    }

    /**
     * Takes the text before the first ';' and keeps what follows its last '/'; for example,
     * "data:image/jpeg;base64,..." gives ".jpeg". A string without ';' makes substring throw.
     */
    private String getImageSuffix(String imgStr) {
        String filePrefix = imgStr.substring(0, imgStr.indexOf(";"));
        return "." + filePrefix.substring(filePrefix.lastIndexOf("/") + 1, filePrefix.length());
    }

    /**
     * 输出bytes为文件
     *
     * @param target 目标文件
     * @param bytes  数据
     * @return 文件
     * @throws IOException io异常
     */
    private File saveData(File target, byte[] bytes) throws IOException {
        InputStream inputStream = new ByteArrayInputStream(bytes);
        FileOutputStream outputStream = new FileOutputStream(target);

        // 分块读取,每块大小4096个字节,流每次从上次读到的位置继续,所以文件不乱
        long bytesCount = inputStream.available();
        // The bytes are written in 4096-byte blocks, followed by a final partial block. For
        // example, 10000 bytes give two full blocks and a 1808-byte tail.
        long blockSize = 4096;
        long blockNumber = bytesCount / blockSize;
        int mod = (int) (bytesCount % blockSize);

        byte[] buffer;
        for (int i = 0; i < blockNumber; i++) {
            buffer = new byte[(int) blockSize];
            inputStream.read(buffer);
            outputStream.write(buffer);
        }
        // 分块读取最后一组数据
        if (mod > 0) {
            buffer = new byte[mod];
            inputStream.read(buffer);
            outputStream.write(buffer);
        }
        outputStream.flush();
        IOUtils.close(inputStream, outputStream);
        return target;
    }
}
