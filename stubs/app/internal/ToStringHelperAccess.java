// Stand-in for the Play services internal marker class that ObjectUtils.ToStringHelper's second constructor
// takes (a package-private class of the Play services client, not reachable from here). It has no members.
package app.internal;

public final class ToStringHelperAccess {
}
