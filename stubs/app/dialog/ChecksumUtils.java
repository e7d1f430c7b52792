// Stand-in for the Play services internal class whose instance app/dialog/CompletionNoop's constructor takes.
// That class belongs to the Play services client, which is not in this project; CompletionNoop calls no member of it.
package app.dialog;

public final class ChecksumUtils {
}
