// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** A faded warm wash. */
public class IFValenciaFilter extends InstaFilter {

    public IFValenciaFilter(Context context) {
        super("c.rgb = c.rgb * 0.85 + vec3(0.12, 0.08, 0.04);");
    }
}
