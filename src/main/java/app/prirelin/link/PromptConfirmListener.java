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
        String text = this.input.getText().toString();
        // Trim control characters and spaces from both ends.
        int length = text.length() - 1;
        int i = 0;
        boolean fromEnd = false;
        while (i <= length) {
            // Any char at or below U+0020 counts as space. For example, "  ab " ends with i=2 and
            // length=3, which gives "ab".
            boolean isSpace = (fromEnd ? text.charAt(length) : text.charAt(i)) <= ' ';
            if (fromEnd) {
                if (!isSpace) {
                    break;
                } else {
                    length--;
                }
            } else if (isSpace) {
                i++;
            } else {
                fromEnd = true;
            }
        }
        // Empty or all-blank input leaves i past length, which gives an empty string.
        this.result.confirm(text.subSequence(i, length + 1).toString());
    }
}
