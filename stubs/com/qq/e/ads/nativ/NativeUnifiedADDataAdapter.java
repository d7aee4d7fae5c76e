// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry); it never fills, so no instance exists.
package com.qq.e.ads.nativ;

public class NativeUnifiedADDataAdapter {
}
