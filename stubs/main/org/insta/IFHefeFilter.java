// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** Rich, warm colours. */
public class IFHefeFilter extends InstaFilter {

    public IFHefeFilter(Context context) {
        super("c.rgb = mix(g, c.rgb, 1.3) * vec3(1.1, 1.0, 0.9);");
    }
}
