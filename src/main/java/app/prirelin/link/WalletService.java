/*
 * Quick Access Wallet service that offers a single card for the app. When cards are requested, it
 * draws a card image at the requested pixel size, with a solid background, the centred app icon
 * and a title. It attaches a pending intent that relaunches the app with a fixed action and
 * returns the card through the callback. Any exception instead returns an error with the app icon
 * and an error message. All text comes from string resources looked up by name, with a fixed
 * fallback when a name is missing.
 */
package app.prirelin.link;

import appcontext.AppContextUtils;
import wallet.WalletCardHelper;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.service.quickaccesswallet.GetWalletCardsCallback;
import android.service.quickaccesswallet.GetWalletCardsRequest;
import android.service.quickaccesswallet.QuickAccessWalletService;
import android.service.quickaccesswallet.SelectWalletCardRequest;
import android.service.quickaccesswallet.WalletCard;

import java.util.Collections;

public final class WalletService extends QuickAccessWalletService {

    public final Icon createCardIcon(int width, int height) {
        // Sizes below 1 are raised to 1 because createBitmap rejects zero or negative dimensions;
        // the layout below still uses the given sizes.
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(width < 1 ? 1 : width, height < 1 ? 1 : height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmapCreateBitmap);
        canvas.drawColor(Color.parseColor("#0f172a"));
        Drawable drawableLoadIcon = AppContextUtils.getApplicationInfo(this).loadIcon(AppContextUtils.getPackageManager(this));

        // App icon centred, at most 55% of the height and a third of the width.
        int min = Math.min((int) (height * 0.55f), width / 3);
        // For a 1000x600 card: min(330, 333) = 330, so the icon spans 335,135 to 665,465.
        int left = (width - min) / 2;
        int top = (height - min) / 2;
        drawableLoadIcon.setBounds(left, top, left + min, min + top);
        drawableLoadIcon.draw(canvas);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        // Title text is 12% of the card height, centred horizontally with its baseline at 88%. At
        // 600 px that is 72 px text on a baseline at 528.
        textPaint.setTextSize(height * 0.12f);
        textPaint.setTextAlign(Paint.Align.CENTER);

        canvas.drawText(getResourceString("wallet_card_title"), width / 2.0f, height * 0.88f, textPaint);

        return Icon.createWithBitmap(bitmapCreateBitmap);
    }

    public final String getResourceString(String name) {
        // getIdentifier returns 0 when this package has no string of that name, and then the same
        // fallback serves the title, description and error keys alike.
        int identifier = getResources().getIdentifier(name, "string", AppContextUtils.getPackageName(this));
        if (identifier != 0) {
            String string = getString(identifier);
            return string;
        } else {
            return "Example App";
        }
    }

    public final void onWalletCardSelected(SelectWalletCardRequest request) {
    }

    public final void onWalletCardsRequested(GetWalletCardsRequest request, GetWalletCardsCallback callback) {
        try {
            int cardWidthPx = request.getCardWidthPx();
            int cardHeightPx = request.getCardHeightPx();
            WalletCardHelper.prepareCard();
            Icon iconCreateCardIcon = this.createCardIcon(cardWidthPx, cardHeightPx);
            String resourceString = this.getResourceString("wallet_card_description");
            Intent launchIntent = AppContextUtils.getPackageManager(this).getLaunchIntentForPackage(AppContextUtils.getPackageName(this));
            // Without a launcher intent a bare Intent is used, so the pending intent still carries
            // the action and flags.
            if (launchIntent == null) {
                launchIntent = new Intent();
            }
            // CLEAR_TOP with SINGLE_TOP makes an existing instance of the target activity receive
            // the intent through onNewIntent rather than be recreated.
            launchIntent.setAction("app.prirelin.link.action.QUICK_GIVE").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // With request code 0 and FLAG_UPDATE_CURRENT, each request updates the same pending
            // intent instead of creating another; FLAG_IMMUTABLE stops the holder from altering
            // it.
            PendingIntent activity = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            WalletCard cardBuild = WalletCardHelper.newCardBuilder(iconCreateCardIcon, resourceString, activity).setCardIcon(Icon.createWithResource(this, AppContextUtils.getApplicationInfo(this).icon)).build();
            WalletCardHelper.prepareResponse();
            callback.onSuccess(WalletCardHelper.newCardsResponse(Collections.singletonList(cardBuild)));
        } catch (Exception e) {
            // Any exception, including one from drawing or a resource lookup, is answered through
            // onFailure, so the callback is always answered.
            Icon iconCreateWithResource = Icon.createWithResource(this, AppContextUtils.getApplicationInfo(this).icon);
            WalletCardHelper.prepareError();
            callback.onFailure(WalletCardHelper.newCardsError(iconCreateWithResource, this.getResourceString("wallet_card_error")));
        }
    }

    public final void onWalletDismissed() {
    }

    public static final class Companion {
    }
}
