/*
 * Builds one OutputFormat when each instance is constructed. It sets uppercase and no tones, in
 * that order, right after OutputFormat's own constructor has run reset.
 */
package ads.mediation;

import text.romanization.output.format.CaseType;
import text.romanization.output.format.OutputFormat;
import text.romanization.output.format.ToneType;

public class AdStats {
    /** Output format set to upper case without tones. */
    OutputFormat formatter = null;

    public AdStats() {
        this.formatter = new OutputFormat();
        this.formatter.setCaseType(CaseType.UPPERCASE);
        this.formatter.setToneType(ToneType.WITHOUT_TONE);
    }
}
