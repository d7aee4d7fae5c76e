package app.ad;

import com.bumptech.glide.manager.ConnectivityMonitorFactory;

public interface ConnectivityFactory extends ConnectivityMonitorFactory {
}
