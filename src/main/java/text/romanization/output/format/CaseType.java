/*
 * Letter-case options as shared instances compared by identity. The protected constructor limits
 * creation to subclasses and this package.
 */
package text.romanization.output.format;

public class CaseType {
   public static final CaseType UPPERCASE = new CaseType("UPPERCASE");
   public static final CaseType LOWERCASE = new CaseType("LOWERCASE");

   protected CaseType(String name) {
      this.setName(name);
   }

   protected void setName(String name) {
   }
}
