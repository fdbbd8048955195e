/*
 * Server configuration reply, saved verbatim to a local cache file, with the ad list, interstitial
 * settings, country, and the refresh and interstitial intervals in seconds. read and write map
 * each field to its JSON key.
 */
package ads;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class AdResponse implements Json.Serializable {
	public String message;
	public boolean success = false;
	public String interstitialUnit;
	public Array<AdItem> ads;
	public String country;
	public float refreshInterval = 30f;
	public float interstitialInterval = 180f;
	public boolean interstitialAtFirst = false;

	@Override
	public void read(Json json, JsonValue jsonData) {
		this.success = json.readValue("success", Boolean.class, false, jsonData);
		this.interstitialAtFirst = json.readValue("interstitialAtFirst", Boolean.class, false, jsonData);
		this.message = json.readValue("message", String.class, "", jsonData);
		// Some fields differ from their keys: the interstitial unit is read from "inters" and the
		// refresh interval from "refreshTime".
		this.interstitialUnit = json.readValue("inters", String.class, "", jsonData);
		this.country = json.readValue("country", String.class, "us", jsonData);
		this.refreshInterval = json.readValue("refreshTime", Float.class, 30f, jsonData);
		this.interstitialInterval = json.readValue("interstitialTime", Float.class, 180f, jsonData);
		// Elements are deserialized as AdItem. A missing "ads" key gives an empty array rather
		// than null, and both AdStage and ConfigResponseListener treat an empty array as a failed
		// config.
		this.ads = json.readValue("ads", Array.class, AdItem.class, new Array<AdItem>(), jsonData);
	}

	@Override
	public void write(Json json) {
		json.writeValue("success", success);
		json.writeValue("interstitialAtFirst", interstitialAtFirst);
		json.writeValue("country", country);
		json.writeValue("inters", interstitialUnit);
		json.writeValue("message", message);
		json.writeValue("ads", ads, Array.class, AdItem.class);
		json.writeValue("refreshTime", refreshInterval);
		json.writeValue("interstitialTime", interstitialInterval);
	}

}
