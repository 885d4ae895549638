// Stand-in for the TakePhoto library's compression settings.
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

public class CompressConfig {
    public final LubanOptions lubanOptions;
    public boolean reserveRaw = true;

    private CompressConfig(LubanOptions lubanOptions) {
        this.lubanOptions = lubanOptions;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    public void enableReserveRaw(boolean reserveRaw) {
        this.reserveRaw = reserveRaw;
    }
}
