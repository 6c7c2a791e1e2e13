package com.inet.base.service;

import com.inet.base.exception.BaseRuntimeException;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class for files management.
 */
public abstract class FileService {

    /** Buffer size. */
    public static final int BUFFER_SIZE = 8192;

    /** All files extension. */
    public static final String ALL_FILE = "*.*";

    /** Current directory. */
    public static final File CURRENT_DIRECTORY = new File(".");

    /**
     * Make the directory by the absolute path. It includes all parent directories if them doesn't exist, and this behavior is set by the parameter.
     * <ul>
     * <li>You can check if the parent directory exists or not.</li>
     * <li>File#mkdir()</li>
     * <li>File#mkdirs()</li>
     * </ul>
     * 
     * @param dirAbsPath dirAbsPath the absolute path with parent, e.g. C:\\mypath\\dir0\\dir1\\dir2
     * @param includeParent if true then all the parent directories included, otherwise no need to make all the parent directories.
     * @return true mean create success, otherwise means failed.
     */
    public static final boolean mkdir(String dirAbsPath, boolean includeParent) {
        File f = new File(dirAbsPath);

        if (!includeParent) {
            return f.mkdir();
        } else {
            return f.mkdirs();
        }
    }

    /**
     * Create an empty file by the given path, making the missing parent directories if requested.
     * 
     * @param name name the absolute path including the directory, e.g. C:\\mypath\\dir0\\dir1\\dir2\\filename.uuid
     * @param includeParent if true then all the parent directories included, otherwise no need to make all the parent directories.
     * @return true means create success, otherwise failed.
     */
    public static final boolean creatFile(String name, boolean includeParent) {
        boolean result = false;
        File f = new File(name).getAbsoluteFile();

        if ((!f.getParentFile().exists()) && includeParent) {
            f.getParentFile().mkdirs();
        } else if (!f.getParentFile().exists()) {
            return result;
        }

        try {
            result = f.createNewFile();
        } catch (IOException e) {
            result = false;
        }

        return result;
    }

    /**
     * Remove a directory. You may use this method when transact on the file system. This method is do not support the case of the path includes the
     * wildcards. And if the directory is a file object or doesn't exists then return failed.  If <b>yes</b> is set,  then the method is a dangerous action.
     * 
     * @param dirAbsPath
     *            dirAbsPath The directory absolute path.
     * @param yes
     *            yes if true, the content of the directory is removed recursively first.
     * @return the true if the directory has been deleted, otherwise failed.
     */
    public static final boolean rmdir(String dirAbsPath, boolean yes) {
        File f = new File(dirAbsPath);
        if (!(f.exists() && f.isDirectory())) {
            return false;
        }

        if (yes) {
            File[] files = f.listFiles(new AcceptFileFilter(ALL_FILE));
            for (File fi : files) {
                if (!fi.delete()) {
                    return false;
                }
            }
            File[] dirs = f.listFiles(new DirectoryFilter());
            for (File fi : dirs) {
                if (!rmdir(fi.getAbsolutePath(), true)) {
                    return false;
                }
            }

            return f.delete();
        } else {
            return f.delete();
        }

    }

    /**
     * Remove the file by the absolute path. It is do not support the case of the path includes
     * the wildcards. You may use this method when you transact on the file system.
     * 
     * @param dirAbsPath
     *            dirAbsPath The file absolute path.
     * @return the true if the file has been deleted, otherwise failed.
     */
    public static final boolean rm(String dirAbsPath) {
        File f = new File(dirAbsPath);
        if (f.exists() && f.isFile()) {
            return f.delete();
        } else {
            return false;
        }
    }

    /**
     * Check the File is available.
     * 
     * @param filePathname
     *            filePath The file pathname(File file).
     * @param existed
     *            existed if true, the path must denote a directory, otherwise a file.
     * @param autoGen
     *            autoGen if true, the missing directory or file is created.
     * @return if ture, all condition things is right, just means you can use it directly, otherwise need to do manual work.
     */
    public static final boolean checkAvailable(String filePathname, boolean existed, boolean autoGen) {
        File file = new File(filePathname).getAbsoluteFile();
        if (file.exists()) {
            if (existed && file.isDirectory()) {
                return true;
            } else if ((!existed) && file.isFile()) {
                return true;
            }
        }

        if (autoGen && existed) {

            return file.mkdirs();
        } else if (autoGen && !existed) {
            // check the parent if is existed, otherwise make directory
            File parent = file.getParentFile();
            if (parent.exists() && parent.isDirectory()) {
                try {
                    return file.createNewFile();
                } catch (IOException e) {
                    return false;
                }
            } else if (!parent.exists()) {
                if (parent.mkdirs()) {
                    try {
                        return file.createNewFile();
                    } catch (IOException e) {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Check the File is available.
     * 
     * @param file
     *            file The file(description file instance).
     * @param existed
     *            existed if true, the file must denote a directory, otherwise a file.
     * @param autoGen
     *            autoGen if true, the missing directory or file is created.
     * @return if ture, all condition things is right, just means you can use it directly, otherwise need to do manual work.
     */
    public static final boolean checkAvailable(File file, boolean existed, boolean autoGen) {
        if (file.exists()) {
            if (existed && file.isDirectory()) {
                return true;
            } else if ((!existed) && file.isFile()) {
                return true;
            }
        }

        if (autoGen && existed) {

            return file.mkdirs();
        } else if (autoGen && !existed) {
            // check the parent if is existed, otherwise make directory
            File parent = file.getAbsoluteFile().getParentFile();
            if (parent.exists() && parent.isDirectory()) {
                try {
                    return file.createNewFile();
                } catch (IOException e) {
                    return false;
                }
            } else if (!parent.exists()) {
                if (parent.mkdirs()) {
                    try {
                        return file.createNewFile();
                    } catch (IOException e) {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Copy the src to the dest.
     * 
     * @param src
     *            src The source input stream.
     * @param dest
     *            dest The destination output stream.
     * @throws BaseRuntimeException
     *             if reading or writing fails.
     */
    public static final void copyFile(InputStream src, OutputStream dest) {

        Assert.isNotNull(src, "The source input stream must not be null.");
        Assert.isNotNull(dest, "The destination input stream must not be null.");

        byte[] bb = new byte[BUFFER_SIZE];
        int len = 0;
        try {
            while ((len = src.read(bb)) != -1) {
                dest.write(bb, 0, len);
            }
        } catch (IOException e) {
            ErrorService.logError(System.err, "**** ERROR: " + e.getMessage(), FileService.class, e);
            throw new BaseRuntimeException(e.getMessage(), e);
        } finally {
            bb = null;
            System.gc();
        }
    }

    /**
     * Copy the src filename to the dest filename.
     * 
     * @param srcFileName The source file instance.
     * @param destFileName The destination file instance.
     */
    public static final void copyFile(File srcFileName, File destFileName) {
        Assert.isNotNull(srcFileName, "The source file must not be null.");
        Assert.isNotNull(destFileName, "The destination file must not be null.");
        if (!FileService.checkAvailable(srcFileName, false, false)) {
            return;
        }
        if (!FileService.checkAvailable(destFileName.getAbsoluteFile().getParentFile(), true, true)) {
            return;
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcFileName);
            out = new FileOutputStream(destFileName);
            FileService.copyFile(in, out);
        } catch (IOException e) {
            ErrorService.logError(System.err, "**** ERROR: " + e.getMessage(), FileService.class, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignore) {
            }
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Copy the src to the dest.
     * 
     * @param src
     *            src The source input stream.
     * @param destFileName
     *            destFileName The destination file instance.
     */
    public static final void copyFile(InputStream src, File destFileName) {

        Assert.isNotNull(src, "The input stream must not be null.");
        Assert.isNotNull(destFileName, "The destination file must not be null.");
        if (!FileService.checkAvailable(destFileName.getAbsoluteFile().getParentFile(), true, true)) {
            return;
        }

        OutputStream out = null;
        try {
            out = new FileOutputStream(destFileName);
            FileService.copyFile(src, out);
        } catch (IOException e) {
            ErrorService.logError(System.err, "**** ERROR: " + e.getMessage(), FileService.class, e);
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Copy the src filename to the dest.
     * 
     * @param srcFileName
     *            srcFileName The source file instance.
     * @param dest
     *            dest The destination output stream.
     */
    public static final void copyFile(File srcFileName, OutputStream dest) {
        Assert.isNotNull(srcFileName, "The source file instance must not be null.");
        Assert.isNotNull(dest, "The output stream must not be null.");
        if (!FileService.checkAvailable(srcFileName, false, false)) {
            return;
        }

        InputStream in = null;

        try {
            in = new FileInputStream(srcFileName);
            FileService.copyFile(in, dest);
        } catch (IOException e) {
            ErrorService.logError(System.err, "**** ERROR: " + e.getMessage(), FileService.class, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Makes the fileName.<i>ext</i>, if the fileName has the ext extension then return it.
     * 
     * @param filename filename The fileName.
     * @param ext ext The extension.
     * @return the fileName.<i>ext</i>
     */
    public static String makeFile(String filename, String ext) {
        int v = filename.lastIndexOf('.');
        if (v > 0 && filename.substring(v + 1).equals(ext)) {
            return filename;
        }
        return filename + '.' + ext;
    }

    /**
     * Get the extension form the file.
     * 
     * @param name
     *            name The name of the file, if the file name hasn't . then returns empty string.
     * @return the extension as written in the name.
     * @throws IllegalArgumentException
     *             if the name is null or has no length.
     */
    public static String getExtension(String name) {
        Assert.hasLength(name, "File name must not be null or empty.");
        String fsname = name;
        if (fsname.indexOf(IOService.FILE_SEPARATOR) >= 0) {
            fsname = fsname.substring(fsname.lastIndexOf(IOService.FILE_SEPARATOR) + 1);
        }
        if (fsname.indexOf('.') < 0) {
            return "";
        } else {
            return fsname.substring(fsname.lastIndexOf('.') + 1);
        }
    }

    public static String getExtension(File file) {
        // Ensure the file is not null
        Assert.isNotNull(file, "The file instance must be not null.");
        return getExtension(file.getName());
    }

    /**
     * Generic file filter to accept all or restricted to a specific file extension.
     */
    public static final class AcceptFileFilter implements FileFilter {

        private String fileExt;

        /**
         * Constructor that represents the list of file that will to be searched after. Filtering is not case sensitive.
         * 
         * @param ext
         *            ext The extension of files to seach for, use <i>*.*</i> for all files.
         */
        public AcceptFileFilter(String ext) {
            super();
            fileExt = ext.toLowerCase();
        }

        /** Accepts file reference. */
        public boolean accept(File pathname) {
            if ("*.*".equals(fileExt) && pathname.isFile()) {
                return true;
            }

            String fName = pathname.getName();
            String ext = (fName.lastIndexOf('.') >= 0) ? fName.substring(fName.lastIndexOf('.') + 1, fName.length()) : "";

            if (pathname.isFile() && ext.toLowerCase().equals(fileExt)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static final class DirectoryFilter implements FileFilter {
        /** Accepts file reference. */
        public boolean accept(File pathname) {
            return (pathname.isDirectory());
        }
    }
}
