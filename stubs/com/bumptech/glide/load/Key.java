// Stand-in for Glide's cache Key (see Glide.java).
package com.bumptech.glide.load;

/**
 * Has no updateDiskCacheKey, which Glide's Key declares.
 */
public interface Key {
}
