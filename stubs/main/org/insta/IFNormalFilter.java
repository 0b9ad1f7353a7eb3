// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** Passes the picture through unchanged. */
public class IFNormalFilter extends InstaFilter {

    public IFNormalFilter(Context context) {
        super("");
    }
}
