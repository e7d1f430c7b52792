/*
 * Groups integer resource ids in nested classes; the layout id is a compile-time constant, and the
 * string id is set during class initialization.
 */
package app.dialog;

/**
 * リソースID の定数を保持します。
 */
public final class ResourceIds {

    public static final class LayoutIds {
        public static final int layout = 2131361800;
    }

    public static final class StringIds {
        // static ブロックで代入するため、コンパイル時定数にはなりません
        public static final int stringRes;

        static {
            stringRes = 2131821457;
        }
    }
}
