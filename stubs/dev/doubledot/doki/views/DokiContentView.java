// Stand-in for the Doki library's DokiContentView (dev.doubledot.doki), which no registry here
// serves. The real view downloads a maker-specific guide from a server; this one shows which
// maker's guide was asked for.
package dev.doubledot.doki.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public final class DokiContentView extends TextView {
    public DokiContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadContent(String manufacturer) {
        setText(manufacturer);
    }

    /** This view has no buttons. */
    public void setButtonsVisibility(boolean visible) {
    }
}
