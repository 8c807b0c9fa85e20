/*
 * Button listener for a JavaScript dialog: it dismisses the dialog and then either confirms or
 * cancels the page's JsResult, depending on kind, so one class serves both positive and negative
 * buttons.
 */
package app.prirelin.link;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final JsResult result;

    public JsResultClickListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    // Even kinds confirm the dialog result, odd kinds cancel it.
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only kinds 0 and 2 confirm; kind 1 and every value above 2, including even values such
        // as 4, fall through to cancel.
        switch (this.kind) {
            case 0:
                JsResult jsResult = this.result;
                dialog.dismiss();
                jsResult.confirm();
                return;
            case 1:
                JsResult jsResult2 = this.result;
                dialog.dismiss();
                jsResult2.cancel();
                return;
            case 2:
                JsResult jsResult3 = this.result;
                dialog.dismiss();
                jsResult3.confirm();
                return;
            default:
                JsResult jsResult4 = this.result;
                dialog.dismiss();
                jsResult4.cancel();
                return;
        }
    }
}
