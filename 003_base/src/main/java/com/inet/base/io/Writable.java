package com.inet.base.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Binary serialization contract. read must consume exactly the fields write produced, in the same
 * order, or later fields in a shared stream are misaligned.
 */
public interface Writable {
	
	 /** 
	   * Serialize the fields of this object to <code>out</code>.
	   * 
	   * @param out <code>DataOutput</code> to serialize this object into.
	   * @throws IOException
	   */
	  public void write(DataOutput out) throws IOException;

	  /** 
	   * Deserialize the fields of this object from <code>in</code>.  
	   * 
	   * <p>For efficiency, implementations should attempt to re-use storage in the 
	   * existing object where possible.</p>
	   * 
	   * @param in <code>DataInput</code> to deserialize this object from.
	   * @throws IOException
	   */
	  public void read(DataInput in) throws IOException;
}
