/* Stand-in for the ad library's "interstitial shown" callback. */
package com.iteration.ads.c.a;

public interface b {
    void b();
}
