// Stand-in for Firebase (com.google.firebase:firebase-common), which no registry here serves:
// only the members this app calls. There is no Firebase project to connect to.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // Never null here; Firebase returns null without a configured project.
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
