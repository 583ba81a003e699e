/*
 * Logs a message at error level under the tag "yh", prefixed with the calling method, file and
 * line. log records the caller in static fields, which formatMessage reads for every piece. Text
 * longer than 4000 characters is sent in pieces.
 */
package running.tracker.gps.map.utils;

public class TraceLogger {
    private static int lineNumber;
    private static String methodName;
    private static String fileName;
    interface LogWriter {
        void write(String tag, String message);
    }

    public static void log(String text) {
        captureCaller(new Throwable().getStackTrace());
        printChunked(text, new LogcatWriter());
    }

    private static boolean isEnabled() {
        return true;
    }

    private static String formatMessage(String message) {
        return methodName + "(" + fileName + ":" + lineNumber + ")" + message;
    }

    private static void printChunked(String content, LogWriter writer) {
        if (!isEnabled()) return;
        if (content.length() > 4000) {
            final int maxLines = 4000;
            // For 9000 characters the pieces are 0–4000, 4000–8000 and 8000–9000, each with the
            // same caller prefix.
            for (int pos = 0; pos < content.length(); pos += maxLines) {
                if (pos + maxLines < content.length()) {
                    writer.write("yh", formatMessage(content.substring(pos, pos + maxLines)));
                } else {
                    writer.write("yh", formatMessage(content.substring(pos, content.length())));
                }
            }
        } else {
            writer.write("yh", formatMessage(content));
        }
    }

    private static void captureCaller(StackTraceElement[] stackTraceElementArray) {
        // Element 0 of the trace is log itself, so element 1 is the method that called log.
        fileName = stackTraceElementArray[1].getFileName();
        methodName = stackTraceElementArray[1].getMethodName();
        lineNumber = stackTraceElementArray[1].getLineNumber();
    }
}
