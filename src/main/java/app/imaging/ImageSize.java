/*
 * Two image size options, with no fields or methods.
 */
package app.imaging;

  public enum ImageSize {
    IMAGE_SIZE_2048x1024, IMAGE_SIZE_5376x2688
  }
