package unnamed;

/**
 * What the five-star rate dialog reports back. RateUsHelper hands it to the dialog; the start
 * screen's listener resets the rate count on every event but idle.
 */
public interface RateCallback {
    /**
     * A low rating was submitted: the app asks for feedback instead.
     */
    void onPageStart();

    /**
     * A high rating was submitted and the store page was opened.
     */
    void onPageStop();

    /**
     * The dialog was closed after stars were chosen, without submitting.
     */
    void onPageResume();

    /**
     * The dialog was closed without choosing any star.
     */
    void onPageIdle();
}
