package running.tracker.gps.map.iap.purchase;

/**
 * Outcome of a billing operation: the store's response code (0 is success, 3 billing
 * unavailable, negative codes come from the helper itself, e.g. -1001 remote exception, -1005
 * user cancelled) and a message.
 */
public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
