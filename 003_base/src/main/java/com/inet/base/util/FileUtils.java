package com.inet.base.util;

import com.inet.base.conf.Configuration;
import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.fs.FileStatus;
import com.inet.base.fs.FileSystem;
import com.inet.base.fs.FileSystemDataInputStream;
import com.inet.base.fs.FileSystemDataOutputStream;
import com.inet.base.fs.Path;
import com.inet.base.io.ResizableByteBuffer;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class helps developers to access the file system and file.
 * 
 */
public final class FileUtils {

	 private static final Logger LOG = LoggerFactory.getLogger(FileUtils.class);

	/**
	 * All file including all hidden files and system files, but not including
	 * the directories.
	 */
    public static final String ALL_FILE = "*.*";

    /**
	 * The current directory.
	 */
    public static final File CURRENT_DIRECTORY = new File(".");

    /**
     * Create a new directory with the given path. Will create the all sub
     * directories belonging to the given path, if this parameter is set to TRUE
     * .
     * 
     * @param path
     *            The directory to create, must not be <b>null</b>.
     * @param createParents
     *            If TRUE all sub directories belonging to the given path will
     *            be created too.
     * @return TRUE if all goes right, and FALSE otherwise.
     */
    public static boolean mkdir(String path, boolean createParents) {

		// A null or empty path returns false without touching the file system.
		if (!StringUtils.hasLength(path)) {
			return false;
		}

		File file = new File(path);

		try {

			// An existing file at the path is a failure and an existing directory a success. So
			// calling this again for the same directory returns true.
			if (file.exists() && file.isFile()) {
				return false;
			} else if (file.exists() && file.isDirectory()) {
				return true;
			}

			if (!createParents) {
				return file.mkdir();
			}

			// mkdirs also creates missing parents. Both calls report false when the directory
			// could not be made.
			return file.mkdirs();
		} catch (SecurityException e) {
			LOG.warn("Not enough privilege to access the file/directory.");
		}

        return false;
    }

    /**
     * Create a new file with the given path. Will create the all sub
     * directories belonging to the given path, if this parameter is set to TRUE
     * .
     * 
     * @param path
     *            The file to create, must not be <b>null</b>.
     * @param createParents
     *            If TRUE, all sub directories belonging to the given path will
     *            be created too.
     * @return TRUE if all goes right, and FALSE otherwise.
     */
    public static boolean creatFile(String path, boolean createParents) {

		if (!StringUtils.hasLength(path)) {
			return false;
		}

		final File file = new File(path).getAbsoluteFile();

		try {

			// Create the parent if it is no existing.
			if (!file.getParentFile().exists() && createParents) {
				// The result of mkdirs is not checked. If the parents could not be made,
				// createNewFile fails and false is returned.
				file.getParentFile().mkdirs();
			} else if (!file.getParentFile().exists()) {
				return false;
			}
		} catch (SecurityException e) {
			LOG.warn("Not enough privilege to access the file or directory.");
			return false;
		}

		try {
			// createNewFile returns false when the file already exists, so an existing file counts
			// as failure.
			return file.createNewFile();
		} catch (IOException e) {
			LOG.warn("Could not create the file [{}] with flag parent {}",
					path, createParents);
		} catch (SecurityException e) {
			LOG.warn("Not enough privilege to create the file {" + path + "}.",
					e);
		}

		return false;

	}

	/**
	 * Remove the given directory and all its childes if a recursive flag is
	 * set, otherwise only the given empty directory will be removed.
	 * 
	 * @param path
	 *            The directory to remove, <b>null</b> is not allowd.
	 * @param recursive
	 *            If TRUE a recurisve delete will be done, otherwise only a empty
	 *            directory could be removed.
	 * 
	 * @return TRUE if all goes right, and FALSE otherwise.
	 */
    public static boolean rmdir(String path, boolean recursive) {

    	if (!StringUtils.hasLength(path)) {
    		return false;
    	}
    	
    	File file = new File(path);
    	
    	try {

			if (file.exists() && file.isDirectory()) {
				
				// Files go first and subdirectories next, because File.delete only removes an
				// empty directory. ALL_FILE makes the filter accept every regular file, with or
				// without an extension. The first failed delete stops the walk with false and
				// leaves whatever remains.
				if (recursive) {
					
					// Delete the all files first.
					File[] files = file.listFiles(new AcceptFileFilter(ALL_FILE));
					
					for (File file1 : files) {
						
						if (!file1.delete()) {
							return false;
						}
						
					}
					
					// Advance the delete to its child directory
					files = file.listFiles(new DirectoryFilter());
					
					for (File file1 : files) {
						
						if (!rmdir(file1.getAbsolutePath(), true)) {
							return false;
						}
						
					}
					
					return file.delete();
					
				} else {
					// Without recursive, only an empty directory can be deleted. Otherwise delete
					// fails and false is returned.
					return file.delete();
				}
				
			}
			
		} catch (SecurityException e) {
			LOG.warn("Not enough privilege to access the file or directory.");
			return false;
		}
		
        // A missing path or a regular file yields false.
        return false;
    }

    /**
     * Remove the given file.
     * 
     * @param path
     *            The file to delete, <b>null</b> is not allowd.
     * @return True if all goes right, and false otherwise.
     */
    public static boolean rm(String path) {

    	if (!StringUtils.hasLength(path)) {
    		return false;
    	}
    	
    	File file = new File(path);
    	
    	try {
			
    		// Only regular files are removed. A directory or a missing path returns false.
    		if (file.exists() && file.isFile()) {
        		return file.delete();
        	}
    		
		} catch (SecurityException e) {
			LOG.warn("Not enough privilege to access the file or directory [{}]", path);
			return false;
		}
    	
    	return false;
    }

    /**
     * Delete a file with a single try.
     * 
     * @param file
     *            The file to delete
     * @return True if the file could be deleted, otherwise false
     */
    public static boolean delete(File file) {

        return delete(file, 1);
    }

	/**
	 * Delete a file. If a try fails, the method sleeps 500 ms and tries
	 * again, up to {@code times} tries in total.
	 * 
	 * @param file
	 *            The file to delete.
	 * @param times
	 *            The repeat times if the file could not be deleted.
	 * @return The file could be deleted, OTHERWISE false.
	 */
	public static boolean delete(File file, int times) {

		// A missing file reports false, not success.
		if (!file.exists()) {
			return false;
		}

		boolean result = false;
		int i = 0;
        // times is the total number of tries, with a 500 ms sleep between failed ones. For
        // example, times = 3 means up to 3 deletes and 1 s of waiting. With times of 0 or less,
        // nothing is tried and false is returned.
        while (i < times) {
            ++i;

			result = file.delete();

            if (!result && i < times) {

                internalWait();
            } else {
                break;
            }
        }

		return result;
	}

    /**
     * Rename the file without the overwrite.
     * 
     * @param src
     *            Source file.
     * @param dest
     *            Destination file.
     * @return TRUE if all goes right, and FALSE otherwise.
     * @throws IOException
     */
    public static boolean rename(File src, File dest) throws IOException {
        return rename(src, dest, 1);
    }

	/**
	 *
	 * @param src
	 *            Source file.
	 * @param dest
	 *            Destination file.
	 * @param retries
	 *            Number of tries to do the rename.
	 * @return TRUE if all goes right, and FALSE otherwise.
	 * @throws IOException
	 */
	public static boolean rename(File src, File dest, int retries) throws IOException {

		// Both checks run once, before any try. An existing dest is never replaced.
		if (!src.exists()) {
			throw new IOException("The source file {" + src.getAbsolutePath()
					+ "} does not exist.");
		}

		if (dest.exists()) {
			throw new IOException("The destination file {"
					+ dest.getAbsolutePath() + "} is existing.");
		}

		boolean result = false;

        int i = 0;
        // retries counts tries, not extra tries. A value of 1 means a single renameTo with no
        // wait; 3 means up to 3 tries with 500 ms between them.
        while (i < retries) {
            ++i;

			result = src.renameTo(dest);

            if (!result && i < retries) {

                internalWait();
            } else {
                break;
            }

        }

		return result;

	}

    private static void internalWait() {
        try {

            // An interrupt only cuts the wait short, and the caller then tries again at once.
            Thread.sleep(500);

        } catch (InterruptedException ex) {
            // Ignore
        }
    }

    /**
     * Creates a file with the given path without creating the resource on the
     * file system.
     * 
     * @param parent
     *            The parent file.
     * @param child
     *            The child of parent.
     * @return File object with the path of parent/child.
     */
    public static File getFile(File parent, String child) {

		return new File(parent, child);

    }

    /**
     * Creates a file with the given path without creating the resource on the
     * file system.
     * 
     * @param parent
     *            The parent file.
     * @param child
     *            The child of parent.
     * @return File object with the path of parent/child.
     */
    public static File getFile(String parent, String child) {
    	
		return new File(parent, child);

    }

    /**
     * Check the file and create it if required. The type of file could be
     * directory or normal file.
     * 
     * @param path
     *            The path to check, must not be NULL.
     * @param checkDir
     *            If TRUE will check the given path as directory, otherwise will
     *            check the given path as file resource.
     * @param create
     *            If TRUE will create the resource if not exist, otherwise not.
     * @return TRUE if all goes right, and FALSE otherwise.
     */
    public static boolean checkAvailable(String path, boolean checkDir, boolean create) {
        
    	if (!StringUtils.hasLength(path)) {
    		return false;
    	}
    	
    	return checkAvailable(new File(path), checkDir, create);
    }

	/**
	 * Check the file and create it if required. The type of file could be
	 * directory or normal file.
	 * 
	 * @param file
	 *            The file to check.
	 * @param checkDir
	 *            If TRUE will check the given path as directory, otherwise will
	 *            check the given path as file resource.
	 * @param create
	 *            If TRUE will create the file resource or the directory if not
	 *            exist, otherwise not.
	 * @return The file available, OTHERWISE false.
	 */
	public static boolean checkAvailable(File file, boolean checkDir, boolean create) {

		if (file == null) {
			return false;
		}

		try {

			// A path of the wrong type, such as a file when a directory is wanted, falls through
			// to creation, which then fails and returns false.
			if (file.exists()) {

				if (checkDir && file.isDirectory()) {
					return true;
				} else if (!checkDir && file.isFile()) {
					return true;
				}
				
			}
			
		} catch (SecurityException e) {
			LOG.warn("Not enough privilege to access the file or directory [{}]", file.getAbsolutePath());
			return false;
		}

		if (create && checkDir) {

			try {
				// Reached only when the path is not already a directory.
				return file.mkdirs();
			} catch (SecurityException e) {
				LOG.warn("Not enough privilege to create the directory [{}]", file.getAbsolutePath());
			}
			
		}

		// Create the normal file.
		if (create && !checkDir) {
			
			final File parent = file.getAbsoluteFile().getParentFile();

			try {

				// Create the parent directory if required.
				if (!parent.exists()) {
					// The result of mkdirs is not used. The isDirectory check below decides
					// whether the file can be made.
					parent.mkdirs();
				}
				
				// Already have the parent directory, finally create the file
				if (parent.isDirectory()) {
					
					try {
						// createNewFile returns false if something already exists at the path.
						return file.createNewFile();
					} catch (IOException e) {
						LOG.warn("Could not create the file [{}]", file.getAbsolutePath());
					} catch (SecurityException e) {
						LOG.warn("Not enough privilege to create the file [{}]", file.getAbsolutePath());
					}
					
				} else {
					// The parent is not a directory
					return false;
				}

			} catch (SecurityException e) {
				LOG.warn("Not enough privilege to create the directory [{}]", parent.getAbsolutePath());
			}
			
		}

		// Without create, any missing or mismatched path ends here with false.
		return false;
	}

	/**
	 * Copy data from the given source file to destination file.
	 * 
	 * Note:<br>
	 * If the source file does not exist, nothing is copied. If the destination
	 * file exists, it will be overwritten without any warning.
	 * 
	 * @param srcFile
	 *            The source file, must be not null.
	 * @param destFile
	 *            The destination file, must not be null.
	 */
	public static void copyFile(File srcFile, File destFile) {
		copyFile(srcFile, destFile, new Configuration());
	}

	/**
	 * Copy data from the given source file to destination file.
	 * 
	 * Note:<br>
	 * If the source file does not exist, nothing is copied. If the destination
	 * file exists, it will be overwritten without any warning.
	 * 
	 * @param src
	 *            The source file, must be not null.
	 * @param dest
	 *            The destination file, must not be null.
	 * @param conf
	 *            The configuration to control the io behavior.
	 */
	public static void copyFile(File src, File dest, Configuration conf) {

		Assert.isNotNull(src, "The source file must not be null.");
		Assert.isNotNull(dest, "The destination file must not be null.");

		// The source must be an existing regular file. Otherwise nothing is copied and nothing is
		// reported.
		if (!checkAvailable(src, false, false)) {
			return;
		}

		// The parent directory of dest is created when it is missing.
		if (!checkAvailable(dest.getAbsoluteFile().getParentFile(), true, true)) {
			return;
		}

		InputStream input = null;
		OutputStream output = null;

		// Errors opening the files are logged; a failed copy is logged and thrown.
		try {

			input = new FileInputStream(src);
			output = new FileOutputStream(dest);

			// The buffer size is read from inet.io.buffer.size and is 4096 bytes when the key is
			// not set.
			IoUtils.copyBytes(input, output, conf.getInt("inet.io.buffer.size", 4096), true);

		} catch (FileNotFoundException e) {

			LOG.warn("The source file [{}] is a directory, not enough privilege to read the file content.",
					src.getAbsolutePath());

		} catch (SecurityException e) {

			LOG.warn("Not enough privilege to write to destination file [{}]", dest.getAbsolutePath());

		} catch (IOException e) {

			LOG.warn("Could not copy data from the given source file [{}] to destination file [{}].",
					src.getAbsolutePath(), dest.getAbsolutePath());
			throw new BaseRuntimeException(e.getMessage(), e);
		} finally {

			IoUtils.close(input);

		}

	}

	/**
	 * Copy the data from an input stream to the file.
	 * 
	 * Note: If the destination file exists, the data will be overwritten
	 * without any warning.
	 * 
	 * @param in
	 *            The input stream to read, must be not null.
	 * @param dest
	 *            The destination file, must be not null.
	 */
	public static void copyToFile(InputStream in, File dest) {

		// The input stream is handed over with close set to true.
		copyToFile(in, dest, true, new Configuration());
	}

	/**
	 * Copy the data from an input stream to the file.
	 * 
	 * Note: If the destination file exists, the data will be overwritten
	 * without any warning.
	 * 
	 * @param in
	 *            The input stream to read, must be not null.
	 * @param dest
	 *            The destination file, must be not null.
	 * @param conf
	 *            The configuration to control the io behavior.
	 */
	public static void copyToFile(InputStream in, File dest, Configuration conf) {

		copyToFile(in, dest, true, conf);
	}

	/**
	 * Copy the data from an input stream to the file.
	 * 
	 * Note: If the destination file exists, the data will be overwritten
	 * without any warning.
	 * 
	 * @param in
	 *            The input stream to read, must be not null.
	 * @param dest
	 *            The destination file, must be not null.
	 * @param close
	 *            If TRUE, the input stream will be close by this task.
	 */
	public static void copyToFile(InputStream in, File dest, boolean close) {

		copyToFile(in, dest, close, new Configuration());
	}

	/**
	 * Copy the data from an input stream to the file.
	 * 
	 * Note: If the destination file exists, the data will be overwritten
	 * without any warning.
	 * 
	 * @param in
	 *            The input stream to read, must be not null.
	 * @param dest
	 *            The destination file, must be not null.
	 * @param close
	 *            If TRUE, the input stream will be close by this task.
	 * @param conf
	 *            The configuration to control the io behavior.
	 */
	public static void copyToFile(InputStream in, File dest, boolean close, Configuration conf) {

		// Only dest is checked here; in is passed on as given.
		Assert.isNotNull(dest, "The destination file must not be null.");

		if (!checkAvailable(dest.getAbsoluteFile().getParentFile(), true, true)) {
			return;
		}

		OutputStream out = null;

		try {
			out = new FileOutputStream(dest);

			IoUtils.copyBytes(in, out, conf.getInt("inet.io.buffer.size", 4096), close);

		} catch (FileNotFoundException e) {
			LOG.warn("The destination file was not found [{}].",
					dest.getAbsolutePath());
		} catch (SecurityException e) {
			LOG.warn(
					"Not enough privilege to write to desination file [{}].",
					dest.getAbsolutePath());
		} catch (IOException e) {
			LOG.warn(
					"Could not copy data from the given InputStream to destination file [{}].",
					dest.getAbsolutePath());
			throw new BaseRuntimeException(e.getMessage(), e);
		} finally {

			// The finally block closes out only when close is false. With close true, closing is
			// left to copyBytes, which receives the same flag.
			if (out != null && !close) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					LOG.warn(
							"Could not close or write the content to output stream.");
				}
			}

		}

	}

	/**
	 * Copy the data from a file to an output stream.
	 * 
	 * @param src
	 *            The source file to read, must not be null.
	 * @param out
	 *            The output stream, must not be null. If this output stream
	 *            represent normally file based (for example
	 *            {@link FileOutputStream}), it is better and more efficient to
	 *            use the method {@link #copyFile(java.io.File, java.io.File)}.
	 */
	public static void copyFromFile(File src, OutputStream out) {

		copyFromFile(src, out, true, new Configuration());
	}

	/**
	 * Copy the data from a file to an output stream.
	 * 
	 * @param src
	 *            The source file to read, must not be null.
	 * @param out
	 *            The output stream, must not be null. If this output stream
	 *            represent normally file based (for example
	 *            {@link FileOutputStream}), it is better and more efficient to
	 *            use the method {@link #copyFile(java.io.File, java.io.File)}.
	 * @param conf
	 *            The configuration to control the io behavior.
	 */
	public static void copyFromFile(File src, OutputStream out, Configuration conf) {

		copyFromFile(src, out, true, conf);
	}

	/**
	 * Copy the data from a file to an output stream.
	 * 
	 * @param src
	 *            The source file to read, must not be null.
	 * @param out
	 *            The output stream, must not be null. If this output stream
	 *            represent normally file based (for example
	 *            {@link FileOutputStream}), it is better and more efficient to
	 *            use the method {@link #copyFile(java.io.File, java.io.File)}.
	 * @param close
	 *            If TRUE, the input stream will be close by this task.
	 */
	public static void copyFromFile(File src, OutputStream out, boolean close) {

		copyFromFile(src, out, close, new Configuration());
	}

	/**
	 * Copy the data from a file to an output stream.
	 * 
	 * @param src
	 *            The source file to read, must not be null.
	 * @param out
	 *            The output stream, must not be null. If this output stream
	 *            represent normally file based (for example
	 *            {@link FileOutputStream}), it is better and more efficient to
	 *            use the method {@link #copyFile(java.io.File, java.io.File)}.
	 * @param close
	 *            If TRUE, the input stream will be close by this task.
	 * @param conf
	 *            The configuration to control the io behavior.
	 */
	public static void copyFromFile(File src, OutputStream out, boolean close, Configuration conf) {

		Assert.isNotNull(src, "The source file instance must not be null.");

		if (!checkAvailable(src, false, false)) {
			return;
		}

		InputStream in = null;

		try {

			in = new FileInputStream(src);

			IoUtils.copyBytes(in, out, conf.getInt("inet.io.buffer.size", 4096), close);
		} catch (FileNotFoundException e) {
			LOG.warn("The source file [{}] is a directory, not enough privilege to read the file content.",
					src.getAbsolutePath());
		} catch (SecurityException se) {
			LOG.warn("Could not read the content from file [{}]",
					src.getAbsolutePath());
		} catch (IOException e) {
			LOG.warn(
					"Could not copy data from the given file [{}] to OutputStream.",
					src.getAbsolutePath());
		} finally {

			// The input stream is closed here only when close is false. With close true, closing
			// is left to copyBytes, which receives the same flag.
			if (in != null && !close) {
				try {
					in.close();
				} catch (IOException e) {
					LOG.warn("Could not close the input stream.");
				}
			}

		}
	}

    /**
     * Append the file extension to the given file path, unless the path
     * already ends with it.
     * 
     * @param name      File name or file path.
     * @param ext       File extension (Without dot at the first place).
     * @return Normalized file name.
     * @throws IllegalArgumentException If the given parameter is null.
     */
    public static String makeFile(String name, String ext) {
        
        Assert.hasLength(name, "The given file name must not be null or empty.");
        Assert.hasLength(ext, "The given file extension must not be null or empty.");
        
        String filename = name;       
        int index = filename.lastIndexOf('.');
        
        // Requiring index > 0 ignores a dot in first place, so ".txt" with ext "txt" becomes
        // ".txt.txt".
        if (index > 0) {
            
            String old = filename.substring(index + 1);           
            // The comparison is case-sensitive and uses the last dot of the whole path.
            // "report.pdf" with "pdf" stays unchanged, "report.PDF" becomes "report.PDF.pdf", and
            // "report.txt" becomes "report.txt.pdf".
            if (old.equals(ext)) {
                return filename;
            }
            
        }
        
        return filename + '.' + ext;
    }
    
	/**
	 * Get the last part from the file path without the dot.
	 * 
	 * @param filename
	 *            The filename to get extension from, must not be
	 *            <code>null</code> or empty.
	 * @return The last part of the filename or empty string if no extension,
	 *         never <code>null</code>.
	 * @throws IllegalArgumentException
	 *             If the given path is null or empty.
	 */
	public static String getExtension(String filename) {

		Assert.hasLength(filename, "File name must not be null or empty.");

		String temp;

		// The directory part is cut off first, so a dot in a directory name is never taken as the
		// extension.
		if (filename.indexOf(IoUtils.FILE_SEPARATOR) >= 0) {
			temp = filename.substring(filename.lastIndexOf(IoUtils.FILE_SEPARATOR) + 1);
		} else {
			temp = filename;
		}

		if (temp.indexOf('.') < 0) {
			return "";
		}

		// Only the part after the last dot counts. "archive.tar.gz" gives "gz", "name." gives "",
		// and ".profile" gives "profile".
		return temp.substring(temp.lastIndexOf('.') + 1);

	}

	/**
	 * Get the extension of a file.
	 * 
	 * @param filename
	 *            The filename to get extension from, must not be
	 *            <code>null</code>.
	 * @return The last part of the filename or empty string if no extension,
	 *         never <code>null</code>.
	 * @throws IllegalArgumentException
	 *             If the given path is null.
	 */
	public static String getExtension(File filename) {

		Assert.isNotNull(filename, "The file instance must be not null.");

		return getExtension(filename.getName());

	}

    /**
     * Append some data to an existing file.
     * 
     * @param dest      The file to append, must exist.
     * @param data      The data, must not be null.
     * @param pos       The offset to the passed array.
     * @param size      The number of bytes to take from {@code data}.
     * @throws IOException 
     */
    public static void append(File dest, byte[] data, int pos, int size) throws IOException {

		// The existence check makes a missing file an IOException instead of creating it. The
		// stream is opened in append mode, so existing content is kept.
		if (!dest.exists()) {
			throw new IOException("Could not append to data to no existing file {"
					+ dest.getAbsolutePath() + "}.");
		}

		IoUtils.write(new FileOutputStream(dest, true), data, pos, size, true);
    }

    /**
     * Append some data to an existing file.
     * 
     * @param dest      The file to append, must exist.
     * @param data      The data buffer, must not be null.
     * @param pos       The offset to the passed buffer.
     * @param size      The number of bytes to take from {@code data}.
	 * @throws IOException 
     */
    public static void append(File dest, ByteBuffer data, int pos, int size) throws IOException {

		if (!dest.exists()) {
			throw new IOException("Could not append to data to no existing file {"
					+ dest.getAbsolutePath() + "}.");
		}

		IoUtils.write(new FileOutputStream(dest, true), data, pos, size, true);
    }

    /**
     * Append some data to an existing file.
     * 
     * @param dest      The file to append, must exist.
     * @param data      The data, must not be null.
	 * @throws IOException 
     */
    public static void append(File dest, byte[] data) throws IOException {

		if (!dest.exists()) {
			throw new IOException("Could not append to data to no existing file {"
					+ dest.getAbsolutePath() + "}.");
		}

		IoUtils.write(new FileOutputStream(dest, true), data, true);
    }

    /**
     * Append some data to an existing file.
     * 
     * @param dest      The file to append, must exist.
     * @param data      The data, must not be null.
	 * @throws IOException 
     */
    public static void append(File dest, ByteBuffer data) throws IOException {

		if (!dest.exists()) {
			throw new IOException("Could not append to data to no existing file {"
					+ dest.getAbsolutePath() + "}.");
		}

		IoUtils.write(new FileOutputStream(dest, true), data, true);
    }

	/**
	 * Create or override a file with data.
	 * 
	 * @param dest
	 *            The file to write into, must not be null.
	 * @param data
	 *            The data to write down.
	 * @throws IOException
	 */
	public static void write(File dest, byte[] data) throws IOException {
    	// Without the append flag, FileOutputStream creates the file or cuts it to zero length
    	// before writing.
    	IoUtils.write(new FileOutputStream(dest), data, true);
    }
    
	/**
	 * Create or override a file with data.
	 * 
	 * @param dest
	 *            The file to write into, must not be null.
	 * @param data
	 *            The data to write down.
	 * @throws IOException
	 */
	public static void write(File dest, ByteBuffer data) throws IOException {
    	IoUtils.write(new FileOutputStream(dest), data, true);
    }

		/**
		 * Create or override a file with data.
		 *
		 * @param dest
		 *            The file to write into, must not be null.
		 * @param data
		 *            The data to write down.
		 * @param pos
		 *            The offset where to begin write from {@code data}.
		 * @param size
		 *            The size of data to write into the output stream.
		 * @throws IOException
		 */
		public static void write(File dest, byte[] data, int pos, int size)
				throws IOException {
			IoUtils.write(new FileOutputStream(dest), data, pos, size, true);
		}

		/**
		 * Create or override a file with data.
		 *
		 * @param dest
		 *            The file to write into, must not be null.
		 * @param data
		 *            The data to write down.
		 * @param pos
		 *            The offset where to begin write from {@code data}.
		 * @param size
		 *            The size of data to write into the output stream.
		 * @throws IOException
		 */
		public static void write(File dest, ByteBuffer data, int pos, int size)
				throws IOException {
			IoUtils.write(new FileOutputStream(dest), data, pos, size, true);
		}

	/**
	 * Read all bytes from a file.
	 * 
	 * @param file
	 *            The file to read from, must not be null.
	 * @param bufferSize
	 *            The size of the internal buffer where the data are stored
	 *            between read operations.
	 * @return The read data, or null if the file does not exist.
	 * @throws IOException
	 */
	public static ByteBuffer read(File file, int bufferSize) throws IOException {

		Assert.isNotNull(file, "The given file must not be null.");

		// A missing file yields null, unlike read(File, Configuration), which has no such check.
		if (!file.exists()) {
			return null;
		}

		FileInputStream in = new FileInputStream(file);
		ResizableByteBuffer buffer = ResizableByteBuffer.allocate();

		IoUtils.copyBytes(in, buffer, bufferSize, true);
		// Rewinding sets the position to 0 so the caller reads from the start.
		buffer.rewind();

    	return buffer.buffer();
    }
    
	/**
	 * Read all bytes from a file using a default configuration.
	 *
	 * @param file
	 *            The file to read from, must not be null.
	 * @return The read data.
	 * @throws IOException
	 */
    public static ByteBuffer read(File file) throws IOException {
        return read(file, new Configuration());
    }
    
	/**
	 * Read all bytes from a file.
	 *
	 * @param file
	 *            The file to read from, must not be null.
	 * @param conf
	 *            The io configuration to control the io behavior.
	 * @return The read data.
	 * @throws IOException
	 */
	public static ByteBuffer read(File file, Configuration conf) throws IOException {

		Assert.isNotNull(file, "The given file object must not be {@code null}");

		// There is no existence check here; opening a missing file throws FileNotFoundException.
		return IoUtils.read(new FileInputStream(file), true, conf);
    }

    public static Path[] stat2Paths(FileStatus[] stats) {
        
        // Null gives null and an empty array gives an empty array. The order of stats is kept.
        if (stats == null) {
            return null;
        }
        
        Path[] paths = new Path[stats.length];
        
        for (int i = 0; i < stats.length; i++) {
            paths[i] = stats[i].getPath();
        }
        
        return paths;
    }
    
    public static Path[] stat2Paths(FileStatus[] stats, Path defaultPath) {
        
        if (stats == null) {
            // Null stats give a one-element array holding defaultPath as passed, even if it is
            // null.
            return new Path[] {defaultPath};
        } else {
            return stat2Paths(stats);
        }
        
    }

	/**
	 * Checks, on the same file system, that the destination path is neither
	 * the source path itself nor one of its subpaths.
	 *
	 * @param srcFs
	 *            The source file system.
	 * @param srcPath
	 *            The source path.
	 * @param dstFs
	 *            The destination file system.
	 * @param dstPath
	 *            The destination path.
	 * @throws IOException
	 *             If {@code dstPath} is a sub path.
	 */
    private static void checkDependencies(FileSystem srcFs, Path srcPath, FileSystem dstFs, Path dstPath)
        throws IOException {

		// The check runs only when both sides are the same FileSystem instance. Distinct instances
		// are compared by reference and are never rejected.
		if (srcFs != dstFs) {
			return;
		}

		// The appended slash keeps a sibling with a longer name from counting as a subpath.
		// "/a/b/" is not a prefix of "/a/bc/", but it is a prefix of "/a/b/c/".
		String srcq = srcPath.makeQualified(srcFs).toString() + "/";
		String dstq = dstPath.makeQualified(dstFs).toString() + "/";

		if (!dstq.startsWith(srcq)) {
			return;
		}

		// After a successful prefix match, equal lengths mean both qualified paths are the same.
		if (dstq.length() == srcq.length()) {
			throw new IOException("Cannot copy {" + srcPath + "} to itself.");
		} else {
			throw new IOException("Cannot copy {" + srcPath + "} to its subdirectory {"
					+ dstPath + "}.");
		}
    }
    
	/**
	 * Copy data from one file system to an other file system.
	 * Use {@code overwrite = true}.
	 *
	 * @param srcFs
	 *            The source file system.
	 * @param src
	 *            The source path, must exist.
	 * @param dstFs
	 *            The destination file system.
	 * @param dst
	 *            The destination path.
	 * @param deleteSrc
	 *            If TRUE, the source path will be deleted if the copy process is
	 *            okay, otherwise not.
	 * @return TRUE if all goes right, and FALSE otherwise.
	 * @throws IOException
	 */
    public static boolean copy(FileSystem srcFs, Path src, FileSystem dstFs, Path dst, 
            boolean deleteSrc) throws IOException {
        return copy(srcFs, srcFs.getFileStatus(src), dstFs, dst, deleteSrc, true);
    }

	/**
	 * Copy data from one file system to an other file system.
	 *
	 * @param srcFs
	 *            The source file system.
	 * @param src
	 *            The source path, must exist.
	 * @param dstFs
	 *            The destination file system.
	 * @param dst
	 *            The destination path.
	 * @param deleteSrc
	 *            If TRUE, the source path will be deleted if the copy process is
	 *            okay, otherwise not.
	 * @param overwrite
	 *            If a target with the same name already exists, the app should
	 *            be aborted if this param is set to FALSE.
	 * @return TRUE if all goes right, and FALSE otherwise.
	 * @throws IOException
	 */
    public static boolean copy(FileSystem srcFs, Path src, FileSystem dstFs, Path dst, 
            boolean deleteSrc, boolean overwrite) throws IOException {
            return copy(srcFs, srcFs.getFileStatus(src), dstFs, dst, deleteSrc, overwrite);
    }

	/**
	 * Copy data from one file system to an other file system.
	 *
	 * @param srcFs
	 *            The source file system.
	 * @param src
	 *            The source paths, must exist.
	 * @param dstFs
	 *            The destination file system.
	 * @param dst
	 *            The destination path.
	 * @param deleteSrc
	 *            If TRUE, the source path will be deleted if the copy process is
	 *            okay, otherwise not.
	 * @param overwrite
	 *            If a target with the same name already exists, the app should
	 *            be aborted if this param is set to FALSE.
	 * @return TRUE if all goes right, and FALSE otherwise.
	 * @throws IOException
	 */
	public static boolean copy(FileSystem srcFs, Path[] src, FileSystem dstFs, Path dst,
								boolean deleteSrc, boolean overwrite) throws IOException {
		Path srcPath;
		boolean good = true;
		boolean exceptionOccur = false;
		StringBuilder builder = new StringBuilder();

		// Null or empty input copies nothing and reports false.
		if (src == null || src.length == 0) {
			return false;
		}

		// A single source is copied straight to dst, so dst need not exist or be a directory. With
		// more sources, dst must be an existing directory.
		if (src.length == 1) {
			return copy(srcFs, src[0], dstFs, dst, deleteSrc, overwrite);
		}

		if (!dstFs.exists(dst)) {
			throw new IOException("{" + dst + "} specified destination directory does not exist.");
		}

		if (!dstFs.getFileStatus(dst).isDirectory()) {
			throw new IOException("Copy multiple files, but the given destination {" + dst
					+ "} is not a directory.");
		}

		for (int i = 0; i < src.length; i++) {

			// A failure on one source does not stop the rest. Each message is collected, and all
			// of them are thrown together in one IOException once every source has been tried.
			try {
				srcPath = src[i];

				if (!FileUtils.copy(srcFs, srcPath, dstFs, dst, deleteSrc, overwrite)) {
					good = false;
				}
			} catch (IOException ex) {

				if (exceptionOccur) {
					builder.append(IoUtils.LINE_SEPARATOR);
				}

				exceptionOccur = true;
				builder.append(ex.getMessage());
			}

		}

		// Throw an IOException with all collected messages if at least one exception occurs
		if (exceptionOccur) {
			throw new IOException(builder.toString());
		}

		// Reached only when no exception occurred. False means at least one copy returned false.
		return good;
	}

	/**
	 * Copy data from one file system to an other file system.
	 *
	 * @param srcFs
	 *            The source file system.
	 * @param srcStatus
	 *            The source path, must exist.
	 * @param dstFs
	 *            The destination file system.
	 * @param dst
	 *            The destination path.
	 * @param deleteSrc
	 *            If TRUE, the source path will be deleted if the copy process is
	 *            okay, otherwise not.
	 * @param overwrite
	 *            If a target with the same name already exists, the app should
	 *            be aborted if this param is set to FALSE.
	 * @return TRUE if all goes right, and FALSE otherwise.
	 * @throws IOException
	 */
    public static boolean copy(FileSystem srcFs, FileStatus srcStatus, FileSystem dstFs, Path dst,
            boolean deleteSrc, boolean overwrite) throws IOException {
        
        Path src = srcStatus.getPath();
		// checkPath resolves the real target. Copying a.txt onto an existing directory /y writes
		// /y/a.txt. With overwrite false, an existing file at the final target raises an
		// IOException.
		dst = checkPath(src.getName(), dstFs, dst, overwrite);

        if (srcStatus.isDirectory()) {
            
			// The subpath check runs only for directories and only after dst is resolved. So
			// copying a tree into itself or below itself fails before any directory is made.
			checkDependencies(srcFs, src, dstFs, dst);

			if (!dstFs.mkdirs(dst)) {
				return false;
			}

            FileStatus[] contents = srcFs.listStatus(src);
            
            // The boolean results of the child copies are not checked. Only an exception from a
            // child stops the walk, and then the delete of this directory is skipped.
            for (int i = 0; i < contents.length; i++) {
                copy(srcFs, contents[i], dstFs, new Path(dst, contents[i].getPath().getName()), deleteSrc, overwrite);
            }
            
        } else {
            
            FileSystemDataInputStream in = null;
            FileSystemDataOutputStream out = null;
            
            try {
                
                in = srcFs.open(src);
                out = dstFs.create(dst, overwrite);
                IoUtils.copyBytes(in, out);
                
            } catch (IOException e) {
                
                // On failure, both streams are closed here before the exception is rethrown.
                IoUtils.close(in);
                IoUtils.close(out);
                
                throw e;
            }
            
        }
        
        // With deleteSrc, the source is removed recursively only after its content has been
        // copied. A false from delete becomes the result.
        return deleteSrc ? srcFs.delete(src, true) : true;
    }

	/**
	 * Copy data from the local system to an other file system.
	 *
	 * @param src
	 *            The source path, must exist.
	 * @param dstFs
	 *            The destination file system.
	 * @param dst
	 *            The destination path.
	 * @param deleteSrc
	 *            If TRUE, the source path will be deleted if the copy process is
	 *            okay, otherwise not.
	 * @return TRUE if all goes right, and FALSE otherwise.
	 * @throws IOException
	 */
	public static boolean copy(File src, FileSystem dstFs, Path dst, boolean deleteSrc)
			throws IOException {

		// Overwrite is always false here, so an existing non-directory target raises an
		// IOException.
		dst = checkPath(src.getName(), dstFs, dst, false);

		if (src.isDirectory()) {

			if (!dstFs.mkdirs(dst)) {
				return false;
			}

			File[] contents = src.listFiles();

			for (int i = 0; i < contents.length; i++) {
				copy(contents[i], dstFs, new Path(dst, contents[i].getName()), deleteSrc);
			}

		} else if (src.isFile()) {

			FileInputStream in = null;
			FileSystemDataOutputStream out = null;

			try {

				in = new FileInputStream(src);
				out = dstFs.create(dst);
				IoUtils.copyBytes(in, out, true);

			} catch (IOException e) {

				IoUtils.close(in);
				IoUtils.close(out);

				throw e;
			}

		} else {
			// Reached when src is neither a regular file nor a directory, for example when it does
			// not exist.
			throw new IOException(src.toString() + ": No such file or directory.");
		}

		// Local sources are removed with rmdir or rm, whose failure reports false without an
		// exception.
		return deleteSrc ? (src.isDirectory() ? rmdir(src.getAbsolutePath(), true) : rm(src.getAbsolutePath())) : true;

	}

	/**
	 * Copy data from one file system to the local file system.
	 *
	 * @param srcFs
	 *            The source file system.
	 * @param src
	 *            The source path, must exist.
	 * @param dst
	 *            The destination path.
	 * @param deleteSrc
	 *            If TRUE, the source path will be deleted if the copy process is
	 *            okay, otherwise not.
	 * @return TRUE if all goes right, and FALSE otherwise.
	 * @throws IOException
	 */
	public static boolean copy(FileSystem srcFs, Path src, File dst, boolean deleteSrc)
			throws IOException {
		return copy(srcFs, srcFs.getFileStatus(src), dst, deleteSrc);
	}

	/**
	 * Copy data from one file system to the local file system.
	 *
	 * @param srcFs
	 *            The source file system.
	 * @param srcStatus
	 *            The source path, must exist.
	 * @param dst
	 *            The destination path.
	 * @param deleteSrc
	 *            If TRUE, the source path will be deleted if the copy process is
	 *            okay, otherwise not.
	 * @return TRUE if all goes right, and FALSE otherwise.
	 * @throws IOException
	 */
	public static boolean copy(FileSystem srcFs, FileStatus srcStatus, File dst, boolean deleteSrc)
			throws IOException {

		Path src = srcStatus.getPath();

		if (srcStatus.isDirectory()) {

			// File.mkdirs returns false when the directory already exists. So an existing local
			// destination directory makes this return false, as does an existing file.
			if (dst.isFile() || !dst.mkdirs()) {
				return false;
			}

			FileStatus[] contents = srcFs.listStatus(src);

			for (int i = 0; i < contents.length; i++) {
				copy(srcFs, contents[i], new File(dst, contents[i].getPath().getName()), deleteSrc);
			}

		} else {

			FileOutputStream out = null;
			FileSystemDataInputStream in = null;

			try {

				// The local output is opened before the source. The destination file is therefore
				// already created or cut to zero length if opening the source fails.
				out = new FileOutputStream(dst);
				in = srcFs.open(src);
				IoUtils.copyBytes(in, out, true);

			} catch (IOException e) {

				IoUtils.close(in);
				IoUtils.close(out);

				throw e;
			}

		}

		return deleteSrc ? srcFs.delete(src, true) : true;

	}

	/**
	 * Apply a check on the given path. If the destination path exist and
	 * {@code overwrite = false}, an exception should thrown. Also if the path
	 * exists but represent an directory, correct the destination path.
	 *
	 * @param childName
	 *            The given name of the related file, can be null.
	 * @param dstFs
	 *            The destination file system.
	 * @param dst
	 *            The destination path.
	 * @param overwrite
	 *            If {@code false} and the target already exist, an exception
	 *            should thrown.
	 * @return The checked path.
	 * @throws IOException
	 *             If the destination path already exists and {@code overwrite}
	 *             is set to {@code false}. Also an exception will thrown if the
	 *             destination path exist and is a directory but the
	 *             {@code childName} is {@code null}.
	 */
    private static Path checkPath(String childName, FileSystem dstFs, Path dst, boolean overwrite) 
        throws IOException {
		
		// Recursion goes at most one level deep. The nested call passes a null childName, so if
		// dst/childName is itself a directory, an IOException is raised instead of descending
		// again.
		if (dstFs.exists(dst)) {

			if (dstFs.getFileStatus(dst).isDirectory()) {

				if (!StringUtils.isset(childName)) {
					throw new IOException("The path {" + dst + "} is a directory.");
				}

				return checkPath(null, dstFs, new Path(dst, childName), overwrite);
				
			} else if (!overwrite) {
				throw new IOException("The path {" + dst + "} already exist.");
			}

        }

        // A missing dst is returned unchanged. An existing file is returned only when overwrite is
        // true.
        return dst;
    }

    /**
     * Truncate an open file channel.
     * 
     * @param chan
     *            The channel to truncate.
     * @param newSize
     *            The new size of the channel.
     * @throws IOException 
     */
    public static void truncate(FileChannel chan, long newSize) throws IOException {
        truncate(chan, newSize, 1);
    }

	/**
	 * Truncate an open file channel.
	 *
	 * @param chan
	 *            The channel to truncate.
	 * @param newSize
	 *            The new size of the channel.
	 * @param retries
	 *            The number of retries after a failed truncate.
	 * @throws IOException
	 */
	public static void truncate(FileChannel chan, long newSize, int retries) throws IOException {

		int retryCount = 0;
		boolean success = false;
		IOException exception = null;

        // The loop makes one first try plus up to retries more. So retries = 1 allows two calls to
        // truncate, and retries of 0 or less allows exactly one. Only the last failure is
        // rethrown; earlier ones are dropped.
        do {
            ++retryCount;
            try {
                chan.truncate(newSize);
                success = true;
            } catch (IOException ex) {
                exception = ex;
            }
        } while (!success && retryCount <= retries);

		if (!success) {
			throw exception;
		}

	}

	/**
	 * No instances are made; all members are static.
	 */
	private FileUtils() {
	}

    /**
     * Filter of files by extension.
     * 
     */
    public static final class AcceptFileFilter implements FileFilter {

        private String fileExt;

        /**
         * Accept the files with the given file extension, or all files for
         * {@link FileUtils#ALL_FILE}.
         * 
         * @param fileExt
         *            The extension to check against, must not be NULL.
         */
        public AcceptFileFilter(String fileExt) {
            Assert.isNotNull(fileExt, "The given file extension must not be null.");
            // The extension is stored lowercased so the comparison in accept ignores case: "TXT"
            // matches "a.txt".
            this.fileExt = fileExt.toLowerCase();
        }

        @Override
        public boolean accept(File dir) {
			try {
				// ALL_FILE is compared literally, not as a glob pattern, and accepts every regular
				// file. Directories never pass this filter.
				if (ALL_FILE.equals(fileExt) && dir.isFile()) {
					return true;
				} else {

					String fileName = dir.getName();
					int index = fileName.lastIndexOf('.');

					String ext = "";
					// A name without a dot has the extension "". So an empty filter extension
					// matches such files as well as names ending in a dot.
					if (index >= 0) {
						ext = fileName.substring(index + 1, fileName.length());
					}

					if (dir.isFile() && ext.toLowerCase().equals(fileExt)) {
						return true;
					} else {
						return false;
					}

				}
			} catch (SecurityException e) {
				// An entry that cannot be checked because of a security error is rejected.
				LOG.warn("Could not access the file/directory [{}]",
						dir.getAbsolutePath());
			}
			
			return false;
		}

	}

    /**
     * Check if the descend is an directory.
     * 
     * 
     */
    public static final class DirectoryFilter implements FileFilter {

        @Override
        public boolean accept(File dir) {
			try {
				return dir.isDirectory();
			} catch (SecurityException e) {
				// An entry that cannot be checked because of a security error is rejected.
				LOG.warn("Not enough privilege to access the file/directory [{}]",
						dir.getAbsolutePath());
			}
			
			return false;

		}

	}

}
