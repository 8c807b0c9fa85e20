/*
 * Cancel listener for a JavaScript dialog: on cancel it dismisses the dialog and calls cancel on
 * the page's JsResult, so the script waiting on that dialog gets a cancelled outcome and does not
 * stay blocked.
 */
package app.prirelin.link;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final JsResult result;

    public JsResultCancelListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // Every kind does the same dismiss-then-cancel; kind makes no difference to the behaviour.
        switch (this.kind) {
            case 0:
                JsResult jsResult = this.result;
                dialog.dismiss();
                jsResult.cancel();
                return;
            case 1:
                JsResult jsResult2 = this.result;
                dialog.dismiss();
                jsResult2.cancel();
                return;
            default:
                JsResult jsResult3 = this.result;
                dialog.dismiss();
                jsResult3.cancel();
                return;
        }
    }
}
