// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** A burnt orange tint. */
public class IFToasterFilter extends InstaFilter {

    public IFToasterFilter(Context context) {
        super("c.rgb = c.rgb * vec3(1.2, 0.95, 0.8);");
    }
}
