package app.index;

import java.io.IOException;
import td.KeyIndex;

public final class KeyLookup {

	// Builds the key "prefix + number + suffix" and resolves it in the given index
	public static int lookup(String prefix, int number, String suffix, KeyIndex keyIndex) throws IOException {
		// Both null prefix and null suffix append as "null"; number is written in decimal, so
		// prefix "k", 7, ".x" gives "k7.x".
		String key = new StringBuilder(prefix).append(number).append(suffix).toString();

		return keyIndex.indexOf(key);
	}

}
