/*
 * Binds one row from its position, row type, plan and adapter.
 */
package unnamed;

public interface BindCallback {

	void bindRow(int position, int rowType, PlanInfo plan, PlanData adapter);
}
