// Stand-in for an unidentified androidx selection of items (Google's Maven only).
package selection;

import java.util.ArrayList;
import java.util.List;

public class Selection {
    public final List<Object> items = new ArrayList<>();
}
