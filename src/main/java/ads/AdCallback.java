/*
 * Two notifications back to a stage: the exit ad was shown, or it was opened.
 */
package ads;

/** What the exit panel reports back to its stage. */
public interface AdCallback {
	void onAdShown();

	void onAdClicked();
}
