/*
 * Maps TOP_DOWN to 1 and BOTTOM_UP to 2 by ordinal; others stay 0.
 */
package bk;

public final class l_2 {
    public static final int[] $SwitchMap$bk$m_2 = new int[m_2.values().length];

    static {
        $SwitchMap$bk$m_2[m_2.TOP_DOWN.ordinal()] = 1;
        $SwitchMap$bk$m_2[m_2.BOTTOM_UP.ordinal()] = 2;
    }
}
