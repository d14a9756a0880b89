// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper), which no
// reachable registry serves. Only the enum the app uses; the crop screen is CropImageActivity.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    /**
     * Lacks the library's OFF and ON_TOUCH values.
     */
    public enum Guidelines {
        ON
    }
}
