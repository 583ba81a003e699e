/*
 * Forms a tree of nodes whose state is 0 or 1. reset sets state to 0 for this node and every
 * descendant. activate sets only this node to 1 and calls onActivated on its direct children.
 * resetAndClear drops the children without resetting them.
 */
package unnamed;

import java.util.HashSet;

public class LifecycleNode {
    HashSet<LifecycleNode> children = new HashSet<>(2);
    int state = 0;

    public void addChild(LifecycleNode node) {
        children.add(node);
    }

    public void reset() {
        state = 0;
        for (LifecycleNode child : children) {
            child.reset();
        }
    }

    public boolean isActive() {
        return state == 1;
    }

    public void resetAndClear() {
        state = 0;
        children.clear();
    }

    public void activate() {
        state = 1;
        for (LifecycleNode child : children) {
            child.onActivated();
        }
    }

    public void onActivated() {
    }
}
