// Stand-in for Glide's RequestManager (see Glide.java).
package com.bumptech.glide;

import android.graphics.drawable.Drawable;

public final class RequestManager {
    private final Glide glide;

    RequestManager(Glide glide) {
        this.glide = glide;
    }

    public RequestBuilder<Drawable> load(String model) {
        return new RequestBuilder<>(glide, Drawable.class, model);
    }
}
