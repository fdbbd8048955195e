/*
 * Handles the server's config reply for AdStage. A successful reply that parses is saved to the
 * cache file, its settings are copied to the stage and its ads are queued for download.
 * Cancellation, network errors, parse errors, an unsuccessful reply and an empty ad list all end
 * in failed(). failed() falls back to the cached ads, or leaves configLoaded false so that act()
 * retries.
 */
package ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.files.FileHandle;

class ConfigResponseListener extends HttpResponseHandler {
	final AdStage stage;

	ConfigResponseListener(AdStage stage) {
		this.stage = stage;
	}

	@Override
	public void cancelled() {
		this.failed(null);
	}

	@Override
	public void failed(Throwable t) {
		stage.requestingConfig = false;
		if (stage.cachedAds != null && stage.cachedAds.size > 0) {
			stage.pendingAds = stage.cachedAds;
			stage.enqueueAds();
		} else {
			stage.configLoaded = false;
			// Setting the timer back to 0 makes act() wait the full retry delay before the next
			// request.
			stage.refreshTimer = 0;
		}

	}

	@Override
	public void handleHttpResponse(HttpResponse httpResponse) {
		stage.requestingConfig = false;
		try {
			String content = httpResponse.getResultAsString();
			AdResponse resp = stage.json.fromJson(AdResponse.class, content);

			if (resp.success) {
				FileHandle file = Gdx.files.local("adsv2.txt");
				// The raw reply text is cached, so loadCachedConfig later parses exactly what the
				// server sent.
				file.writeString(content, false);

				stage.pendingAds = resp.ads;

				stage.interstitialAtFirst = resp.interstitialAtFirst;
				stage.interstitialTime = resp.interstitialInterval;
				stage.refreshTime = resp.refreshInterval;
				stage.country = resp.country;
				stage.interstitialUnit = resp.interstitialUnit;
				
				if (stage.pendingAds != null && stage.pendingAds.size == 0) {
					stage.pendingAds = null;
					failed(null);
				} else if (stage.pendingAds != null && stage.pendingAds.size > 0) {
					stage.enqueueAds();
				}

			} else {
				failed(null);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			failed(null);
		}

	}
}
