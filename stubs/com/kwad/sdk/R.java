// Stand-in for the resource ids of the Kuaishou ad SDK (not served by any registry): its title id is the framework's.
package com.kwad.sdk;

public final class R {
    public static final class id {
        public static final int title = android.R.id.title;
    }
}
