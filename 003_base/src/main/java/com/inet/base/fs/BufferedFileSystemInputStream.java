/*
 * Buffered stream over a FileSystemInputStream that keeps seeking cheap: a target inside the
 * current buffer only moves the buffer index, anything else drops the buffer and seeks the wrapped
 * stream. Positioned reads go straight to the wrapped stream, so they neither use nor disturb
 * buffered data.
 */
package com.inet.base.fs;

import java.io.BufferedInputStream;
import java.io.IOException;

public class BufferedFileSystemInputStream
  extends BufferedInputStream
  implements Seekable, PositionedReadable
{
  public BufferedFileSystemInputStream(FileSystemInputStream in, int bufferSize)
  {
    super(in, bufferSize);
  }
  
  public long getPosition()
    throws IOException
  {
    // Logical position is the wrapped position minus bytes still unread in the buffer: wrapped at
    // 4096, count 4096 and pos 100 give 100.
    return ((FileSystemInputStream)this.in).getPosition() - (this.count - this.pos);
  }
  
  public void seek(long pos)
    throws IOException
  {
    if (pos < 0L) {
      return;
    }
    long end = ((FileSystemInputStream)this.in).getPosition();
    long start = end - this.count;
    // The buffer covers [end - count, end); only targets in that window are served from memory.
    if ((pos >= start) && (pos < end)) {
      this.pos = ((int)(pos - start));
    } else {
      this.pos = 0;
      this.count = 0;
      ((FileSystemInputStream)this.in).seek(pos);
    }
  }
  
  public synchronized long skip(long n)
    throws IOException
  {
    if (n <= 0L) {
      return 0L;
    }
    seek(getPosition() + n);
    return n;
  }
  
  public int read(long position, byte[] buffer, int offset, int length)
    throws IOException
  {
    return ((FileSystemInputStream)this.in).read(position, buffer, offset, length);
  }
  
  public void readFully(long position, byte[] buffer, int offset, int length)
    throws IOException
  {
    ((FileSystemInputStream)this.in).readFully(position, buffer, offset, length);
  }
  
  public void readFully(long position, byte[] buffer)
    throws IOException
  {
    ((FileSystemInputStream)this.in).readFully(position, buffer);
  }
}
