// Stand-in for Glide's Options (see Glide.java): no options are used.
package com.bumptech.glide.load;

public final class Options {
}
