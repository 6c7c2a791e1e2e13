package com.inet.base.util;

import com.inet.base.exception.BaseRuntimeException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The utility to run command or shell command, execute applications, exec
 * batch procedure or batch files etc.
 */
public final class CommandUtils {

	/** The logger. */
	private static final Logger LOG = LoggerFactory
			.getLogger(CommandUtils.class);

	/** Object of char. The separator of command parameters. */
	public static final char ARG_SEPARATOR = ' ';

	/** String. The environment variables(for linux bash). */
	public static final String LINUX_BASH_VARIABLE = "SHELL";

	/** String. The default bash environment variables in linux. */
	public static final String DEFAULT_LINUX_BASH_SHELL = "/bin/bash";

	/** String: the which command in the linux system. */
	public static final String WHICH_PATH = "/usr/bin/which";

	/** String: the prefix for batch file in window. */
	public static final String WINDOW_BASH_COMMAND = "call ";

	/** String. Flag of gnome desktop. */
	public static final String GNOME_DESKTOP_SESSION_ID = "GNOME_DESKTOP_SESSION_ID";

	/** String. Session of gnome desktop. */
	public static final String DBUS_SESSION_BUS_ADDRESS = "DBUS_SESSION_BUS_ADDRESS";

	/** String: the gnome power command script. */
	public static final String GNOME_POWER_COMMAND = "/usr/bin/gnome-power-cmd.sh";

	/** String: the shut down windows exe. */
	public static final String WINDOW_POWER_COMMAND = "shutdown.exe";

	/** String: the KDE power command in the linux system. */
	public static final String KDE_POWER_COMMAND = "dcop ksmserver ksmserver logout";

	/** The file manager class to open urls on mac. */
	public static final String FILE_MANAGER_CLASS = "com.apple.eio.FileManager";

	/** The default browsers to open the url. */
	public static final String[] BROWERS = { "firefox", "opera", "konqueror",
			"epiphany", "mozilla", "netscape" };

	/** String. KSMSERVER_LOGOUT. */
	public static final String KSMSERVER_LOGOUT = "0 0 2";

	/** String. KSMSERVER_REBOOT. */
	public static final String KSMSERVER_REBOOT = "0 1 2";

	/** String. KSMSERVER_HALT. */
	public static final String KSMSERVER_HALT = "0 2 2";

	/** char: Command param to shut down the machine. */
	public static final char SHUTDOWN_COMMAND = 'S';

	/** char: Command param to log off. */
	public static final char LOGOFF_COMMAND = 'L';

	/** char: Command param to restart the machine. */
	public static final char RESTART_COMMAND = 'R';

	/**
	 * Run a system command in java runtime environment. For example, you can
	 * invoke an batch procedure or a GUI application.
	 * <p>
	 * Examples as following: <br>
	 * 
	 * <pre>
	 * <code>final String filename = "workbook.csv";
	 * CommandUtils.run("gvim", filename );</code>
	 * <code>// Execute a batch file with java
	 * CommandUtils.run("evti.bat");
	 * 
	 * // Execute a batch file with java, passing two parameters to the batch file
	 * CommandUtils.run("evti.bat", "foo.txt", "bar.txt");</code>
	 * <code>// Run DOS command [notepad foo.txt]
	 * CommandUtils.run("notepad", "foo.txt");</code>
	 * <code>// Run a Java application with arguments
	 * CommandUtils.run("java -cp C:\\j2sdk\\lib :C:\\j2sdk\\lib\\tools.jar " +
	 * 		"com.sun.tools.javac.Main /inet/src/java/HelloWorld.java");
	 * 
	 * </code>
	 * </pre>
	 * 
	 * But if a GUI application, such as windows notepad, is started than any
	 * seperate threads must shut down, jre waits for all seperate threads
	 * started from current java thread. For example running gvim: <code>
	 * 
	 *	final String readFile = "Rea.txt";
	 *	final String writeFile = "Wri.txt";
	 *	 
	 *	// Method 1: call run method directly
	 *	CommandUtils.run("gvim " + readFile + " " + writeFile);
	 *	 
	 *	// Method 2: You can also run as follow
	 *	final String cmd = "gvim " + readFile + " " + writeFile;
	 *	Runtime runtime = Runtime.getRuntime();
	 *	try {
	 *		final Process process = runtime.exec(cmd);
	 *		try {	// the finally close streams.
	 *			int exitValue = process.waitFor();
	 *			System.out.println("[exitValue] = " + exitValue);
	 *		} finally {
	 *			process.getOutputStream().close();
	 *			process.getInputStream().close();
	 *			process.getErrorStream().close();
	 *		}
	 *	} catch (InterruptedException e) {
	 *		e.printStackTrace();
	 *	} catch (IOException e) {
	 *		e.printStackTrace();
	 *	}
	 * 
	 * </code>
	 * 
	 * As you tested, process.waitFor() waits seperate thread which is
	 * read/write statements of gvim stream. You will find that the application
	 * runs as follow when you close gvim manually.
	 * 
	 * <pre>
	 * Output frame:  R
	 * 
	 * Error frame:   W
	 * </pre>
	 * 
	 * If GVim is closed directly:
	 * 
	 * <pre>
	 * Output frame:  RW
	 * 
	 * Error frame:   
	 * </pre>
	 * 
	 * So wise developer should insure that gvim is terminated by X window.
	 * </p>
	 * <p>
	 * <block>WARNING: this method does not return the execution result of
	 * Process.</block>
	 * 
	 * @param command
	 *            The system command to run.
	 * @param args
	 *            [Optional] The parameters for the command, in case command
	 *            arguments is defined separators, such as undercore (-), colon
	 *            (:), or equal sign (=), arguments are splitted by whitespace
	 *            or tab and enclosed in a separate array. For example,
	 *            <code>"java -cp C:\\j2sdk\\lib :C:\\j2sdk\\lib\\tools.jar "
	 *            + "com.sun.tools.javac.Main /inet/src/java/HelloWorld.java"
	 *            </code> the command should be splitted as follow:
	 *            <ul>
	 *            <li><code>java</code></li>
	 *            <li><code>-cp C:\\j2sdk\\lib</code></li>
	 *            <li><code>:C:\\j2sdk\\lib\\tools.jar
	 *            com.sun.tools.javac.Main</code></li>
	 *            <li><code>/inet/src/java/HelloWorld.java</code></li>
	 *            </ul>
	 *            <pre>
	 * All the arguments are partial and should be enveloped in double quotes:
	 * <code>java
	 * "-cp C:\\j2sdk\\lib" 
	 * ":C:\\j2sdk\\lib\\tools.jar com.sun.tools.javac.Main"
	 * /inet/src/java/HelloWorld.java</code>
	 * </pre>
	 *            <p>
	 *            Argument should be enveloped in double quotes, or only be
	 *            splutted by white space, and one argument may be in each line
	 *            for readable code, for example:
	 *            <code>run("javac /inet/src/java/Test.java");</code>
	 *            </p>
	 *            </li>
	 *            <li>
	 * 
	 *            <pre>
	 * <code>CommandUtils.run("\"" + command           + "\"",
	 *                "\"" + classPath         + "\"",
	 *                "\"" + javaFile.getAbsolutePath() + "\"");</code>
	 * </pre>
	 * 
	 *            </li>
	 *            </ul>
	 */
	public static void run(String command, String... args) {
		// Rejects a null or empty command before anything is built, so the joined line always
		// starts with the command text.
		Assert.hasLength(command, "The given command to execute must not "
				+ "be null or empty.");
		// Arguments are joined with single spaces into one line. Runtime.exec(String) later splits
		// that line at whitespace, so an argument containing a space reaches the process as
		// several tokens. No shell interprets the line.
		StringBuilder buf = new StringBuilder(command);
		// A null or empty args array leaves the command unchanged.
		if (args != null && args.length > 0) {
			for (int i = 0; i < args.length; i++) {
				buf.append(ARG_SEPARATOR).append(args[i]);
			}
		}
		// Trimming drops leading blanks of the command and a trailing separator left by an empty
		// last argument.
		final String cmd = buf.toString().trim();
		if (LOG.isDebugEnabled()) {
			LOG.debug("Command to execute {}.", cmd);
		}
		try {
			// The Process is started and not waited for. Its exit value and output are discarded,
			// so a failure inside the started program goes unnoticed here.
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			// Failures to start the process are rethrown unchecked, with the full command line in
			// the message.
			throw new BaseRuntimeException("An I/O error occurs when execute command {"
					+ cmd + "}.", e);
		} catch (SecurityException e) {
			throw new BaseRuntimeException("SecurityManager does not allow creation of"
					+ " the subprocess of command {" + cmd + "}.", e);
		}
	}

	/**
	 * Execute a batch of system commands or shell commands.
	 * 
	 * @param command
	 *            The system command to run.
	 * @see #run(String, String...)
	 */
	public static void runBatch(final String... command) {
		// Null or empty input starts nothing and raises no error.
		if (command == null || command.length == 0) {
			return;
		}
		try {
			// exec(String[]) passes each element as one token, so unlike run, elements keep any
			// embedded spaces; command[0] is the program.
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			throw new BaseRuntimeException("An I/O error occurs when execute command {"
					+ command + "}.", e);
		} catch (SecurityException e) {
			throw new BaseRuntimeException("SecurityManager does not allow creation"
					+ " of the subprocess of command {" + command + "}.", e);
		}
	}

	/**
	 * Run a command line by a bash process on *nix, or invoke a batch command
	 * on window.
	 * <p>
	 * For example, <code>
	 *	// On Linux
	 *	CommandUtils.runBash("/bin/gvim");
	 *	CommandUtils.runBash("javadoc /opt/doc.zip");
	 *	// On wiondow, the "call " prefix is added automatically
	 *	CommandUtils.runBash("javadoc /opt/doc.zip");
	 *	CommandUtils.runBash("c:/doc.bat");
	 *	CommandUtils.runBash("java Test -host localhost -port 80");
	 * </code>
	 * </p>
	 * <p>
	 * <block>WARNING: this method does not return the execution result of
	 * Process. </block>
	 * 
	 * @param command
	 *            The command line to be execute.
	 * @param args
	 *            [Optional] The parameters(arguments) for the command line.
	 *            More parameter format information enter {@link #run(String,
	 *            String...)}.
	 * @see #run(String, String...)
	 */
	public static void runBash(String command, String... args) {
		Assert.hasLength(command, "The given command to execute must must not "
				+ "be null or empty.");
		final StringBuilder buf = new StringBuilder();
		// On Linux and Solaris the shell path comes first. An unset or blank SHELL falls back to
		// /bin/bash.
		if (OsUtils.LINUX_OS || OsUtils.SUN_OS) { // linux or sun os
			String bash = OsUtils.getEnvironment(LINUX_BASH_VARIABLE);
			if (bash == null || bash.trim().length() == 0) {
				bash = DEFAULT_LINUX_BASH_SHELL;
			}
			buf.append(bash).append(ARG_SEPARATOR);
		} else if (OsUtils.WINDOWS_OS) { // windows os
			buf.append(WINDOW_BASH_COMMAND);
		}

		buf.append(command); // here, append command self.
		// args is iterated without a null check, so an explicit null throws NullPointerException.
		// Leaving it out gives an empty array.
		for (String param : args) {
			buf.append(ARG_SEPARATOR).append(param);
		}
		final String cmd = buf.toString().trim();
		if (LOG.isDebugEnabled()) {
			LOG.debug("Command to execute {}.", cmd);
		}
		try {
			// Same contract as run: the line is split at whitespace and the Process is not waited
			// for.
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			throw new BaseRuntimeException("An I/O error occurs during executing command {"
					+ cmd + "}.", e);
		} catch (SecurityException e) {
			throw new BaseRuntimeException("SecurityManager does not allow creations of"
					+ " subprocess of command {" + cmd + "}.", e);
		}
	}

	/**
	 * Shutdown the computer's system.
	 * <p>
	 * WARNING: Execute this method only if you have the administrator
	 * privileges.
	 * </p>
	 * <p>
	 * subprocess created for shutting down.
	 * </p>
	 * 
	 * @param method
	 *            {@link #LOGOFF_COMMAND}, {@link #RESTART_COMMAND}; any other
	 *            value shuts the machine down.
	 */
	public static void shutdown(char method) {
		try {
			// Only Linux, Solaris and Windows are handled. On other systems the call returns
			// without doing anything.
			if (OsUtils.LINUX_OS || OsUtils.SUN_OS) {
				final String envir = OsUtils
						.getEnvironment(GNOME_DESKTOP_SESSION_ID);
				// GNOME is detected only by a non-blank GNOME_DESKTOP_SESSION_ID. Every other
				// desktop, or none, takes the KDE branch.
				final boolean isGnome = envir != null
						&& envir.trim().length() > 0;
				if (isGnome) { // gnome
					String info;
					// On GNOME a log-off request is mapped to the power manager's Suspend method.
					if (method == LOGOFF_COMMAND) {
						info = "Suspend";
					} else if (method == RESTART_COMMAND) {
						info = "Reboot";
					} else { // shutdown and any other value
						info = "Shutdown";
					}
					// With a session bus address present, the power manager is called over D-Bus.
					// Otherwise the gnome-power-cmd script is run through the shell.
					if (OsUtils.getEnvironment(DBUS_SESSION_BUS_ADDRESS) != null
							&& OsUtils.getEnvironment(DBUS_SESSION_BUS_ADDRESS)
									.trim().length() > 0) {
						final String dbusSend = "dbus-send";
						final String dest = "--session --dest=org.gnome.PowerManager";
						// dbus-send waits at most 2000 milliseconds for the reply.
						final String type = "--type=method_call --print-reply --reply-timeout=2000";
						final String path = "/org/gnome/PowerManager/Control";
						final String iface = "org.gnome.PowerManager.Control."
								+ info;
						// run joins these parts with spaces and exec splits them again, so each
						// multi-flag string here becomes separate dbus-send arguments.
						run(dbusSend, dest, type, path, iface);
					} else {
						runBash(GNOME_POWER_COMMAND, info);
					}

				} else { // KDE
					String param;
					if (method == LOGOFF_COMMAND) {
						param = KSMSERVER_LOGOUT;
					} else if (method == RESTART_COMMAND) {
						param = KSMSERVER_REBOOT;
					} else { // shutdown and any other value
						param = KSMSERVER_HALT;
					}
					run(KDE_POWER_COMMAND, param);
				}
			} else if (OsUtils.WINDOWS_OS) {
				final String powerType;
				if (method == LOGOFF_COMMAND) {
					// "-t 00" asks shutdown.exe for a zero-second delay, so the action starts at
					// once.
					powerType = "-l -t 00";
				} else if (method == RESTART_COMMAND) {
					powerType = "-r -t 00";
				} else { // shutdown and any other value
					powerType = "-s -t 00";
				}
				run(WINDOW_POWER_COMMAND, powerType);
			}
		} catch (BaseRuntimeException e) {
			LOG.warn("Could not shutdown the machine.");
		}
	}

	/**
	 * Open a browser to view the given web page on Linux, Windows, or
	 * Mac OS.
	 * 
	 * @param url
	 *            The url string to tell which web page to open with a browser.
	 */
	public static void openUrl(final String url) {
		try {
			// The Apple FileManager class is loaded by reflection, so this class needs it only at
			// run time on Mac OS. openURL is invoked with a null target, so it must be static.
			if (OsUtils.MAC_OS) { // mac os
				final Class<?> fileMgr = ReflectionUtils
						.forName(FILE_MANAGER_CLASS);
				final Method openURL = fileMgr.getDeclaredMethod("openURL",
						new Class[] { String.class });
				openURL.invoke(null, new Object[] { url });
			} else if (OsUtils.WINDOWS_OS) { // windows os
				// rundll32 with url.dll,FileProtocolHandler hands the URL to the handler Windows
				// has registered for it.
				run("rundll32", "url.dll,FileProtocolHandler", url);
			} else if (OsUtils.LINUX_OS || OsUtils.SUN_OS) { // linux and unix
				String browser = null;
				// which exits with 0 when the name is found on the PATH. The loop stops at the
				// first hit, so the first installed entry of BROWERS is the one used.
				for (int i = 0; i < BROWERS.length; i++) {
					if (Runtime.getRuntime().exec(new String[] { WHICH_PATH,
							BROWERS[i] }).waitFor() == 0) {
						browser = BROWERS[i];
						break;
					}
				}
				// If none of the browsers is found, nothing is opened and nothing is logged.
				if (browser != null) {
					run(browser, url);
				}
			}
		} catch (ClassNotFoundException e) {
			// The exceptions caught from here on are logged as warnings without their cause and
			// are not rethrown.
			LOG.warn("The file manager class [{}] could not found",
					FILE_MANAGER_CLASS);
		} catch (SecurityException e) {
			LOG.warn("The SecurityManger does not allow creation the subprocess.");
		} catch (NoSuchMethodException e) {
			LOG.warn("The file manager class [{}] does not have"
					+ " openURL method.", FILE_MANAGER_CLASS);
		} catch (IllegalArgumentException e) {
			LOG.warn("Invalidate the given argument.");
		} catch (IllegalAccessException e) {
			LOG.warn("Could not access the openURL method in class [{}].",
					FILE_MANAGER_CLASS);
		} catch (InvocationTargetException e) {
			LOG.warn("Could not invoke the openURL method in class [{}].",
					FILE_MANAGER_CLASS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			LOG.warn("Thread interuppted when open browser.");
		} catch (IOException e) {
			LOG.warn("An I/O error occurs when execute the command to luanch "
					+ "the browser.");
		}
	}

	/**
	 * Prevent instances of this class from be instantiated.
	 */
	private CommandUtils() {

	}
}
