// Stand-in for the ad SDK's full-screen callback: b() shown, c() failed to show, e() dismissed.
package i2;

public class k_2 {
    public void b() {
    }

    public void c(b_2 adError) {
    }

    public void e() {
    }
}
