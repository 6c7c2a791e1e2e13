/*
 * Keeps one running instance per working directory, using a lock file and a signature file under
 * configuration/com.inet.core/.manage. It also extracts a native pid library into the .lib folder
 * next to them. start() extracts and loads the library, claims the lock through createLock, then
 * writes the current process id and process name into the two files. shutdown() reads that id
 * back, removes both files and kills the process. Lock creation and deletion synchronize on
 * MUTEX_OBJECT, so threads in one JVM do not interleave them. All paths are resolved against
 * FileService.CURRENT_DIRECTORY.
 */
package com.inet.base.service;

import com.inet.base.util.OsUtils;
import com.inet.base.pid.ProcessService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class StartupService
{
	//-------------------------------------------------------------------------
	// Constant.
	//-------------------------------------------------------------------------
	private static final String PID_WIN32_LIB = "/com/inet/base/os/windows/pid.dll";
	private static final String PID_LINUX_LIB = "/com/inet/base/os/linux/pid.so";
	private static final String PID_NAME = "pid";
	/**
	 * Monitor shared by createLock and deleteLock; createLock calls deleteLock while holding it,
	 * which works because Java monitors are reentrant.
	 */
	public static final Object MUTEX_OBJECT = new Object();
	public static final String INET_CORE_DIR = "com.inet.core";
	public static final String INET_LIB_DIR = ".lib";
	public static final String INET_MANAGE_DIR = ".manage";
	public static final String LOCK_FILE = ".lock";
	public static final String SIGNATURE_FILE = ".signature";
	public static final String CONFIGURATION_DIR = "configuration";

	//-------------------------------------------------------------------------
	// Library extraction.
	//-------------------------------------------------------------------------

	public static final void extractLibrary()
	{
		String res;
		// Every OS other than Windows, Linux included, gets the .so resource.
		if (OsUtils.WINDOWS_OS)
		{
			res = PID_WIN32_LIB;
		}
		else if (OsUtils.LINUX_OS)
		{
			res = PID_LINUX_LIB;
		}
		else
		{
			res = PID_LINUX_LIB;
		}
		InputStream is = null;
		try
		{
			is = IOService.getResourceAsStream(res, StartupService.class);
		}
		catch (IOException ex)
		{
			ErrorService.logError(System.err, "**** ERROR: when loading the resource [" + res + "]. For details : "
					+ ex.getMessage(), StartupService.class, ex);
		}
		finally
		{
			// Runs whether or not IOService threw, so a null stream is retried through the class
			// loader; it can still be null if the resource is absent.
			if (is == null)
			{
				is = StartupService.class.getResourceAsStream(res);
			}
		}
		File destDir = OsUtils.appendOsPath(getLibPath());
		File destFile = new File(destDir, OsUtils.appendLibraryExt(PID_NAME));
		// An existing library file is kept as it is, so a changed resource is not copied over it.
		if (!destFile.exists())
		{
			FileService.copyFile(is, destFile);
		}
		try
		{
			if (is != null)
			{
				is.close();
			}
		}
		catch (IOException ex)
		{
			ErrorService.logError(System.err, "**** ERROR: " + ex.getMessage(), StartupService.class, ex);
		}
	}

	//-------------------------------------------------------------------------
	// Lock management.
	//-------------------------------------------------------------------------

	public static final boolean createLock()
	{
		synchronized (MUTEX_OBJECT)
		{
			File f = getLockFile();
			if (f.exists())
			{
				// This is the file length in bytes, not the pid; zero means the lock exists but no
				// id has been written into it.
				int pid = (int)f.length();
				if (pid == 0)
				{
					// free lock.
					deleteLock();
				}
				else
				{
					byte[] bs = IOService.readToBytes(f);
					// check the process still running or not.
					long spid = -1;
					try
					{
						// Unreadable content becomes -1, which is then passed to the running check
						// like any other id.
						spid = Long.parseLong(new String(bs));
					}
					catch (Throwable th)
					{
						spid = -1;
					}
					// The lock counts as held only if the stored id and the .signature bytes match
					// a running process; only then is the existing lock left in place.
					if (OsUtils.isProcessRunning(spid, IOService.readToBytes(getSignatureFile())))
					{
						return false;
					}
					deleteLock();
				}
			}
			// create new lock file.
			return FileService.creatFile(f.getAbsolutePath(), false);
		}
	}

	//-------------------------------------------------------------------------
	// Lock management.
	//-------------------------------------------------------------------------

	public static final boolean deleteLock()
	{
		synchronized (MUTEX_OBJECT)
		{
			File f = getLockFile();
			File s = getSignatureFile();
			if (!f.exists())
			{
				return true;
			}
			// The &= accumulates both results, so a failed lock delete is still reported after the
			// signature delete. A missing signature file is not a failure, and a missing lock
			// returns true without touching the signature.
			boolean ret = true;
			// delete lock.
			ret &= f.delete();
			if (!s.exists())
			{
				return ret;
			}
			ret &= s.delete();
			return ret;
		}
	}

	//-------------------------------------------------------------------------
	// Public method.
	//-------------------------------------------------------------------------

	/**
	 * Start-up service. Extract and load the pid library, create the lock and write the current
	 * process id and signature.
	 * 
	 * @return true, if successful
	 */
	public static final boolean start()
	{
		// Check library is load?
		extractLibrary();
		// ProcessService is used below only after this load succeeds.
		if (!OsUtils.loadLibrary(getLibPath(), PID_NAME))
		{
			// library is unavailable in current OS?
			return false;
		}
		// check lock.
		if (!createLock())
		{
			return false;
		}
		// The id is stored as decimal text, e.g. 4812 becomes "4812", which createLock and
		// shutdown parse back with Long.parseLong.
		long pid = ProcessService.getCurrentProcessId();
		String sig = ProcessService.getProcessName(pid);
		byte[] pidbs = ("" + pid).getBytes();
		// Until this write the lock file created by createLock is empty, and createLock treats an
		// empty lock as free.
		IOService.writeFile(getLockFile().getAbsolutePath(), pidbs);
		IOService.writeFile(getSignatureFile().getAbsolutePath(), sig.getBytes());
		return true;
	}

	//-------------------------------------------------------------------------
	// Public method.
	//-------------------------------------------------------------------------

	public static final boolean shutdown(long serverPid)
	{
		// Check library is load?
		extractLibrary();
		if (!OsUtils.loadLibrary(getLibPath(), PID_NAME))
		{
			// library is unavailable in current OS?
			return false;
		}
		// -1 asks for the id stored in the lock file; an empty file gives false before anything is
		// deleted.
		if (serverPid == -1)
		{
			File f = getLockFile();
			int pid = (int)f.length();
			if (pid == 0)
			{
				return false;
			}
			byte[] bs = IOService.readToBytes(f);
			// read the process id from the lock file.
			long spid = -1;
			try
			{
				spid = Long.parseLong(new String(bs));
			}
			catch (Throwable th)
			{
				spid = -1;
			}
			serverPid = spid;
		}
		if (serverPid == -1)
		{
			return false;
		}
		// delete lock,
		deleteLock();
		// The lock is removed before the kill is attempted. A result of 0 from killProcess is
		// reported as false.
		return ProcessService.killProcess(serverPid, 5000) != 0;
	}

	//-------------------------------------------------------------------------
	// Paths.
	//-------------------------------------------------------------------------

	/**
	 * Get lock file.
	 * 
	 * @return return lock file.
	 */
	public static final File getLockFile()
	{
		File f = getManagePath();
		FileService.checkAvailable(f, true, true);
		return new File(f, LOCK_FILE);
	}

	//-------------------------------------------------------------------------
	// Paths.
	//-------------------------------------------------------------------------

	/**
	 * Get signature file.
	 * 
	 * @return signature file.
	 */
	public static final File getSignatureFile()
	{
		File f = getManagePath();
		FileService.checkAvailable(f, true, true);
		return new File(f, SIGNATURE_FILE);
	}

	//-------------------------------------------------------------------------
	// Paths.
	//-------------------------------------------------------------------------

	/**
	 * Get configuration directory.
	 * 
	 * @return configuration directory.
	 */
	public static final File getConfigurationPath()
	{
		File f = new File(FileService.CURRENT_DIRECTORY, StartupService.CONFIGURATION_DIR);
		return new File(f, StartupService.INET_CORE_DIR);
	}

	//-------------------------------------------------------------------------
	// Paths.
	//-------------------------------------------------------------------------

	/**
	 * Get lib directory.
	 * 
	 * @return library directory.
	 */
	public static final File getLibPath()
	{
		// Resolves to CURRENT_DIRECTORY/configuration/com.inet.core/.lib; getManagePath builds the
		// same base with .manage.
		File f = new File(FileService.CURRENT_DIRECTORY, StartupService.CONFIGURATION_DIR);
		f = new File(f, StartupService.INET_CORE_DIR);
		return new File(f, StartupService.INET_LIB_DIR);
	}

	//-------------------------------------------------------------------------
	// Paths.
	//-------------------------------------------------------------------------

	/**
	 * Get manage directory.
	 * 
	 * @return manage directory.
	 */
	public static final File getManagePath()
	{
		File f = new File(FileService.CURRENT_DIRECTORY, StartupService.CONFIGURATION_DIR);
		f = new File(f, StartupService.INET_CORE_DIR);
		return new File(f, StartupService.INET_MANAGE_DIR);
	}
	//-------------------------------------------------------------------------
}
