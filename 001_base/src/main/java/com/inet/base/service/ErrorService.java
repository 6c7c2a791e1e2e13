package com.inet.base.service;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging system. Container to log errors, warnings and informative messages.
 */
public final class ErrorService {

    /** Error level. */
    public static final String ERROR = "ERROR";

    /** Warning level. */
    public static final String WARN = "WARN";

    /** Info level. */
    public static final String INFO = "INFO";

    /** Default format, just for current system locale. */ 
    private static final DateFormat DATE_TIME_FORMAT = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG, Locale.getDefault());

    /** Opening brace to begin an element. */
    private static final char OPEN_BRACE = '[';
    
    /** Closing brace to end an element.*/
    private static final char CLOSE_BRACE = ']';
    
    /** Indentation separator between elements. */
    private static final char INDENTATION = ' ';
    
    /** Debug mode, if true then the log is trace otherwise is ignored. */
    public static boolean DEBUG_MODE = true;

    /** 
     * No constructor needed. 
     */
    private ErrorService() {

    }

    /**
     * Log an error message.
     * 
     * @param msg message to log 
     * @param cls class instance to be logged
     * @param ex exception to be logged
     */
    public static final void logError(String msg, Class<?> cls, Throwable ex) {
        log(System.err, ERROR, msg, cls.getName(), ex);
    }

    /**
     * Log an error message. 
     * 
     * @param out output stream
     * @param msg message to log 
     * @param cls class instance to be logged
     * @param ex exception to be logged
     */
    public static final void logError(PrintStream out, String msg, Class<?> cls, Throwable ex) {
        log(out, ERROR, msg, cls.getName(), ex);
    }

    /**
     * Log a warning message.
     * 
     * @param msg message to log 
     * @param cls class instance to be logged
     * @param ex exception to be logged
     */
    public static final void logWarn(String msg, Class<?> cls, Throwable ex) {
        log(System.out, WARN, msg, cls.getName(), ex);
    }

    /**
     * Log a warning message. 
     * 
     * @param out output stream
     * @param msg message to log 
     * @param cls class instance to be logged
     * @param ex exception to be logged
     */
    public static final void logWarn(PrintStream out, String msg, Class<?> cls, Throwable ex) {
        log(out, WARN, msg, cls.getName(), ex);
    }

    /**
     * Log an informative message.
     * 
     * @param msg message to log 
     * @param cls class instance to be logged
     * @param ex exception to be logged
     */
    public static final void logInfo(String msg, Class<?> cls, Throwable ex) {
        log(System.out, INFO, msg, cls.getName(), ex);
    }

    /**
     * Log an informative message. 
     * 
     * @param out output stream
     * @param msg message to log 
     * @param cls class instance to be logged
     * @param ex exception to be logged
     */
    public static final void logInfo(PrintStream out, String msg, Class<?> cls, Throwable ex) {
        log(out, INFO, msg, cls.getName(), ex);
    }

    /**
     * Log a message with exception information.
     * 
     * @param out output stream
     * @param level trace level
     * @param msg message to log
     * @param fqcn full qualified class name 
     * @param t throwable cause
     */
    protected static void log(PrintStream out, String level, String msg, String fqcn, Throwable t) {
        if (!DEBUG_MODE) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        String date;
        synchronized (DATE_TIME_FORMAT) {
            date = DATE_TIME_FORMAT.format(new Date(System.currentTimeMillis()));
        }
        sb.append(OPEN_BRACE).append(date).append(CLOSE_BRACE).append(INDENTATION);
        sb.append(level).append(INDENTATION).append(INDENTATION);
        sb.append(OPEN_BRACE).append(fqcn).append(CLOSE_BRACE).append(INDENTATION);
        sb.append(msg != null ? msg : (t != null ? t.getMessage() : null));
        if (t != null) {
            sb.append(IOService.LINE_SEPARATOR).append(t);
        }
        out.println(sb.toString());
    }
}
