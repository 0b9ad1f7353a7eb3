// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** Saturated colours. */
public class IFLomofiFilter extends InstaFilter {

    public IFLomofiFilter(Context context) {
        super("c.rgb = mix(g, c.rgb, 1.5);");
    }
}
