/*
 * Static helpers that link JSON configuration and documents to the MongoDB driver's types. Options
 * JSON becomes driver connection settings, and JSON objects and arrays are copied into driver
 * documents and lists. The object and array converters call each other for each nested level. Read
 * helpers turn stored values into text, numbers or booleans with a fallback default. Other helpers
 * build SqlException instances that carry a state code.
 */
package com.inet.base.db.nosql.util;

import com.inet.base.db.Messages;
import com.inet.base.db.SqlException;
import com.inet.base.util.TypeUtils;
import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;
import com.mongodb.MongoOptions;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MongoDbUtils {
    public static final String ID_KEY = "id";

    public static final String MONGO_ID_KEY = "_id";

    /**
     * A null options object gives null rather than default settings. Only keys present in the JSON
     * are applied, and all others keep the values the MongoOptions constructor set.
     */
    public static MongoOptions toMongoOptions(JSONObject options) throws SqlException {
        if (options == null) {
            return null;
        }

        MongoOptions mongoOptions = new MongoOptions();
        try {
            if (options.has("autoConnectRetry"))
                mongoOptions.autoConnectRetry = options.getBoolean("autoConnectRetry");
            if (options.has("connectionsPerHost"))
                mongoOptions.connectionsPerHost = options.getInt("connectionsPerHost");
            if (options.has("connectTimeout"))
                mongoOptions.connectTimeout = options.getInt("connectTimeout");
            if (options.has("socketTimeout"))
                mongoOptions.socketTimeout = options.getInt("socketTimeout");
            if (options.has("threadsAllowedToBlockForConnectionMultiplier"))
                mongoOptions.threadsAllowedToBlockForConnectionMultiplier = options.getInt("threadsAllowedToBlockForConnectionMultiplier");
        } catch (JSONException e) {
            // A value of the wrong type, such as a string under connectTimeout, fails its getter
            // here. The whole options JSON is put into the message.
            throw new SqlException(MessageFormat.format(Messages.error_parse_mongodb_option, options), e);
        }
        return mongoOptions;
    }

    /**
     * Copies keys from input into output and builds a new driver object or list for each nested
     * JSON value. Either argument being null makes this a no-op.
     */
    public static void convert(JSONObject input, BasicDBObject output, String[] addAtFront) {
        if (input == null)
            return;
        if (output == null)
            return;
        // if keys are given, only these are copied; otherwise all keys of the input
        Iterator<?> keys;
        // With addAtFront given as {"a","b"}, only a and b are read, in that order. A listed key
        // missing from input gives null from get and is skipped, not written.
        if (addAtFront != null)
            keys = Arrays.asList(addAtFront).iterator();
        else
            keys = input.keys();
        while (keys.hasNext()) {
            String key = keys.next().toString();
            Object value = get(input, key);
            // Unreadable values are skipped. JSONObject.NULL is stored as a Java null, so an
            // explicit JSON null still creates the key.
            if (value != null)
                if (value instanceof JSONObject) {
                    BasicDBObject child = new BasicDBObject();
                    convert((JSONObject) value, child, null);
                    output.put(key, child);
                } else if (value instanceof JSONArray) {
                    BasicDBList list = new BasicDBList();
                    convert((JSONArray) value, list);
                    output.put(key, list);
                } else {
                    output.put(key, JSONObject.NULL.equals(value) ? null : value);
                }
        }
    }

    /**
     * Appends each element in index order. A skipped element leaves no gap, so later elements move
     * down one position in the output.
     */
    public static void convert(JSONArray input, BasicDBList output) {
        if (input == null)
            return;
        if (output == null)
            return;
        Object value = null;
        for (int i = 0; i < input.length(); i++) {
            value = get(input, i);
            if (value != null)
                if (value instanceof JSONObject) {
                    BasicDBObject child = new BasicDBObject();
                    convert((JSONObject) value, child, null);
                    output.add(child);
                } else if (value instanceof JSONArray) {
                    BasicDBList list = new BasicDBList();
                    convert((JSONArray) value, list);
                    output.add(list);
                } else {
                    output.add(JSONObject.NULL.equals(value) ? null : value);
                }
        }
    }

    /**
     * Turns the JSONException that a missing key raises into null, which the converters treat as
     * "skip this key".
     */
    private static Object get(JSONObject json, String key) {
        try {
            return json.get(key);
        } catch (JSONException e) {
            return null;
        }
    }

    private static Object get(JSONArray json, int index) {
        try {
            return json.get(index);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Gives the stored value's toString form, or null when the key is absent, so numbers and
     * booleans come back as text.
     */
    public static String get(DBObject mongoObject, String key) {
        Object obj = mongoObject.get(key);
        return obj == null ? null : obj.toString();
    }

    /**
     * Goes through the text form, so a stored number is rendered and then parsed again. The
     * default is handed to TypeUtils unchanged.
     */
    public static long getLong(DBObject mongoObject, String key, long defaultValue) {
        String obj = get(mongoObject, key);
        return TypeUtils.toLong(obj, defaultValue);
    }

    public static int getInt(DBObject mongoObject, String key, int defaultValue) {
        String obj = get(mongoObject, key);
        return TypeUtils.toInt(obj, defaultValue);
    }

    public static boolean getBoolean(DBObject mongoObject, String key, boolean defaultValue) {
        String obj = get(mongoObject, key);
        return TypeUtils.toBoolean(obj, defaultValue);
    }

    /**
     * The sqlState is stored as the exception's code through setCode.
     */
    public static SqlException createSqlException(String message, String sqlState, Throwable cause) {
        SqlException exception = new SqlException(message, cause);
        exception.setCode(sqlState);
        return exception;
    }

    public static SqlException createSqlException(String message, String sqlState) {
        SqlException exception = new SqlException(message);
        exception.setCode(sqlState);
        return exception;
    }
}
