/*
 * Captures a ConstraintWidget's four int values from v(), w(), s() and i(), plus one AnchorState
 * for each anchor returned by b(). saveState writes the stored values into a widget. restoreState
 * does the reverse and pulls the widget's current values into this snapshot. The anchor list is
 * fixed at construction, and both methods walk that same list, finding each anchor on the given
 * widget by its h() value.
 */
package unnamed;

import java.util.ArrayList;

public class ObjectStateSnapshot {
  private int endIndex;
  private int focusIndex;
  private ArrayList<AnchorState> items = new ArrayList<>();
  private int offset;
  private int startIndex;
  
  public ObjectStateSnapshot(ConstraintWidget widget) {
    this.startIndex = widget.v();
    this.endIndex = widget.w();
    this.focusIndex = widget.s();
    this.offset = widget.i();
    ArrayList<ConstraintAnchor> anchors = widget.b();
    int size = anchors.size();
    // One AnchorState per anchor, in the widget's order. Later calls never add or remove entries.
    for (int index = 0; index < size; index++) {
      ConstraintAnchor node = anchors.get(index);
      this.items.add(new AnchorState(node));
    }
  }
  
  public void saveState(ConstraintWidget widget) {
    // Writes through r, s, o and g the values the constructor read through v, w, s and i, in that
    // pairing.
    widget.r(this.startIndex);
    widget.s(this.endIndex);
    widget.o(this.focusIndex);
    widget.g(this.offset);
    int size = this.items.size();
    for (int i = 0; i < size; i++)
      this.items.get(i).save(widget); 
  }
  
  public void restoreState(ConstraintWidget widget) {
    this.startIndex = widget.v();
    this.endIndex = widget.w();
    this.focusIndex = widget.s();
    this.offset = widget.i();
    int size = this.items.size();
    for (int i = 0; i < size; i++)
      this.items.get(i).restore(widget); 
  }
  
  static class AnchorState {
    private ConstraintAnchor child;
    
    private int flags;
    
    private ConstraintAnchor.Strength mode;
    
    private ConstraintAnchor node;
    
    private int level;
    
    public AnchorState(ConstraintAnchor node) {
      this.node = node;
      this.child = this.node.g();
      this.level = this.node.b();
      this.mode = this.node.f();
      this.flags = this.node.a();
    }
    
    public void save(ConstraintWidget root) {
      // Finds root's anchor for the stored anchor's h() value and passes it the saved target,
      // level, strength and flags through its a method.
      root.a(this.node.h()).a(this.child, this.level, this.mode, this.flags);
    }
    
    public void restore(ConstraintWidget root) {
      // Replaces the stored anchor with root's anchor for the same h() value. If root has none,
      // the fields fall back to null, 0, STRONG and 0, and the stored anchor becomes null.
      this.node = root.a(this.node.h());
      ConstraintAnchor anchor = this.node;
      if (anchor != null) {
        this.child = anchor.g();
        this.level = this.node.b();
        this.mode = this.node.f();
        this.flags = this.node.a();
        return;
      } 
      this.child = null;
      this.level = 0;
      this.mode = ConstraintAnchor.Strength.STRONG;
      this.flags = 0;
    }
  }
}
