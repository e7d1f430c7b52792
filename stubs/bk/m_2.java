// Stand-in for a class of an outside library that bk/l_2 was compiled against and that no registry here
// serves under this name: the two-constant enum whose order l_2's switch map records.
package bk;

public enum m_2 {
    TOP_DOWN,
    BOTTOM_UP
}
