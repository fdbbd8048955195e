/*
 * Receives the image download for AdStage's current pendingAd. A 200 reply is written to the local
 * file, and a filtered texture load is then posted to the render thread. Any other status, an
 * error or a cancel goes to failed(). Every path clears stage.downloading so act() can start the
 * next file.
 */
package ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.net.HttpStatus;

class AssetResponseListener extends HttpResponseHandler {
	final AdStage stage;

	AssetResponseListener(AdStage stage) {
		this.stage = stage;
	}

	@Override
	public void cancelled() {
		this.failed(null);
	}

	@Override
	public void failed(Throwable t) {
		if (stage.pendingAd != null) {
			// An older copy already on disk is loaded without textureParams. Without a copy, the
			// download goes to the back of the queue and is tried again later.
			if (Gdx.files.local(stage.pendingAd.localPath).exists()) {

				final String path = stage.pendingAd.localPath;
				Gdx.app.postRunnable(new TextureLoadTask(this, path));
			} else {
				stage.pendingAdQueue.add(stage.pendingAd);
			}
		}

		stage.downloading = false;

	}

	@Override
	public void handleHttpResponse(HttpResponse httpResponse) {
		if (httpResponse.getStatus().getStatusCode() != HttpStatus.SC_OK) {
			failed(null);
		} else if (stage.pendingAd != null) {
			final String path = stage.pendingAd.localPath;
			Gdx.files.local(stage.pendingAd.localPath).write(
					httpResponse.getResultAsStream(), false);
			Gdx.app.postRunnable(new TextureReloadTask(this, path));
			stage.downloading = false;
			stage.pendingAd = null;
		} else {
			stage.downloading = false;
		}

	}
}
