// Stand-in for Google Maps' com.google.android.gms.maps.MapsInitializer. The stand-in map loads
// nothing, so there is nothing to prepare.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static void initialize(Context context) {
    }
}
