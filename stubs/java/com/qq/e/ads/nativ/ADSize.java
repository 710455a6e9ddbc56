// Stand-in for the GDT SDK's ADSize (-1 full width, -2 automatic height).
package com.qq.e.ads.nativ;

public class ADSize {
    public final int width;
    public final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
