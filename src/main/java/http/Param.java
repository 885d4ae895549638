/*
 * Key and value pair collected by ParamMap for signing and the JSON request body.
 */
package http;

public class Param {
   public String key;
   public Object value;

   public void set(String key, Object val) {
      this.key = key;
      value = val;
   }

   public Param() {
   }

   public Param(String key, Object val) {
      set(key, val);
   }
}
