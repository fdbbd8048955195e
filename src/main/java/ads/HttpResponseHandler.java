/*
 * Takes every outcome of a request (an answer, a failure or a cancel) and does nothing with it.
 */
package ads;

import com.badlogic.gdx.Net;

/** Sends a request and ignores the answer; the tracking calls use it as it is. */
class HttpResponseHandler implements Net.HttpResponseListener {
	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
	}

	@Override
	public void failed(Throwable t) {
	}

	@Override
	public void cancelled() {
	}
}
