// Stand-in for androidx.core's ResourcesCompat.FontCallback (Google's Maven only).
package fonts;

import android.graphics.Typeface;

public interface TypefaceReceiver {
    void onTypefaceLoaded(Typeface typeface);
}
