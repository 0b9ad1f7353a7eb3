// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** A soft golden glow. */
public class IFRiseFilter extends InstaFilter {

    public IFRiseFilter(Context context) {
        super("c.rgb = mix(c.rgb, vec3(1.0, 0.85, 0.6), 0.15);");
    }
}
