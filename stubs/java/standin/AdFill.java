package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in part shared by the four ad SDK stand-ins of stubs/ (AdMob, Facebook Audience Network,
 * StartApp, Appnext): no network is reached. A request fills with a blank ad, reported on the main
 * looper, unless a test's own call switched that network's fill off; then it fails (no fill).
 */
public final class AdFill {
    private static final Set<String> withoutFill = new HashSet<>();

    private AdFill() {
    }

    /** For tests: every request of these networks ("admob", "facebook", "startapp", "appnext") fails. */
    public static void off(String... networks) {
        withoutFill.addAll(Arrays.asList(networks));
    }

    /** For tests: every network fills again. */
    public static void reset() {
        withoutFill.clear();
    }

    /** Answers one request of the network: loaded when it fills, failed when not. */
    public static void answer(String network, Runnable loaded, Runnable failed) {
        post(withoutFill.contains(network) ? failed : loaded);
    }

    /** A full-screen ad that is shown reports shown at once, then dismissed. */
    public static void show(Runnable shown, Runnable dismissed) {
        shown.run();
        post(dismissed);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
