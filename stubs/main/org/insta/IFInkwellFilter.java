// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** Black and white. */
public class IFInkwellFilter extends InstaFilter {

    public IFInkwellFilter(Context context) {
        super("c.rgb = g;");
    }
}
