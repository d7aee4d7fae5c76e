package app.ad;

import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;

public class DefaultConnectivityFactory extends DefaultConnectivityMonitorFactory implements ConnectivityFactory {
}
