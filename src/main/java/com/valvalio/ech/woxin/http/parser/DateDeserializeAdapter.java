/*
 * Gson deserializer that turns a JSON string into a Date with the pattern yy-MM-dd HH:mm:ss, after
 * replacing each T with a space.
 */
package com.valvalio.ech.woxin.http.parser;

import android.annotation.SuppressLint;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateDeserializeAdapter implements JsonDeserializer<Date>{

	@Override
	public Date deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
		String time = element.getAsString().replace("T", " ");
		SimpleDateFormat sd = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
		try {
			return sd.parse(time);
		} catch (ParseException e) {
			// Text that cannot be parsed gives null instead of an exception, so the Date field
			// ends up null.
			return null;
		} 
	}

}
