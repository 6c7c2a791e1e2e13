package com.inet.base.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The CRLFInputStream is a special filter input stream. This filter removed the <code>'\r'</code> and
 * <code>'\n'</code> in data block when it read from the data stream.<br>
 *
 */
public class CRLFFilterInputStream extends FilterInputStream {

  /**
   * Construct a CRLFFilterInputStream with the inputstream.
   * 
   * @param in the input stream.
   */
  public CRLFFilterInputStream(InputStream in) {
    super(in);
  }

  /**
   * Read a byte for data stream. this implement filter the <code>'\r'</code> and <code>'\n'</code> in data
   * block when it read data stream.
   * 
   * @return the current byte. return 0~255 or -1.
   * @exception IOException when read data from IO Stream.
   */
  public int read() throws IOException {

    int theByte = in.read();

    // A run of any number of CR and LF bytes is skipped, and end of stream leaves the loop with
    // -1.
    while( (theByte == '\r') || (theByte == '\n') ) {
      theByte = in.read();
    }

    return (theByte == -1) ? -1 : theByte;
  }

  /**
   * @param b
   *          the target byte array.
   * @param off
   *          the start offset.
   * @param len
   *          the expect length.
   * @return the number of read data.
   * @throws IOException
   *           when io error.
   * @exception IndexOutOfBoundsException
   *              when the {@code off + len} exceed the data block length.
   * @see java.io.InputStream#read(byte[] , int, int)
   */
  @Override
  public int read( byte[] b, int off, int len ) throws IOException {

    if( b == null ) {
      throw new IOException( "The data buffer is null." );
    }

    if( off + len > b.length ) {
      throw new ArrayIndexOutOfBoundsException();
    }

    // Reads one byte at a time through read(), so line breaks never reach the buffer and the call
    // keeps reading until len bytes are stored or the stream ends.
    for( int count = 0; count < len; count++ ) {

      int theByte = read();

      if( theByte == -1 ) {
        // -1 is returned only when the stream ends before any byte is stored; otherwise the
        // partial count is returned.
        return (count == 0) ? -1 : count;
      }

      b[off + count] = (byte) (theByte & 0xFF);
    }

    return len;
  }

  /**
   * @param b
   *          the target byte array.
   * @return the number of read data.
   * @throws IOException
   *           when io error.
   * @see java.io.InputStream#read(byte[])
   */
  @Override
  public int read( byte[] b ) throws IOException {

    if( b == null ) {
      throw new IOException( "The data buffer is null." );
    }

    // Fills the whole buffer through the filtering read(byte[], int, int).
    return this.read( b, 0, b.length );
  }
}
