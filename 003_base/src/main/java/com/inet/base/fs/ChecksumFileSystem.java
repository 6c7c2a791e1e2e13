/*
 * Wraps another FileSystem so each regular file gets a hidden sidecar holding a header, the
 * checksum version bytes then the bytes-per-chunk int, followed by one checksum per chunk of data.
 * Writes go through the nested output stream, which emits data and checksum chunk by chunk; reads
 * go through the nested input stream, which seeks to a chunk's checksum entry before reading its
 * data. Checksum objects are borrowed from a shared pool and go back when a stream closes. rename
 * and delete carry the sidecar along, and listStatus hides it.
 */
package com.inet.base.fs;

import com.inet.base.exception.ChecksumException;
import com.inet.base.fs.permission.FileSystemPermission;
import com.inet.base.io.checksum.Checksum;
import com.inet.base.io.checksum.ChecksumPool;
import com.inet.base.io.checksum.ChecksumType;
import com.inet.base.util.FileUtils;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChecksumFileSystem
  extends FilterFileSystem
{
  private int bytesPerChecksum = 512;
  private boolean verifyChecksum = true;
  private final Class<?> checksumType;
  private final ChecksumPool checksumPool;
  private final String extension;
  private final PathFilter CHECKSUM_FILTER = new PathFilter()
  {
    public boolean accept(Path file)
    {
      return !ChecksumFileSystem.this.isChecksumFile(file);
    }
  };
  
  public ChecksumFileSystem(FileSystem fs)
  {
    // The checksum type comes from inet.io.checksum.type, defaulting to CRC.
    this(fs, fs.getConfiguration().getEnum("inet.io.checksum.type", ChecksumType.class, ChecksumType.CRC).type());
  }
  
  public ChecksumFileSystem(FileSystem fs, ChecksumType checksum)
  {
    this(fs, checksum.type());
  }
  
  public ChecksumFileSystem(FileSystem fs, Checksum checksum)
  {
    this(fs, checksum.getClass());
  }
  
  public ChecksumFileSystem(FileSystem fs, Class<?> checksumType)
  {
    super(fs);
    // Only Checksum subclasses are accepted, since getChecksum narrows the class with asSubclass.
    if (!Checksum.class.isAssignableFrom(checksumType)) {
      throw new IllegalArgumentException("Class {" + checksumType.getName() + "} is not a Checksum.");
    }
    this.bytesPerChecksum = fs.getConfiguration().getInt("inet.io.bytes.per.checksum", 512);
    
    this.checksumType = checksumType;
    this.checksumPool = ChecksumPool.getInstance(fs.getConfiguration());
    // A checksum is borrowed only to read its file extension, then handed straight back to the
    // pool.
    Checksum cs = getChecksum();
    this.extension = cs.getExtension();
    returnChecksum(cs);
  }
  
  public void setVerifyChecksum(boolean verifyChecksum)
  {
    this.verifyChecksum = verifyChecksum;
  }
  
  public FileSystem getRawFileSystem()
  {
    return this.fs;
  }
  
  public Path getChecksumFile(Path file)
  {
    // The sidecar sits in the same directory, dot-prefixed: a.txt becomes .a.txt followed by the
    // checksum extension.
    return new Path(file.getParent(), "." + file.getName() + this.extension);
  }
  
  public boolean isChecksumFile(Path file)
  {
    String name = file.getName();
    // Any dot-prefixed name ending in the extension counts, so such files are also filtered out of
    // listings.
    return (name.startsWith(".")) && (name.endsWith(this.extension));
  }
  
  protected Checksum getChecksum()
  {
    return this.checksumPool.getChecksum(this.checksumType.asSubclass(Checksum.class));
  }
  
  protected void returnChecksum(Checksum c)
  {
    this.checksumPool.returnChecksum(c);
  }
  
  public int getBytesPerChecksum()
  {
    return this.bytesPerChecksum;
  }
  
  private int getChecksumBufferSize(int bytesPerSum, int bufferSize)
  {
    int defaultBufferSize = getConfiguration().getInt("inet.io.file.buffer.size", 4096);
    
    int proportionalBufferSize = bufferSize / bytesPerSum;
    
    // The largest of the chunk size, the requested size divided by the chunk size, and
    // inet.io.file.buffer.size: bufferSize 65536 with 512 per sum gives 128, so the default 4096
    // wins.
    return Math.max(this.bytesPerChecksum, Math.max(proportionalBufferSize, defaultBufferSize));
  }
  
  public FileSystemDataInputStream open(Path f, int bufferSize)
    throws IOException
  {
    return new FileSystemDataInputStream(new InternalChecksumFilesystemInputStream(this, f, bufferSize));
  }
  
  public FileSystemDataOutputStream append(Path f, int bufferSize)
    throws IOException
  {
    throw new IOException("This function is not supported.");
  }
  
  public static long getChecksumLength(long size, int bytesPerSum, Checksum checksum)
  {
    // One checksum per chunk, rounded up, plus the header (version bytes and a 4-byte int): 1000
    // bytes, 512 per sum, size 4 and version 2 give 2 * 4 + 6 = 14.
    return (size + bytesPerSum - 1L) / bytesPerSum * checksum.size() + (checksum.getVersion().length + 4);
  }
  
  public FileSystemDataOutputStream create(Path f, FileSystemPermission permission, EnumSet<CreateFlag> flags, int bufferSize)
    throws IOException
  {
    Path parent = f.getParent();
    // Parent directories are created first so both the data file and its sidecar can be opened.
    if ((parent != null) && (!mkdirs(parent))) {
      throw new IOException("Could not create the directory {" + parent + "}.");
    }
    FileSystemDataOutputStream out = new FileSystemDataOutputStream(new InternalChecksumFileSystemOutputStream(this, f, flags.contains(CreateFlag.OVERWRITE), bufferSize), null);
    if (permission != null) {
      setPermission(f, permission);
    }
    return out;
  }
  
  public boolean rename(Path src, Path dst)
    throws IOException
  {
    // A directory is renamed directly, and any sidecars inside move with it.
    if (this.fs.isDirectory(src)) {
      return this.fs.rename(src, dst);
    }
    boolean value = this.fs.rename(src, dst);
    // If the data file could not be moved, the sidecar is left where it is.
    if (!value) {
      return false;
    }
    Path checkFile = getChecksumFile(src);
    if (this.fs.exists(checkFile)) {
      // Moving into a directory keeps the sidecar's name, which still matches the file's name
      // there.
      if (this.fs.isDirectory(dst)) {
        value = this.fs.rename(checkFile, dst);
      } else {
        value = this.fs.rename(checkFile, getChecksumFile(dst));
      }
    }
    return value;
  }
  
  public boolean delete(Path f, boolean recursive)
    throws IOException
  {
    Object path = null;
    FileStatus fstatus;
    try
    {
      fstatus = this.fs.getFileStatus(f);
    }
    catch (FileNotFoundException e)
    {
      return false;
    }
    if (fstatus.isDirectory()) {
      return this.fs.delete(f, recursive);
    }
    // For a file the sidecar goes first, then the data; the result is that of deleting the data
    // file.
    Path checkFile = getChecksumFile(f);
    if (this.fs.exists(checkFile)) {
      this.fs.delete(checkFile, true);
    }
    return this.fs.delete(f, true);
  }
  
  public FileStatus[] listStatus(Path f)
    throws FileNotFoundException, IOException
  {
    return this.fs.listStatus(f, this.CHECKSUM_FILTER);
  }
  
  public boolean mkdirs(Path f)
    throws IOException
  {
    return this.fs.mkdirs(f);
  }
  
  public boolean copyFromLocalFile(Path src, Path dst, boolean delSrc)
    throws IOException
  {
    // The copy runs through this wrapper rather than the raw file system, on the destination side
    // here and on the source side in copyToLocalFile.
    return FileUtils.copy(getLocal(getConfiguration()), src, this, dst, delSrc);
  }
  
  public boolean copyToLocalFile(Path src, Path dst, boolean delSrc)
    throws IOException
  {
    return FileUtils.copy(this, src, getLocal(getConfiguration()), dst, delSrc);
  }
  
  /**
   * Holds the raw data and sidecar streams; the borrowed checksum lives in the superclass field
   * and goes back to the pool in close.
   */
  private static class InternalChecksumFileSystemOutputStream
    extends ChecksumFileSystemOutputStream
  {
    private FileSystemDataOutputStream dataOutput;
    private FileSystemDataOutputStream csOutput;
    private final ChecksumFileSystem fs;
    
    public InternalChecksumFileSystemOutputStream(ChecksumFileSystem fs, Path file, boolean overwrite, int bufferSize)
      throws IOException
    {
      super(fs.getChecksum(), fs.getBytesPerChecksum());
      this.fs = fs;
      int bytesPerSum = fs.getBytesPerChecksum();
      this.dataOutput = fs.getRawFileSystem().create(file, overwrite, bufferSize);
      
      int checksumBufferSize = fs.getChecksumBufferSize(bytesPerSum, bufferSize);
      
      // The sidecar always overwrites, even when the data file was opened without overwrite.
      this.csOutput = fs.getRawFileSystem().create(fs.getChecksumFile(file), true, checksumBufferSize);
      
      // header: checksum version followed by the bytes per checksum
      byte[] version = this.checksum.getVersion();
      this.csOutput.write(version, 0, version.length);
      
      this.csOutput.writeInt(bytesPerSum);
    }
    
    /**
     * Writes one chunk and its checksum together, keeping the n-th sidecar entry aligned with the
     * n-th chunk.
     */
    protected void writeChunk(byte[] b, int offset, int len, byte[] checksum)
      throws IOException
    {
      this.dataOutput.write(b, offset, len);
      this.csOutput.write(checksum);
    }
    
    public void close()
      throws IOException
    {
      // Any partial last chunk is flushed before the streams close; after close the checksum
      // belongs to the pool again.
      flushBuffer(false);
      this.csOutput.close();
      this.dataOutput.close();
      this.fs.returnChecksum(this.checksum);
    }
  }
  
  /**
   * Reads data through one raw stream and, when verifying, checksums through a second one
   * positioned past the header.
   */
  private static class InternalChecksumFilesystemInputStream
    extends ChecksumFileSystemInputStream
  {
    private static final Logger LOG = LoggerFactory.getLogger(InternalChecksumFilesystemInputStream.class);
    private final int headerLength;
    private final int checksumSize;
    private final int checksumVersionLength;
    private ChecksumFileSystem fs;
    private FileSystemDataInputStream dataInput;
    private FileSystemDataInputStream csInput;
    private int bytesPerSum = 512;
    private long length = -1L;
    
    public InternalChecksumFilesystemInputStream(ChecksumFileSystem fs, Path file)
      throws IOException
    {
      this(fs, file, fs.getConfiguration().getInt("inet.io.file.buffer.size", 4096));
    }
    
    public InternalChecksumFilesystemInputStream(ChecksumFileSystem fs, Path file, int bufferSize)
      throws IOException
    {
      super(file);
      
      this.dataInput = fs.getRawFileSystem().open(file, bufferSize);
      this.fs = fs;
      Checksum cs = fs.getChecksum();
      this.checksumSize = cs.size();
      this.checksumVersionLength = cs.getVersion().length;
      // The header is the version bytes plus the 4-byte chunk size, matching what the writer
      // emits.
      this.headerLength = (4 + this.checksumVersionLength);
      
      Path checksumFile = fs.getChecksumFile(file);
      try
      {
        int cacheBufferSize = fs.getChecksumBufferSize(fs.getBytesPerChecksum(), bufferSize);
        
        this.csInput = fs.getRawFileSystem().open(checksumFile, cacheBufferSize);
        
        byte[] version = new byte[this.checksumVersionLength];
        this.csInput.readFully(version);
        // A version mismatch throws an IOException that the catch below absorbs, so reading falls
        // back to no verification.
        if (!Arrays.equals(version, cs.getVersion())) {
          throw new IOException("The given file {" + checksumFile + "} is not a checksum file.");
        }
        // The chunk size comes from the sidecar, not the configuration, so files written with
        // another size are read correctly.
        this.bytesPerSum = this.csInput.readInt();
        
        set(fs.verifyChecksum, cs, this.bytesPerSum, this.checksumSize);
      }
      catch (FileNotFoundException e)
      {
        // Without a readable sidecar the checksum is returned and the superclass is reset with no
        // checksum, a chunk of 1 and size 0, so data is read unverified.
        LOG.warn("The checksum file {} does not exist. ignoring the exception", checksumFile);
        fs.returnChecksum(cs);
        set(fs.verifyChecksum, null, 1, 0);
      }
      catch (IOException e)
      {
        LOG.warn("Problem openning the checksum file {}, ignoring the exception.", checksumFile);
        fs.returnChecksum(cs);
        set(fs.verifyChecksum, null, 1, 0);
      }
    }
    
    private long getChecksumFilePosition(long dataPos)
    {
      // Entry for the chunk containing dataPos: header 6, size 4, 512 per sum and dataPos 1536
      // give 6 + 4 * 3 = 18.
      return this.headerLength + this.checksumSize * (dataPos / this.bytesPerSum);
    }
    
    protected long getChunkPosition(long pos)
    {
      // Rounds down to the chunk start: 1000 with 512 per sum gives 512.
      return pos / this.bytesPerSum * this.bytesPerSum;
    }
    
    public int available()
      throws IOException
    {
      return this.dataInput.available() + super.available();
    }
    
    public int read(long position, byte[] buffer, int offset, int length)
      throws IOException
    {
      if ((offset < 0) || (length < 0) || (buffer.length - (offset + length) < 0)) {
        throw new IndexOutOfBoundsException();
      }
      if (length == 0) {
        return 0;
      }
      if (position < 0L) {
        throw new IllegalArgumentException("The given position must be positive.");
      }
      // A fresh stream on the same file serves the positioned read, so this stream's own position
      // stays unchanged; it is closed even when the read fails.
      InternalChecksumFilesystemInputStream in = new InternalChecksumFilesystemInputStream(this.fs, this.file);
      
      int nread;
      try
      {
        in.seek(position);
        nread = in.read(buffer, offset, length);
      }
      finally
      {
        in.close();
      }
      return nread;
    }
    
    public void close()
      throws IOException
    {
      this.dataInput.close();
      if (this.csInput != null) {
        this.csInput.close();
      }
      // Returns the borrowed checksum, if any, and resets the superclass to the no-checksum state.
      if (this.checksum != null) {
        this.fs.returnChecksum(this.checksum);
      }
      set(this.fs.verifyChecksum, null, 1, 0);
    }
    
    protected int readChunk(long pos, byte[] buffer, int offset, int len, byte[] checksum)
      throws IOException
    {
      boolean eof = false;
      if (needChecksum()) {
        try
        {
          long checksumPos = getChecksumFilePosition(pos);
          // The checksum stream seeks only when it is not already at this chunk's entry, so
          // sequential reads skip the seek.
          if (checksumPos != this.csInput.getPosition()) {
            this.csInput.seek(checksumPos);
          }
          this.csInput.readFully(checksum);
        }
        catch (EOFException e)
        {
          // Running out of sidecar entries is remembered; it becomes an error only if data exists
          // at this position.
          if (LOG.isDebugEnabled()) {
            LOG.debug("The end of file is reached.", e);
          }
          eof = true;
        }
        // With verification on, a whole chunk is read regardless of the requested length.
        len = this.bytesPerSum;
      }
      if (pos != this.dataInput.getPosition()) {
        this.dataInput.seek(pos);
      }
      int nread = readFully(this.dataInput, buffer, offset, len);
      if ((eof) && (nread > 0)) {
        // Data without a matching checksum entry is reported as a checksum error.
        throw new ChecksumException("Checksum error {" + this.file + "} at position {" + pos + "}.");
      }
      return nread;
    }
    
    private long getFileLength()
      throws IOException
    {
      if (this.length == -1L) {
        // Fetched once from the file status and cached for later skips and seeks.
        this.length = this.fs.getFileStatus(this.file).getLength();
      }
      return this.length;
    }
    
    public synchronized long skip(long n)
      throws IOException
    {
      long curPos = getPosition();
      long fileLength = getFileLength();
      // Clamped to what is left: length 1000, position 900 and n 500 skip 100.
      if (n + curPos > fileLength) {
        n = fileLength - curPos;
      }
      return super.skip(n);
    }
    
    public synchronized void seek(long pos)
      throws IOException
    {
      // Seeking exactly to the end is allowed; only positions beyond it fail.
      if (pos > getFileLength()) {
        throw new IOException("Cannot seek after end of file.");
      }
      super.seek(pos);
    }
  }
}
