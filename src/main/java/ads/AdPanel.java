/*
 * Lays the exit ad's image above a text, with Exit, Stay and a third button whose label comes from
 * the ad. show fills in the title, the text and the third label, opens the panel on the stage and
 * then reports the showing. result exits the game, reports a click, or lets Stay simply close the
 * panel.
 */
package ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * The exit panel: the exit ad's image with a title and a text, and three buttons that leave the
 * game, stay, or open the ad.
 */
public class AdPanel extends Dialog {
	public Image exitImage;
	public TextButton primaryButton;
	public TextButton secondaryButton;
	public TextButton tertiaryButton;
	private Label textLabel;
	private AdStage adStage;

	public AdPanel(Skin skin) {
		super("", skin);
		exitImage = new Image();
		textLabel = new Label("", skin);
		getContentTable().add(exitImage).row();
		getContentTable().add(textLabel);
		primaryButton = new TextButton("Exit", skin);
		secondaryButton = new TextButton("Stay", skin);
		tertiaryButton = new TextButton("", skin);
		// Each button is also its own result object, so result can tell them apart by identity.
		button(primaryButton, primaryButton);
		button(secondaryButton, secondaryButton);
		button(tertiaryButton, tertiaryButton);
	}

	public void setAdStage(AdStage adStage) {
		this.adStage = adStage;
	}

	public void show(AdStage stage, String button, String icon, String title, String text,
			String packageName, String url) {
		getTitleLabel().setText(title);
		textLabel.setText(text);
		tertiaryButton.setText(button);
		show(stage);
		adStage.onAdShown();
	}

	@Override
	protected void result(Object object) {
		if (object == primaryButton) {
			Gdx.app.exit();
		} else if (object == tertiaryButton) {
			adStage.onAdClicked();
		}
	}
}
