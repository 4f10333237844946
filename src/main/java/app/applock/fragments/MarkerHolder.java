/*
 * Implements the Marker interface with an empty body and no state.
 */
package app.applock.fragments;

import markers.Marker;

public final class MarkerHolder implements Marker {
}
