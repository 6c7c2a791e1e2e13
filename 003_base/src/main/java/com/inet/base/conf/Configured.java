package com.inet.base.conf;

/**
 * Base class for objects that keep a {@link Configuration}.
 */
public class Configured implements Configurable {
    private Configuration conf;

    /**
     * Creates an instance without a configuration.
     */
    public Configured() {
    }

    /**
     * @param conf the configuration to use
     */
    public Configured(Configuration conf) {
        setConfiguration(conf);
    }

    @Override
    public Configuration getConfiguration() {
        return conf;
    }

    @Override
    public void setConfiguration(Configuration conf) {
        this.conf = conf;
    }
}
