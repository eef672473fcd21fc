/*
 * Turns a reply JSONObject into a JsonModuleBean by reflection. getJsonModuleBean reads the
 * envelope keys, then hands data to parseList or parseObject, depending on the response class.
 * parseObject builds the bean with its no-argument constructor and fills each @JsonField field up
 * the class chain through parseValue. parseValue converts scalars, recurses into lists and nested
 * objects, and otherwise passes the raw JSON value through. Nesting is followed depth-first with
 * no limit.
 */
package com.zalvovia.android.json.util;

import com.zalvovia.android.json.JsonModuleBean;
import com.zalvovia.android.json.templete.annotation.JsonClass;
import com.zalvovia.android.json.templete.annotation.JsonField;
import com.zalvovia.android.json.templete.annotation.JsonType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析工厂
 * 
 * <li>外层: {"success": true|false, "error": "...", "errorCode": 0|n, "data": {...}|[...]}
 * <li>data: 顶级类标注 @JsonClass(type=JSONLIST) 时为 []，解析为 List；JSONOBJECT 时为 {}，解析为单个对象。
 * <li>字段: 按 @JsonField 的 name 取值，type 为基本类型/String 时直接转换，
 *     type 为 List 时按 entity 解析每个元素，其余(如 IJson)按 entity 解析嵌套对象。
 */
public class JsonFormatFactory {

	public static final String KEY_SUCCESS = "success";
	public static final String KEY_ERROR = "error";
	public static final String KEY_ERROR_CODE = "errorCode";
	public static final String KEY_DATA = "data";

	/**
	 * 解析应答(网络请求任务使用)
	 * @param jo 应答json
	 * @param responseClass data 的模块类
	 * @return 响应模块
	 */
	public static JsonModuleBean<?> getJsonModuleBeanParse(JSONObject jo, Class<?> responseClass) throws JSONException {
		// NetPostAsynTask's thread calls this entry; it adds nothing over getJsonModuleBean.
		return getJsonModuleBean(jo, responseClass);
	}

	/**
	 * 解析应答
	 * @param jo 应答json
	 * @param responseClass data 的模块类；为 null 时不解析 data
	 * @return 响应模块，data 为 responseClass 对象或其 List
	 */
	@SuppressWarnings("unchecked")
	public static <T> JsonModuleBean<T> getJsonModuleBean(JSONObject jo, Class<?> responseClass) throws JSONException {
		JsonModuleBean<T> moduleBean = new JsonModuleBean<T>();
		// Missing keys give success false, error null and errorCode 0. isNull also covers an
		// explicit JSON null, so error stays null for it.
		moduleBean.setSuccess(jo.optBoolean(KEY_SUCCESS, false));
		moduleBean.setError(jo.isNull(KEY_ERROR) ? null : jo.optString(KEY_ERROR));
		moduleBean.setErrorCode(jo.optInt(KEY_ERROR_CODE, 0));
		// Without a response class, or with data missing or null, data stays null and only the
		// envelope is filled.
		if (responseClass != null && !jo.isNull(KEY_DATA)) {
			Object data = jo.get(KEY_DATA);
			JsonClass jsonClass = responseClass.getAnnotation(JsonClass.class);
			// The annotation wins over the JSON shape. Example: JSONLIST with data {} makes the
			// cast to JSONArray throw ClassCastException. Without the annotation an array gives a
			// List, and anything else is cast to JSONObject.
			boolean isList = jsonClass != null ? jsonClass.type() == JsonType.JSONLIST : data instanceof JSONArray;
			if (isList) {
				moduleBean.setData((T) parseList((JSONArray) data, responseClass));
			} else {
				moduleBean.setData((T) parseObject((JSONObject) data, responseClass));
			}
		}
		return moduleBean;
	}

	/**
	 * json数组 -> List
	 */
	private static List<Object> parseList(JSONArray array, Class<?> entity) throws JSONException {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			// JSON nulls stay as null entries, so the list keeps the array's length and positions.
			if (array.isNull(i)) {
				list.add(null);
			} else {
				// Void.class means no entity, so the element class acts as the type. A String
				// class yields strings; a bean class yields parsed beans.
				list.add(parseValue(array.get(i), entity, Void.class));
			}
		}
		return list;
	}

	/**
	 * json对象 -> 模块类对象，填充其(及父类) @JsonField 标注的字段
	 */
	private static <T> T parseObject(JSONObject jo, Class<T> clazz) throws JSONException {
		T bean;
		try {
			// A no-argument constructor is required, and setAccessible lets a private one work.
			// Any creation failure is rethrown as JSONException.
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			bean = constructor.newInstance();
		} catch (Exception e) {
			throw new JSONException("cannot create " + clazz.getName() + ": " + e);
		}
		// Walks from the class up to, but not including, Object, so annotated fields declared in
		// superclasses are filled too.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				JsonField jsonField = field.getAnnotation(JsonField.class);
				// Unannotated fields, and keys that are missing or JSON null, keep the value the
				// constructor gave them.
				if (jsonField == null || jo.isNull(jsonField.name())) {
					continue;
				}
				Object value = parseValue(jo.get(jsonField.name()), jsonField.type(), jsonField.entity());
				try {
					field.setAccessible(true);
					// set rejects a value that does not fit the field, such as type String on an
					// int field. That failure is reported as JSONException.
					field.set(bean, value);
				} catch (Exception e) {
					throw new JSONException("cannot set " + c.getName() + "." + field.getName() + ": " + e);
				}
			}
		}
		return bean;
	}

	/**
	 * 按标注的类型转换一个json值
	 * @param value json值(String/Number/Boolean/JSONObject/JSONArray)
	 * @param type 标注的 type
	 * @param entity 标注的 entity (List 的元素类型，或嵌套对象的类型)
	 */
	private static Object parseValue(Object value, Class<?> type, Class<?> entity) throws JSONException {
		// Scalars are checked before List and nested beans. String accepts any value through
		// toString, so a nested object becomes its JSON text.
		if (type == String.class) {
			return value.toString();
		} else if (type == int.class || type == Integer.class) {
			// Numbers are cast directly. Text goes through Double, so "3.9" becomes 3, and text
			// that is not a number throws NumberFormatException.
			return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(value.toString().trim());
		} else if (type == long.class || type == Long.class) {
			return value instanceof Number ? ((Number) value).longValue() : (long) Double.parseDouble(value.toString().trim());
		} else if (type == double.class || type == Double.class) {
			return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
		} else if (type == float.class || type == Float.class) {
			return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim());
		} else if (type == boolean.class || type == Boolean.class) {
			// Only text equal to true, ignoring case, gives true. A number 1 becomes "1" and gives
			// false.
			return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString().trim());
		} else if (List.class.isAssignableFrom(type)) {
			// The cast throws ClassCastException when the JSON value is not an array.
			return parseList((JSONArray) value, entity);
		}
		// entity takes priority over type for nested objects; Void.class means no entity was
		// given.
		Class<?> target = entity != Void.class ? entity : type;
		// A value that is not an object, or a target of Object or Void, is returned raw, for
		// example a JSONArray.
		if (value instanceof JSONObject && target != Void.class && target != Object.class) {
			return parseObject((JSONObject) value, target);
		}
		return value;
	}
}
