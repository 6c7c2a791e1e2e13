package com.inet.base.pid;

import com.inet.base.conf.Configuration;
import com.inet.base.util.FileUtils;
import com.inet.base.util.IoUtils;
import com.inet.base.util.OsUtils;
import com.inet.base.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Basic access to process services.
 *
 */
public final class ProcessService {
	/**
	 * The Java System property to override the default java tmp path.
	 */
	private static final String INET_NATIVE_HOME_DIR = "inet.native.home.dir";

	/**
	 * We create this sub folder in any case.
	 */
	private static final String INET_CORE_DIR = "com.inet.core";

	/**
	 * The sub folder for the extracted native libraries.
	 */
	private static final String INET_LIB_DIR = ".lib";

	/**
	 * Path to the windows binary.
	 */
	private static final String PID_WIN32_LIB = "/com/inet/base/os/windows/pid.dll";

	/**
	 * Path to the linux binary.
	 */
	private static final String PID_LINUX_LIB = "/com/inet/base/os/linux/pid.so";

	/**
	 * The binary name is here pid.dll / pid.so.
	 */
	private static final String PID_NAME = "pid";

	/**
	 * Extract and load the native library.
	 */
	static {
		// The library is extracted before it is loaded, so the first load on a clean machine finds
		// the file. Any failure here makes class initialization fail, and every later use of this
		// class fails too.
		final Configuration config = new Configuration();
		extractLibrary(config);

		// A failed load throws, so the native methods are never reachable without a loaded
		// library.
		if (!OsUtils.loadLibrary(getLibPath(config), PID_NAME)) {
			throw new IllegalStateException("Could not registered the native library.");
		}
	}

	/**
	 * @return the current process id.
	 */
	public native static long getCurrentProcessId();

	/**
	 * Kill the given process.
	 *
	 * @param pid
	 *            the process id to kill
	 * @param timeToShutdown
	 *            the time to shutdown
	 * @return the shutdown result code.
	 */
	public native static int killProcess(long pid, long timeToShutdown);

	/**
	 * @param pid
	 *            the process id
	 * @return the process name.
	 */
	public native static String getProcessName(long pid);

	/**
	 * @param pid
	 *            the process to check
	 * @return true if a process with given id exists.
	 */
	public native static boolean hasProcess(long pid);

	/**
	 * Prevent for init.
	 */
	private ProcessService() {
	}

	/**
	 * @param config
	 *            the system config
	 * @return the default lib path for external binaries.
	 */
	private static File getLibPath(Configuration config) {
		// Example: with the property unset, the result is TMP_DIR/com.inet.core/.lib.
		File file = new File(config.get(INET_NATIVE_HOME_DIR, IoUtils.TMP_DIR));
		file = new File(file, INET_CORE_DIR);
		return new File(file, INET_LIB_DIR);
	}

	/**
	 * Copy the native library to the lib folder, if it is not already there.
	 *
	 * @param config
	 *            required to get access to the default folder
	 */
	private static void extractLibrary(Configuration config) {
		final String resourceName;
		// Windows uses the .dll resource, and Linux and SunOS share the .so resource.
		if (OsUtils.WINDOWS_OS) {
			resourceName = PID_WIN32_LIB;
		} else if (OsUtils.LINUX_OS || OsUtils.SUN_OS) {
			resourceName = PID_LINUX_LIB;
		} else {
			// On any other OS nothing is extracted, but the static block still tries to load from
			// the lib path.
			resourceName = null;
		}
		if (!StringUtils.isset(resourceName)) {
			return;
		}
		InputStream input = null;
		try {
			// The class loader lookup comes first. An IOException or a null result falls through
			// to the class-relative lookup in finally.
			input = IoUtils.getResourceAsStream(resourceName, ProcessService.class.getClassLoader());
		} catch (final IOException e) {
			// fall back to the class resource below
		} finally {
			if (input == null) {
				input = ProcessService.class.getResourceAsStream(resourceName);
			}
		}
		if (input == null) {
			// nothing found, rely on an already present library
			return;
		}
		File file = getLibPath(config);
		// The file goes into an OS-specific subfolder of the lib path, named pid plus the platform
		// library extension.
		file = OsUtils.appendOsPath(file);
		file = new File(file, OsUtils.appendLibraryExt(ProcessService.PID_NAME));
		// An existing file is never overwritten, so a changed resource is only written after the
		// old file is removed.
		if (file.exists()) {
			IoUtils.close(input);
			return;
		}
		FileUtils.copyToFile(input, file, new Configuration());
		IoUtils.close(input);
	}
}
