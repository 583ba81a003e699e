/*
 * Acts as a barrier over a set of widgets on one side, chosen by orientation, for a constraint
 * layout solver. analyze collects the same-side resolution node of each included widget into
 * chainRuns and makes this helper's node a dependent of each. resolveChain later reads those
 * nodes, takes the outermost offset and resolves both of this helper's anchors on that axis to it.
 * addToSolver expresses the same relation as solver barriers and equalities. reset empties
 * chainRuns, so analyze must run again before resolveChain has anything to read.
 */
package unnamed;

import java.util.ArrayList;

public class ChainHelper extends HelperWidget {
    // 0 = left, 1 = right, 2 = top, 3 = bottom
    private int orientation = 0;
    /**
     * Same-side resolution nodes of the included widgets, refilled by each analyze; resolveChain
     * only resolves once every entry is in state 1.
     */
    private ArrayList<AnchorResolution> chainRuns = new ArrayList<>(4);
    /**
     * While true every widget is included; when false only widgets whose allowedInBarrier returns
     * true.
     */
    private boolean fixedChain = true;

    @Override
    public void reset() {
        super.reset();
        this.chainRuns.clear();
    }

    @Override
    public void resolveChain() {
        AnchorResolution currentRun;
        float offset;
        int i = this.orientation;
        float bias;
        // Left and top start at Float.MAX_VALUE so the smallest offset wins; right and bottom
        // start at 0 so the largest wins. Any other orientation returns with nothing resolved.
        if (i == 0) {
            currentRun = this.leftAnchor.getResolutionNode();
            bias = Float.MAX_VALUE;
        } else if (i == 1) {
            currentRun = this.rightAnchor.getResolutionNode();
            bias = 0.0f;
        } else if (i == 2) {
            currentRun = this.topAnchor.getResolutionNode();
            bias = Float.MAX_VALUE;
        } else if (i != 3) {
            return;
        } else {
            currentRun = this.bottomAnchor.getResolutionNode();
            bias = 0.0f;
        }
        int count = this.chainRuns.size();
        AnchorResolution firstMatchConstraintWidget = null;
        // Example with orientation 0 and runs at offsets 30, 10 and 20: bias ends at 10 with that
        // run's target. One run not in state 1 returns at once and leaves both anchors untouched.
        // With no runs, left or top is resolved to a null target at Float.MAX_VALUE.
        for (int i2 = 0; i2 < count; i2++) {
            AnchorResolution run = this.chainRuns.get(i2);
            if (run.state == 1) {
                int i3 = this.orientation;
                if (i3 == 0 || i3 == 2) {
                    offset = run.resolvedOffset;
                    if (offset < bias) {
                        bias = run.resolvedOffset;
                        firstMatchConstraintWidget = run.resolvedTarget;
                    }
                } else {
                    // Because bias starts at 0 here, if no offset exceeds 0 the target stays null
                    // and the offset stays 0.
                    offset = run.resolvedOffset;
                    if (offset > bias) {
                        bias = run.resolvedOffset;
                        firstMatchConstraintWidget = run.resolvedTarget;
                    }
                }
            } else {
                return;
            }
        }
        if (SolverSystem.getMetrics() != null) {
            SolverSystem.getMetrics().barrierConnectionResolved++;
        }
        currentRun.resolvedTarget = firstMatchConstraintWidget;
        currentRun.resolvedOffset = bias;
        currentRun.resolve();
        // The opposite anchor gets the same target and offset, so both edges of the helper
        // coincide at the barrier position.
        i = this.orientation;
        if (i == 0) {
            this.rightAnchor.getResolutionNode().resolve(firstMatchConstraintWidget, bias);
        } else if (i == 1) {
            this.leftAnchor.getResolutionNode().resolve(firstMatchConstraintWidget, bias);
        } else if (i == 2) {
            this.bottomAnchor.getResolutionNode().resolve(firstMatchConstraintWidget, bias);
        } else if (i == 3) {
            this.topAnchor.getResolutionNode().resolve(firstMatchConstraintWidget, bias);
        }
    }

    public boolean isFixed() {
        return this.fixedChain;
    }

    @Override
    public void analyze(int position) {
        // Works only with a parent whose optimizeFor(2) returns true; a parent that is not a
        // WidgetContainer throws ClassCastException at the cast.
        if (this.parent != null) {
            if (((WidgetContainer) this.parent).optimizeFor(2)) {
                AnchorResolution first;
                int i = this.orientation;
                if (i == 0) {
                    first = this.leftAnchor.getResolutionNode();
                } else if (i == 1) {
                    first = this.rightAnchor.getResolutionNode();
                } else if (i == 2) {
                    first = this.topAnchor.getResolutionNode();
                } else if (i != 3) {
                    // An orientation outside 0 to 3 returns here, before chainRuns is cleared, so
                    // runs from an earlier analyze remain.
                    return;
                } else {
                    first = this.bottomAnchor.getResolutionNode();
                }
                first.setType(5);
                i = this.orientation;

                // The two anchors across the barrier's axis are fixed at no target and offset 0;
                // only the barrier side is computed from the runs.
                if (i == 0 || i == 1) {
                    this.topAnchor.getResolutionNode().resolve(null, 0.0F);
                    this.bottomAnchor.getResolutionNode().resolve(null, 0.0F);
                } else {
                    this.leftAnchor.getResolutionNode().resolve(null, 0.0F);
                    this.rightAnchor.getResolutionNode().resolve(null, 0.0F);
                }

                this.chainRuns.clear();

                for (int k = 0; k < this.widgetCount; k++) {
                    LayoutWidget widget = this.widgets[k];

                    if (this.fixedChain || widget.allowedInBarrier()) {
                        AnchorResolution widgetRun;
                        i = this.orientation;
                        if (i == 0) {
                            widgetRun = widget.leftAnchor.getResolutionNode();
                        } else if (i == 1) {
                            widgetRun = widget.rightAnchor.getResolutionNode();
                        } else if (i == 2) {
                            widgetRun = widget.topAnchor.getResolutionNode();
                        } else if (i != 3) {
                            widgetRun = null;
                        } else {
                            widgetRun = widget.bottomAnchor.getResolutionNode();
                        }
                        if (widgetRun != null) {
                            this.chainRuns.add(widgetRun);
                            widgetRun.addDependent(first);
                        }
                    }
                }
            }
        }

    }

    public void setFixed(boolean fixed) {
        this.fixedChain = fixed;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public boolean allowedInBarrier() {
        return true;
    }

    @Override
    public void addToSolver(SolverSystem linearSystem) {

        // Fills the first four anchor slots in orientation order (left, right, top, bottom), so
        // anchors[orientation] picks this helper's barrier side.
        this.anchors[0] = this.leftAnchor;
        this.anchors[2] = this.topAnchor;
        this.anchors[1] = this.rightAnchor;
        this.anchors[3] = this.bottomAnchor;

        int j;

        // Every anchor slot gets a fresh solver variable before any constraint below refers to it.
        for (j = 0; j < this.anchors.length; j++) {
            WidgetAnchor anchor = this.anchors[j];
            anchor.solverVariable = linearSystem.createObjectVariable(anchor);
        }

        j = this.orientation;
        if (j >= 0 && j < 4) {
            WidgetAnchor anchor2 = this.anchors[this.orientation];

            boolean hasMatchConstraint = false;
            // The flag becomes true as soon as one included widget is MATCH_CONSTRAINT on the
            // barrier's axis: horizontal for orientations 0 and 1, vertical for 2 and 3.
            for (int k = 0; k < this.widgetCount; k++) {
                LayoutWidget widget = this.widgets[k];
                if (this.fixedChain || widget.allowedInBarrier()) {
                    j = this.orientation;
                    if ((j == 0 || j == 1) && widget.getHorizontalBehaviour() == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT) {
                        hasMatchConstraint = true;
                        break;
                    }
                    j = this.orientation;
                    if ((j == 2 || j == 3) && widget.getVerticalBehaviour() == LayoutWidget.SizeBehaviour.MATCH_CONSTRAINT) {
                        hasMatchConstraint = true;
                        break;
                    }
                }
            }

            // A parent that wraps content on that axis clears the flag again, which makes the
            // parent equality below apply.
            j = this.orientation;
            if ((j != 0 && j != 1) ? this.getParent().getVerticalBehaviour() == LayoutWidget.SizeBehaviour.WRAP_CONTENT
                    : this.getParent().getHorizontalBehaviour() == LayoutWidget.SizeBehaviour.WRAP_CONTENT) {
                hasMatchConstraint = false;
            }

            // Left and top add a lower barrier and right and bottom a greater one, each relating
            // this helper's side variable to the widget's variable at the same index; the flag is
            // passed to both.
            for (int k = 0; k < this.widgetCount; k++) {
                LayoutWidget widget = this.widgets[k];
                if (this.fixedChain || widget.allowedInBarrier()) {
                    SolverVar solverVariable3 = linearSystem.createObjectVariable(widget.anchors[this.orientation]);
                    widget.anchors[this.orientation].solverVariable = solverVariable3;
                    j = this.orientation;
                    if (j == 0 || j == 2) {
                        linearSystem.addLowerBarrier(anchor2.solverVariable, solverVariable3, hasMatchConstraint);
                    } else {
                        linearSystem.addGreaterBarrier(anchor2.solverVariable, solverVariable3, hasMatchConstraint);
                    }
                }
            }

            j = this.orientation;
            // The opposite side is set equal to the barrier side. Without a match-constraint
            // widget the helper is also equated to the parent: its right edge for orientation 0,
            // left for 1, bottom for 2 and top for 3.
            if (j == 0) {
                linearSystem.addEquality(this.rightAnchor.solverVariable, this.leftAnchor.solverVariable, 0, 6);
                if (!hasMatchConstraint) {

                    linearSystem.addEquality(this.leftAnchor.solverVariable, this.parent.rightAnchor.solverVariable, 0, 5);
                }
            } else if (j == 1) {
                linearSystem.addEquality(this.leftAnchor.solverVariable, this.rightAnchor.solverVariable, 0, 6);
                if (!hasMatchConstraint) {
                    linearSystem.addEquality(this.leftAnchor.solverVariable, this.parent.leftAnchor.solverVariable, 0, 5);
                }
            } else if (j == 2) {
                linearSystem.addEquality(this.bottomAnchor.solverVariable, this.topAnchor.solverVariable, 0, 6);
                if (!hasMatchConstraint) {

                    linearSystem.addEquality(this.topAnchor.solverVariable, this.parent.bottomAnchor.solverVariable, 0, 5);
                }
            } else if (j == 3) {
                linearSystem.addEquality(this.topAnchor.solverVariable, this.bottomAnchor.solverVariable, 0, 6);
                if (!hasMatchConstraint) {

                    linearSystem.addEquality(this.topAnchor.solverVariable, this.parent.topAnchor.solverVariable, 0, 5);
                }
            }
        }
    }
}
