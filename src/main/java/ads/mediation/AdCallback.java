package ads.mediation;

/**
 * Callbacks for an ad being shown, clicked or closed.
 */
public interface AdCallback {
	void onShow();

    void onClick();

    void onClose();

}
