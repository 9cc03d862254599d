/*
 * Stand-in for the ad service's configuration: the placements that the screens name.
 */
package com.mivorio.dev759040.app899799;

public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
