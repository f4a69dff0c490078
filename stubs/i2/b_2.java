// Stand-in for the ad SDK's ad error.
package i2;

public class b_2 {
}
