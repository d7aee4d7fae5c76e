// Stand-in for the Fun video SDK's reporter interface.
package com.fun.mango.video.sdk;

import java.util.Map;

public interface IReporter {
    void reportPlay(String videoId, String videoTitle, String dataSource, boolean isLocalFile);

    void reportEvent(String eventName);

    void reportEventObject(String eventName, Map<String, Object> params);
}
