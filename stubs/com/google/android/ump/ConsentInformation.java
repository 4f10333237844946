// Stand-in for Google's User Messaging Platform (consent SDK), which no registry here serves: the
// consent state lives in the app's preferences and reset() forgets it.
package com.google.android.ump;

public interface ConsentInformation {
    void reset();
}
