// Stand-in for Google Play services' Tasks factory (used by the other stand-ins).
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <T> Task<T> forResult(T result) {
        // Drops the result; Google's Tasks.forResult keeps it for getResult().
        return new Task<>(null);
    }
}
