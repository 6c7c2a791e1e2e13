package com.inet.base.conf;

/**
 * Static access to the properties of one shared {@link Configuration}.
 */
public final class Config {
    private static Configuration conf;

    private Config() {
    }

    /**
     * @param key the property name
     * @param defaultValue the value when the property is unset or not a number
     * @return the property as int
     */
    public static int getProperty(String key, int defaultValue) {
        return getConfiguration().getInt(key, defaultValue);
    }

    private static synchronized Configuration getConfiguration() {
        if (conf == null) {
            conf = new Configuration();
        }
        return conf;
    }
}
