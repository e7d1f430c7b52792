package decode;

/**
 * The text of a decoded code.
 */
public class ScanResultHolder {
    public final String text;

    public ScanResultHolder(String text) {
        this.text = text;
    }
}
