// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper). The app uses
// only its nested Guidelines type. Written for this app; not the library's code.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    private CropImageView() {
    }

    /** When crop guidelines would be drawn. The stand-in crop screen draws none. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
