/*
 * Computes a new width and height for a source size placed in a target size under one of five
 * modes, returning a fresh Size2 and leaving both inputs unchanged. scale first derives per-axis
 * ratios of target over source. The chosen mode then decides which ratio governs each axis, so the
 * aspect ratio is either kept or dropped. Results are truncated toward zero by int casts.
 */
package app.util;

public class ScaleUtils
{
    public static enum ScaleMode
    {
        fullscreenFill,
        fullscreenFit,
        fullscreenStretch,
        width,
        height,
        ;

        /**
         * Case-sensitive. Enum.valueOf throws IllegalArgumentException for an unknown name and
         * NullPointerException for null.
         */
        public static ScaleMode fromName(String name)
        {
            return ScaleMode.valueOf(name);
        }

        @Override
        public String toString()
        {
            // Each case returns the constant's own name, so fromName(mode.toString()) gives back
            // the same mode.
            switch (this)
            {
                case fullscreenFill: return "fullscreenFill";
                case fullscreenFit: return "fullscreenFit";
                case fullscreenStretch: return "fullscreenStretch";
                case width: return "width";
                case height: return "height";
                default: return null;
            }
        }
    }

    // Scales to maximize space within target size without clipping
    public static Size2 fitInside(Size2 source, Size2 target)
    {
        return ScaleUtils.scale(source, target, ScaleMode.fullscreenFit);
    }

    /**
     * source, target and scaleMode must be non-null, because the toString calls below throw
     * otherwise.
     */
    public static Size2 scale(Size2 source, Size2 target, ScaleMode scaleMode)
    {
        String.format("scale :: source: [%s] :: target: [%s] :: scaleMode: [%s]",
            source.toString(), target.toString(), scaleMode.toString());

        // Default stretch to fill target fullscreen
        Size2 scaled = new Size2(source);
        // A zero source width gives Infinity, or NaN when the target width is also zero. The
        // product below then becomes NaN, and casting NaN to int gives 0.
        float scaleWidth = ((float)target.getWidth()) / ((float)source.getWidth());
        float scaleHeight = ((float)target.getHeight()) / ((float)source.getHeight());
        String.format("scale :: scaleWidth: [%s] :: scaleHeight: [%s]", scaleWidth, scaleHeight);
        scaled.width = (int)(((float)source.getWidth()) * scaleWidth);
        scaled.height = (int)(((float)source.getHeight()) * scaleHeight);

        // Use constrain dimension as additional constraint
        final int constrainedWidth = target.getWidth();
        final int constrainedHeight = target.getHeight();
        switch (scaleMode)
        {
            case fullscreenFit:
                // Example: source 1920x1080 into 1000x1000 gives ratios of about 0.52 and 0.93.
                // The else branch runs and yields 1000x562, which fits inside the target.
                if (scaleWidth > scaleHeight)
                {
                    scaled.width = (int)(((float)source.getWidth()) * scaleHeight);
                    scaled.height = constrainedHeight;
                }
                else
                {
                    scaled.width = constrainedWidth;
                    scaled.height = (int)(((float)source.getHeight()) * scaleWidth);
                }
                break;
            case height:
                scaled.width = (int)(((float)source.getWidth()) * scaleHeight);
                scaled.height = constrainedHeight;
                break;
            case width:
                scaled.width = constrainedWidth;
                scaled.height = (int)(((float)source.getHeight()) * scaleWidth);
                break;
            case fullscreenFill:
                // The same 1920x1080 into 1000x1000 takes the else branch here and yields
                // 1777x1000, overflowing the target width so the target is fully covered.
                if (scaleWidth > scaleHeight)
                {
                    scaled.width = constrainedWidth;
                    scaled.height = (int)(((float)source.getHeight()) * scaleWidth);
                }
                else
                {
                    scaled.width = (int)(((float)source.getWidth()) * scaleHeight);
                    scaled.height = constrainedHeight;
                }
                break;
            case fullscreenStretch:
                scaled.width = constrainedWidth;
                scaled.height = constrainedHeight;
                break;
            // Every current constant has a case. A constant added without one keeps the stretched
            // size computed above.
            default:
                break;
        }

        String.format("scale :: scaled.width: [%s] :: scaled.height: [%s]",
            scaled.getWidth(), scaled.getHeight());
        return scaled;
    }
}
