/*
 * Splits a container's child widgets into groups linked by their anchors, measures the groups to
 * size a wrap-content container, then places the grouped widgets along each axis. measure drives
 * the work: it clears per-widget state and calls buildGroup for each ungrouped child. buildGroup
 * recurses through traverseWidget across anchor targets and merges groups that meet. measure then
 * calls measureGroup and measureWidget for both orientations and finally applyGroup. Widgets that
 * break the rules are marked ungrouped through invalidateGroup, and later steps skip them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ConstraintGroupSolver {

    /**
     * Orientation 0 is the width axis and 1 the height axis throughout. The container's
     * groupingValid, size flags and widgetGroups are rewritten on every call.
     */
    public static void measure(ConstraintWidgetContainer container) {
        // Without the 0x20 bit set, no grouping is done and all children go into a single group.
        if ((container.getOptimizationFlags() & 0x20) != 32) {
            resetWidgetGroup(container);
            return;
        }
        container.groupingValid = true;
        container.hasFixedSize = false;
        container.fixedWidth = false;
        container.fixedHeight = false;

        List<ConstraintWidget> children = container.children;
        List<WidgetGroup> groups = container.widgetGroups;
        boolean wrapX = container.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        boolean wrapY = container.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        boolean isWrapContent = wrapX || wrapY;

        // Old group links must be cleared first; otherwise traverseWidget would treat links left
        // from an earlier pass as existing groups and merge into them.
        groups.clear();
        for (ConstraintWidget widget : children) {
            widget.group = null;
            widget.resolved = false;
            widget.reset();
        }
        for (ConstraintWidget widget : children) {
            if (widget.group == null) {
                // A child starts a new group only if no earlier traversal pulled it in. A false
                // result arises only under wrap-content; the grouping is then discarded, because
                // the container's size cannot be taken from the groups.
                if (!buildGroup(widget, groups, isWrapContent)) {
                    resetWidgetGroup(container);
                    container.groupingValid = false;
                    return;
                }
            }
        }
        int width = 0;
        int height = 0;
        // The container must fit the largest group on each axis; for example, groups 300 and 450
        // wide give a width of 450.
        for (WidgetGroup group : groups) {
            width = Math.max(width, measureGroup(group, 0));
            height = Math.max(height, measureGroup(group, 1));
        }
        // A wrap-content axis becomes fixed at the measured size, so applyGroup below positions
        // widgets against that size.
        if (wrapX) {
            container.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
            container.setWidth(width);
            container.hasFixedSize = true;
            container.fixedWidth = true;
            container.fixedWidthValue = width;
        }
        if (wrapY) {
            container.setVerticalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
            container.setHeight(height);
            container.hasFixedSize = true;
            container.fixedHeight = true;
            container.fixedHeightValue = height;
        }
        // On wrap axes the container's size is the measured one; on other axes it is the size the
        // container already had.
        applyGroup(groups, 0, container.getWidth());
        applyGroup(groups, 1, container.getHeight());
    }

    /**
     * Replaces any groups built so far with one group holding every child.
     */
    private static void resetWidgetGroup(ConstraintWidgetContainer container) {
        container.widgetGroups.clear();
        container.widgetGroups.add(0, new WidgetGroup(container.children));
    }

    /**
     * The group joins the list before traversal. If traversal fails, the partial group stays in
     * the list and measure then replaces the whole list.
     */
    private static boolean buildGroup(ConstraintWidget widget, List<WidgetGroup> groups, boolean isWrapContent) {
        WidgetGroup group = new WidgetGroup(new ArrayList<ConstraintWidget>(), true);
        groups.add(group);
        return traverseWidget(widget, group, groups, isWrapContent);
    }

    /**
     * Adds widget, and every widget reachable from it through anchors, to group. Returns false
     * only when wrapContent is set and some widget cannot be grouped. An ungrouped widget joins
     * this group and its links are checked and followed. A widget in another group causes that
     * group to be merged in. A widget already in this group ends the recursion, which stops
     * cycles.
     */
    private static boolean traverseWidget(ConstraintWidget widget,
                                          WidgetGroup group,
                                          List<WidgetGroup> groups,
                                          boolean wrapContent) {
        // A missing widget adds nothing and does not count as a failure.
        if (widget == null) {
            return true;
        }
        widget.traversed = false;
        ConstraintWidgetContainer container = (ConstraintWidgetContainer) widget.getParent();
        WidgetGroup widgetGroup = widget.group;
        if (widgetGroup == null) {
            widget.grouped = true;
            group.widgets.add(widget);
            // The group link is set before any recursion, so reaching this widget again lands in
            // the merge or no-op branch instead of looping.
            widget.group = group;
            // A widget with no connected anchor cannot be placed by the group pass. It is marked
            // ungrouped, and under wrap-content the whole grouping fails.
            if (widget.left.target == null
                    && widget.right.target == null
                    && widget.top.target == null
                    && widget.bottom.target == null
                    && widget.baseline.target == null
                    && widget.center.target == null) {
                invalidateGroup(container, widget, group);
                if (wrapContent) {
                    return false;
                }
            }
            // VERTICAL
            if (widget.top.target != null && widget.bottom.target != null) {
                container.getVerticalDimensionBehaviour();
                // With top and bottom both connected, wrap-content grouping fails. Otherwise the
                // widget stays grouped only if both targets belong to the parent.
                if (wrapContent) {
                    invalidateGroup(container, widget, group);
                    return false;
                }
                if (widget.top.target.owner != widget.getParent()
                        || widget.bottom.target.owner != widget.getParent()) {
                    invalidateGroup(container, widget, group);
                }
            }

            // HORIZONTAL
            if (widget.left.target != null && widget.right.target != null) {
                container.getHorizontalDimensionBehaviour();
                // Same rule for a widget tied at both left and right.
                if (wrapContent) {
                    invalidateGroup(container, widget, group);
                    return false;
                }
                if (widget.left.target.owner != widget.getParent()
                        || widget.right.target.owner != widget.getParent()) {
                    invalidateGroup(container, widget, group);
                }
            }
            boolean matchHorizontalWithRatio =
                    widget.getHorizontalDimensionBehaviour() ==
                            ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
            boolean matchVerticalWithRatio =
                    widget.getVerticalDimensionBehaviour() ==
                            ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT;
            // Exactly one MATCH_CONSTRAINT axis with a nonzero ratio lets the ratio size that axis
            // from the other. Any other MATCH_CONSTRAINT case, including both axes, cannot be
            // sized here.
            if ((matchHorizontalWithRatio ^ matchVerticalWithRatio)
                    && widget.dimensionRatio != 0) {
                applyDimensionRatio(widget);
            } else if (widget.getHorizontalDimensionBehaviour()
                    == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT
                    || widget.getVerticalDimensionBehaviour()
                    == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                invalidateGroup(container, widget, group);
                if (wrapContent) {
                    return false;
                }
            }

            // Unconstrained horizontally, or constrained only to the parent
            if ((widget.left.target == null && widget.right.target == null
                    || widget.left.target != null
                    && widget.left.target.owner == widget.parent
                    && widget.right.target == null
                    || widget.right.target != null
                    && widget.right.target.owner == widget.parent
                    && widget.left.target == null
                    || widget.left.target != null
                    && widget.left.target.owner == widget.parent
                    && widget.right.target != null
                    && widget.right.target.owner == widget.parent)
                    && widget.center.target == null
                    && !(widget instanceof Guideline)
                    && !(widget instanceof Helper)) {
                // Collects widgets whose horizontal position depends only on the parent or on
                // nothing. Widgets with a center link, Guidelines and Helpers are left out.
                group.horizontalWidgets.add(widget);
            }

            // Unconstrained vertically, or constrained only to the parent
            if ((widget.top.target == null && widget.bottom.target == null
                    || widget.top.target != null
                    && widget.top.target.owner == widget.parent
                    && widget.bottom.target == null
                    || widget.bottom.target != null
                    && widget.bottom.target.owner == widget.parent
                    && widget.top.target == null
                    || widget.top.target != null
                    && widget.top.target.owner == widget.parent
                    && widget.bottom.target != null
                    && widget.bottom.target.owner == widget.parent)
                    && widget.center.target == null
                    && widget.baseline.target == null
                    && !(widget instanceof Guideline)
                    && !(widget instanceof Helper)) {
                // Vertically, a baseline link also keeps the widget out of this list.
                group.verticalWidgets.add(widget);
            }

            // A Helper marks itself invalid but still pulls every widget it references into this
            // group, stopping at the first failure.
            if (widget instanceof Helper) {
                invalidateGroup(container, widget, group);
                if (wrapContent) {
                    return false;
                }
                Helper helper = (Helper) widget;
                for (int i = 0; i < helper.widgetCount; i++) {
                    if (!traverseWidget(helper.widgets[i], group, groups, wrapContent)) {
                        return false;
                    }
                }
            }

            // Each anchor aimed at a sibling rather than the parent links the two widgets. A
            // CENTER link invalidates this widget; any other link registers a resolution
            // dependency. In both cases the sibling is traversed into this group.
            int anchor_count = widget.anchors.length;
            for (int i = 0; i < anchor_count; i++) {
                ConstraintAnchor anchor = widget.anchors[i];
                if (anchor.target != null && anchor.target.owner != widget.getParent()) {
                    if (anchor.mType == ConstraintAnchor.Type.CENTER) {
                        invalidateGroup(container, widget, group);
                        if (wrapContent) {
                            return false;
                        }
                    } else {
                        connectAnchor(anchor);
                    }
                    if (!traverseWidget(anchor.target.owner, group, groups, wrapContent)) {
                        return false;
                    }
                }
            }
        } else if (widgetGroup != group) {
            // The widget already sits in an earlier group, so the two groups meet and merge into
            // this one. An invalid mark on either group is kept, the old group leaves the list,
            // and its members are repointed.
            group.widgets.addAll(widgetGroup.widgets);
            group.horizontalWidgets.addAll(widgetGroup.horizontalWidgets);
            group.verticalWidgets.addAll(widgetGroup.verticalWidgets);
            if (!widgetGroup.valid) {
                group.valid = false;
            }
            groups.remove(widgetGroup);
            for (ConstraintWidget child : widgetGroup.widgets) {
                child.group = group;
            }
        }
        // Also reached when the widget is already in this group, which ends the recursion.
        return true;
    }

    /**
     * Clears three flags: the group's valid flag, the container-wide grouping flag and the
     * widget's grouped flag. Only the next measure call resets the container-wide flag.
     * measureWidget and applyGroup skip ungrouped widgets.
     */
    private static void invalidateGroup(ConstraintWidgetContainer container,
                                        ConstraintWidget widget, WidgetGroup group) {
        group.valid = false;
        container.groupingValid = false;
        widget.grouped = false;
    }

    /**
     * Returns the farthest extent reached from any of the group's widgets for this orientation and
     * stores it in group.sizes at that index.
     */
    private static int measureGroup(WidgetGroup group, int orientation) {
        int offset = orientation * 2;
        List<ConstraintWidget> widgets = group.getWidgets(orientation);
        int max = 0;
        int size = widgets.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget widget = widgets.get(i);
            // Measuring runs from the start side unless only the end anchor is connected; for
            // example, a widget pinned only at its end gives ltr false.
            boolean ltr = widget.anchors[offset + 1].target == null
                    || (widget.anchors[offset].target != null
                    && widget.anchors[offset + 1].target != null);
            int widgetMax = measureWidget(widget, orientation, ltr, 0);
            max = Math.max(max, widgetMax);
        }
        group.sizes[orientation] = max;
        return max;
    }

    /**
     * Returns how far the chain starting at widget reaches from offset, recursing into widgets on
     * its start, end and, vertically, baseline resolution nodes, and positions each widget it
     * visits. Ungrouped widgets return 0 and are not placed. Example, width axis, offset 0, start
     * margin 16, width 100, no dependents, not centered: startOffset 16, startPosition 16,
     * endLargest 100, result 116.
     */
    private static int measureWidget(ConstraintWidget widget,
                                     int orientation,
                                     boolean ltr,
                                     int offset) {
        if (!widget.grouped) {
            return 0;
        }
        // A baseline-linked widget is measured vertically from its baseline rather than from its
        // start edge.
        boolean shouldReset = (widget.baseline.target != null && (orientation == 1));
        int baseLocation = 0, top = 0;
        int start;
        int end;
        // The code uses anchors 2*orientation and 2*orientation+1 as this axis's start and end.
        // Without ltr, these roles and the two baseline distances are swapped.
        if (ltr) {
            baseLocation = widget.getBaselineDistance();
            top = widget.getHeight() - widget.getBaselineDistance();
            start = orientation * 2;
            end = start + 1;
        } else {
            baseLocation = widget.getHeight() - widget.getBaselineDistance();
            top = widget.getBaselineDistance();
            end = orientation * 2;
            start = end + 1;
        }
        int direction = 1;
        // A widget tied only at its end is measured backwards: start and end swap, and direction
        // -1 negates the margin and size below.
        if (widget.anchors[end].target != null && widget.anchors[start].target == null) {
            int oldStart = start;
            start = end;
            end = oldStart;
            direction = -1;
        }

        // Moves the offset back by the baseline distance, so the widget's baseline lands where the
        // measurement began.
        if (shouldReset) {
            offset -= baseLocation;
        }

        int startMargin = widget.anchors[start].getMargin();
        int centeredSize = computeCenteredSize(widget, orientation);
        // This is the signed distance from offset to the start edge. centeredSize is nonzero only
        // when both anchors of the axis attach to the parent.
        int startOffset = startMargin * direction + centeredSize;
        int startPosition = offset + startOffset;
        // The size is negative when measuring backwards.
        int size = (orientation == 0 ? widget.getWidth() : widget.getHeight()) * direction;

        int startLargest = 0;
        int endLargest = 0;
        int baseLargest = 0;

        // Widgets hanging off the start anchor are measured from the start edge; those on the end
        // anchor are measured from startPosition + size.
        HashSet<ResolutionNode> dependents =
                (HashSet<ResolutionNode>) (HashSet) widget.anchors[start].getResolutionNode().dependents;
        for (ResolutionNode node : dependents) {
            startLargest = Math.max(startLargest,
                    measureWidget(node.anchor.owner, orientation, ltr, startPosition));
        }
        dependents =
                (HashSet<ResolutionNode>) (HashSet) widget.anchors[end].getResolutionNode().dependents;
        for (ResolutionNode node : dependents) {
            endLargest = Math.max(endLargest,
                    measureWidget(node.anchor.owner, orientation, ltr, size + startPosition));
        }
        // A baseline-linked widget measures around its baseline: start dependents lose
        // baseLocation and end dependents gain top. Otherwise the widget's own signed size is
        // added to its end dependents' extent.
        if (shouldReset) {
            startLargest -= baseLocation;
            endLargest += top;
        } else {
            endLargest += (orientation == 0
                    ? widget.getWidth() : widget.getHeight()) * direction;
        }

        // Vertically, widgets on the baseline node begin at the baseline position: baseLocation
        // past the start, or top * direction when measuring backwards.
        if (orientation == 1) {
            dependents = (HashSet<ResolutionNode>) (HashSet) widget.baseline.getResolutionNode().dependents;
            for (ResolutionNode node : dependents) {
                if (direction == 1) {
                    baseLargest = Math.max(baseLargest,
                            measureWidget(node.anchor.owner, orientation, ltr,
                                    baseLocation + startPosition));
                } else {
                    baseLargest = Math.max(baseLargest,
                            measureWidget(node.anchor.owner, orientation, ltr,
                                    top * direction + startPosition));
                }
            }
            // If baseline dependents exist and the widget is not baseline-linked itself, their
            // extent is shifted to count from the widget's start.
            if (widget.baseline.getResolutionNode().dependents.size() > 0 && !shouldReset) {
                if (direction == 1) {
                    baseLargest += baseLocation;
                } else {
                    baseLargest -= top;
                }
            }
        }
        // Takes the farthest of the three branches, shifted by where the widget starts.
        int max = startOffset + Math.max(startLargest,
                Math.max(endLargest, baseLargest));
        int startEdge = startPosition;
        int endEdge = startPosition + size;
        // A negative size would put the edges in reverse order, so they swap; for example,
        // startPosition 100 and size -40 give edges 60 and 100.
        if (direction == -1) {
            startEdge = endEdge;
            endEdge = startPosition;
        }

        // A forward-measured widget gets its anchor position and frame set. A backward one is
        // resolved through its group and only its position is set.
        if (ltr) {
            PositionHelper.setAnchorPosition(widget, orientation, startEdge);
            widget.setFrame(startEdge, endEdge, orientation);
        } else {
            widget.group.resolve(widget, orientation);
            widget.setPosition(startEdge, orientation);
        }

        // Ratio-sized widgets, and widgets tied at both ends to the parent, are also resolved
        // through their group.
        if ((widget.getDimensionBehaviour(orientation)
                == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT)
                && widget.dimensionRatio != 0) {
            widget.group.resolve(widget, orientation);
        }

        if (widget.anchors[start].target != null
                && widget.anchors[end].target != null) {
            if (widget.anchors[start].target.owner == widget.getParent()
                    && widget.anchors[end].target.owner == widget.getParent()) {
                widget.group.resolve(widget, orientation);
            }
        }
        return max;
    }

    /**
     * Calls addDependency on the target's resolution node with this anchor's node. It skips the
     * call when the two anchors target each other, so no two-way dependency is added.
     */
    private static void connectAnchor(ConstraintAnchor anchor) {
        ResolutionNode node1 = anchor.getResolutionNode();
        ConstraintAnchor target = anchor.target;
        if (target != null && target.target != anchor) {
            ResolutionNode node2 = target.getResolutionNode();
            node2.addDependency(node1);
        }
    }

    /**
     * Positions every grouped widget of each group on one axis. offset is the container's size on
     * that axis, used to place end-anchored widgets.
     */
    public static void applyGroup(List<WidgetGroup> groups, int orientation, int offset) {
        int count = groups.size();
        for (int j = 0; j < count; j++) {
            List<ConstraintWidget> widgets = groups.get(j).getWidgetsAt(orientation);
            for (ConstraintWidget widget : widgets) {
                if (widget.grouped) {
                    applyWidgetPosition(widget, orientation, offset);
                }
            }
        }
    }

    /**
     * Placement follows the constraints. With both anchors set, the position is the centered
     * offset plus the start margin. A ratio-sized MATCH_CONSTRAINT axis takes its length from the
     * ratio. Any other widget is laid out back from offset: offset 1080, end offset 16 and length
     * 200 give end 1064 and start 864.
     */
    private static void applyWidgetPosition(ConstraintWidget widget, int orientation, int offset) {
        int start = orientation * 2;
        ConstraintAnchor startAnchor = widget.anchors[start];
        ConstraintAnchor endAnchor = widget.anchors[start + 1];
        if (startAnchor.target != null && endAnchor.target != null) {
            PositionHelper.setAnchorPosition(widget, orientation,
                    computeCenteredSize(widget, orientation) + startAnchor.getMargin());
            return;
        }
        if (widget.dimensionRatio != 0
                && widget.getDimensionBehaviour(orientation)
                == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            int length = applyDimensionRatio(widget);
            // Starts at the start node's offset. The end node is then made to follow the start
            // node at distance length, with state 1.
            int start_position = (int) startAnchor.getResolutionNode().offset;
            endAnchor.getResolutionNode().source = startAnchor.getResolutionNode();
            endAnchor.getResolutionNode().offset = length;
            endAnchor.getResolutionNode().state = 1;
            widget.setFrame(start_position, start_position + length, orientation);
        } else {
            int endPosition = offset - widget.getEndOffset(orientation);
            int startPosition = endPosition - widget.getLength(orientation);
            widget.setFrame(startPosition, endPosition, orientation);
            PositionHelper.setAnchorPosition(widget, orientation, startPosition);
        }
    }

    /**
     * When both anchors of the axis attach to the parent, returns the bias share of the free space
     * before the widget, truncated; otherwise returns 0. Example: parent 1000, margins 16 and 16,
     * size 200, bias 0.5 give (1000-16-16-200)*0.5 = 384.
     */
    private static int computeCenteredSize(ConstraintWidget widget, int orientation) {
        int offset = orientation * 2;
        ConstraintAnchor startAnchor = widget.anchors[offset];
        ConstraintAnchor endAnchor = widget.anchors[offset + 1];
        if (startAnchor.target != null && startAnchor.target.owner == widget.parent
                && endAnchor.target != null && endAnchor.target.owner == widget.parent) {
            ConstraintWidget parent = widget.parent;
            int parentSize = parent.getLength(orientation);
            float bias = (orientation == 0 ? widget.horizontalBias : widget.verticalBias);
            int size = widget.getLength(orientation);
            int centered = (int) ((parentSize - startAnchor.getMargin()
                    - endAnchor.getMargin() - size) * bias);
            return centered;
        }
        return 0;
    }

    /**
     * Sets one MATCH_CONSTRAINT dimension from the other, checking the width first, and returns
     * the new length. Returns -1 and changes nothing when neither axis is MATCH_CONSTRAINT. For
     * the width, side 0 multiplies: height 300 and ratio 1.5 give 450, while any other side gives
     * 200. Results are truncated to int.
     */
    private static int applyDimensionRatio(ConstraintWidget widget) {
        int length = -1;
        if (widget.getHorizontalDimensionBehaviour()
                == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            if (widget.dimensionRatioSide == 0) {
                length = (int) (widget.getHeight() * widget.dimensionRatio);
            } else {
                length = (int) (widget.getHeight() / widget.dimensionRatio);
            }
            widget.setWidth(length);
        } else if (widget.getVerticalDimensionBehaviour()
                == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            if (widget.dimensionRatioSide == 1) {
                length = (int) (widget.getWidth() * widget.dimensionRatio);
            } else {
                length = (int) (widget.getWidth() / widget.dimensionRatio);
            }
            widget.setHeight(length);
        }
        return length;
    }

}
