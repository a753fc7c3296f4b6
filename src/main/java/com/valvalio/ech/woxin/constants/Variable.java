package com.valvalio.ech.woxin.constants;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 进程内共享的状态, 以及把可序列化对象转成字符串存入 SharedPreferences 的方法.
 */
public class Variable {

    public static class UserInfoStatus {
        public static boolean isShowDialog;
    }

    /**
     * 对象序列化后以 Base64 文本返回; 失败时为 null
     */
    public static String saveObjectToShared(Object object) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * saveObjectToShared 所存文本的读取流, 调用方 readObject()
     */
    public static ObjectInputStream readObjectFromShared(String value) throws StreamCorruptedException, IOException {
        return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
    }
}
