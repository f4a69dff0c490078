package util;

/** Keeps the value that the practice screen applies once its interstitial is shown. */
public class AdSettings {
    static int value;

    /**
     * This instance method writes a static field, so every AdSettings sees the last value applied.
     */
    public void apply(int value) {
        AdSettings.value = value;
    }
}
