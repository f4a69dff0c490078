// Stand-in for the ad SDK's ad request, built by new g_2.a_2().k().
package i2;

public class g_2 {

    public static class a_2 {
        public g_2 k() {
            return new g_2();
        }
    }
}
