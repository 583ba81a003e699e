/*
 * Walks a chain of widgets in one orientation, starting at head. From each widget it follows
 * D[direction + 1], and it keeps the next widget only when that widget's D[direction] points back
 * to it. Along the way it counts members, records the first widget whose r() is not 8, and sums
 * the positive weights of the match-constraint widgets, which it also links through ra. build runs
 * the walk only once.
 */
package unnamed;

import java.util.ArrayList;

public class ConstraintChain {
	protected fa firstWidget;
	protected fa lastWidget;
	protected fa chainHead;

	protected fa firstMatch;

	protected fa firstMatchable;
	protected fa lastMatchable;

	protected ArrayList<fa> matchWidgets;

	protected int matchCount;
	protected int chainLength;

	protected boolean hasRight;
	protected boolean hasLeft;
	protected boolean isWrapped;

	protected float totalWeight = 0;

	protected fa head;
	private boolean built;
	private boolean wrapsChain = false;
	private int orientation;

	public ConstraintChain(fa widget, int orientation, boolean isWrapped) {
		this.head = widget;
		this.orientation = orientation;
		this.wrapsChain = isWrapped;
	}

	private void buildChain() {
		fa current = head;
		fa previous = current;
		fa next = null;
		boolean isChainEnd = false;

		// Orientation 0 uses D slots 0 and 1, and orientation 1 uses slots 2 and 3.
		int direction = orientation * 2;

		while (!isChainEnd) {
			chainLength++;
			current.sa[this.orientation] = null;
			current.ra[this.orientation] = null;
			// 8 is the gone visibility
			if (current.r() != 8) {
				if (firstWidget == null)
					firstWidget = current;
				// Reassigned for every widget that is not gone, so it ends as the last one.
				firstMatch = current;

				// Modes 0, 3 and 2 are counted and weighted, but only modes 0 and 3 can join
				// matchWidgets.
				if (current.F[orientation] == fa.a.MATCH_CONSTRAINT) {
					if (current.h[orientation] == 0
							|| current.h[orientation] == 3
							|| current.h[orientation] == 2) {
						matchCount++;
						float weight = current.qa[this.orientation];
						if (weight > 0) {
							totalWeight += current.qa[this.orientation];
						}

						if (isMatchConstraint(current, orientation)) {
							// A negative weight sets hasLeft and any other weight sets hasRight;
							// isWrapped ends true only when both occur.
							if (weight < 0) {
								hasLeft = true;
							} else {
								hasRight = true;
							}

							if (matchWidgets == null)
								matchWidgets = new ArrayList<>();
							matchWidgets.add(current);
						}
						if (firstMatchable == null)
							firstMatchable = current;
						if (lastMatchable != null) lastMatchable.ra[this.orientation] = current;
						lastMatchable = current;
					}
				}
			}
			if (previous != current) {
				previous.sa[this.orientation] = current;
			}
			// the next widget only counts when it is connected back to the current one
			next = null;
			da target = current.D[direction + 1].d;
			if (target != null) {
				next = target.b_3;
				// A one-way link ends the chain here.
				if (next.D[direction].d == null || next.D[direction].d.b_3 != current) next = null;
			}
			if (next != null) {
				previous = current;
				current = next;
			} else {
				isChainEnd = true;
			}
		}
		lastWidget = current;
		// Orientation 0 with the wrap flag makes the last widget chainHead; otherwise the starting
		// widget is used.
		if (this.orientation == 0 && wrapsChain) {
			chainHead = lastWidget;
		} else {
			chainHead = head;
		}
		isWrapped = hasRight && hasLeft;
	}

	private static boolean isMatchConstraint(fa constraintWidget, int orientation) {
		if (constraintWidget.r() != 8
				&& constraintWidget.F[orientation] == fa.a.MATCH_CONSTRAINT) {
			if (constraintWidget.h[orientation] == 0
					|| constraintWidget.h[orientation] == 3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A repeat call would otherwise add to chainLength, matchCount and totalWeight a second time.
	 */
	public void build() {
		if (!built) {
			buildChain();
		}
		built = true;
	}
}
