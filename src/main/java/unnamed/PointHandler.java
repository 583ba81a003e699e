package unnamed;

public class PointHandler {
    /**
     * The default ignores every point; subclasses override this to act on them.
     */
    public void onPoint(float x, float y, PointData data)
    {
        // default is to do nothing
    }
}
