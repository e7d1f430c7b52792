package security;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * What the root detector found. The title and message stay empty, so the screens show their own
 * texts; report tells whether busybox is present.
 */
public class RootDetails {

    public Context context;
    public List<String> signs;
    public List<String> facts = new ArrayList<String>();

    public int identifier;
    public String title = null;
    public String message = null;
    public boolean exitRequired = false;
    public boolean report;

    public RootDetails(Context context, List<String> signs, boolean busyBoxAvailable) {
        this.context = context;
        this.signs = signs;
        this.report = busyBoxAvailable;
        this.identifier = Math.abs(signs.toString().hashCode());
    }

    /**
     * Adds the build facts that go with the signs in the text of the details.
     */
    public void collect() {
        facts.clear();
        facts.add("tags: " + Build.TAGS);
        facts.add("fingerprint: " + Build.FINGERPRINT);
        facts.add("busybox: " + report);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String sign : signs) {
            if (sb.length() > 0)
                sb.append("\n");
            sb.append(sign);
        }
        for (String fact : facts) {
            if (sb.length() > 0)
                sb.append("\n");
            sb.append(fact);
        }
        return sb.toString();
    }
}
