package com.inet.base.conf;

/**
 * Something that is set up from a {@link Configuration}.
 */
public interface Configurable {
    /**
     * @return the configuration in use, may be <code>null</code>
     */
    Configuration getConfiguration();

    /**
     * @param conf the configuration to use
     */
    void setConfiguration(Configuration conf);
}
