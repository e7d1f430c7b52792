/*
 * Immutable pairing of up to two decoded RSS data characters, the finder pattern between them and
 * a flipped flag; StripEncoder turns these pairs into bits. Equality and hashing are null-safe and
 * cover both characters and the marker but not flipped, so pairs differing only in orientation
 * compare equal.
 */
package app.codec;

import com.google.zxing.oned.rss.FinderPattern;
import com.google.zxing.oned.rss.DataCharacter;

public final class CodePair {
	public final DataCharacter first;
	public final DataCharacter second;
	public final FinderPattern marker;
	public final boolean flipped;
	
	public CodePair(DataCharacter first, DataCharacter second, FinderPattern marker, boolean flipped) {
		this.first = first;
		this.second = second;
		this.marker = marker;
		this.flipped = flipped;
	}
	
	/**
	 * Two nulls are equal, while a null and a non-null are not; otherwise o1.equals decides.
	 */
	public static boolean isEqual(Object o1, Object o2) {
		return (o1 == null) ? (o2 == null) : o1.equals(o2);
	}
	
	public static int hash(Object o) {
		return (o == null) ? 0 : o.hashCode();
	}
	
	public boolean hasNoSecond() {
		return second == null;
	}
	
	public FinderPattern getMarker() {
		return marker;
	}
	
	public DataCharacter getFirst() {
		return first;
	}
	
	public DataCharacter getSecond() {
		return second;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CodePair)) {
			return false;
		}
		final CodePair that = (CodePair) o;
		return isEqual(this.first, that.first) && isEqual(this.second, that.second) && isEqual(this.marker, that.marker);
	}
	
	public boolean isFlipped() {
		return flipped;
	}
	
	@Override
	public int hashCode() {
		// XOR over the same three fields that equals compares keeps hashCode consistent with
		// equals, and a null field hashes to 0.
		return hash(this.first) ^ hash(this.second) ^ hash(this.marker);
	}
	
	@Override
	public String toString() {
		// A null marker prints as "null" rather than calling getValue on it.
		return (new StringBuilder()).append("[ ").append(first).append(" , ").append(second).append(" : ")
				.append((marker == null) ? "null" : marker.getValue()).append(" ]").toString();
	}
	
}
