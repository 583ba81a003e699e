/*
 * Drives sign-in from an email link taken from the flow arguments. It checks the link, then
 * compares the email parsed from it with the email saved in LinkState. Depending on the outcome,
 * it signs in with the link credential alone, combines it with a saved identity-provider response,
 * or hands over to linkToProvider. Outcomes are reported through setResultState, and the
 * asynchronous steps finish in listener objects that receive this view model.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.firebase.auth.AuthCredential;

public class EmailLinkViewModel extends AuthViewModel {
    public EmailLinkViewModel(Application application) {
        super(application);
    }

    public void startEmailLinkSignIn() {
        setResultState(com.firebase.ui.auth.data.model.g.a());
        String link = ((FlowParameters) getArguments()).g;
        // If the getAuth() check on the link fails, the result is set with code 7 and nothing else
        // runs.
        if (!getAuth().c(link)) {
            setResultState(com.firebase.ui.auth.data.model.g.a(new com.firebase.ui.auth.h(7)));
            return;
        }
        LinkState.Result result = LinkState.getInstance().load(getApplication());
        EmailLinkParser emailLinkParser = new EmailLinkParser(link);
        String email = emailLinkParser.getEmail();
        String providerId = emailLinkParser.getProviderId();
        String sessionId = emailLinkParser.getSessionId();
        String anonymousUserId = emailLinkParser.getAnonymousUserId();
        boolean isCrossDeviceLink = emailLinkParser.isCrossDeviceLink();
        // A link is treated as invalid when no state was saved, either email is empty, or the two
        // emails differ. Then an empty parsed email gives code 7, a cross-device link or a
        // provider id gives code 8, and any other case goes to linkToProvider with the session id
        // and anonymous user id.
        if (isInvalidLink(result, email)) {
            if (TextUtils.isEmpty(email)) {
                setResultState(com.firebase.ui.auth.data.model.g.a(new com.firebase.ui.auth.h(7)));
            } else if (isCrossDeviceLink || !TextUtils.isEmpty(providerId)) {
                setResultState(com.firebase.ui.auth.data.model.g.a(new com.firebase.ui.auth.h(8)));
            } else {
                linkToProvider(sessionId, anonymousUserId);
            }
        } else if (anonymousUserId == null || (getAuth().a() != null && (!getAuth().a().b() || anonymousUserId.equals(getAuth().a().getUid())))) {
            handleCredentialResult(result);
        } else {
            setResultState(com.firebase.ui.auth.data.model.g.a(new com.firebase.ui.auth.h(11)));
        }
    }

    public void signIn(String email) {
        setResultState(com.firebase.ui.auth.data.model.g.a());
        // The given string is used as the email link with no provider response, so this always
        // takes the plain email-credential path.
        signInWithCredential(email, null);
    }

    private void handleCredentialResult(LinkState.Result result) {
        signInWithCredential(result.getEmailLink(), result.getIdpResponse());
    }

    private void signInWithCredential(String emailLink, IdpResponse idpResponse) {
        // An empty link ends with code 6 before any credential is built.
        if (TextUtils.isEmpty(emailLink)) {
            setResultState(com.firebase.ui.auth.data.model.g.a(new com.firebase.ui.auth.h(6)));
            return;
        }
        EmailLinkChecker instance = EmailLinkChecker.getInstance();
        LinkState instance2 = LinkState.getInstance();
        String link = ((FlowParameters) getArguments()).g;
        // The saved provider response decides the path: without one the link credential signs in
        // alone; with one it is combined with the provider credential.
        if (idpResponse == null) {
            signInWithEmailCredential(instance, instance2, emailLink, link);
        } else {
            linkOrSignIn(instance, instance2, idpResponse, link);
        }
    }

    private void linkToProvider(String str, String str2) {
        getAuth().a(str).a(new FetchProvidersListener(this, str2));
    }

    private void linkOrSignIn(EmailLinkChecker emailLinkChecker, LinkState linkState, IdpResponse idpResponse, String link) {
        AuthCredential idpCredential = ProviderMapper.toCredential(idpResponse);
        AuthCredential emailCredential = com.google.firebase.auth.a.b(idpResponse.a(), link);
        // When the checker says to link, both credentials go to linkAccount. Otherwise the email
        // credential is submitted first and the provider credential is carried to the listeners.
        if (emailLinkChecker.shouldLink(getAuth(), getArguments())) {
            emailLinkChecker.linkAccount(emailCredential, idpCredential, getArguments()).a(new LinkCredentialListener(this, linkState, idpCredential));
        } else {
            getAuth().a(emailCredential).b(new CredentialLinkFailureListener(this, linkState, idpCredential, idpResponse)).a(new LinkCompleteListener(this)).a(new LinkErrorListener(this));
        }
    }

    private void signInWithEmailCredential(EmailLinkChecker emailLinkChecker, LinkState linkState, String str, String link) {
        AuthCredential emailCredential = com.google.firebase.auth.a.b(str, link);
        // Two credentials are built from the same inputs: one is submitted and the other is handed
        // to the error listener.
        AuthCredential emailCredential2 = com.google.firebase.auth.a.b(str, link);
        emailLinkChecker.signInWithCredential(getAuth(), getArguments(), emailCredential).a(new SignInCompleteListener(this, linkState)).a(new SignInErrorListener(this, linkState, emailCredential2));
    }

    private boolean isInvalidLink(LinkState.Result result, String str) {
        // Emails are compared with equals, so the check is exact and case-sensitive.
        return result == null || TextUtils.isEmpty(result.getEmail()) || TextUtils.isEmpty(str) || !str.equals(result.getEmail());
    }
}
