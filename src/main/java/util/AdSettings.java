package util;

/** Keeps the value that an interstitial's dismissal applies. */
public class AdSettings {
    static int value;

    public void apply(int value) {
        AdSettings.value = value;
    }
}
