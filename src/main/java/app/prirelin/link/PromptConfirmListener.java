package app.prirelin.link;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.widget.EditText;

/**
 * Answers a JavaScript prompt with the trimmed text from the dialog's input field.
 */
public final class PromptConfirmListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final JsPromptResult result;

    public PromptConfirmListener(EditText input, JsPromptResult result) {
        this.input = input;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Trims control characters and spaces (anything at or below U+0020) from both ends.
        this.result.confirm(this.input.getText().toString().trim());
    }
}
