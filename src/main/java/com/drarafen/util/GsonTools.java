/*
 * Turns JSON into objects using a new Gson for each call. It also renders an object's public
 * fields as a bracketed debug string.
 */
package com.drarafen.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.List;

public class GsonTools {

	// 把json转换成对应的对象
	public static <T> T fromJson(String json, Class<T> classOfT) {
		Gson gson = new Gson();
		T result = gson.fromJson(json, classOfT);
		return result;
	}

	public static <T> List<T> fromJsonList(String json, Class<T> classOfT) {
		Gson gson = new Gson();
		// TypeToken.getParameterized builds the List<classOfT> type at runtime, so elements come
		// back as classOfT instances rather than Gson's generic maps.
		List<T> lists = gson.fromJson(json, TypeToken.getParameterized(List.class, classOfT).getType());
		return lists;
	}

	public static String toFieldString(Object thiz) {
		String str = "str_empty";
		if (thiz != null) {
			StringBuilder builder = new StringBuilder();
			Field[] fields = thiz.getClass().getFields();
			try {
				builder.append("[");
				builder.append("{");

				// i counts the fields written so far and places the commas; it always equals
				// index. For public fields a=1 and b=null the result is [{a:"1",b:""}]. A null
				// object gives "str_empty". Reflection errors are rethrown as RuntimeException.
				for (int index = 0, i = 0, length = fields.length; index < length; ++index) {
					Field field = fields[index];

					if (i != 0) {
						builder.append(",");
					}

					builder.append(field.getName());
					builder.append(":");
					builder.append("\"");
					builder.append(field.get(thiz) == null ? "" : field.get(thiz));
					builder.append("\"");

					++i;
				}

				builder.append("}");
				builder.append("]");

				str = builder.toString();
			} catch (Exception e) {
				throw new RuntimeException("cause:" + e.toString());
			}
		}
		return str;
	}
}
