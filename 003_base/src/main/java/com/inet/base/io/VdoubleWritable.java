package com.inet.base.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A WritableComparable for doubles in a variable-length format. Variable-length
 * format does not offer great compression advantages for the full 64-bit range
 * of values because it expends a byte to indicate a sign and length.
 */
public class VdoubleWritable implements WritableComparable<VdoubleWritable> {

    private double value;

    public VdoubleWritable() {
    }

    public VdoubleWritable(double value) {
        this.value = value;
    }

    /**
     * Return the value of this VdoubleWritable.
     */
    public double get() {
        return value;
    }

    /**
     * Set the value of this VdoubleWritable.
     */
    public void set(double value) {
        this.value = value;
    }

    @Override
    public void read(DataInput in) throws IOException {
        // Reverses write: the vlong holds the raw IEEE 754 bits, so the value comes back bit for
        // bit, signed zero included.
        value = Double.longBitsToDouble(WritableUtils.readVlong(in));
    }

    @Override
    public void write(DataOutput out) throws IOException {
        // The bit pattern, not the numeric value, is varint-encoded. Most doubles have high
        // exponent bits set and so take the full nine bytes; 0.0 takes one.
        WritableUtils.writeVlong(out, Double.doubleToLongBits(value));
    }

    @Override
    public int compareTo(VdoubleWritable o) {
        return (value > o.value ? 1 : (value == o.value ? 0 : -1));
    }

    @Override
    public int hashCode() {
        // Only the low 32 bits of the pattern feed the hash, so values that differ only in the
        // high word collide.
        return (int) Double.doubleToLongBits(value);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || !(o instanceof VdoubleWritable)) {
            return false;
        }
        return value == ((VdoubleWritable) o).value;
    }

    @Override
    public String toString() {
        return Double.toString(value);
    }
}
