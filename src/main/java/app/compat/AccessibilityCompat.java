package app.compat;

import android.os.Message;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/** Small wrappers around platform message and accessibility APIs. */
public final class AccessibilityCompat {
    /**
     * Mark this message asynchronous.
     *
     * @see android.os.Message#setAsynchronous(boolean)
     */
    public static void markAsynchronous(Message msg) {
        // Asynchronous messages are not held back by a synchronization barrier in the looper's
        // queue, so this one can run ahead of a pending layout pass.
        msg.setAsynchronous(true);
    }

    /**
     * Sets the view immediately after which this view will be accessed when
     * navigating between nodes.
     *
     * @see android.view.accessibility.AccessibilityNodeInfo#setTraversalAfter(View)
     */
    public static void chainTraversalAfter(View view,
                                           AccessibilityNodeInfo nodeInfo) {
        // The accessibility focus order visits view right before the node described by nodeInfo.
        nodeInfo.setTraversalAfter(view);
    }

}
