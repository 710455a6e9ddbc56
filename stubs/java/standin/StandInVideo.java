// Stand-in: shared load and play steps of the networks' reward and full-screen video stand-ins.
package standin;

import java.util.Map;

public abstract class StandInVideo {
    protected final String net;
    protected final String unitId;
    public Map<String, Object> extra;
    protected int ecpm = -1;
    protected boolean shown;

    protected StandInVideo(String net, String unitId) {
        this.net = net;
        this.unitId = unitId;
    }

    /** Answers on the main looper: fills for a non-empty unit id, else runs noFill. */
    public void request(final Runnable fill, final Runnable noFill) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!StandIn.fills(unitId)) {
                    noFill.run();
                    return;
                }
                extra = StandIn.extra(net, unitId);
                ecpm = StandIn.ecpm;
                fill.run();
            }
        });
    }

    public boolean isReady() {
        return extra != null && !shown;
    }

    public int getECPM() {
        return ecpm;
    }

    /** Starts now and ends after the video's length. */
    protected void play(Runnable start, Runnable end) {
        shown = true;
        start.run();
        StandIn.postDelayed(end, ((Number) extra.get("duration")).longValue());
    }

    protected String text(String key) {
        return String.valueOf(extra.get(key));
    }
}
