/*
 * Carries only an int code fixed at construction; receivers compare getType against the codes they
 * know.
 */
package unnamed;

/**
 * Event posted on the EventBus between screens; the type says what happened (e.g. 101 a record was
 * deleted, 102 records changed, 1003 back to the main page).
 */
public class EventMessage {
    private final int type;

    public EventMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
