/*
 * Fixed-capacity char buffer written from position onward and read back through toString. reset
 * rewinds position so the array can be reused without clearing it.
 */
package app.trie;

public class CharBuffer {
    public int position;
    public char[] chars;


    public CharBuffer(int size) {
        chars = new char[size];
    }

    public void append(char c) {
        if (position < chars.length - 1) {
            chars[position++] = c;
        }
    }

    /**
     * Copies as much of the string as fits and drops the rest. For example, capacity 8 at position
     * 5 takes only the first 3 chars of "hello".
     */
    public void appendText(String string) {
        char[] text = string.toCharArray();
        int length = text.length;
        int remaining = chars.length - position;
        if (text.length < remaining) {
            length = text.length;
        } else {
            length = remaining;
        }
        System.arraycopy(text, 0, chars, position, length);
        position += length;
    }

    public void reset() {
        position = 0;
    }

    public int getPosition(){
        return position;
    }

    @Override
    public String toString(){
        return new String(chars, 0, position);
    }



}
