package unnamed;

/**
 * Provides a convenient place to house constants regarding the availability of third-party sign-in
 * providers when they are used in common code.
 */
public final class ProviderAvailability {

    public static final boolean isFacebookAvailable = isClassPresent(
            "com.facebook.login.LoginManager");

    public static final boolean isTwitterAvailable = isClassPresent(
            "com.twitter.sdk.android.core.identity.TwitterAuthClient");

    public static final boolean isGitHubSignInAvailable = isClassPresent(
            "com.firebase.ui.auth.data.remote.GitHubSignInHandler");

    /**
     * Runs once at class load for each constant. Class.forName also initializes the class when it
     * is found, and only ClassNotFoundException means the class is absent.
     */
    private static boolean isClassPresent(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
