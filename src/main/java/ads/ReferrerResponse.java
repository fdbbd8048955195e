/*
 * One public flag, which stays false unless something sets it true.
 */
package ads;

/** The ad server's answer to an install referrer. */
public class ReferrerResponse {
	public boolean success;
}
