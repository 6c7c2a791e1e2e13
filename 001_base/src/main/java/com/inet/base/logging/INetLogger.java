package com.inet.base.logging;

import com.inet.base.msg.MessageDOMCollection;
import com.inet.base.msg.WebMessageDOM;
import com.inet.base.service.DigestService;
import com.inet.base.service.ErrorService;
import com.inet.base.service.IOService;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * @see org.apache.log4j.Logger
 * @see org.apache.log4j.Priority
 * @see org.apache.log4j.Level
 */
public class INetLogger
{

    /**
     * Classname for logging
     * 
     */
    private final static String INET_LOGGER_CLASSNAME = INetLogger.class.getName();

    /**
     * max message length
     */
    private static int maxMsgLength;

    /**
     * user can overide the max message size
     */
    private static boolean isSizeLimitted = true;

    /**
     * logger
     */
    private Logger logger;

    /**
     * user setting
     */
    private static Map<String,Level> userSetting = new Hashtable<String,Level>();

    /** Logger factory. * */
    private static final INetLoggerFactory loggerFactory = new INetLoggerFactory();

    /**
     * Returns a default type <tt>Logger</tt>.
     * 
     * @param name
     * @return log
     */
    public static Logger getDefLogger(String name)
    {
        Logger log = null;
        try
        {
            // log4j uses loggerFactory only when no logger with this name exists yet; an existing
            // logger is returned as it is.
            log = Logger.getLogger(name, loggerFactory);
        }
        catch (Throwable t)
        {
            // On any failure the error is reported on System.err and null is returned.
            ErrorService.logError(System.err, t.getMessage(), INetLogger.class, t);
        }
        return log;
    }

    /**
     * Returns a default type <tt>Logger</tt>.
     * 
     * @param clazz
     * @return log
     */
    public static Logger getDefLogger(Class<?> clazz)
    {
        Logger log = null;
        try
        {
            // A null clazz throws inside the try, so null is returned in that case too.
            log = Logger.getLogger(clazz.getName(), loggerFactory);
        }
        catch (Throwable t)
        {
            ErrorService.logError(System.err, t.getMessage(), INetLogger.class, t);
        }
        return log;
    }

    /**
     * Returns a new <tt>Logger</tt> with the given name.
     * 
     * @param name
     * @return log
     */
    public static INetLogger getLogger(String name)
    {
        // Every call builds a new wrapper. Wrappers for the same name share one log4j logger but
        // all reset the shared maxMsgLength.
        return new INetLogger(name);
    }

    /**
     * Returns a new <tt>Logger</tt> with the given name.
     * 
     * @param clazz
     * @return log
     */
    public static INetLogger getLogger(Class<?> clazz)
    {
        return new INetLogger(clazz);
    }

    /**
     * Instantiate logger for the class with the given name.
     * 
     * @param name
     */
    public INetLogger(String name)
    {
        // name is used as the logger category as it is. If anything throws, the error
        // goes to System.err and logger stays unset. The factory line is printed to System.out on
        // every construction.
        try
        {
            // report the logger factory in use
            ErrorService.logInfo(System.out, "Logger factory = ["+loggerFactory+"]", INetLogger.class, null);

            // create the Logger
            logger = getDefLogger(name);

            // 3K = 1024 * 3
            maxMsgLength = 3072;

            // reset the flag if user overide it
            if (maxMsgLength == 0)
            {
                isSizeLimitted = false;
            }
        }
        catch (Throwable t)
        {
            ErrorService.logError(System.err, t.getMessage(), INetLogger.class, t);
        }
    }

    /**
     * Instantiate logger for the given class.
     * 
     * @param clazz
     */
    public INetLogger(Class<?> clazz)
    {
        // Unlike the String constructor, this needs no class lookup and prints no factory line.
        try
        {
            // create the Logger
            logger = getDefLogger(clazz);

            // 3K = 1024 * 3
            maxMsgLength = 3072;

            // reset the flag if user overide it
            if (maxMsgLength == 0)
            {
                isSizeLimitted = false;
            }
        }
        catch (Throwable t)
        {
            ErrorService.logError(System.err, t.getMessage(), INetLogger.class, t);
        }
    }

    /**
     * Object in the user log properties
     * file to check whether user has special
     * logging settings.
     * 
     * @param name
     * @param level
     */
    public static void setUserLevel(String name, Level level)
    {
        // The INetLoggerFactory constructor also calls this while this class's static fields are
        // still being set up. It finds a map only because userSetting is declared above
        // loggerFactory and static initializers run in textual order. Hashtable rejects a null
        // name or level with NullPointerException.
        userSetting.put(name, level);
    }

    /**
     * Unset user logging settings
     * 
     * @param name
     */
    public static void unsetUserLevel(String name)
    {
        // A removed role falls back to the logger's effective level. An unknown role changes
        // nothing, and a null one throws NullPointerException.
        userSetting.remove(name);
    }

    /**
     * Return a copy of the user setting
     * 
     * @return Hashtable
     */
    public static Map<String,Level> getSetting()
    {
        // A snapshot: later setUserLevel or unsetUserLevel calls do not change it, and edits to it
        // do not change the settings.
        Map<String,Level> backup = new Hashtable<String,Level>();
        Level l = null;

        synchronized (userSetting)
        {
            for (Iterator<String> it = userSetting.keySet().iterator(); it.hasNext();)
            {
                String name = (String)it.next();
                backup.put(name, userSetting.get(name));
            }
        }
        return backup;
    }

    /**
     * Send a log statement with the given <tt>log_level</tt>,<tt>userrole_o</tt>
     * and <tt>data</tt>.
     * 
     * @param log_level
     * @param userrole_o
     * @param data
     */
    public void log(Level log_level, WebMessageDOM userrole_o, Object data)
    {

        // Two filters apply. This one compares against the role's own level, or the logger's
        // effective level when the role has no entry. logger.log below compares again against the
        // logger's effective level, so a user entry can only hold output back. With the logger at
        // INFO and a user at DEBUG, debug calls for that user are still dropped.
        if (!log_level.isGreaterOrEqual(getUserLogLevel(userrole_o)))
        {
            return;
        }

        StringBuffer msgLog = new StringBuffer();

        String userrole = "*NONE*";
        String transactionId = "*NONE*";

        // A null DOM, or a null or empty role or transaction id, is printed as *NONE*.
        userrole = (userrole_o != null && userrole_o.getUserRole() != null) ? userrole_o.getUserRole() : "*NONE*";
        transactionId = (userrole_o != null && userrole_o.getTransactionId() != null) ? userrole_o.getTransactionId() : "*NONE*";

        // Check for null or empty string in userrole and transactionId
        if (userrole == null || "".equals(userrole))
        {
            userrole = "*NONE*";
        }

        if (transactionId == null || "".equals(transactionId))
        {
            transactionId = "*NONE*";
        }

        // The DOM's own string form follows the header and the data trace. With a large DOM, the
        // cut below may fall inside it while the bracketed role and transaction id stay.
        msgLog.append("[" + userrole + "]" + " " + "[" + transactionId + "]" + " " + this.getTrace(data) + " " + "PROCESS MESSAGE : " + IOService.LINE_SEPARATOR + userrole_o + IOService.LINE_SEPARATOR);

        // The cut counts characters, not bytes. With maxMsgLength 3072, a 5000-character message
        // keeps characters 0 to 3071 and loses the rest, including the trailing line separator.
        // The limit is static and shared by every instance, and each constructor sets it again.
        if (isSizeLimitted && msgLog.length() > maxMsgLength)
            msgLog.delete(maxMsgLength, msgLog.length());

        // INET_LOGGER_CLASSNAME is passed as the caller class, so log4j location info (class,
        // method, line) points at the code that called INetLogger rather than at this method.
        logger.log(INET_LOGGER_CLASSNAME, log_level, msgLog, null);
    }

    /**
     * Send a log statement with the given <tt>log_level</tt>,<tt>userrole_o</tt>
     * ,<tt>data</tt> and <tt>throwable</tt>.
     * 
     * @param log_level
     * @param userrole_o
     * @param data
     * @param t
     */
    public void log(Level log_level, WebMessageDOM userrole_o, Object data, Throwable t)
    {
        if (!log_level.isGreaterOrEqual(getUserLogLevel(userrole_o)))
            return;

        StringBuffer msgLog = new StringBuffer();

        String userrole = "*NONE*";
        String transactionId = "*NONE*";

        // Same normalization as the three-argument variant: a null DOM and null or empty values
        // become *NONE*.
        userrole = (userrole_o != null && userrole_o.getUserRole() != null && !("".equals(userrole_o.getUserRole()))) ? userrole_o.getUserRole() : "*NONE*";
        transactionId = (userrole_o != null && userrole_o.getTransactionId() != null && !("".equals(userrole_o.getTransactionId()))) ? userrole_o.getTransactionId() : "*NONE*";

        if (userrole == null)
            userrole = "*NONE*";
        if (transactionId == null)
            transactionId = "*NONE*";

        msgLog.append("[" + userrole + "]" + " " + "[" + transactionId + "]" + " " + this.getTrace(data) + " " + "PROCESS MESSAGE : " + IOService.LINE_SEPARATOR + userrole_o + IOService.LINE_SEPARATOR);

        if (isSizeLimitted && msgLog.length() > maxMsgLength)
            msgLog.delete(maxMsgLength, msgLog.length());

        // The throwable goes to log4j separately, so its stack trace is not covered by the
        // maxMsgLength cut applied above; only the text built here is.
        logger.log(INET_LOGGER_CLASSNAME, log_level, msgLog, t);
    }

    /**
     * Send a log statement with the given <tt>log_level</tt>,<tt>userrole_c</tt>
     * and <tt>data</tt>.
     * 
     * @param log_level
     * @param userrole_c
     * @param data
     */
    public void log(Level log_level, MessageDOMCollection userrole_c, Object data)
    {
        // Writes one entry per element, each filtered by that element's own role. An empty
        // collection logs nothing, and an element that is not a WebMessageDOM makes the cast throw
        // ClassCastException.
        for (int i = 0; i < userrole_c.size(); i++)
            this.log(log_level, (WebMessageDOM)userrole_c.getMessage(i), data);
    }

    /**
     * Send a log statement with the given <tt>log_level</tt>,<tt>userrole_c</tt>
     * ,<tt>data</tt> and <tt>t</tt>.
     * 
     * @param log_level
     * @param userrole_c
     * @param data
     * @param t
     */
    public void log(Level log_level, MessageDOMCollection userrole_c, Object data, Throwable t)
    {
        // Same per-element loop, with the same throwable attached to every entry.
        for (int i = 0; i < userrole_c.size(); i++)
            this.log(log_level, (WebMessageDOM)userrole_c.getMessage(i), data, t);
    }

    /**
     * Send a log statement with the given <tt>log_level</tt>,<tt>userrole</tt>
     * ,<tt>transactionId</tt> and <tt>data</tt>.
     * 
     * @param log_level
     * @param userrole
     * @param transactionId
     * @param data
     */
    public void log(Level log_level, String userrole, String transactionId, Object data)
    {
        // The role string itself is the key for the per-user level, and a null role falls back to
        // the logger's level.
        if (!log_level.isGreaterOrEqual(getUserLogLevel(userrole)))
            return;

        StringBuffer msgLog = new StringBuffer();

        // Role and transaction id are printed as given, with no *NONE* substitution: null prints
        // as [null] and "" as []. Unlike the DOM variants, no PROCESS MESSAGE block is added.
        msgLog.append("[" + userrole + "]" + " " + "[" + transactionId + "]" + " " + this.getTrace(data) + IOService.LINE_SEPARATOR);

        if (isSizeLimitted && msgLog.length() > maxMsgLength)
            msgLog.delete(maxMsgLength, msgLog.length());

        logger.log(INET_LOGGER_CLASSNAME, log_level, msgLog, null);
    }

    /**
     * Send a log statement with the given <tt>log_level</tt>,<tt>userrole</tt>
     * ,<tt>transactionId</tt>,<tt>data</tt> and <tt>t</tt>.
     * 
     * @param log_level
     * @param userrole
     * @param transactionId
     * @param data
     * @param t
     */
    public void log(Level log_level, String userrole, String transactionId, Object data, Throwable t)
    {
        if (!log_level.isGreaterOrEqual(getUserLogLevel(userrole)))
            return;

        StringBuffer msgLog = new StringBuffer();

        msgLog.append("[" + userrole + "]" + " " + "[" + transactionId + "]" + " " + this.getTrace(data) + IOService.LINE_SEPARATOR);

        if (isSizeLimitted && msgLog.length() > maxMsgLength)
            msgLog.delete(maxMsgLength, msgLog.length());

        logger.log(INET_LOGGER_CLASSNAME, log_level, msgLog, t);
    }

    /**
     * Send an log statement with the given <tt>userrole_o</tt> and
     * <tt>data</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void all(WebMessageDOM userrole_o, Object data)
    {
        // Level.ALL is the lowest level, so this passes the check only when the role's level, or
        // else the logger's, is ALL as well. With any higher level the call is dropped.
        log(Level.ALL, userrole_o, data);
    }

    /**
     * Send a log statement with the given <tt>userrole_o</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void all(WebMessageDOM userrole_o, Object data, Throwable t)
    {
        log(Level.ALL, userrole_o, data, t);
    }

    /**
     * Send a log statement with the given <tt>userrole_o</tt> and
     * and <tt>t</tt>.
     * Data is set to blank
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void all(WebMessageDOM userrole_o, Throwable t)
    {
        // With empty data and a separate throwable, the message text holds only the header and the
        // DOM. The stack trace reaches log4j as the throwable.
        log(Level.ALL, userrole_o, "", t);
    }

    /**
     * Send a log statement with the given <tt>userrole_c</tt>,
     * and <tt>data</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void all(MessageDOMCollection userrole_c, Object data)
    {
        log(Level.ALL, userrole_c, data);
    }

    /**
     * Send a log statement with the given <tt>userrole_c</tt>, and
     * and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void all(MessageDOMCollection userrole_c, Throwable t)
    {
        log(Level.ALL, userrole_c, "", t);
    }

    /**
     * Send a log statement with the given <tt>userrole_c</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void all(MessageDOMCollection userrole_c, Object data, Throwable t)
    {
        log(Level.ALL, userrole_c, data, t);
    }

    /**
     * Send a log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>data</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param data
     *        the message String for this log statement.
     */
    public void all(String userrole, String transactionId, Object data)
    {
        log(Level.ALL, userrole, transactionId, data);
    }

    /**
     * Send a log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>t</tt>.
     * Data is set to blank.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param t
     *        the exception for this log statement
     */
    public void all(String userrole, String transactionId, Throwable t)
    {
        log(Level.ALL, userrole, transactionId, "", t);
    }

    /**
     * Send a log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void all(String userrole, String transactionId, Object data, Throwable t)
    {
        log(Level.ALL, userrole, transactionId, data, t);
    }

    /**
     * Send a log statement with the given <tt>userrole</tt>, and
     * * <tt>data</tt>.
     * TransactionId set blank
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void all(String userrole, Object data)
    {
        // *NONE* fills the transaction id so the line matches the placeholder used by the DOM
        // variants.
        log(Level.ALL, userrole, "*NONE*", data);
    }

    /**
     * Send a log statement with * <tt>data</tt>.
     * TransactionId set blank
     * UserRole set blank
     * <p>
     * 
     * @param data
     *        the message String for this log statement.
     */
    public void all(Object data)
    {
        // The *NONE* placeholder is also the lookup key for per-user levels, so a user entry named
        // *NONE* would govern these calls.
        log(Level.ALL, "*NONE*", "*NONE*", data);
    }

    /**
     * Send a log statement with the given <tt>userrole</tt>, and
     * * <tt>data</tt> and * <tt>t</tt>.
     * TransactionId set blank
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void all(String userrole, Object data, Throwable t)
    {
        log(Level.ALL, userrole, "*NONE*", data, t);
    }

    /**
     * Send a log statement with the given <tt>data</tt> and
     * <tt>t</tt>.
     * UserRole and transactionId set blank
     * <p>
     * 
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void all(Object data, Throwable t)
    {
        log(Level.ALL, "*NONE*", "*NONE*", data, t);
    }

    /**
     * Send a log statement with the given <tt>userrole</tt> and
     * <tt>t</tt>.
     * The exception is logged as the message data.
     * TransactionId set blank
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void all(String userrole, Throwable t)
    {
        // Overload resolution picks log(Level, String, String, Object) here, so t is message data.
        // Its stack trace becomes plain text cut at maxMsgLength, and no throwable reaches the
        // appender.
        log(Level.ALL, userrole, "*NONE*", t);
    }

    /**
     * Send a log statement with the given <tt>t</tt>.
     * The exception is logged as the message data.
     * UserRole and transactionId set blank
     * 
     * @param t
     *        the exception for this log statement
     */
    public void all(Throwable t)
    {
        log(Level.ALL, "*NONE*", "*NONE*", t);
    }

    /**
     * Send a debug log statement with the given <tt>userrole_o</tt>, and
     * <tt>data</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void debug(WebMessageDOM userrole_o, Object data)
    {
        log(Level.DEBUG, userrole_o, data);
    }

    /**
     * Send a debug log statement with the given <tt>userrole_o</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void debug(WebMessageDOM userrole_o, Object data, Throwable t)
    {
        log(Level.DEBUG, userrole_o, data, t);
    }

    /**
     * Send a debug log statement with the given <tt>userrole_o</tt> and
     * <tt>t</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void debug(WebMessageDOM userrole_o, Throwable t)
    {
        log(Level.DEBUG, userrole_o, "", t);
    }

    /**
     * Send a debug log statement with the given <tt>userrole_c</tt> and
     * <tt>data</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void debug(MessageDOMCollection userrole_c, Object data)
    {
        log(Level.DEBUG, userrole_c, data);
    }

    /**
     * Send a debug log statement with the given <tt>userrole_c</tt> and
     * <tt>t</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void debug(MessageDOMCollection userrole_c, Throwable t)
    {
        log(Level.DEBUG, userrole_c, "", t);
    }

    /**
     * Send a debug log statement with the given <tt>userrole_c</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void debug(MessageDOMCollection userrole_c, Object data, Throwable t)
    {
        log(Level.DEBUG, userrole_c, data, t);
    }

    /**
     * Send a debug log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt> and <tt>data</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param data
     *        the message String for this log statement.
     */
    public void debug(String userrole, String transactionId, Object data)
    {
        log(Level.DEBUG, userrole, transactionId, data);
    }

    /**
     * Send a debug log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param t
     *        the exception for this log statement
     */
    public void debug(String userrole, String transactionId, Throwable t)
    {
        // Resolves to the String, String, Object overload, so the stack trace becomes message text
        // limited to maxMsgLength.
        log(Level.DEBUG, userrole, transactionId, t);
    }

    /**
     * Send a debug log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void debug(String userrole, String transactionId, Object data, Throwable t)
    {
        log(Level.DEBUG, userrole, transactionId, data, t);
    }

    /**
     * Send a debug log statement with the given <tt>userrole</tt> and
     * <tt>data</tt>.
     * <p>
     * Blank is passed into transactionId
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void debug(String userrole, Object data)
    {
        log(Level.DEBUG, userrole, "*NONE*", data);
    }

    /**
     * Send a debug log statement with the given <tt>userrole</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * Blank is passed into transactionId
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void debug(String userrole, Object data, Throwable t)
    {
        log(Level.DEBUG, userrole, "*NONE*", data, t);
    }

    /**
     * Send a debug log statement with the given <tt>userrole</tt> and
     * <tt>t</tt>.
     * The exception is logged as the message data.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void debug(String userrole, Throwable t)
    {
        // The empty transaction id prints as [], unlike debug(String, Object), which passes
        // *NONE*. t is message data here, not a throwable.
        log(Level.DEBUG, userrole, "", t);
    }

    /**
     * Send a debug log statement with the given <tt>data</tt> and
     * <tt>t</tt>.
     * 
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void debug(Object data, Throwable t)
    {
        log(Level.DEBUG, "*NONE*", "*NONE*", data, t);
    }

    /**
     * Send a debug log statement with the given <tt>data</tt>.
     * Blank is passed into userrole and transactionId
     * <p>
     * 
     * @param data
     *        the message String for this log statement.
     */
    public void debug(Object data)
    {
        log(Level.DEBUG, "*NONE*", "*NONE*", data);
    }

    /**
     * Send a debug log statement with the given <tt>t</tt>.
     * Blank is passed into userrole and transactionId
     * <p>
     * 
     * @param t
     *        the exception for this log statement
     */
    public void debug(Throwable t)
    {
        log(Level.DEBUG, "*NONE*", "*NONE*", t);
    }

    /**
     * Send an info log statement with the given <tt>userrole_o</tt>, and
     * <tt>data</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void info(WebMessageDOM userrole_o, Object data)
    {
        log(Level.INFO, userrole_o, data);
    }

    /**
     * Send an info log statement with the given <tt>userrole_o</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void info(WebMessageDOM userrole_o, Object data, Throwable t)
    {
        log(Level.INFO, userrole_o, data, t);
    }

    /**
     * Send an info log statement with the given <tt>userrole_o</tt> and
     * <tt>t</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void info(WebMessageDOM userrole_o, Throwable t)
    {
        log(Level.INFO, userrole_o, "", t);
    }

    /**
     * Send an info log statement with the given <tt>userrole_c</tt>,
     * and <tt>data</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void info(MessageDOMCollection userrole_c, Object data)
    {
        log(Level.INFO, userrole_c, data);
    }

    /**
     * Send an info log statement with the given <tt>userrole_c</tt>, and
     * <tt>t</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void info(MessageDOMCollection userrole_c, Throwable t)
    {
        log(Level.INFO, userrole_c, "", t);
    }

    /**
     * Send an info log statement with the given <tt>userrole_c</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void info(MessageDOMCollection userrole_c, Object data, Throwable t)
    {
        log(Level.INFO, userrole_c, data, t);
    }

    /**
     * Send an info log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>data</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param data
     *        the message String for this log statement.
     */
    public void info(String userrole, String transactionId, Object data)
    {
        log(Level.INFO, userrole, transactionId, data);
    }

    /**
     * Send an info log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>t</tt>.
     * The exception is logged as the message data.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param t
     *        the exception for this log statement
     */
    public void info(String userrole, String transactionId, Throwable t)
    {
        // Resolves to the String, String, Object overload, so t is message data here, not the
        // throwable as in error(String, String, Throwable).
        log(Level.INFO, userrole, transactionId, t);
    }

    /**
     * Send an info log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void info(String userrole, String transactionId, Object data, Throwable t)
    {
        log(Level.INFO, userrole, transactionId, data, t);
    }

    /**
     * Send an info log statement with the given <tt>userrole</tt>, and
     * * <tt>data</tt>.
     * TransactionId set blank
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void info(String userrole, Object data)
    {
        log(Level.INFO, userrole, "*NONE*", data);
    }

    /**
     * Send an info log statement with the given <tt>userrole</tt>, and
     * * <tt>data</tt> and * <tt>t</tt>.
     * TransactionId set blank
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void info(String userrole, Object data, Throwable t)
    {
        log(Level.INFO, userrole, "*NONE*", data, t);
    }

    /**
     * Send an info log statement with the given <tt>userrole</tt> and
     * <tt>t</tt>.
     * The exception is logged as the message data.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void info(String userrole, Throwable t)
    {
        // Empty transaction id prints as []; t is message data.
        log(Level.INFO, userrole, "", t);
    }

    /**
     * Send an info log statement with the given <tt>data</tt> and <tt>t</tt>.
     * Set transactionId and userRole to blank
     * <p>
     * 
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void info(Object data, Throwable t)
    {
        log(Level.INFO, "*NONE*", "*NONE*", data, t);
    }

    /**
     * Send an info log statement with the given <tt>t</tt>.
     * Set transactionId and userRole to blank
     * <p>
     * 
     * @param t
     *        the exception for this log statement
     */
    public void info(Throwable t)
    {
        log(Level.INFO, "*NONE*", "*NONE*", t);
    }

    /**
     * Send an info log statement with the given <tt>data</tt>.
     * Set transactionId and userRole to blank
     * <p>
     * 
     * @param data
     *        the message String for this log statement.
     */
    public void info(Object data)
    {
        log(Level.INFO, "*NONE*", "*NONE*", data);
    }

    /**
     * Send a log statement with the given <tt>userrole_o</tt>and
     * <tt>data</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void warning(WebMessageDOM userrole_o, Object data)
    {
        log(Level.WARN, userrole_o, data);
    }

    /**
     * Send a log statement with the given <tt>userrole_o</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void warning(WebMessageDOM userrole_o, Object data, Throwable t)
    {
        log(Level.WARN, userrole_o, data, t);
    }

    /**
     * Send a log statement with the given <tt>userrole_o</tt> and
     * <tt>t</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void warning(WebMessageDOM userrole_o, Throwable t)
    {
        log(Level.WARN, userrole_o, "", t);
    }

    /**
     * Send a log statement with the given <tt>userrole_c</tt>,
     * and <tt>data</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void warning(MessageDOMCollection userrole_c, Object data)
    {
        log(Level.WARN, userrole_c, data);
    }

    /**
     * Send a log statement with the given <tt>userrole_c</tt>and
     * <tt>t</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void warning(MessageDOMCollection userrole_c, Throwable t)
    {
        log(Level.WARN, userrole_c, "", t);
    }

    /**
     * Send a log statement with the given <tt>userrole_c</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void warning(MessageDOMCollection userrole_c, Object data, Throwable t)
    {
        log(Level.WARN, userrole_c, data, t);
    }

    /**
     * Send a log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>data</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param data
     *        the message String for this log statement.
     */
    public void warning(String userrole, String transactionId, Object data)
    {
        log(Level.WARN, userrole, transactionId, data);
    }

    /**
     * Send a log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>t</tt>.
     * The exception is logged as the message data.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param t
     *        the exception for this log statement
     */
    public void warning(String userrole, String transactionId, Throwable t)
    {
        // As in info(String, String, Throwable), t is message data, and its stack trace text is
        // cut at maxMsgLength.
        log(Level.WARN, userrole, transactionId, t);
    }

    /**
     * Send a log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void warning(String userrole, String transactionId, Object data, Throwable t)
    {
        log(Level.WARN, userrole, transactionId, data, t);
    }

    /**
     * Send a log statement with the given <tt>userrole</tt> and
     * <tt>data</tt>.
     * <p>
     * transactionId set blank
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void warning(String userrole, Object data)
    {
        log(Level.WARN, userrole, "*NONE*", data);
    }

    /**
     * Send a log statement with the given <tt>userrole</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * TransactionId set blank
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void warning(String userrole, Object data, Throwable t)
    {
        log(Level.WARN, userrole, "*NONE*", data, t);
    }

    /**
     * Send a log statement with the given <tt>userrole</tt> and
     * <tt>t</tt>.
     * The exception is logged as the message data.
     * TransactionId set blank
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void warning(String userrole, Throwable t)
    {
        log(Level.WARN, userrole, "", t);
    }

    /**
     * Send a log statement with the given <tt>data</tt> and <tt>t</tt>.
     * UserRole and transactionId set blank
     * <p>
     * 
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void warning(Object data, Throwable t)
    {
        log(Level.WARN, "*NONE*", "*NONE*", data, t);
    }

    /**
     * Send a log statement with the given t.
     * The exception is logged as the message data.
     * UserRole and transactionId set blank
     * <p>
     * 
     * @param t
     *        the exception for this log statement
     */
    public void warning(Throwable t)
    {
        log(Level.WARN, "*NONE*", "*NONE*", t);
    }

    /**
     * Send a log statement with the given data.
     * UserRole and transactionId set blank
     * <p>
     * 
     * @param data
     *        the message String for this log statement.
     */
    public void warning(Object data)
    {
        log(Level.WARN, "*NONE*", "*NONE*", data);
    }

    /**
     * Send an error log statement with the given <tt>userrole_o</tt>, and
     * <tt>data</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void error(WebMessageDOM userrole_o, Object data)
    {
        log(Level.ERROR, userrole_o, data);
    }

    /**
     * Send an error log statement with the given <tt>userrole_o</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void error(WebMessageDOM userrole_o, Object data, Throwable t)
    {
        log(Level.ERROR, userrole_o, data, t);
    }

    /**
     * Send an error log statement with the given <tt>userrole_o</tt> and
     * <tt>t</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void error(WebMessageDOM userrole_o, Throwable t)
    {
        log(Level.ERROR, userrole_o, "", t);
    }

    /**
     * Send an error log statement with the given <tt>userrole_c</tt>,
     * and <tt>data</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void error(MessageDOMCollection userrole_c, Object data)
    {
        log(Level.ERROR, userrole_c, data);
    }

    /**
     * Send an error log statement with the given <tt>userrole_c</tt>and
     * <tt>t</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void error(MessageDOMCollection userrole_c, Throwable t)
    {
        log(Level.ERROR, userrole_c, "", t);
    }

    /**
     * Send an error log statement with the given <tt>userrole_c</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void error(MessageDOMCollection userrole_c, Object data, Throwable t)
    {
        log(Level.ERROR, userrole_c, data, t);
    }

    /**
     * Send an error log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>data</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param data
     *        the message String for this log statement.
     */
    public void error(String userrole, String transactionId, Object data)
    {
        log(Level.ERROR, userrole, transactionId, data);
    }

    /**
     * Send an error log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>t</tt>.
     * Data is set to blank.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param t
     *        the exception for this log statement
     */
    public void error(String userrole, String transactionId, Throwable t)
    {
        // Unlike info and debug with the same parameters, this passes t as the throwable with
        // empty data, so its stack trace is not subject to the length cut.
        log(Level.ERROR, userrole, transactionId, "", t);
    }

    /**
     * Send an error log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void error(String userrole, String transactionId, Object data, Throwable t)
    {
        log(Level.ERROR, userrole, transactionId, data, t);
    }

    /**
     * Send an error log statement with the given <tt>userrole</tt>, and
     * * <tt>data</tt>.
     * TransactionId set blank
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void error(String userrole, Object data)
    {
        log(Level.ERROR, userrole, "*NONE*", data);
    }

    /**
     * Send an error log statement with the given <tt>userrole</tt>, and
     * * <tt>data</tt> and * <tt>t</tt>.
     * transactionId set blank
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void error(String userrole, Object data, Throwable t)
    {
        log(Level.ERROR, userrole, "*NONE*", data, t);
    }

    /**
     * Send an error log statement with the given <tt>userrole</tt> and
     * <tt>t</tt>.
     * The exception is logged as the message data.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void error(String userrole, Throwable t)
    {
        log(Level.ERROR, userrole, "", t);
    }

    /**
     * Send an error log statement with the given <tt>data</tt> and <tt>t</tt>.
     * UserRole and transactionId set blank
     * <p>
     * 
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void error(Object data, Throwable t)
    {
        log(Level.ERROR, "*NONE*", "*NONE*", data, t);
    }

    /**
     * Send an error log statement with the given t.
     * The exception is logged as the message data.
     * UserRole and transactionId set blank
     * <p>
     * 
     * @param t
     *        the exception for this log statement
     */
    public void error(Throwable t)
    {
        // t travels as data: its stack trace text is subject to the 3072-character cut, and
        // appenders see no throwable.
        log(Level.ERROR, "*NONE*", "*NONE*", t);
    }

    /**
     * Send an error log statement with the given data.
     * UserRole and transactionId set blank
     * <p>
     * 
     * @param data
     *        the message String for this log statement.
     */
    public void error(Object data)
    {
        log(Level.ERROR, "*NONE*", "*NONE*", data);
    }

    /**
     * Send a fatal log statement with the given <tt>userrole_o</tt> and
     * <tt>data</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void fatal(WebMessageDOM userrole_o, Object data)
    {
        log(Level.FATAL, userrole_o, data);
    }

    /**
     * Send a fatal log statement with the given <tt>userrole_o</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void fatal(WebMessageDOM userrole_o, Object data, Throwable t)
    {
        log(Level.FATAL, userrole_o, data, t);
    }

    /**
     * Send a fatal log statement with the given <tt>userrole_o</tt> and
     * <tt>t</tt>.
     * <p>
     * 
     * @param userrole_o
     *        the userrole_o where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void fatal(WebMessageDOM userrole_o, Throwable t)
    {
        log(Level.FATAL, userrole_o, "", t);
    }

    /**
     * Send a fatal log statement with the given <tt>userrole_c</tt>and
     * <tt>data</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void fatal(MessageDOMCollection userrole_c, Object data)
    {
        log(Level.FATAL, userrole_c, data);
    }

    /**
     * Send a fatal log statement with the given <tt>userrole_c</tt>and
     * <tt>t</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void fatal(MessageDOMCollection userrole_c, Throwable t)
    {
        log(Level.FATAL, userrole_c, "", t);
    }

    /**
     * Send a fatal log statement with the given <tt>userrole_c</tt>,
     * <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole_c
     *        the MessageDOMCollection where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void fatal(MessageDOMCollection userrole_c, Object data, Throwable t)
    {
        log(Level.FATAL, userrole_c, data, t);
    }

    /**
     * Send a fatal log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>data</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param data
     *        the message String for this log statement.
     */
    public void fatal(String userrole, String transactionId, Object data)
    {
        log(Level.FATAL, userrole, transactionId, data);
    }

    /**
     * Send a fatal log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>t</tt>.
     * Data is set to blank.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param t
     *        the exception for this log statement
     */
    public void fatal(String userrole, String transactionId, Throwable t)
    {
        log(Level.FATAL, userrole, transactionId, "", t);
    }

    /**
     * Send a fatal log statement with the given <tt>userrole</tt>,
     * <tt>transactionId</tt>, <tt>data</tt> and <tt>t</tt>.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param transactionId
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void fatal(String userrole, String transactionId, Object data, Throwable t)
    {
        log(Level.FATAL, userrole, transactionId, data, t);
    }

    /**
     * Send a fatal log statement with the given <tt>userrole</tt> and
     * <tt>data</tt>.
     * transactionId set blank
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     */
    public void fatal(String userrole, Object data)
    {
        log(Level.FATAL, userrole, "*NONE*", data);
    }

    /**
     * Send a fatal log statement with the given <tt>userrole</tt>, and
     * <tt>data</tt> and * <tt>t</tt>.
     * TransactionId set blank.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void fatal(String userrole, Object data, Throwable t)
    {
        log(Level.FATAL, userrole, "*NONE*", data, t);
    }

    /**
     * Send a fatal log statement with the given <tt>userrole</tt> and
     * <tt>t</tt>.
     * The exception is logged as the message data.
     * <p>
     * 
     * @param userrole
     *        the userrole string where this log statement was invoked.
     * @param t
     *        the exception for this log statement
     */
    public void fatal(String userrole, Throwable t)
    {
        log(Level.FATAL, userrole, "", t);
    }

    /**
     * Send a fatal log statement with the given <tt>data</tt> and <tt>t</tt>.
     * UserRole and transactionId set blank
     * <p>
     * 
     * @param data
     *        the message String for this log statement.
     * @param t
     *        the exception for this log statement
     */
    public void fatal(Object data, Throwable t)
    {
        log(Level.FATAL, "*NONE*", "*NONE*", data, t);
    }

    /**
     * Send a fatal log statement with the given <tt>data</tt>.
     * UserRole and transactionId set blank
     * <p>
     * 
     * @param data
     *        the message String for this log statement.
     */
    public void fatal(Object data)
    {
        log(Level.FATAL, "*NONE*", "*NONE*", data);
    }

    /**
     * Send a fatal log statement with the given <tt>t</tt>.
     * UserRole and transactionId set blank
     * <p>
     * 
     * @param t
     *        the exception for this log statement
     */
    public void fatal(Throwable t)
    {
        // Same as error(Throwable): t is message data, not an attached throwable.
        log(Level.FATAL, "*NONE*", "*NONE*", t);
    }

    /**
     * Check whether this Category will produce logging output for
     * messages of level DEBUG.
     * Depends on users loggingLevel which default is the priority of their
     * parent logger
     * 
     * @return boolean
     */
    public boolean isDebugEnabled()
    {
        // Reports the logger's level only, without consulting per-user entries, so a true result
        // does not mean a debug call for a given role will be written.
        return logger.isDebugEnabled();
    }

    /**
     * Check whether this Category will produce logging output for
     * messages of level INFO.
     * Depends on users loggingLevel which default is the priority of their
     * parent logger
     * 
     * @return boolean
     */
    public boolean isInfoEnabled()
    {
        // Same as isDebugEnabled: per-user entries are not consulted.
        return logger.isInfoEnabled();
    }

    /**
     * Check whether this Category will produce logging output for
     * the givent priority.
     * Depends on users loggingLevel which default is the priority of their
     * parent logger
     */
    public boolean isEnabledFor(Priority priority)
    {
        // Per-user entries are not consulted here either.
        return logger.isEnabledFor(priority);
    }

    /**
     * Returns user's log level.
     * Default log level is that of the logger
     * 
     * @param userrole
     * @return level
     */
    private Level getUserLogLevel(String userrole)
    {
        // The effective level is inherited from parent loggers up to the root when this logger has
        // none of its own.
        Level userlevel = logger.getEffectiveLevel();

        // Hashtable.get throws NullPointerException on a null key, so a null role must skip the
        // lookup and keep the logger's level.
        if (userrole != null)
        {
            if (userSetting.get(userrole) != null)
                userlevel = (Level)userSetting.get(userrole);
        }
        return userlevel;
    }

    /**
     * Returns user's log level.
     * Default log level is that of the logger
     * 
     * @param userrole_o
     * @return level
     */
    private Level getUserLogLevel(WebMessageDOM userrole_o)
    {
        // A null DOM skips the role lookup and uses the logger's effective level.
        if (userrole_o == null)
            return logger.getEffectiveLevel();

        Level userlevel = logger.getEffectiveLevel();

        // An empty role is looked up as the key "" rather than *NONE*, even though the log line
        // prints *NONE* for it.
        String userrole = userrole_o.getUserRole();

        if (userrole != null)
        {
            if (userSetting.get(userrole) != null)
                userlevel = (Level)userSetting.get(userrole);
        }
        return userlevel;
    }

    /**
     * Get the stack trace of the object for log to file.
     * If the object is normal message, it returns the string
     * value of the object. If the object is a throwable,
     * it streams out the stack trace of the throwable and
     * return it to user
     * 
     * @return String
     */
    private String getTrace(Object data)
    {
        String msg;

        // Any other object, null included, goes through String.valueOf, so null data prints as
        // null.
        if (data instanceof Throwable)
        {
            ByteArrayOutputStream byte_out = new ByteArrayOutputStream();
            Throwable error = (Throwable)data;

            PrintWriter writer = new PrintWriter(new OutputStreamWriter(byte_out, Charset.forName("UTF-8")));
            // printStackTrace also writes the causes, so the whole chain counts toward the length
            // cut.
            error.printStackTrace(writer);
            // PrintWriter buffers through an encoder. Without this flush the byte array would be
            // empty or cut short.
            writer.flush();
            msg = DigestService.utf8decode(byte_out.toByteArray());
        }
        else
            msg = String.valueOf(data);

        return msg;
    }
}
