/*
 * An EntryFilter whose shouldIgnore returns false for every entry, so nothing is filtered out.
 */
package unnamed;

class NeverMatchFilter implements EntryFilter {
    @Override
    public boolean shouldIgnore(LogEntry entry) {
        return false;
    }
}
