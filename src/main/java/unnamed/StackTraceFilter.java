/*
 * Contract for turning one stack trace array into another, filtered one.
 */
package unnamed;

interface StackTraceFilter {
    StackTraceElement[] filter(StackTraceElement[] stackTraceElementArr);
}
