/*
 * Returns a new Picasso.Builder on the stored context for every call, so settings made on one
 * builder never reach another.
 */
package ru.gardavex.jira;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoBuilderFactoryImpl implements PicassoBuilderFactory {
    private final Context context;

    public PicassoBuilderFactoryImpl(Context context) {
        this.context = context;
    }

    @Override
    public Picasso.Builder newBuilder() {
        return new Picasso.Builder(this.context);
    }
}
