// Stand-in for the ad SDK's load error.
package i2;

public class l_2 extends b_2 {
}
