package running.tracker.gps.map.iap.purchase;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
    IabResult result;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabResult getResult() {
        return result;
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * The message comes from the result. r must not be null, because its message is read before
     * the field is set.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }
}
