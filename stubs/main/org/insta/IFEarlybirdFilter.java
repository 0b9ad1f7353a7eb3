// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** Half sepia. */
public class IFEarlybirdFilter extends InstaFilter {

    public IFEarlybirdFilter(Context context) {
        super("c.rgb = mix(c.rgb, g * vec3(1.2, 1.0, 0.8), 0.5);");
    }
}
