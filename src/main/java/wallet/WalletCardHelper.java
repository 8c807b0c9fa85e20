package wallet;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.service.quickaccesswallet.GetWalletCardsError;
import android.service.quickaccesswallet.GetWalletCardsResponse;
import android.service.quickaccesswallet.WalletCard;

import java.util.List;

/**
 * Builds the wallet card, the cards response and the error WalletService hands to the system.
 */
public final class WalletCardHelper {
    /**
     * The one card the app offers.
     */
    public static final String CARD_ID = "link";

    /**
     * The prepare steps mark where each object is built; nothing has to be set up first.
     */
    public static void prepareCard() {
    }

    public static void prepareResponse() {
    }

    public static void prepareError() {
    }

    public static WalletCard.Builder newCardBuilder(Icon image, String contentDescription, PendingIntent pendingIntent) {
        return new WalletCard.Builder(CARD_ID, image, contentDescription, pendingIntent);
    }

    /**
     * The first card is the selected one.
     */
    public static GetWalletCardsResponse newCardsResponse(List<WalletCard> cards) {
        return new GetWalletCardsResponse(cards, 0);
    }

    public static GetWalletCardsError newCardsError(Icon icon, String message) {
        return new GetWalletCardsError(icon, message);
    }
}
