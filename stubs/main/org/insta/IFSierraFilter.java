// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** Faded and muted. */
public class IFSierraFilter extends InstaFilter {

    public IFSierraFilter(Context context) {
        super("c.rgb = mix(c.rgb, g, 0.3) * 0.9 + 0.1;");
    }
}
