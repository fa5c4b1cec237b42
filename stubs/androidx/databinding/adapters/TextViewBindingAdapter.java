/*
 * Stand-in for androidx.databinding's runtime (not served on Maven Central): a small working
 * replacement, see README.
 */
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text only when it differs, so an unchanged rebind keeps the cursor and spans. */
    public static void setText(TextView view, CharSequence text) {
        // Null and empty text count as different here, unlike the library, which leaves the view
        // alone in that case.
        if (!TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }
}
