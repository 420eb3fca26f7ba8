/*
 * Copies values between the fields of a ParameterValue object that carry the Parameter annotation
 * and nodes of a ParameterContext tree, using reflection. Each annotated field is matched to a
 * node in one of two ways: by a slash-separated path walked down from a root, or by its name in a
 * ParameterMap. The node's value must implement SingleValueParameter, and that value is then read
 * or written. When a lookup fails, the field is reported on standard error and skipped, so one
 * missing node never stops the other fields.
 */
package gogo.bin.saveeditor.prm;

import java.lang.reflect.Field;

public class ParameterUtil {

  /**
   * Small demonstration that builds a, then b under a, then c under b, and looks up "b/c". The
   * root's own name is not part of the path, so this finds c.
   */
  public static void main(String[] args) {
    ParameterContext root = new ParameterContext();
    root.setName("a");

    ParameterContext m = new ParameterContext();
    m.setName("b");

    ParameterContext c = new ParameterContext();
    c.setName("c");
    root.addChild(m);
    m.addChild(c);

    ParameterContext found = ParameterUtil.searchParameterContext(root, "b/c");
    System.out.println(found);
  }

  /** ルート要素以下をたどります。 */
  public static ParameterContext searchParameterContext(ParameterContext root, String path){
    // Splitting "b/c" gives ["b","c"], which means one child lookup per segment, starting from the
    // children of root.
    return searchParameterContext(root, path.split("/"));
  }

  /** ルート要素以下をたどります。 */
  public static ParameterContext searchParameterContext(ParameterContext root, String ... names){
    return getParameterContext(root, names, 0);
  }

  /**
   * Recursive descent: each step looks up names[index] among the current node's children by name.
   * When index reaches the end, the current node is the result, so an empty names array returns
   * root itself. A missing segment yields null rather than an exception.
   */
  private static ParameterContext getParameterContext(ParameterContext root, String[] names, int index){
    if(index == names.length){
      return root;
    }
    ParameterContext child = root.getChildMap().get(names[index]);
    if(child == null) return null;
    return getParameterContext(child, names, index+1);
  }

  /**
   * target の@Parameter アノテーションがついたフィールドにrootから検索して値を転送します。
   * ※フィールドのnameで検索するときは、mapの中からのみ検索します。<br>
   * pathで検索するときは全ParameterContextツリーから検索します。
   * <p>まだプリミティブ型にしか対応しておりません。Object型には代入できません。
   */
  @SuppressWarnings("deprecation")
public static void loadFields(ParameterContext root, ParameterMap<ParameterContext> sourceMap, ParameterValue target) {
    // getDeclaredFields returns only fields declared on the target's own class, so annotated
    // fields inherited from a superclass are neither loaded nor stored.
    Field[] fields = target.getClass().getDeclaredFields();
    for (Field f : fields) {
      Parameter p = f.getAnnotation(Parameter.class);
      if(p == null)continue;
      ParameterContext src = null;
      String path = p.path();
      if(path.length() > 0){ // pathがあればpathから探索
        if(root == null){
          System.err.println("load failed :"+f+"(path == null)");
          continue;
        }else{
          src = searchParameterContext(root, path);
          if(src == null){
            System.err.println("load failed :"+f+"(path not found)");
            continue;
          }
        }
      }else{ // pathがなければmapから探索
        src = sourceMap.get(p.name());
        if(src == null){
          System.err.println("load failed :"+f+"(this field was not found in the sourceMap)");
          continue;
        }
      }
      loadField(src, target, f);
    }
  }

  private static void loadField(ParameterContext src, ParameterValue target, Field f){

    Class<?> c = f.getType(); // 代入先の型

    // The node's value must implement SingleValueParameter, otherwise this cast throws.
    SingleValueParameter srcValue = (SingleValueParameter) src.getValue(); // 代入元の値
    if(srcValue == null){
      System.err.println("source value was null. src="+src.getName());
      return;
    }

    // Needed so that private annotated fields can be written.
    if (!f.isAccessible()) {
      f.setAccessible(true);
    }
    try{
      // Only int, long and byte targets are filled. The source value must be a Number and is
      // narrowed by normal Java conversion, so an UnsignedByte holding 200 that is written into a
      // byte field becomes -56.
      if(c.equals(int.class)){  // TODO 他の型、文字列などにも対応する
        f.set(target, ((Number)srcValue.getValue()).intValue());
      }else if(c.equals(long.class)){
        f.set(target, ((Number)srcValue.getValue()).longValue());
      }else if(c.equals(byte.class)){
        f.set(target, ((Number)srcValue.getValue()).byteValue());
      }else{
        System.err.println("not support this field's type : "+c + " of "+f);
      }
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  /**
   * srcValue の@Parameter アノテーションがついたフィールドの値を、rootから検索したパラメータにストアします。
   * ※フィールドのnameで検索するときは、mapの中からのみ検索します。<br>
   * pathで検索するときは全ParameterContextツリーから検索します。
   */
  @SuppressWarnings("deprecation")
  public static void storeFields(ParameterContext root, ParameterValue srcValue, ParameterMap<ParameterContext> destMap) {
    // Mirror of loadFields: each annotated field's value is read first, and then the destination
    // node is found the same way, by path from root or by name in destMap.
    Field[] fields = srcValue.getClass().getDeclaredFields();
    for (Field f : fields) {
      Parameter p = f.getAnnotation(Parameter.class);
      if(p == null)continue;

      String path = p.path();

      try{
        if (!f.isAccessible()) {
          f.setAccessible(true);
        }
        // Primitive fields come back boxed, for example an int as an Integer, and the
        // destination's setValue converts it. An Integer 300 stored into an UnsignedByte becomes
        // 300 & 0xFF = 44.
        Object v = f.get(srcValue); // フィールドから値を取得

        ParameterContext dest = null;
        if(path.length() > 0){ // pathがあればpathから探索
          if(root == null){
            System.err.println("store failed :"+f+"(path == null)");
            continue;
          }else{
            dest = searchParameterContext(root, path);
            if(dest == null){
              System.err.println("store failed :"+f+"(path not found)");
              continue;
            }
          }
        }else{ // pathがなければmapから探索
          dest = destMap.get(p.name());
          if(dest == null){
            System.err.println("store failed :"+f+"(this field was not found in the sourceMap)");
            continue;
          }
        }
        SingleValueParameter sp =(SingleValueParameter) dest.getValue();

        // A node without a value is only reported, and this field is skipped.
        if(sp == null){
          System.err.println("destination value was null. src="+dest.getName());
        }else{
          sp.setValue(v);
        }
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
  }

}
