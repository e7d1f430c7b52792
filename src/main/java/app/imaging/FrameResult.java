/*
 * Carries a bitmap with three optional Double values. The one-argument constructor leaves the
 * Doubles null, and the no-argument one leaves every field null.
 */
package app.imaging;

import android.graphics.Bitmap;

public class FrameResult {

  public Double startValue;
  public Double endValue;
  public Double scale;
  public Bitmap bitmap;

  /**
   * The third argument, named center, is stored in endValue and the fourth, named end, in scale;
   * the getters read those fields.
   */
  public FrameResult(Bitmap bmp, Double start, Double center, Double end) {
    startValue = start;
    endValue = center;
    scale = end;
    bitmap = bmp;
  }

  public FrameResult(Bitmap bmp) {
    this(bmp, null, null, null);
  }

  public FrameResult() {
  }

  public Double getEndValue() {
    return endValue;
  }

  public Double getScale() {
    return scale;
  }

  public Double getStartValue() {
    return startValue;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setBitmap(Bitmap bmp) {
    bitmap = bmp;
  }
}
