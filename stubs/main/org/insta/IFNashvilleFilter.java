// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import android.content.Context;

/** A pink, creamy wash. */
public class IFNashvilleFilter extends InstaFilter {

    public IFNashvilleFilter(Context context) {
        super("c.rgb = c.rgb * vec3(1.05, 0.9, 0.9) + vec3(0.08, 0.03, 0.08);");
    }
}
