/*
 * Value holders that sit on parameter nodes: an abstract base with clear, a readable paramString
 * and a shallow clone, plus boolean, unsigned byte, Word, DWord and string subclasses. Each
 * subclass also implements SingleValueParameter, so ParameterUtil can read and write it through
 * getValue and setValue. setValue converts whatever object it receives into the holder's own type.
 */
package gogo.bin.saveeditor.prm;

/**
 * パラメータの値を持つオブジェクトです。ParameterContextと関連付けて値の内容を決定します
 */
public abstract class ParameterValue implements Cloneable{

  public static class BooleanValue extends ParameterValue implements SingleValueParameter{
    private boolean b;
    public void clear(){b = false;}
    public String paramString(){ return String.valueOf(b); }
    public Object getValue() {
      return b;
    }
    public void setValue(Object newValue) {
      // Text equal to "true", ignoring case, gives true; any other text gives false.
      b = Boolean.parseBoolean(newValue.toString());
    }
  }

  public static class UnsignedByte extends ParameterValue implements SingleValueParameter {
    private int value;
    public UnsignedByte(){}
    public UnsignedByte(int value){
      this.value = value;
    }
    public void clear(){ value = -1; }
    /**
     * Prints the value in decimal and two-digit hex, so 255 gives "255 (FFh)".
     */
    public String paramString(){ return String.format("%d (%1$02Xh)", value); }
    public Object getValue() {
      return value;
    }
    public void setValue(Object newValue) {
      // Keeps only the low eight bits as a value from 0 to 255, so -1 becomes 255 and 300 becomes
      // 44.
      value = ((Number)newValue).byteValue() & 0xFF;
    }
  }

  public static class Word extends ParameterValue implements SingleValueParameter {
    private int value;
    public Word(){ }
    public Word(int value){
      this.value = value;
    }
    public void clear(){ value = -1; }
    public String paramString(){ return String.format("%d (%1$04Xh)", value); }
    public Object getValue() {
      return value;
    }
    public void setValue(Object newValue) {
      // Unlike UnsignedByte, no masking is done here, so the full int is kept.
      value = ((Number)newValue).intValue();
    }
  }

  public static class DWord extends ParameterValue implements SingleValueParameter {
    private long value;
    public DWord(){}
    public DWord(long value){
      this.value = value;
    }
    public void clear(){ value = -1; }
    public String paramString(){ return String.format("%d (%1$08Xh)", value); }
    public Object getValue() {
      return value;
    }
    public void setValue(Object newValue) {
      value = ((Number)newValue).longValue();
    }
  }

  public static class StringValue extends ParameterValue implements SingleValueParameter{
    private String value;
    public void clear(){ value = null; }
    public String paramString(){ return value; }
    public Object getValue() {
      return value;
    }
    public void setValue(Object newValue) {
      value = newValue.toString();
    }
  }

  /** このオブジェクトの内容をクリアします。プロパティは全ての項目がクリアされます。 */
  public abstract void clear();
  /** このオブジェクトの内容を人が読める形式で返します。デバッグや出力に利用されます。 */
  public abstract String paramString();

  /** shallow copy */
  public ParameterValue clone(){
    try{
      // Fields are shared with the copy, so a StringValue clone refers to the same String. The
      // null branch is reached only if Object.clone refuses, which implementing Cloneable
      // prevents.
      return (ParameterValue) super.clone();
    }catch(CloneNotSupportedException e){
      return null;
    }
  }

}
