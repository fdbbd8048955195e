/*
 * Queues an image already on disk in AdStage's asset manager with default texture settings; it is
 * posted to the render thread with postRunnable.
 */
package ads;

import com.badlogic.gdx.graphics.Texture;

class TextureLoadTask implements Runnable {
	final AssetResponseListener parent;

	final String path;

	TextureLoadTask(AssetResponseListener parent, String path) {
		this.parent = parent;
		this.path = path;
	}

	@Override
	public void run() {
		parent.stage.assetManager.load(path, Texture.class);
	}
}
