/*
 * Holds one ad's image, market, impression and click URLs, both for the corner icon and for the
 * exit panel image. Through libGDX's Json.Serializable hooks it is read from and written to JSON.
 */
package ads;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class AdItem implements Json.Serializable {

	public int adId;
	public String iconImageUrl;
	public String iconMarketUrl;
	public String iconImpressionUrl;
	public String iconClickUrl;
	public String exitImageUrl;
	public String exitMarketUrl;
	public String exitImpressionUrl;
	public String exitClickUrl;

	@Override
	public void read(Json json, JsonValue jsonData) {
		// Missing keys fall back to 0 for the id and to empty strings for the URLs. The JSON key
		// for adId is "id", and AdStage puts that id in front of local image file names.
		this.adId = json.readValue("id", Integer.class, 0, jsonData);
		this.iconImageUrl = json.readValue("iconImageUrl", String.class, "", jsonData);
		this.iconMarketUrl = json.readValue("iconMarketUrl", String.class, "", jsonData);
		this.iconImpressionUrl = json.readValue("iconImpressionUrl", String.class, "", jsonData);
		this.iconClickUrl = json.readValue("iconClickUrl", String.class, "", jsonData);
		this.exitImageUrl = json.readValue("exitImageUrl", String.class, "", jsonData);
		this.exitMarketUrl = json.readValue("exitMarketUrl", String.class, "", jsonData);
		this.exitImpressionUrl = json.readValue("exitImpressionUrl", String.class, "", jsonData);
		this.exitClickUrl = json.readValue("exitClickUrl", String.class, "", jsonData);
	}

	@Override
	public void write(Json json) {
		// Writes exactly the keys that read() expects, so an item saved in the cached config file
		// reads back with the same field values.
		json.writeValue("id", adId);
		json.writeValue("iconImageUrl", iconImageUrl);
		json.writeValue("iconMarketUrl", iconMarketUrl);
		json.writeValue("iconImpressionUrl", iconImpressionUrl);
		json.writeValue("iconClickUrl", iconClickUrl);
		json.writeValue("exitImageUrl", exitImageUrl);
		json.writeValue("exitMarketUrl", exitMarketUrl);
		json.writeValue("exitImpressionUrl", exitImpressionUrl);
		json.writeValue("exitClickUrl", exitClickUrl);
	}

}
