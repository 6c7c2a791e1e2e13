/*
 * A key-value pair of Writables that is itself Writable and Configurable.
 */
package com.inet.base.io;

import com.inet.base.KeyValue;
import com.inet.base.conf.Configurable;

public interface KeyValueWritable extends KeyValue<Writable, Writable>, Writable, Configurable {
	
}
