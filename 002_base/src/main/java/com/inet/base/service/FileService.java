package com.inet.base.service;

import com.inet.base.exception.BaseRuntimeException;
import com.inet.base.util.Assert;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This class is a utility class for file accesses. The method in this class should be use instead
 * of the original methods. The interface is more adapted to access the file system...
 * 
 */
public abstract class FileService {

    /**
     * In some methods is a buffer used to read or write files; this is the buffer size.
     */
    public static final int BUFFER_SIZE = 8192;

    /**
     * For directory methods the string determine a all file filter.
     */
    public static final String ALL_FILE = "*.*";

    /**
     * This object determine the current directory.
     */
    public static final File CURRENT_DIRECTORY = new File(".");

    /**
     * This class implements a filter object that accepts only directories.
     */
    public static final class DirectoryFilter implements FileFilter {

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean accept(File pathname) {
            return pathname.isDirectory();
        }
    }

    /**
     * This class implements the standard filter object for files.
     */
    public static final class AcceptFileFilter implements FileFilter {

        /**
         * Stored in lower case so that matching ignores case, as accept lower-cases the file's
         * extension as well.
         */
        private String fileExt;

        /**
         * Creates a filter for the given extension. The extension may be:
         * <ul>
         * <li><b>*.*</b> Accept any files but no directories</li>
         * <li><b>ext</b> Accept only files with extension <b>ext</b> (case insensitive)</li>
         * </ul>
         * 
         * @param fileExt the wanted extension
         */
        public AcceptFileFilter(String fileExt) {
            super();
            // A null extension fails here with a NullPointerException.
            this.fileExt = fileExt.toLowerCase();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean accept(File pathname) {
            // "*.*" accepts every regular file. Directories are never accepted by either branch.
            if ("*.*".equals(fileExt) && pathname.isFile()) {
                return true;
            }
            String fName = pathname.getName();
            String fExt = "";
            if (fName.lastIndexOf('.') >= 0) {
                // Only the text after the last dot counts. "Report.PDF" matches "pdf", while
                // "a.tar.gz" matches "gz" but not "tar". A name without a dot has extension "", so
                // it matches only a filter built with "".
                fExt = fName.substring(fName.lastIndexOf('.') + 1, fName.length());
            }
            if (pathname.isFile() && fExt.toLowerCase().equals(fileExt)) {
                return true;
            }
            return false;
        }
    }

    /**
     * This method creates the directory described by the directory name. If the parameter
     * <code>parents</code> is <code>true</code> and no parent directory exist this method creates
     * to.
     * 
     * @param directory the name of the desired directory
     * @param parents <code>true</code> create also the parent directories
     * @return <code>true</code> on successes
     */
    public static final boolean mkdir(String directory, boolean parents) {
        File dir = new File(directory);
        if (!parents) {
            return dir.mkdir();
        }
        return dir.mkdirs();
    }

    /**
     * Create a file with the name file. If the parameter <code>parents</code> is
     * <code>true</code> then the directories were created if them does not exist.
     * 
     * @param file The name of the file to create.
     * @param parents The boolean flag to create the directories of the file.
     * @return <code>true</code> if and only if the named file does not exist and was successfully
     *         created; <code>false</code> otherwise.
     */
    public static final boolean creatFile(String file, boolean parents) {
        File f = new File(file).getAbsoluteFile();
        // First test if parent directory exist
        if (!f.getParentFile().exists() && parents) {
            f.getParentFile().mkdirs();
        } else if (!f.getParentFile().exists()) {
            return false;
        }
        // if on creation fails return false
        try {
            // Returns false if the file already exists.
            return f.createNewFile();
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Remove the given directory. Only an empty directory can be deleted. If the optional
     * parameter <code>all</code> is true, then will remove all files and directories in
     * this directory.
     * 
     * @param directory The name of the directory to delete.
     * @param all The flag to delete all files and directories inside.
     * @return <code>true</code> if and only if the directory was successfully removed;
     *         <code>false</code> otherwise.
     */
    public static final boolean rmdir(String directory, boolean all) {
        File dir = new File(directory);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        if (all) {
            // Files go first and subdirectories after, because dir.delete() only succeeds on an
            // empty directory.
            File[] files = dir.listFiles(new AcceptFileFilter(ALL_FILE));
            // Remove all files
            for (File file : files) {
                if (!file.delete()) {
                    // Stops at the first failure, so part of the tree may already be gone when
                    // false is returned.
                    return false;
                }
            }
            // Remove all directories
            File[] dirs = dir.listFiles(new DirectoryFilter());
            for (File d : dirs) {
                if (!rmdir(d.getAbsolutePath(), true)) {
                    return false;
                }
            }
            // Remove this directory
            return dir.delete();
        }
        return dir.delete();
    }

    /**
     * Remove the file. This method call the original method delete from File.
     * 
     * @param file The name of the file to delete.
     * @return <code>true</code> if and only if the file was successfully removed;
     *         <code>false</code> otherwise.
     */
    public static final boolean rm(String file) {
        File f = new File(file);
        // Directories are rejected. Use rmdir for them.
        if (!f.exists() || !f.isFile()) {
            return false;
        }
        return f.delete();
    }

    /**
     * Tests whether the local file or directory denoted by this abstract pathname is accessible.
     * The type parameter determine the type of object (directory {@code true} or file
     * {@code false}). The create parameter initiates the creating if the object does not exist.
     * This method check also the type of object before it returns {@code true}.
     * 
     * @param file the file to test
     * @param type determine if the file is a directory or a file
     * @param create determine if the file or directory will be created
     * @return {@code true} if and only if the file exist and is accessible or it was successfully
     *         created; {@code false} otherwise.
     */
    public static final boolean checkAvailable(String file, boolean type, boolean create) {
        File f = new File(file);
        if (f.exists()) {
            // type true means directory, false means regular file. An existing entry of the other
            // kind falls through to the create branches.
            if (type && f.isDirectory()) {
                return true;
            } else if (!type && f.isFile()) {
                return true;
            }
        }
        if (create && type) {
            // If the path already exists as a file, mkdirs returns false, so a file is never
            // turned into a directory.
            return f.mkdirs();
        }
        if (create && !type) {
            File parentDir = f.getAbsoluteFile().getParentFile();
            // A bare name resolves to the current directory as its parent. If
            // the parent exists but is a file, neither branch applies and the result is false.
            if (parentDir.exists() && parentDir.isDirectory()) {
                try {
                    return f.createNewFile();
                } catch (IOException e) {
                    return false;
                }
            }
            // The file is created only if the missing parents could be made.
            if (!parentDir.exists() && parentDir.mkdirs()) {
                try {
                    return f.createNewFile();
                } catch (IOException e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Tests whether the local file or directory denoted by this abstract pathname is accessible.
     * The type parameter determine the type of object (directory {@code true} or file
     * {@code false}). The create parameter initiates the creating if the object does not exist.
     * This method check also the type of object before it returns {@code true}.
     * 
     * @param file the file to test
     * @param type determine if the file is a directory or a file
     * @param create determine if the file or directory will be created
     * @return {@code true} if and only if the file exist and is accessible or it was successfully
     *         created; {@code false} otherwise.
     */
    public static final boolean checkAvailable(File file, boolean type, boolean create) {
        // Same rules as checkAvailable(String, boolean, boolean), applied to an existing File
        // object.
        if (file.exists()) {
            if (type && file.isDirectory()) {
                return true;
            } else if (!type && file.isFile()) {
                return true;
            }
        }
        if (create && type) {
            return file.mkdirs();
        }
        if (create && !type) {
            // A bare name resolves to the current directory as its parent.
            File parentDir = file.getAbsoluteFile().getParentFile();
            if (parentDir.exists() && parentDir.isDirectory()) {
                try {
                    return file.createNewFile();
                } catch (IOException e) {
                    return false;
                }
            }
            if (!parentDir.exists() && parentDir.mkdirs()) {
                try {
                    return file.createNewFile();
                } catch (IOException e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Copy the content of the source input stream into the output stream. To copy the content this
     * method use a buffer with the global size.
     * 
     * <p>
     * This method do not close the input stream. Be sure that the stream was be closed after use.
     * 
     * @param input the source input stream
     * @param output the destination output stream
     * @throws BaseRuntimeException if reading or writing fails
     */
    public static final void copyFile(InputStream input, OutputStream output) {
        Assert.isNotNull(input, "The source input stream must not be null.");
        Assert.isNotNull(output, "The destination input stream must not be null.");
        // The stream is copied in chunks of BUFFER_SIZE (8192) bytes. Neither stream is closed,
        // and the output is not flushed.
        byte[] buffer = new byte[BUFFER_SIZE];
        int count = 0;
        try {
            // read returns -1 only at end of stream. Only the count actually read is written.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // The error is logged and rethrown, so a failed copy is seen by the caller.
            ErrorService.logError(System.err, "**** ERROR: " + e.getMessage(), FileService.class, e);
            throw new BaseRuntimeException(e.getMessage(), e);
        } finally {
            buffer = null;
            System.gc();
        }
    }

    /**
     * Copy the content from the input file to the output file. To do the copy this method use
     * {@link #copyFile(InputStream, OutputStream)}. If the parent directories of the destination
     * file do not exist then they will be created.
     * 
     * @param from source file
     * @param to destination file
     */
    public static final void copyFile(File from, File to) {
        Assert.isNotNull(from, "The source file must not be null.");
        Assert.isNotNull(to, "The destination file must not be null.");
        // Test source file...
        if (!checkAvailable(from, false, false)) {
            return;
        }
        // Prepare the destination file
        if (!checkAvailable(to.getAbsoluteFile().getParentFile(), true, true)) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            // An existing destination file is truncated and overwritten.
            out = new FileOutputStream(to);
            copyFile(in, out);
        } catch (IOException e) {
            ErrorService.logError(System.err, "**** ERROR: " + e.getMessage(), FileService.class, e);
        } finally {
            // Each stream is closed in its own try, so a failure closing one still closes the
            // other.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
            try {
                if (out != null) {
                    // Buffered data is flushed before the stream is closed.
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Copy the content from the input stream into the destination file. To create it this method
     * use {@link #copyFile(InputStream, OutputStream)}.
     * 
     * @param in the input stream
     * @param to destination file
     */
    public static final void copyFile(InputStream in, File to) {
        Assert.isNotNull(in, "The input stream must not be null.");
        Assert.isNotNull(to, "The destination file must not be null.");
        // Prepare the destination file
        if (!checkAvailable(to.getAbsoluteFile().getParentFile(), true, true)) {
            return;
        }
        OutputStream out = null;
        try {
            // The input stream stays open. The caller owns it and must close it.
            out = new FileOutputStream(to);
            copyFile(in, out);
        } catch (IOException e) {
            ErrorService.logError(System.err, "**** ERROR: " + e.getMessage(), FileService.class, e);
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Copy the content from the source file into the output stream. To copy the data to this method
     * use {@link #copyFile(InputStream, OutputStream)}.
     * 
     * @param source the source file instance
     * @param output the output stream
     */
    public static final void copyFile(File source, OutputStream output) {
        Assert.isNotNull(source, "The source file instance must not be null.");
        Assert.isNotNull(output, "The output stream must not be null.");
        // Test source file...
        if (!checkAvailable(source, false, false)) {
            return;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(source);
            // The output stream is left open and unflushed for the caller.
            copyFile(in, output);
        } catch (IOException e) {
            ErrorService.logError(System.err, "**** ERROR: " + e.getMessage(), FileService.class, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Add the extension to the file name if the file name has not this extension. It return the
     * file name with the extension, which have exactly one '.' between name and extension.
     * otherwise the file name was returned.
     * 
     * @param fileName The file name to change.
     * @param extension The extension to append to file name.
     * @return The file name with the extension.
     */
    public static String makeFile(String fileName, String extension) {
        int pos = fileName.lastIndexOf('.');
        // Matching is case sensitive and the extension is given without its dot. ("report", "pdf")
        // gives "report.pdf", ("report.pdf", "pdf") is unchanged, and ("report.PDF", "pdf") gives
        // "report.PDF.pdf".
        if (pos > 0 && fileName.substring(pos + 1).equals(extension)) {
            // pos > 0 means a leading dot is not taken as a separator, so ".pdf" with "pdf"
            // becomes ".pdf.pdf".
            return fileName;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(fileName).append('.').append(extension);
        return sb.toString();
    }

    /**
     * This method detect the file extension of the given file or path. This method remove other
     * path element to build the file extension.
     * 
     * @param fileName the file name to detect
     * @return the file extensions of the file name
     */
    public static String getExtension(String fileName) {
        Assert.hasLength(fileName, "File name must not be null or empty.");
        // Remove other than the file name
        if (fileName.indexOf(IOService.FILE_SEPARATOR) >= 0) {
            fileName = fileName.substring(fileName.lastIndexOf(IOService.FILE_SEPARATOR) + 1);
        }
        // Detect the suffix
        if (fileName.indexOf('.') < 0) {
            return "";
        }
        // Only the last suffix is returned: "archive.tar.gz" gives "gz", "README" gives "", and
        // "name." gives "".
        return fileName.substring(fileName.lastIndexOf('.') + 1);
    }

    /**
     * This method detect the file extension of the given file or path.
     * 
     * @param file the file name to detect
     * @return the file extensions of the file name
     */
    public static String getExtension(File file) {
        Assert.isNotNull(file, "The file instance must be not null.");
        return getExtension(file.getName());
    }

}
