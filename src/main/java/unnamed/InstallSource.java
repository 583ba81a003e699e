/*
 * Classifies how the app was installed from the installer package name. Each constant carries a
 * numeric code, which getId returns and toString prints.
 */
package unnamed;

public enum InstallSource {

    DEVELOPER(1),

    USER_SIDELOAD(2),

    TEST_DISTRIBUTION(3),

    APP_STORE(4);

    private final int code;

    InstallSource(int code) {
        this.code = code;
    }

    /**
     * A null installer maps to DEVELOPER, one specific package name to TEST_DISTRIBUTION, and any
     * other non-null name to APP_STORE.
     */
    public static InstallSource fromInstaller(String installer) {
        if ("io.crash.air".equals(installer)) {
            return TEST_DISTRIBUTION;
        } else if (installer != null) {
            return APP_STORE;
        }
        return DEVELOPER;
    }

    public int getId() {
        return code;
    }

    @Override
    public String toString() {
        return Integer.toString(code);
    }

}
