// Stand-in for OpenSwing, written from the callers of this library: writes errors to standard error.
package org.openswing.swing.logger.client;

public class Logger {

    public static void error(String className, String methodName, String message, Throwable ex) {
        System.err.println(className + "." + methodName + ": " + message);
        if (ex != null) {
            ex.printStackTrace();
        }
    }
}
