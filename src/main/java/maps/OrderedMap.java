package maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A map that keeps its keys in the order they were put: map holds the values, keys the order.
 */
public class OrderedMap {
    public final Map map = new HashMap();
    public final ArrayList keys = new ArrayList();
}
