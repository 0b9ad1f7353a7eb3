// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** A hot yellow cast. */
public class IFLordKelvinFilter extends InstaFilter {

    public IFLordKelvinFilter(Context context) {
        super("c.rgb = c.rgb * vec3(1.25, 1.05, 0.7);");
    }
}
