// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** Brightens and warms a little. */
public class IFAmaroFilter extends InstaFilter {

    public IFAmaroFilter(Context context) {
        super("c.rgb = c.rgb * vec3(1.1, 1.05, 0.95) + 0.05;");
    }
}
