// Stand-in for Glide's MultiModelLoaderFactory (see Glide.java): handed to factories, not used by
// this app's loader.
package com.bumptech.glide.load.model;

public final class MultiModelLoaderFactory {
}
