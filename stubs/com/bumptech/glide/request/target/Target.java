// Stand-in for Glide's Target (see Glide.java).
package com.bumptech.glide.request.target;

/**
 * Empty here; Glide's Target declares load and size callbacks.
 */
public interface Target<R> {
}
