package com.inet.base.service;

import com.inet.base.util.ReflectionUtils;
import com.inet.base.util.OsUtils;
import com.inet.base.util.Assert;
import com.inet.base.exception.BaseRuntimeException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class Service for handling execute a program in the OS level.
 * 
 */
public abstract class CommandService {

	// handle command separator
	public static final char ARG_SEPARATOR = ' ';
	public static final String LINUX_BASH_VARIABLE = "SHELL";
	public static final String DEFAULT_LINUX_BASH_SHELL = "/bin/bash";
	public static final String WHICH_PATH = "/usr/bin/which";
	public static final String WINDOW_BASH_COMMAND = "call ";
	public static final String GNOME_DESKTOP_SESSION_ID = "GNOME_DESKTOP_SESSION_ID";
	public static final String DBUS_SESSION_BUS_ADDRESS = "DBUS_SESSION_BUS_ADDRESS";

	// handle power command
	public static final String GNOME_POWER_COMMAND = "/usr/bin/gnome-power-cmd.sh";
	public static final String WINDOW_POWER_COMMAND = "shutdown.exe";
	public static final String KDE_POWER_COMMAND = "dcop ksmserver ksmserver logout";

	// handle browser open
	public static final String FILE_MANAGER_CLASS = "com.apple.eio.FileManager";
	public static final String[] BROWERS = { "firefox", "opera", "konqueror", "epiphany", "mozilla", "netscape" };

	// handle KDE power command
	public static final String KSMSERVER_LOGOUT = "0 0 2";
	public static final String KSMSERVER_REBOOT = "0 1 2";
	public static final String KSMSERVER_HALT = "0 2 2";

	// interaction command
	public static final char SHUTDOWN_COMMAND = 'S';
	public static final char LOGOFF_COMMAND = 'L';
	public static final char RESTART_COMMAND = 'R';

	/**
	 * Run a simple command.
	 * 
	 * @param cmd
	 *            the given command
	 * @param args
	 *            arguments
	 * @throws BaseRuntimeException
	 *             BaseRuntimeException
	 */
	public static final void run(String cmd, String... args) throws BaseRuntimeException {
		Assert.isNotNull(cmd, "The given command must not be null.");
		// Runtime.exec(String) splits the command line on whitespace, so an argument containing
		// spaces becomes several tokens; there is no quoting. A null args array throws
		// NullPointerException in the loop.
		StringBuffer ret = new StringBuffer(cmd);
		for (String arg : args) {
			ret.append(ARG_SEPARATOR).append(arg);
		}
		try {
			Runtime.getRuntime().exec(ret.toString().trim());
		} catch (IOException e) {
			ErrorService.logError(e.getMessage(), CommandService.class, e);
			throw new BaseRuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Run with batch commands.
	 * 
	 * @param cmds
	 *            commands
	 * @throws BaseRuntimeException
	 *             BaseRuntimeException
	 */
	public static final void runBatch(String... cmds) throws BaseRuntimeException {
		// Null or empty input does nothing. Each element is passed as one argument, without
		// splitting.
		if (cmds != null && cmds.length != 0) {
			try {
				Runtime.getRuntime().exec(cmds);
			} catch (IOException e) {
				ErrorService.logError(e.getMessage(), CommandService.class, e);
				throw new BaseRuntimeException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Run a command inside the bash.
	 * 
	 * @param cmd
	 *            the given command
	 * @param args
	 *            arguments
	 * @throws BaseRuntimeException
	 *             BaseRuntimeException
	 */
	public static final void runBash(String cmd, String... args) throws BaseRuntimeException {
		Assert.isNotNull(cmd, "The given command must not be null.");
		StringBuffer ret = new StringBuffer();
		// On Linux and SunOS the command is handed to $SHELL, or to /bin/bash when that is unset
		// or blank, as in "/bin/bash cmd args". On systems other than these and Windows, nothing
		// is prefixed.
		if (OsUtils.LINUX_OS || OsUtils.SUN_OS) {
			String shell = OsUtils.getEnvironment(LINUX_BASH_VARIABLE);
			if (shell == null || shell.trim().length() == 0) {
				shell = DEFAULT_LINUX_BASH_SHELL;
			}
			ret.append(shell).append(ARG_SEPARATOR);
		} else if (OsUtils.WINDOWS_OS) {
			ret.append(WINDOW_BASH_COMMAND);
		}
		ret.append(cmd);
		for (String arg : args) {
			ret.append(ARG_SEPARATOR).append(arg);
		}
		try {
			Runtime.getRuntime().exec(ret.toString().trim());
		} catch (IOException e) {
			ErrorService.logError(e.getMessage(), CommandService.class, e);
			throw new BaseRuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * Run the power command (log off, restart or shut down) of the current OS.
	 * 
	 * @param action
	 *            the power action
	 */
	public static void shutdown(char action) {
		try {
			if (OsUtils.LINUX_OS || OsUtils.SUN_OS) {
				boolean gnome = OsUtils.getEnvironment(GNOME_DESKTOP_SESSION_ID) != null
						&& OsUtils.getEnvironment(GNOME_DESKTOP_SESSION_ID).trim().length() > 0;
				if (gnome) {
					String act = null;
					// Any action other than LOGOFF_COMMAND or RESTART_COMMAND means shut down, and
					// the same fallback applies in every branch.
					if (action == LOGOFF_COMMAND) {
						act = "Suspend";
					} else if (action == RESTART_COMMAND) {
						act = "Reboot";
					} else {
						act = "Shutdown";
					}
					if (OsUtils.getEnvironment(DBUS_SESSION_BUS_ADDRESS) != null
							&& OsUtils.getEnvironment(DBUS_SESSION_BUS_ADDRESS).trim().length() > 0) {
						// This path is used only when a D-Bus session address is set. run joins
						// with spaces and exec splits on whitespace, so each grouped option string
						// still ends up as separate tokens.
						run("dbus-send", "--session --dest=org.gnome.PowerManager",
								"--type=method_call --print-reply --reply-timeout=2000", "/org/gnome/PowerManager/Control",
								"org.gnome.PowerManager.Control." + act);
					} else
						runBash(GNOME_POWER_COMMAND, act);
				} else {
					// Without a GNOME session the dcop interface is used, and exec splits the act
					// string into its three numbers.
					String act = null;
					if (action == LOGOFF_COMMAND) {
						act = KSMSERVER_LOGOUT;
					} else if (action == RESTART_COMMAND) {
						act = KSMSERVER_REBOOT;
					} else {
						act = KSMSERVER_HALT;
					}

					run("dcop ksmserver ksmserver logout", act);
				}
			} else if (OsUtils.WINDOWS_OS) {
				// "-t 00" asks for no delay.
				String param = "";
				if (action == LOGOFF_COMMAND)
					param = "-l -t 00";
				else if (action == RESTART_COMMAND)
					param = "-r -t 00";
				else
					param = "-s -t 00";
				run(WINDOW_POWER_COMMAND, param);
			}
		} catch (BaseRuntimeException e) {
			// Failures are logged at info level and swallowed, so the caller cannot tell whether
			// the action ran.
			ErrorService.logInfo(e.getMessage(), CommandService.class, e);
		}
	}

	/**
	 * Open the given location in the system's browser.
	 * 
	 * @param loc
	 *            the location to open
	 */
	public static void openUrl(String loc) {
		// The listed reflection and I/O errors are logged and swallowed. A BaseRuntimeException
		// from runBatch still propagates.
		try {
			if (OsUtils.MAC_OS) {
				Class<?> fileManager = ReflectionUtils.forName(FILE_MANAGER_CLASS);
				// The class is only present on Mac OS JVMs, so it is reached by reflection.
				// openURL is static, hence the null target.
				Method openURL = fileManager.getDeclaredMethod("openURL", new Class[] { String.class });
				openURL.invoke(null, new Object[] { loc });
			} else if (OsUtils.WINDOWS_OS) {
				// rundll32 passes the location to the default handler. runBatch keeps it as one
				// argument even if it contains spaces.
				runBatch("rundll32", "url.dll,FileProtocolHandler", loc);
			} else if (OsUtils.LINUX_OS || OsUtils.SUN_OS) {
				String browser = null;
				for (int i = 0; i < BROWERS.length; i++) {
					// which exits with 0 when the program is on the PATH. The loop stops at the
					// first match, so the first available browser in BROWERS order is used. Each
					// check starts a process and waits for it, and if none is found nothing is
					// opened.
					if (Runtime.getRuntime().exec(new String[] { WHICH_PATH, BROWERS[i] }).waitFor() == 0) {
						browser = BROWERS[i];
						break;
					}
				}
				if (browser != null)
					runBatch(browser, loc);
			}
		} catch (ClassNotFoundException e) {
			ErrorService.logError(e.getMessage(), CommandService.class, e);
		} catch (SecurityException e) {
			ErrorService.logError(e.getMessage(), CommandService.class, e);
		} catch (NoSuchMethodException e) {
			ErrorService.logError(e.getMessage(), CommandService.class, e);
		} catch (IllegalArgumentException e) {
			ErrorService.logError(e.getMessage(), CommandService.class, e);
		} catch (IllegalAccessException e) {
			ErrorService.logError(e.getMessage(), CommandService.class, e);
		} catch (InvocationTargetException e) {
			ErrorService.logError(e.getMessage(), CommandService.class, e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			ErrorService.logError(e.getMessage(), CommandService.class, e);
		} catch (IOException e) {
			ErrorService.logError(e.getMessage(), CommandService.class, e);
		}
	}
}
