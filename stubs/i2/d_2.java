// Stand-in for the ad SDK's banner listener: e() opened, f() failed to load, n() clicked, k() loaded.
package i2;

public class d_2 {
    public void e() {
    }

    public void f(l_2 loadAdError) {
    }

    public void n() {
    }

    public void k() {
    }
}
