package util;

/**
 * Formats a hardware address as lower-case hex digits without separators; the info screen adds
 * the colons itself.
 */
public class MacFormatter {

	public static String format(byte[] address) {
		StringBuilder sb = new StringBuilder();
		for (byte b : address) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

}
