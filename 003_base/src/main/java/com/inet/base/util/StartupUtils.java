package com.inet.base.util;

import com.inet.base.conf.Configuration;
import com.inet.base.pid.ProcessService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Startup utility class for application. For example extract native library from resources.
 */
public final class StartupUtils {
    
    /**
     * The logger instance.
     */
    private static final Logger LOG = LoggerFactory.getLogger(StartupUtils.class);
    
    /**
     * The configuration directory.
     */
    public static final String CONFIGURATION_DIR = "configuration";
    
    /**
     * The inet core directory.
     */
    public static final String INET_CORE_DIR = "com.inet.core";
    
    /**
     * The inet library directory.
     */
    public static final String INET_LIB_DIR = ".lib";
    
    /**
     * The inet manage directory.
     */
    public static final String INET_MANAGE_DIR = ".manage";
    
    /**
     * The lock file which stores the information of the running process.
     */
    public static final String LOCK_FILE = ".lock";
    
    /**
     * The process name signature file which contains the name of the running process.
     */
    public static final String SIGNATURE_FILE = ".signature";
    
    /**
     * The mutex object instance.
     */
    public static final Object MUTEX_OBJECT = new Object();
    
    /**
     * The resource path of the process library for Windows.
     */
    private static final String PID_WIN32_LIB = "/com/inet/base/os/windows/pid.dll";
    
    /**
     * The resource path of the process library for Linux and SunOS.
     */
    private static final String PID_LINUX_LIB = "/com/inet/base/os/linux/pid.so";
    
    /**
     * The id operating system library name.
     */
    private static final String PID_NAME = "pid";
    
    /**
     * Extracts native library from resources, and stores into the directory {@code CURRENT_DIRECTORY}/{@link #CONFIGURATION_DIR}/{@link
     * #INET_CORE_DIR}/{@link #INET_LIB_DIR}.
     */
    public static void extractLibrary() {
        // load id operating system dynamic library
        String pidLibName = null;
        // Linux and SunOS share the .so resource. On any other system the name stays null.
        if (OsUtils.WINDOWS_OS) {
            pidLibName = PID_WIN32_LIB;
        } else if (OsUtils.LINUX_OS || OsUtils.SUN_OS) {
            pidLibName = PID_LINUX_LIB;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("process identifier library {" + pidLibName + "}.");
        }
        
        // Unsupported systems return without extracting; start() then depends only on whether
        // loadLibrary succeeds.
        if (!StringUtils.isset(pidLibName)) { // other operating systems are not supported
            return;
        }
        
        // get dynamic library from resouces
        InputStream inputStream = null;
        try {
            // If the class loader lookup throws or finds nothing, the finally block falls back to
            // Class.getResourceAsStream, which treats the leading '/' as an absolute resource
            // path.
            inputStream = IoUtils.getResourceAsStream(pidLibName, StartupUtils.class.getClassLoader());
        } catch (IOException e) {
            LOG.warn("Could not read the library [{}] from resource, message [{}].", pidLibName, e);
        } finally {
            if (inputStream == null) {
                inputStream = StartupUtils.class.getResourceAsStream(pidLibName);
            }
        }
        if (inputStream == null) {
            return;
        }
        
        // to copy the dynamic to file
        File libPath = getLibPath();
        // The library goes into an OS-specific subdirectory of the lib path and takes the platform
        // library extension.
        libPath = OsUtils.appendOsPath(libPath);
        File libFile = new File(libPath, OsUtils.appendLibraryExt(PID_NAME));
        // An existing file is never overwritten, so a changed library in the resources replaces
        // the extracted copy only after that copy is deleted.
        if (!libFile.exists()) {
            Configuration configuration = new Configuration();
            FileUtils.copyToFile(inputStream, libFile, configuration);
        }
        IoUtils.close(inputStream);
    }
    
    /**
     * Creates the lock file. The lock file maybe existed while the application is running. This method must be invoked before the thread
     * starts. The lock file is used to check if there are any same application running.
     * 
     * @return true if the lock file is created, false otherwise.
     */
    public static boolean createLock() {
        // The mutex serializes callers within this JVM only; separate processes coordinate solely
        // through the file contents.
        synchronized (MUTEX_OBJECT) {
            File lockFile = getLockFile();
            
            if (lockFile.exists()) {
                // A zero-length lock file is treated as stale and removed before a new one is
                // created.
                if ((int) lockFile.length() == 0) {
                    deleteLock();
                } else {
                    try {
                        // read process information, if a process with the identifier is existed and the name of the process is same,
                        // return false and keep its lock; otherwise the stale lock file is deleted.
                        Configuration configuration = new Configuration();
                        // The first 8 bytes hold the process id as a big-endian long (ByteBuffer's
                        // default order), as written by start().
                        ByteBuffer buffer = FileUtils.read(lockFile, configuration);
                        long processIdentifier = -1L;
                        // If nothing could be read, the id stays -1.
                        if (buffer != null && buffer.remaining() > 0) {
                            processIdentifier = buffer.getLong();
                        }
                        
                        // The signature file holds the raw process name bytes, which are checked
                        // together with the id.
                        ByteBuffer nameBuffer = FileUtils.read(getSignatureFile(), configuration);
                        byte[] processSignatureBytes = new byte[nameBuffer.remaining()];
                        nameBuffer.get(processSignatureBytes, 0, nameBuffer.remaining());
                        boolean existed = OsUtils.isProcessRunning(processIdentifier, processSignatureBytes);
                        if (existed) {
                            return false;
                        }
                        
                    } catch (IOException e) {
                        LOG.warn("Could not find information from running process, message [{}]", e);
                    }
                    deleteLock();
                }
            }
            
            // At this point the new lock file is empty until start() writes the process id into
            // it.
            boolean created = FileUtils.creatFile(lockFile.getAbsolutePath(), false);
            return created;
        }
    }
    
    /**
     * Delete the lock file and the signature file when the application start finished or stops.
     * 
     * @return true if the lock file is deleted or did not exist, false otherwise.
     */
    public static boolean deleteLock() {
        synchronized (MUTEX_OBJECT) {
            File lockFile = getLockFile();
            File signatureFile = getSignatureFile();
            // With no lock file present the signature file is left as it is.
            if (!lockFile.exists()) {
                return true;
            }
            
            int count = 0;
            boolean deleted = lockFile.delete();
            if (!signatureFile.exists()) {
                return deleted;
            }
            
            // The non-short-circuit & deletes the signature file even when deleting the lock file
            // failed.
            return deleted & signatureFile.delete();
        }
    }
    
    /**
     * Start the application before creates the thread. The necessary preparations<ol><li>extract dynamic library for process
     * support.</li><li>create lock file for checks if there are any the same application are running.</li></ol>
     * 
     * @return true if the application is prepared to start, false otherwise.
     */
    public static boolean start() {
        // The lock is taken only after the native library is loaded, because createLock's
        // running-process check relies on it.
        extractLibrary();
        if (!OsUtils.loadLibrary(getLibPath(), PID_NAME)) {
            return false;
        }
        
        boolean createLock = createLock();
        if (!createLock) {
            return false;
        }
        
        // write process identifier and id process information
        long currentProcessId = ProcessService.getCurrentProcessId();
        String processName = ProcessService.getProcessName(currentProcessId);
        
        // Only the first 8 bytes carry data; createLock reads them back with getLong.
        ByteBuffer buffer = ByteBuffer.allocate(64);
        buffer.putLong(currentProcessId);
        buffer.flip();
        try {
            FileUtils.write(getLockFile(), buffer);
            // getBytes uses the platform default charset, and createLock compares raw bytes, so
            // both runs must share the same default charset.
            FileUtils.write(getSignatureFile(), processName.getBytes());
            return true;
        } catch (IOException e) {
            // If writing fails, the lock file may stay empty, and the next createLock treats an
            // empty file as stale.
            LOG.warn("Could not write the process information, message [{}]", e);
        }
        
        return false;
    }
    
    /**
     * Shuts down the process with the given identifier, or the process recorded in the lock file, after deleting the lock file.
     * 
     * @param identifier the specified identifier of the process, -1 if the identifier is for the current application.
     * @return true if the process was killed, false otherwise.
     */
    public static boolean shutdown(long identifier) {
        extractLibrary();
        if (!OsUtils.loadLibrary(getLibPath(), PID_NAME)) {
            return false;
        }
        
        long processIdentifier = -1L;
        // -1 means the id is read from the lock file; any other value is used directly.
        if (identifier == -1L) {
            File lockFile = getLockFile();
            if ((int) lockFile.length() == 0) {
                return false;
            }
            
            try {
                ByteBuffer buffer = FileUtils.read(lockFile, new Configuration());
                if (buffer != null && buffer.remaining() > 0) {
                    processIdentifier = (long) buffer.getLong();
                }
            } catch (IOException e) {
                LOG.warn("Could not read the information of the current running process, message [{}].", e);
            }
        } else {
            processIdentifier = identifier;
        }
        
        // The lock and signature files are deleted before the kill, so they are gone even if the
        // kill fails.
        if (processIdentifier != -1) {
            deleteLock();
        }
        
        if (processIdentifier == -1L) {
            return false;
        }
        
        // the kill timeout of the process, 5 seconds
        int killTimeout = 5000;
        // A result of 0 from killProcess counts as failure; any other value counts as success.
        boolean cannotKillProcess = ProcessService.killProcess(processIdentifier, killTimeout) == 0;
        
        return !cannotKillProcess;
    }
    
    /**
     * Gets the lock file instance.
     * 
     * @return the lock file.
     */
    public static File getLockFile() {
        File tempPath = getManagePath();
        FileUtils.checkAvailable(tempPath, true, true);
        return new File(tempPath, LOCK_FILE);
    }
    
    /**
     * Gets the process signature file instance.
     * 
     * @return the signature file.
     */
    public static File getSignatureFile() {
        File tempPath = getManagePath();
        FileUtils.checkAvailable(tempPath, true, true);
        return new File(tempPath, SIGNATURE_FILE);
    }
    
    /**
     * Gets the configuration directory.
     * 
     * @return the configuration directory.
     */
    public static File getConfigurationPath() {
        // Paths resolve against FileUtils.CURRENT_DIRECTORY, giving
        // CURRENT_DIRECTORY/configuration/com.inet.core.
        File confPath = new File(FileUtils.CURRENT_DIRECTORY, CONFIGURATION_DIR);
        return new File(confPath, INET_CORE_DIR);
    }
    
    /**
     * Gets the library directory.
     * 
     * @return the library directory.
     */
    public static File getLibPath() {
        File confPath = new File(FileUtils.CURRENT_DIRECTORY, CONFIGURATION_DIR);
        confPath = new File(confPath, INET_CORE_DIR);
        // Yields CURRENT_DIRECTORY/configuration/com.inet.core/.lib, where extractLibrary places
        // the native library.
        return new File(confPath, INET_LIB_DIR);
    }
    
    /**
     * Gets the manage directory.
     * 
     * @return the manage directory.
     */
    public static File getManagePath() {
        File confPath = new File(FileUtils.CURRENT_DIRECTORY, CONFIGURATION_DIR);
        confPath = new File(confPath, INET_CORE_DIR);
        // Yields CURRENT_DIRECTORY/configuration/com.inet.core/.manage, which holds the .lock and
        // .signature files.
        return new File(confPath, INET_MANAGE_DIR);
    }
    
    /**
     * The private constructor to avoid creating instance from the utility class.
     */
    private StartupUtils() {
        
    }
}
