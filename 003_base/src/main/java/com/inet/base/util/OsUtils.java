package com.inet.base.util;

import com.inet.base.pid.ProcessService;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Operating system helper utility.
 * 
 */
public final class OsUtils {

	/**
	 * Check if the Java version number is at least java version 5. If version does not contain any
	 * value throw exception.
	 * 
	 * @return true if version is 5 or higher
	 */
	public static boolean isJava5OrNewer() {

		// split takes a regex, so the dot is bracketed to match it literally. For example,
		// "1.8.0_181" gives owner 1 and major 8, so true; "1.4.2" gives false.
		String[] value = JAVA_VERSION.split(DOT_PATTERN);
		// Versions like "11.0.2" or "17" are decided by the first element alone. That element must
		// be numeric, otherwise NumberFormatException is thrown.
		int major = (value.length > 1) ? Integer.parseInt(value[1]) : 0;
		int owner = Integer.parseInt(value[0]);
		return owner > 1 || major >= 5;
	}

	/**
	 * Load the given library by its file path. In this case the path definition must consider the
	 * environment of the library, e.g., the OS, the bit version, etc...
	 * 
	 * <pre>
	 * Runtime.getRuntime().load(libraryPath)
	 * </pre>
	 * 
	 * @param libraryFile
	 *            library file and its path
	 */
	public static void loadLibrary(File libraryFile) {

		try {
			// Runtime.load needs an absolute path. A SecurityException is only logged.
			// UnsatisfiedLinkError, for a missing or incompatible file, is not caught and
			// propagates.
			Runtime.getRuntime().load(libraryFile.getAbsolutePath());
		} catch (SecurityException exception) {
			LOG.warn("Not enough privilege to load the library [{}], message [{}]", libraryFile.getAbsolutePath(), exception);
		}
	}

	/**
	 * Load the given library by its path and name. The library name will be extended by its operating
	 * system dependent library extension and its operating system dependent path. If its impossible
	 * to find the expected library file by the given library path and name, no attempt to load the
	 * library will be inspected.
	 * 
	 * <pre>
	 * Runtime.getRuntime().load(libraryPath)
	 * </pre>
	 * 
	 * @param libraryPath
	 *            library file path 
	 * @param libraryName
	 *            library name 
	 * @return true if the library has been loaded, otherwise false
	 */
	public static boolean loadLibray(String libraryPath, String libraryName) {

		File osDir = appendOSPath(libraryPath);
		if (osDir == null) {
			/* in this case the path is invalid */
			return false;
		}
		File libraryFile = new File(osDir, appendLibraryExt(libraryName));
		// A missing library file returns false without any load attempt.
		if (!FileUtils.checkAvailable(libraryFile, false, false)) {
			return false;
		}
		try {
			Runtime.getRuntime().load(libraryFile.getAbsolutePath());
			return true;
		} catch (SecurityException exception) {
			LOG.warn("Not enough privilege to load the library [{}], message [{}].", libraryFile.getAbsolutePath(), exception);
		}
		return false;
	}

	/**
	 * Load the given library by its path and name. The library name will be extended by its operating
	 * system dependent library extension and its operating system dependent path. If its impossible
	 * to find the expected library file by the given library path and name, no attempt to load the
	 * library will be inspected.
	 * 
	 * <pre>
	 * Runtime.getRuntime().load(libraryPath)
	 * </pre>
	 * 
	 * @param libraryPath
	 *            library file path 
	 * @param libraryName
	 *            library name 
	 * @return true if the library has been loaded, otherwise false
	 */
	public static boolean loadLibrary(File libraryPath, String libraryName) {

		File osDir = appendOsPath(libraryPath);
		if (osDir == null) {
			/* in this case the path is invalid */
			return false;
		}
		File libraryFile = new File(osDir, appendLibraryExt(libraryName));
		if (!FileUtils.checkAvailable(libraryFile, false, false)) {
			return false;
		}
		try {
			Runtime.getRuntime().load(libraryFile.getAbsolutePath());
			return true;
		} catch (SecurityException exception) {
			LOG.warn("Not enough privilege to load the library [{}], message [{}]", libraryFile.getAbsolutePath(), exception);
		}
		return false;
	}

	/**
	 * Retrieve the operating system dependent path of the given one. The given path will be extended
	 * by its operating system dependent paths. The result path with additional relative operating
	 * system sub-folders is only returned if those folders are available.
	 *
	 * 
	 * <pre>
	 * appendOsPath(&quot;/lib&quot;) == /lib/.os/.linux (for Linux OS)
	 * appendOsPath(&quot;C:\lib&quot;) == C:\lib\.os\.windows (for Windows OS)
	 * </pre>
	 * 
	 * @param path
	 *            base path which acts as start position for the operating system dependencies
	 * @return operating system dependent path of the given one or null if the given base path is
	 *         invalid
	 */
	public static File appendOSPath(String path) {

		Assert.hasLength(path, "The base path name must not be null or empty.");
		return appendOsPath(new File(path));
	}

	/**
	 * Retrieve the operating system dependent path of the given one. The given path will be extended
	 * by its operating system dependent paths. The result path with additional relative operating
	 * system sub-folders is only returned if those folders are available.
	 *
	 * 
	 * <pre>
	 * appendOsPath(new File(&quot;/lib&quot;)) == /lib/.os/.linux (for Linux OS)
	 * appendOsPath(new File(&quot;C:\lib&quot;)) == C:\lib\.os\.windows (for Windows OS)
	 * </pre>
	 * 
	 * @param path
	 *            base path which acts as start position for the operating system dependencies
	 * @return operating system dependent path of the given one or null if the given base path is
	 *         invalid
	 */
	public static File appendOsPath(File path) {

		Assert.isNotNull(path, "The base path name must not be null.");
		if (!FileUtils.checkAvailable(path, true, true)) {
			return null;
		}
		// The layout is path/.os/.windows or path/.os/.linux. On any other system, path/.os itself
		// is used.
		File osDir = new File(path, OS_APPEND_PATH);
		if (WINDOWS_OS) {
			osDir = new File(osDir, WINDOWS_APPEND_PATH);
		} else if (LINUX_OS) {
			osDir = new File(osDir, LINUX_APPEND_PATH);
		}
		// A missing OS folder gives the same null as an unusable base path, so callers cannot tell
		// the two apart.
		if (!FileUtils.checkAvailable(osDir, true, true)) {
			return null;
		}
		return osDir;
	}

	/**
	 * Extend the library name by the operating system dependent library extension.
	 * 
	 * <pre>
	 * appendLibraryExt(&quot;libusb&quot;) == libusb.dll (for Windows OS)
	 * appendLibraryExt(&quot;libusb&quot;) == libusb.so (for Linux OS)
	 * </pre>
	 * 
	 * @param libraryName
	 *            library name which acts as start position for the operating system dependencies
	 * @return modified library name with an operating system dependent library extension or the
	 *         original one if no operating system dependency has been found
	 */
	public static String appendLibraryExt(String libraryName) {

		Assert.hasLength(libraryName, "The library name must not be null or empty.");
		// Any dot after the first character counts as an extension. For example, "libfoo.1" is
		// returned unchanged, while ".hidden", whose dot is at index 0, still gets an extension.
		if (libraryName.lastIndexOf('.') > 0) {
			/*
			 * the library name is assumend to be already with its library extension
			 */
			return libraryName;
		}
		if (WINDOWS_OS) {
			return new StringBuilder(libraryName).append('.').append(WINDOWS_LIB_EXTENSION).toString();
		} else if (LINUX_OS) {
			return new StringBuilder(libraryName).append('.').append(LINUX_LIB_EXTENSION).toString();
		}
		// On systems other than Windows and Linux, the name is returned without an extension.
		return libraryName;
	}

	/**
	 * Check whether the given process ID is still assigned to an already existing process with the
	 * same signature. Every time there is big chance that the process ID is not unique, as new
	 * processes may be assigned to old process ID. Thus, this utility inspects not only if the
	 * process ID currently exists but also compares the given signature with the most recent process
	 * signature.
	 * 
	 * @param pid
	 *            process ID to be still alive
	 * @param signature
	 *            process signature to be checked with the most recent process signature by to given
	 *            pid
	 * @return true if process ID is still alive, otherwise false if process not exists at all or is
	 *         assigned to another process
	 */
	public static boolean isProcessRunning(long pid, byte[] signature) {

		Assert.isNotNull(signature, "The process signature must not be null.");
		// A pid can be reused by a later process, so existence alone is not enough. The name check
		// below narrows it.
		if (!ProcessService.hasProcess(pid)) {
			return false;
		}
		String currentName = ProcessService.getProcessName(pid);
		if (!StringUtils.isset(currentName)) {
			return false;
		}
		// The name is encoded with the platform default charset, so the signature must be built
		// with the same encoding to compare equal.
		return CompareUtils.equals(currentName.getBytes(), signature);
	}

	public static String getEnvironment(String name) {

		// Names rejected by StringUtils.isset return null here, since System.getenv(null) would
		// throw NullPointerException.
		if (!StringUtils.isset(name)) {
			return null;
		}
		return System.getenv(name);
	}

	private OsUtils() {

	}

	private static final Logger LOG = LoggerFactory.getLogger(OsUtils.class);

	public static final String JAVA_VERSION = System.getProperty("java.version");

	/**
	 * From Java 9 on, the version string no longer starts with "1.", for example "11.0.2", so all
	 * of these flags are false there.
	 */
	public static final boolean JAVA_1_1 = JAVA_VERSION.startsWith("1.1.");

	public static final boolean JAVA_1_2 = JAVA_VERSION.startsWith("1.2.");

	public static final boolean JAVA_1_3 = JAVA_VERSION.startsWith("1.3.");

	public static final boolean JAVA_1_4 = JAVA_VERSION.startsWith("1.4.");

	public static final boolean JAVA_1_5 = JAVA_VERSION.startsWith("1.5.");

	public static final boolean JAVA_1_6 = JAVA_VERSION.startsWith("1.6.");

	public static final boolean JAVA_1_7 = JAVA_VERSION.startsWith("1.7.");

	public static final String OS_NAME = System.getProperty("os.name");

	/**
	 * This is prefix matching on os.name; "Windows 10" matches WINDOWS_OS. Systems matching none
	 * of these prefixes leave every flag false.
	 */
	public static final boolean LINUX_OS = OS_NAME.startsWith("Linux");

	public static final boolean WINDOWS_OS = OS_NAME.startsWith("Windows");

	public static final boolean SUN_OS = OS_NAME.startsWith("SunOS");

	public static final boolean MAC_OS = OS_NAME.startsWith("Mac OS");

	public static final String PATH_SEPARATOR = System.getProperty("path.separator");

	public static final String CLASSPATH = System.getProperty("java.class.path");

	public static final String JAVA_HOME = System.getProperty("java.home");

	public static final String LIBRARY_PATH = System.getProperty("java.library.path");

	/**
	 * Bracketed because String.split treats its argument as a regex, in which a bare dot matches
	 * any character.
	 */
	private static final String DOT_PATTERN = "[.]";

	private static final String WINDOWS_LIB_EXTENSION = "dll";

	private static final String LINUX_LIB_EXTENSION = "so";

	private static final String WINDOWS_APPEND_PATH = ".windows";

	private static final String LINUX_APPEND_PATH = ".linux";

	private static final String OS_APPEND_PATH = ".os";
}
