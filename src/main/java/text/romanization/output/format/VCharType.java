/*
 * Options for writing the letter v, as shared instances compared by identity and created through a
 * protected constructor.
 */
package text.romanization.output.format;

public class VCharType {
   public static final VCharType WITH_U_AND_COLON = new VCharType("WITH_U_AND_COLON");

   static {
      new VCharType("WITH_V");
      new VCharType("WITH_U_UNICODE");
   }

   protected VCharType(String name) {
      this.setName(name);
   }

   protected void setName(String name) {
   }
}
