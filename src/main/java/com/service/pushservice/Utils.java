package com.service.pushservice;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化的对象转成Base64文本存入SharedPreferences，并从中读回
 */
public class Utils {

	public static String saveObjectToShared(Object object) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
	}

	public static ObjectInputStream readObjectFromShared(String saved) throws IOException {
		return new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
	}
}
