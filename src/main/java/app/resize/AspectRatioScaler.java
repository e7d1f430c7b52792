/*
 * Scaler that crops a size to a target aspect ratio by shortening whichever side is too long and
 * keeping the other. Ratios below 1 are inverted first, so 9/16 and 16/9 behave alike, and an
 * exact match returns the input.
 */
package app.resize;

import androidx.annotation.NonNull;

public class AspectRatioScaler implements Scaler {

    public final float aspectRatio;

    public AspectRatioScaler(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public @NonNull
    Size2 scale(@NonNull Size2 original) {
        float ratioOriginal = ((float) original.getLongSide()) / original.getShortSide();
        float normalizedAspectRatio = (aspectRatio > 1) ? aspectRatio : 1 / aspectRatio;

        // Example with 16/9: 1920x800 has ratio 2.4, so the long side becomes (int)(800*1.777...)
        // = 1422. 1920x1440 has ratio 1.33, so the short side becomes 1920/1.777... = 1080.
        if (ratioOriginal > normalizedAspectRatio) {
            // too long: derive the long side from the short side
            int shortSide = original.getShortSide();
            int longSide = (int) (shortSide * normalizedAspectRatio);
            return new Size2(shortSide, longSide);
        } else if (ratioOriginal < normalizedAspectRatio) {
            // too short: derive the short side from the long side
            int longSide = original.getLongSide();
            int shortSide = (int) (longSide / normalizedAspectRatio);
            return new Size2(longSide, shortSide);
        }
        return original;
    }
}
