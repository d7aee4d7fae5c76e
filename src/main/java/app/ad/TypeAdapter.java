package app.ad;

import com.bumptech.glide.TransitionOptions;

public abstract class TypeAdapter<CHILD extends TypeAdapter<CHILD, T>, T> extends TransitionOptions<CHILD, T> {
}
