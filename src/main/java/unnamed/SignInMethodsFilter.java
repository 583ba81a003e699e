package unnamed;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.SignInMethodQueryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the sign-in methods that match the configured providers, moves "google.com" and
 * "password" to the front and "emailLink" to the end. Fails with an exception when the
 * query succeeded and returned methods but none of them match a configured provider.
 */
final class SignInMethodsFilter implements Continuation<SignInMethodQueryResult, Task<List<String>>> {

    final FlowParameters mflowParams;

    SignInMethodsFilter(FlowParameters flowParams) {
        this.mflowParams = flowParams;
    }

    /**
     * Transforms the raw sign-in method results into a filtered, ordered list.
     */
    @Override
    public Task<List<String>> then(Task<SignInMethodQueryResult> task) {
        List<String> signinMethods = task.b().getSignInMethods();
        if (signinMethods == null) {
            signinMethods = new ArrayList<>();
        }

        List<String> providerIds = new ArrayList<>(mflowParams.b.size());
        for (AuthUI.IdpConfig idpConfig : mflowParams.b) {
            providerIds.add(idpConfig.getProviderId());
        }

        List<String> filtered = new ArrayList<>(signinMethods.size());
        for (String providerId : signinMethods) {
            // Each method is mapped to a provider id; add(0) stores matches in reverse query
            // order.
            String id = ProviderMapper.toProviderId(providerId);
            if (providerIds.contains(id)) {
                filtered.add(0, id);
            }
        }

        // Fails only when task.e() is true and methods exist but none match; no methods at all
        // gives an empty list.
        if (task.e() && filtered.isEmpty() && !signinMethods.isEmpty()) {
            return Tasks.a(new FirebaseUiException(3));
        } else {
            reorderProviders(filtered);
            return Tasks.a(filtered);
        }
    }

    /**
     * google.com is moved after password, so it ends up ahead of it. For example, [emailLink,
     * password, google.com] becomes [google.com, password, emailLink].
     */
    private void reorderProviders(List<String> list) {
        moveProvider(list, "password", true);
        moveProvider(list, "google.com", true);
        moveProvider(list, "emailLink", false);
    }

    private void moveProvider(List<String> list, String providerId, boolean first) {
        // remove returns false when the provider is absent, so missing providers are never added.
        if (list.remove(providerId)) {
            if (first) {
                list.add(0, providerId);
            } else {
                list.add(providerId);
            }
        }
    }
}
