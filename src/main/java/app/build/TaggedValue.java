/*
 * Holds a mutable string value paired with a boolean flag that starts false.
 */
package app.build;

public class TaggedValue {
  public TaggedValue(String val) { value = val; }

  public String value;
  public boolean flag = false;
}
