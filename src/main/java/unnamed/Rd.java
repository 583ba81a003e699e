package unnamed;

import java.util.List;

/**
 * Wraps Integer keyframes; each a() call builds a fresh rd from the inherited a.
 */
public class Rd extends de<Integer, Integer> {

    public Rd(List<Kf<Integer>> keyframes) {
        super(keyframes);
    }

    @Override
    public qd<Integer, Integer> a() {
        return new rd(a);
    }

}
