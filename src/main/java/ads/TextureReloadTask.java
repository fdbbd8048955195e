/*
 * Queues a freshly downloaded image in AdStage's asset manager with linear filtering; it is posted
 * to the render thread after the file is written.
 */
package ads;

import com.badlogic.gdx.graphics.Texture;

class TextureReloadTask implements Runnable {
	final AssetResponseListener parent;

	final String path;

	TextureReloadTask(AssetResponseListener parent, String path) {
		this.parent = parent;
		this.path = path;
	}

	@Override
	public void run() {
		parent.stage.assetManager.load(path, Texture.class, parent.stage.textureParams);
	}
}
