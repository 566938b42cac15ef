/*
 * A single instance holds the minimum level and up to two append-mode PrintWriter files. Every
 * logging method funnels into write, which filters by level, prints to logcat and copies the line
 * to the debug file, or into trace, which also writes the stack trace to the trace file. The
 * writers are not auto-flushed, so lines reach disk on flush, on a reopen, or when a buffer fills.
 * Opening, flushing and file writes all lock on the Logger class.
 */
package com.melnodex.base.log;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logging to android.util.Log. Lines below the set level are dropped. When the debug log is
 * switched on every line is also appended to its file; the trace log gets the stack traces.
 */
public class Logger {

    private static final Logger INSTANCE = new Logger();

    /**
     * VERBOSE is the lowest android.util.Log priority, so every line passes until setLevel raises
     * it.
     */
    private int level = Log.VERBOSE;
    private PrintWriter debugLog;
    private PrintWriter traceLog;

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public static void initDebugLog(boolean enabled, String path) {
        // Reopening closes the earlier writer first; passing false or a null path just turns this
        // file off.
        INSTANCE.debugLog = open(INSTANCE.debugLog, enabled, path);
    }

    public static void initTraceLog(boolean enabled, String path) {
        INSTANCE.traceLog = open(INSTANCE.traceLog, enabled, path);
    }

    /**
     * FileWriter is opened with append true, so a restart adds to the old file. When it cannot be
     * opened, a warning goes to logcat and the field becomes null, which turns the file off.
     */
    private static synchronized PrintWriter open(PrintWriter old, boolean enabled, String path) {
        if (old != null) {
            old.close();
        }
        if (!enabled || path == null) {
            return null;
        }
        try {
            return new PrintWriter(new FileWriter(path, true));
        } catch (IOException e) {
            Log.w("Logger", "cannot open " + path, e);
            return null;
        }
    }

    public static synchronized void flush() {
        if (INSTANCE.debugLog != null) {
            INSTANCE.debugLog.flush();
        }
        if (INSTANCE.traceLog != null) {
            INSTANCE.traceLog.flush();
        }
    }

    private static void write(int priority, String tag, String msg) {
        // Priorities are android.util.Log ints: with the level at WARN (5), a DEBUG (3) line is
        // dropped from both logcat and the file.
        if (priority < INSTANCE.level) {
            return;
        }
        // String.valueOf turns a null msg into the text "null" before it reaches logcat.
        Log.println(priority, tag, String.valueOf(msg));
        synchronized (Logger.class) {
            if (INSTANCE.debugLog != null) {
                // Each file line starts with month-day and the time to milliseconds, then the tag
                // and the message.
                INSTANCE.debugLog.println(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                        + " " + tag + ": " + msg);
            }
        }
    }

    /**
     * The stack trace reaches logcat and the debug file through write at ERROR, so the level
     * filter applies there. The trace file gets it whatever the level.
     */
    private static void trace(String tag, Throwable t) {
        write(Log.ERROR, tag, Log.getStackTraceString(t));
        synchronized (Logger.class) {
            if (INSTANCE.traceLog != null) {
                StringWriter sw = new StringWriter();
                t.printStackTrace(new PrintWriter(sw));
                INSTANCE.traceLog.println(tag + ": " + sw);
            }
        }
    }

    /**
     * The short names are aliases by level: DEBUG for debug, d, log and c; INFO for info, i and
     * print; WARN for warn and w; ERROR for error and e.
     */
    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void c(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void print(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    /**
     * All three Throwable variants go through trace; the two without a tag log under "Logger".
     */
    public static void error(String tag, Throwable t) {
        trace(tag, t);
    }

    public static void error(Throwable t) {
        trace("Logger", t);
    }

    public static void printException(Throwable t) {
        trace("Logger", t);
    }
}
