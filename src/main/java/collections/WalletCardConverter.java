package collections;

import java.util.Collections;
import java.util.List;

/**
 * Wraps one wallet card as the list the cards response takes.
 */
public final class WalletCardConverter {
    public static <T> List<T> singletonList(T item) {
        return Collections.singletonList(item);
    }
}
