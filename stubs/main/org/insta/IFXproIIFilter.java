// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** Strong contrast with yellowed highlights. */
public class IFXproIIFilter extends InstaFilter {

    public IFXproIIFilter(Context context) {
        super("c.rgb = (c.rgb - 0.5) * 1.4 + 0.5; c.b *= 0.85;");
    }
}
