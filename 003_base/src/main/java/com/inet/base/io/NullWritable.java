package com.inet.base.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A writable without data: {@link #write(DataOutput)} and {@link #read(DataInput)} do nothing. Use
 * the singleton from {@link #get()}.
 */
public final class NullWritable implements Writable {

    private static final NullWritable INSTANCE = new NullWritable();

    private NullWritable() {
    }

    /**
     * @return the single instance.
     */
    public static NullWritable get() {
        return INSTANCE;
    }

    @Override
    public void write(DataOutput out) throws IOException {
    }

    @Override
    public void read(DataInput in) throws IOException {
    }
}
