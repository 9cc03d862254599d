package com.mivorio.dev759040.app899799;

public final class AppResources {
    private AppResources() {
    }

    public static final class Styleable {
        /**
         * Attributes of AspectRatioImageView in the order it reads them: scaling flags, height
         * ratio, ancestor view id, width ratio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
