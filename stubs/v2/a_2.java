// Stand-in for the ad SDK's interstitial: there is no ad network here, so a load delivers a blank ad,
// and showing it, with nothing to display, closes it just after the caller returns.
package v2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {
    i2.k_2 callback;

    public static void b(Context context, String unitId, i2.g_2 request, b_2 loadCallback) {
        loadCallback.b(new a_2());
    }

    public void c(i2.k_2 callback) {
        this.callback = callback;
    }

    public void e(Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.e();
                }
            }
        });
    }
}
