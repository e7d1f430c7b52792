/*
 * Binary trie node keyed by strings of bit characters. insert walks or creates one child per
 * character and stores the value at the node where the path ends, replacing any earlier value
 * there; child lets a reader walk the same branches by int bits.
 */
package app.trie;

public class TrieNode {
    public TrieNode zero;
    public TrieNode one;
    public Object value;

    // Each character of the path selects the zero branch ('0') or the one branch (anything else)
    public void insert(String path, Object value) {
        // An empty path stores at this node; for example, insert("01", v) stores v at zero.one.
        if (path.length() == 0) {
            this.value = value;
            return;
        }
        TrieNode node;
        if (path.charAt(0) == '0') {
            if (zero == null) {
                zero = new TrieNode();
            }
            node = zero;
        } else {
            if (one == null) {
                one = new TrieNode();
            }
            node = one;
        }
        node.insert(path.substring(1), value);
    }

    /**
     * Any non-zero bit selects the one branch, and a null result means no path continues.
     */
    public TrieNode child(int bit) {
        if (bit == 0) {
            return zero;
        }
        return one;
    }

    public Object getValue() {
        return value;
    }
}
