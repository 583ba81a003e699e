/*
 * Adapts ItemEntries.Entry to ItemMatcher's KeyExtractor by forwarding the key and flag lookups
 * directly to the entry.
 */
package unnamed;

class ItemKeyCallback implements ItemMatcher.KeyExtractor<ItemEntries.Entry> {
    final ItemMatcher owner;

    ItemKeyCallback(ItemMatcher matcher) {
        owner = matcher;
    }

    @Override
    public int getKey(ItemEntries.Entry entry) {
        return entry.getKey();
    }

    @Override
    public boolean isFlagged(ItemEntries.Entry entry) {
        return entry.isFlagged();
    }
}
