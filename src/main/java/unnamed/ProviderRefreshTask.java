/*
 * Loads entries for a shared source from a primary query, falls back to a second query when that
 * comes back empty, and passes the resulting list to the entry handler.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

class ProviderRefreshTask implements Runnable {
    final RefreshScheduler owner;
    ProviderRefreshTask(RefreshScheduler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Context context = com.facebook.B.e();
        ArrayList<String> providersByAction = EntryLoader.loadPrimary(context, EntryHandler.source);
        // fall back to the secondary query when the primary one returns nothing
        EntryHandler.handleEntries(context, providersByAction.isEmpty() ? EntryLoader.loadFallback(context, (Object) EntryHandler.source) : providersByAction);
    }
}
