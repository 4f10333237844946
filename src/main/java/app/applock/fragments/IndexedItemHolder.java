/*
 * Pairs an ItemsFragment with an int index under the ItemListener interface; both are fixed at
 * construction.
 */
package app.applock.fragments;

import listeners.ItemListener;

public final class IndexedItemHolder implements ItemListener {
    public final ItemsFragment owner;
    public final int index;

    public IndexedItemHolder(ItemsFragment owner, int index) {
        this.owner = owner;
        this.index = index;
    }
}
