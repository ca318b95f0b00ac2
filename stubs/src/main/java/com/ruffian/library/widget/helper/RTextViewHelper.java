/** Stand-in for the RWidgetHelper library (not served here): the background helper of RTextView. */
package com.ruffian.library.widget.helper;

import android.widget.TextView;

public class RTextViewHelper extends RBaseHelper {
    public RTextViewHelper(TextView view) {
        super(view);
    }
}
