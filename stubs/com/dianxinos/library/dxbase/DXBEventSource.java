// Stand-in for the DianXin dxbase library (not served by any registry): accepts and drops.
package com.dianxinos.library.dxbase;

import android.content.Context;

public class DXBEventSource {
    public static void h(Context context, Object listener) {
    }
}
