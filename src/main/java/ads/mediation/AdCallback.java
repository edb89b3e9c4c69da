/*
 * Listener with three no-argument events for an ad: shown, clicked and closed.
 */
package ads.mediation;

public interface AdCallback {
	void onAdShow();

    void onClick();

    void onClose();

}
