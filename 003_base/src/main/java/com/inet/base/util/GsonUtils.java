package com.inet.base.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Gson library helper utility for JSON handling.
 *
 */
public final class GsonUtils {

	/**
	 * Convert the given object into a JSON string.
	 *
	 * @param object
	 *            object to represent it as a JSON string, must not be null
	 * @return JSON string or null if object is null
	 */
	public static <T> String toJson(T object) {

		// Each call gets a fresh default builder, so no Gson settings are shared between calls.
		return toJson(new GsonBuilder(), object);
	}

	/**
	 * Convert the given object to a JSON string with a predefined GSON builder. All default Gson
	 * serialization specified by object's class type are serialized to the JSON string.
	 *
	 * @param builder
	 *            predefined GSON builder property, must not be null
	 * @param object
	 *            object to represent it as a JSON string, must not be null
	 * @return JSON string or null if any parameter is null
	 */
	public static <T> String toJson(GsonBuilder builder, T object) {

		if (object == null) {
			return null;
		}
		// The runtime class is passed instead of the static type T, so fields declared only in a
		// subclass are still written.
		return getGson(builder).toJson(object, object.getClass());
	}

	/**
	 * Convert the given object to a JSON string according to a specified type. All default Gson
	 * serialization specified by type's class type are serialized to the JSON string.
	 *
	 * @param object
	 *            object to represent it as a JSON string, must not be null
	 * @param type
	 *            specified object type causes more information about the object type to be
	 *            considered at the time of serialization, must not be null
	 * @return JSON string or null if any parameter is null
	 */
	public static <T> String toJson(T object, Type type) {

		return toJson(new GsonBuilder(), object, type);
	}

	/**
	 * Convert the given object to a JSON string according to a specified type with predefined GSON
	 * builder property. All default Gson serialization specified by type's class type are
	 * serialized to the JSON string.
	 *
	 * @param builder
	 *            predefined GSON builder property, must not be null
	 * @param object
	 *            object to represent it as a JSON string, must not be null
	 * @param type
	 *            specified object type causes more information about the object type to be
	 *            considered at the time of serialization, must not be null
	 * @return JSON string or null if any parameter is null
	 */
	public static <T> String toJson(GsonBuilder builder, T object, Type type) {

		if (object == null) {
			return null;
		}
		// A given type carries generic details, such as a type token for List<Foo>, that the
		// runtime class loses to erasure. Without one, Gson falls back to the object's runtime
		// class.
		if (type != null) {
			return getGson(builder).toJson(object, type);
		} else {
			return getGson(builder).toJson(object);
		}
	}

	/**
	 * Convert the given JSON string into the expected object instance of the given class. All
	 * default Gson deserialization specified by class type are binded to the object.
	 *
	 * @param json
	 *            JSON string, must not be null
	 * @param clazz
	 *            specified boundary object calss, must not be null
	 * @return object or null if any parameter is null or JSON string is not set
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {

		return fromJson(new GsonBuilder(), json, clazz);
	}

	/**
	 * Convert the given JSON string into the expected object instance of the given class. All
	 * default Gson deserialization specified by class type are binded to the object.
	 *
	 * @param builder
	 *            predefined GSON builder property, must not be null
	 * @param json
	 *            JSON string, must not be null
	 * @param clazz
	 *            specified boundary object calss, must not be null
	 * @return object or null if any parameter is null or JSON string is not set
	 */
	public static <T> T fromJson(GsonBuilder builder, String json, Class<T> clazz) {

		// Input that StringUtils.isEmpty reports as empty returns null without reaching Gson.
		// Malformed non-empty JSON still makes Gson throw JsonSyntaxException.
		if (json == null || clazz == null || StringUtils.isEmpty(json)) {
			return null;
		}
		return getGson(builder).fromJson(json, clazz);
	}

	/**
	 * Convert the given JSON string into the expected object instance of the given type. All
	 * default Gson deserialization specified by type are binded to the object.
	 *
	 * @param json
	 *            JSON string, must not be null
	 * @param type
	 *            specified boundary object type, must not be null
	 * @return object or null if any parameter is null or JSON string is not set
	 */
	public static <T> T fromJson(String json, Type type) {

		return fromJson(new GsonBuilder(), json, type);
	}

	/**
	 * Convert the given JSON string into the expected object instance of the given type. All
	 * default Gson deserialization specified by type are binded to the object.
	 *
	 * @param builder
	 *            GSON builder property, must not be null
	 * @param json
	 *            JSON string, must not be null
	 * @param type
	 *            specified boundary object type, must not be null
	 * @return object or null if any parameter is null or JSON string is not set
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJson(GsonBuilder builder, String json, Type type) {

		if (json == null || type == null || StringUtils.isEmpty(json)) {
			return null;
		}
		// The cast is unchecked. If T does not match the type, the ClassCastException appears at
		// the caller's assignment, not here.
		return (T)getGson(builder).fromJson(json, type);
	}

	/**
	 * A new Gson is built from the builder on every call, so the builder's settings are read at
	 * call time and changes between calls take effect.
	 */
	private static Gson getGson(GsonBuilder builder) {

		return builder.create();
	}

	private GsonUtils() {

	}
}
