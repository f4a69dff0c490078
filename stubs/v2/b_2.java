// Stand-in for the ad SDK's interstitial load callback: a() failed, b() loaded.
package v2;

public class b_2 {
    public void a(i2.l_2 loadAdError) {
    }

    public void b(a_2 ad) {
    }
}
