/*
 * Settings object for romanized output. The constructor runs reset, and the caller then picks case
 * and tone through the two setters, as AdStats does.
 */
package text.romanization.output.format;

public final class OutputFormat {
   public OutputFormat() {
      this.reset();
   }

   public void reset() {
      VCharType vCharType = VCharType.WITH_U_AND_COLON;
      CaseType caseType = CaseType.LOWERCASE;
      ToneType toneType = ToneType.WITH_TONE_NUMBER;
   }

   public void setCaseType(CaseType caseType) {
   }

   public void setToneType(ToneType toneType) {
   }
}
