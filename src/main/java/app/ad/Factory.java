/*
 * Abstract producer: subclasses build a T from a given Context.
 */
package app.ad;

import android.content.Context;

public abstract class Factory<T> {
    public abstract T create(Context context);
}
