// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** Less colour, more contrast. */
public class IFBrannanFilter extends InstaFilter {

    public IFBrannanFilter(Context context) {
        super("c.rgb = (mix(c.rgb, g, 0.4) - 0.5) * 1.3 + 0.5;");
    }
}
