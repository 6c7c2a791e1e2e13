/*
 * Static native hooks to read the current process id and to kill, name or probe processes by id.
 */
package com.inet.base.pid;

public class ProcessService
{

    public static native long getCurrentProcessId();

    public static native int killProcess( long pid, long exitcode );

    public static native String getProcessName( long pid );

    public static native boolean hasProcess( long pid );
}
