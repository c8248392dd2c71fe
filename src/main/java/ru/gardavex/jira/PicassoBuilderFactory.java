/*
 * Supplies a new Picasso.Builder on each call, so callers can configure Picasso without creating
 * the builder themselves.
 */
package ru.gardavex.jira;

import com.squareup.picasso.Picasso;

public interface PicassoBuilderFactory {

    Picasso.Builder newBuilder();

}
