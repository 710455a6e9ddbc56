// Stand-in: shared helper of the ad network stand-ins in stubs/ (not any network's code).
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers on the main looper as an SDK does. A request fills when its unit id is non-empty; what
 * a filled ad reports of itself is made from the network and the unit id of the request.
 */
public final class StandIn {
    /** The eCPM a test set for the next fills; -1 is the networks' "none". */
    public static int ecpm = -1;
    private static final AtomicInteger requests = new AtomicInteger();

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }

    public static boolean fills(String unitId) {
        return !TextUtils.isEmpty(unitId);
    }

    /**
     * What an ad of the unit says of itself: an app ad (one with a package) when the unit id
     * names "app"; the video lasts 15 s.
     */
    public static Map<String, Object> extra(String net, String unitId) {
        String key = unitId == null ? "" : unitId.replaceAll("[^A-Za-z0-9_]", "_");
        Map<String, Object> m = new HashMap<>();
        m.put("request_id", net + "-" + requests.incrementAndGet());
        m.put("title", net + " ad " + unitId);
        m.put("desc", "an ad of unit " + unitId);
        m.put("icon", "https://" + net + ".standin.invalid/icon/" + key + ".png");
        m.put("mp", "https://" + net + ".standin.invalid/video/" + key + ".mp4");
        m.put("pkg", key.contains("app") ? "com.standin." + net + "." + key : "");
        m.put("app", net + " app " + key);
        m.put("duration", 15000.0);
        return m;
    }

    public static TextView view(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }
}
