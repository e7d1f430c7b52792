/*
 * Value holder for an ordered list of CodePair items with a count and a complete flag. The
 * constructor copies the given list, so later changes to the caller's list do not reach it.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

public final class CodeSequence {
	public final List<CodePair> items;
	public final int count;
	public final boolean complete;
	
	public CodeSequence(List<CodePair> items, int count, boolean complete) {
		this.items = new ArrayList<CodePair>(items);
		this.count = count;
		this.complete = complete;
	}
	
	public List<CodePair> getItems() {
		return items;
	}
	
	public int getCount() {
		return count;
	}
	
	public boolean hasItems(List<CodePair> otherItems) {
		return items.equals(otherItems);
	}
	
	public boolean isComplete() {
		return complete;
	}
	
	@Override
	public boolean equals(Object o) {
		// count is not compared, so sequences with equal items and flag are equal even when their
		// counts differ. hashCode uses the same two fields.
		if ((o instanceof CodeSequence)) {
			return items.equals(((CodeSequence) o).items) && complete == ((CodeSequence) o).complete;
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		return items.hashCode() ^ Boolean.valueOf(complete).hashCode();
	}
	
	@Override
	public String toString() {
		return (new StringBuilder()).append("{ ").append(items).append(" }").toString();
	}

}
