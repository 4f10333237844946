package markers;

/** A type with no members. */
public interface Marker {
}
