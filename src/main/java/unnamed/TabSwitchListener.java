/*
 * Callback interface that receives the id of the newly selected tab.
 */
package unnamed;

/**
 * Told which tab (2 mine, 3 plan, 4 routes, 5 home) the tab bar has switched to.
 */
public interface TabSwitchListener {
    void onTabSelected(int tabId);
}
