/*
 * Tone options as identity-compared shared instances, all built during class initialization
 * through the protected constructor.
 */
package text.romanization.output.format;

public class ToneType {
   public static final ToneType WITH_TONE_NUMBER = new ToneType("WITH_TONE_NUMBER");
   public static final ToneType WITHOUT_TONE = new ToneType("WITHOUT_TONE");

   static {
      new ToneType("WITH_TONE_MARK");
   }

   protected ToneType(String name) {
      this.setName(name);
   }

   protected void setName(String name) {
   }
}
