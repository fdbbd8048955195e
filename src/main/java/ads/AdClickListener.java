/*
 * Forwards a click on the corner ad icon to its AdStage, which opens the current icon ad's market
 * link and reports the click.
 */
package ads;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class AdClickListener extends ClickListener {
	final AdStage stage;

	AdClickListener(AdStage stage) {
		this.stage = stage;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);
		stage.openIconMarket();
	}
}
