// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** A cool blue cast. */
public class IFHudsonFilter extends InstaFilter {

    public IFHudsonFilter(Context context) {
        super("c.rgb = c.rgb * vec3(0.9, 1.0, 1.15);");
    }
}
