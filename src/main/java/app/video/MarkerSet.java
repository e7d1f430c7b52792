/*
 * Extends CameraFormats with two Resolution fields and two Resolution lists, each starting as
 * null.
 */
package app.video;

import java.util.List;

public class MarkerSet extends CameraFormats {
    public Resolution first = null;
    public Resolution second = null;
    public List<Resolution> firstGroup = null;
    public List<Resolution> secondGroup = null;
}
