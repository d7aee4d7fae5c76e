package app.ad;

import androidx.annotation.Nullable;

import com.bumptech.glide.manager.RequestManagerRetriever;

public class ListenerProvider extends RequestManagerRetriever {
    public ListenerProvider(@Nullable Listener factory) {
        super(factory);
    }

    public interface Listener extends RequestManagerFactory {
    }
}
