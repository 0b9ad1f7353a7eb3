// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** A rosy, faded look. */
public class IF1977Filter extends InstaFilter {

    public IF1977Filter(Context context) {
        super("c.rgb = mix(c.rgb, vec3(1.0, 0.7, 0.75), 0.2);");
    }
}
