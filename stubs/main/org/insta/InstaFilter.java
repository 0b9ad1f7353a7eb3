// Stand-in for the Instagram-style filter library (org.insta), which no registry serves.
package org.insta;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The shader plumbing of every filter: reads the pixel as c, its grey as g, applies the
 * subclass's colour treatment to c and writes c.
 */
public class InstaFilter extends GPUImageFilter {

    protected InstaFilter(String treatment) {
        super(NO_FILTER_VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "void main() {\n"
                + "    lowp vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    lowp vec3 g = vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114)));\n"
                + "    " + treatment + "\n"
                + "    gl_FragColor = c;\n"
                + "}");
    }
}
