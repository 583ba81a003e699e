/*
 * Copies a throwable's localized message, class name and filtered stack trace into final fields.
 * It then does the same for the throwable's cause, building a chain that ends where getCause()
 * returns null.
 */
package unnamed;

class ThrowableInfo {

  public final String className;
  public final ThrowableInfo cause;
  public final String message;
  public final StackTraceElement[] stackTrace;

  public ThrowableInfo(Throwable throwable, StackTraceFilter stackTraceFilter) {
    this.message = throwable.getLocalizedMessage();
    this.className = throwable.getClass().getName();
    this.stackTrace = stackTraceFilter.filter(throwable.getStackTrace());
    Throwable cause = throwable.getCause();
    // Each level of the chain applies the same filter to its own stack trace.
    this.cause = (cause != null) ? new ThrowableInfo(cause, stackTraceFilter) : null;
  }
}
