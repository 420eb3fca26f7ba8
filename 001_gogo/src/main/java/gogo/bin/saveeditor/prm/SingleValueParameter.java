/*
 * Untyped get and set access to a parameter's single value.
 */
package gogo.bin.saveeditor.prm;

public interface SingleValueParameter {
  public Object getValue();
  public void setValue(Object newValue);
}
