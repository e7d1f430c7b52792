/*
 * Packs CodePair data characters into a BitArray of 12-bit words, most significant bit first. The
 * first pair contributes only its second character, and each later pair contributes its first and,
 * when present, its second.
 */
package app.codec;

import com.google.zxing.common.BitArray;
import java.util.List;

public final class StripEncoder {

	public static BitArray encode(List<CodePair> codes) {
		// Expects a non-empty list whose first pair has a second character. Example: three pairs
		// with the last lacking a second give 3*2-1-1 = 4 words, 48 bits.
		int numCodes = codes.size();
		int numWords = numCodes * 2 - 1;
		
		// A last pair without a second word contributes one word less
		if (codes.get(codes.size() - 1).second == null) {
			numWords -= 1;
		}
		int bitWidth = 12;
		BitArray code = new BitArray(numWords * bitWidth);

		int index = 0;
		{
			// Only the second word of the first pair is written
			final CodePair pair = codes.get(0);
			final int word = pair.second.getValue();
	
			// Only the low 12 bits of each value are written, and higher bits are dropped.
			for (int i = bitWidth - 1; i >= 0; i--) {
				if ((word & (1 << i)) != 0) {
					code.set(index);
				}
				index++;
			}
		}

		for (int i = 1; i < codes.size(); i++) {
			final CodePair pair = codes.get(i);
			final int word1 = pair.first.getValue();

			for (int j = bitWidth - 1; j >= 0; j--) {
				if ((word1 & (1 << j)) != 0) {
					code.set(index);
				}
				index++;
			}
			
			if (pair.second != null) {
				final int word2 = pair.second.getValue();
	
				for (int j = bitWidth - 1; j >= 0; j--) {
					if ((word2 & (1 << j)) != 0) {
						code.set(index);
					}
					index++;
				}
			}
		}

		return code;
	}

}
