/*
 * Holds a one-element array of attribute ids as a static constant.
 */
package app.res;

public final class AttrIds {
    public static final int[] attrIds = {16842948};
}
