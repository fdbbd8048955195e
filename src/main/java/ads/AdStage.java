/*
 * Runs the in-game ads as a scene2d stage. On construction it re-sends a stored referrer and GCM
 * id, reads the cached config and requests a fresh one from the server. A config reply fills
 * pendingAds and queues one download for each icon image and each exit image. act() starts these
 * downloads one at a time and drives the asset manager that turns finished files into textures.
 * Loaded icons rotate in a screen corner on a timer, and loaded exit images feed the AdPanel. The
 * listener classes in this package read and write its package-private fields from network
 * callbacks.
 */
package ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.net.URLEncoder;
import java.util.Locale;

public class AdStage extends Stage implements
		AdCallback, AssetErrorListener {
	/**
	 * Ads from the local config file, used only as a fallback when a server request fails. Null
	 * when there is no file, or when the file fails to parse or lists no ads.
	 */
	Array<AdItem> cachedAds = null;
	/**
	 * Ad list in use, taken from the server reply or, after a failure, from cachedAds. Both the
	 * icon rotation and the exit panel index it through currentIndex.
	 */
	Array<AdItem> pendingAds = null;
	private HttpResponseHandler configListener;

	private AdItem shownAd;

	private HttpResponseHandler trackingListener;
	private Net.HttpResponseListener assetListener;
	/**
	 * Set by setAdPosition while no icon is up; act() then retries showNextAd every frame until
	 * one icon texture is loaded.
	 */
	private boolean showPending;
	/**
	 * True while an icon is on screen and rotating; hide() clears it.
	 */
	private boolean displayed;

	private Image adImage;

	private int appId;
	private int appVersion;
	private AdPanel adPanel;
	private String clientId;

	/**
	 * Seconds counted while no config is loaded and no request is open. act() sends a new request
	 * once this reaches refreshDelay, and ConfigResponseListener.failed resets it to 0.
	 */
	float refreshTimer = 0.0f;
	private float refreshDelay = 30f;
	/**
	 * Seconds each icon stays before rotating; replaced by the config's refresh interval.
	 */
	float refreshTime = 30.0f;
	/**
	 * 1800 seconds (60 * 30) until a config supplies its interstitial interval.
	 */
	public float interstitialTime = 60f * 30f;
	public boolean interstitialAtFirst = false;

	AssetManager assetManager;

	private float displayTimer = 0.0f;
	private Drawable drawable;
	private Drawable flippedDrawable;

	/**
	 * True while one image download is in flight. act() starts no new download while it is set, so
	 * images download strictly one after another.
	 */
	boolean downloading = false;

	/**
	 * The download in flight. AssetResponseListener writes its bytes to localPath, or on failure
	 * loads an older copy or puts it back in the queue.
	 */
	PendingAd pendingAd = null;

	private AdPosition pos = AdPosition.TopLeft;

	/**
	 * Drawables cached by local file name so each texture is wrapped only once: exit images here,
	 * icons in normal and mirrored form in the two maps below.
	 */
	private ObjectMap<String, Drawable> regionDrawables;

	private ObjectMap<String, Drawable> normalDrawables;

	private ObjectMap<String, Drawable> flippedDrawables;

	/**
	 * Index in pendingAds of the last icon shown; -1 before any, so the first search starts at
	 * index 0.
	 */
	private int currentIndex = -1;
	Json json;

	private Net.HttpResponseListener referrerListener;

	private Platform platform;

	/**
	 * FIFO of image downloads. enqueueAds adds two entries per ad, and error() adds back a file
	 * whose texture failed to load.
	 */
	Array<PendingAd> pendingAdQueue;

	private boolean testMode = false;

	String interstitialUnit = "admob,chart";
	/**
	 * Linear min and mag filtering, applied through TextureReloadTask to freshly downloaded
	 * textures.
	 */
	TextureParameter textureParams;
	String country;
	/**
	 * True from requestConfig until the config listener answers, so act() never starts a second
	 * request while one is open.
	 */
	boolean requestingConfig = false;

	public AdStage(String clientId, Viewport viewport, Batch batch, int appId, int version, boolean testMode) {
		super(viewport, batch);
		this.testMode = testMode;
		this.appVersion = version;
		this.clientId = clientId;
		textureParams = new TextureParameter();
		textureParams.minFilter = TextureFilter.Linear;
		textureParams.magFilter = TextureFilter.Linear;
		cachedAds = null;
		this.configListener = new ConfigResponseListener(this);
		this.trackingListener = new HttpResponseHandler();
		this.assetListener = new AssetResponseListener(this);
		regionDrawables = new ObjectMap<String, Drawable>();
		normalDrawables = new ObjectMap<String, Drawable>();
		flippedDrawables = new ObjectMap<String, Drawable>();
		pendingAdQueue = new Array<PendingAd>();
		this.referrerListener = new ReferrerResponseListener(this);
		this.appId = appId;
		platform = Platform.Desktop;
		// Maps the libGDX application type to the platform code sent to the server. Applet and
		// headless builds count as Desktop, and any other type keeps the Desktop default.
		switch (Gdx.app.getType()) {
		case Android:
			platform = Platform.Android;
			break;
		case Applet:
			platform = Platform.Desktop;
			break;
		case Desktop:
			platform = Platform.Desktop;
			break;
		case HeadlessDesktop:
			platform = Platform.Desktop;
			break;
		case WebGL:
			platform = Platform.Gwt;
			break;
		case iOS:
			platform = Platform.Ios;
			break;
		default:
			break;
		}

		json = new Json();
		this.adImage = new Image();
		this.addActor(adImage);
		adImage.setVisible(false);
		adImage.addListener(new AdClickListener(this));
		this.assetManager = new AssetManager();
		// Textures are resolved from local storage, where downloads are written under their bare
		// file names.
		assetManager.setLoader(Texture.class, new TextureLoader(new LocalFileHandleResolver()));
		this.assetManager.setErrorListener(this);
		// A non-empty referrer or GCM id stored in the "referrer" preferences is sent again at
		// every start. ReferrerResponseListener blanks the referrer once the server confirms it.
		Preferences pref = Gdx.app.getPreferences("referrer");
		String referrer = pref.getString("referrer", null);
		if (referrer != null && referrer.trim().length() > 0) {
			sendReferrer(referrer);
		}

		String gcmid = pref.getString("gcmId", null);
		if (gcmid != null && gcmid.trim().length() > 0) {
			sendGcmId(gcmid);
		}

		// Runs last because it needs json and configListener, and it also sends the first server
		// config request.
		loadCachedConfig();

	}

	/**
	 * The flag is set before sending because the response arrives on another thread, while act()
	 * checks the flag every frame.
	 */
	private void downloadAsset(PendingAd ad) {
		downloading = true;
		sendRequest(ad.url, "GET", null, assetListener);
	}

	private void sendRequest(String url, String method, String content,
			Net.HttpResponseListener listener) {
		Net.HttpRequest request = new Net.HttpRequest();
		request.setMethod(method);
		request.setUrl(url);
		if (content != null)
			request.setContent(content);
		Gdx.net.sendHttpRequest(request, listener);
	}

	/**
	 * Adds the icon and exit image of every ad to the queue, two entries per ad, and clears
	 * downloading so act() starts on the next frame. Called after a server reply, or with the
	 * cached ads after a failure. A null or empty list does nothing.
	 */
	final void enqueueAds() {
		if (pendingAds != null && pendingAds.size > 0) {
			configLoaded = true;
			for (int i = 0; i < pendingAds.size; i++) {
				AdItem item = pendingAds.get(i);
				pendingAdQueue.add(new PendingAd(this, item.iconImageUrl,
						iconFileName(item)));
				pendingAdQueue.add(new PendingAd(this, item.exitImageUrl,
						exitFileName(item)));
			}
			downloading = false;
		}
	}

	/**
	 * Copies the cached settings to the stage but does not show the cached ads; they become
	 * pendingAds only if the server request fails. An empty list is forced into the catch, so
	 * cachedAds ends null and configLoaded stays false. A fresh request is sent in every case.
	 */
	private void loadCachedConfig() {

		configLoaded = false;

		FileHandle config = Gdx.files.local("adsv2.txt");
		if (config.exists()) {
			try {
				AdResponse resp = json.fromJson(AdResponse.class,
						config.readString());
				cachedAds = resp.ads;
				interstitialAtFirst = resp.interstitialAtFirst;
				interstitialTime = resp.interstitialInterval;
				refreshTime = resp.refreshInterval;
				interstitialUnit = resp.interstitialUnit;
				country = resp.country;

				if (cachedAds != null && cachedAds.size == 0)
					throw new Exception();

				configLoaded = true;

			} catch (Exception ex) {
				cachedAds = null;
			}
		}
		requestConfig();
	}

	boolean configLoaded = false;

	/**
	 * Posts app id, platform code, client version 3, locale, test flag, client id and app version
	 * as a form body. country is set from the default locale in lower case, or "us" when the
	 * locale has no country, until a reply overwrites it. For example, locale en_US gives lang
	 * "en_US" and country "us".
	 */
	private void requestConfig() {
		Locale locale = Locale.getDefault();
		country = locale.getCountry();
		if (country == null || "".equals(country))
			country = "us";
		else
			country = country.toLowerCase();
		sendRequest("http://adserver.example/Ads2/index.php", "POST",

		String.format(
				"appId=%d&platform=%d&clientVersion=%d&lang=%s&test=%d&clientId=%s&appVersion=%d",
				this.appId, this.platform.code, 3, locale.toString(),
				this.testMode ? 1 : 0, clientId, appVersion), configListener);
		requestingConfig = true;

	}

	@Override
	public void onAdShown() {
	}

	/**
	 * Handles a click in the exit panel: opens the market link of shownAd, the exit ad last chosen
	 * by showAdPanel, and reports its click URL. When there is no such ad it only calls onAdShown.
	 */
	@Override
	public void onAdClicked() {
		if (shownAd != null) {
			Gdx.net.openURI(shownAd.exitMarketUrl);
			sendRequest(shownAd.exitClickUrl, "GET", null, trackingListener);
		} else {
			onAdShown();
		}
	}

	private boolean showNextAd() {

		if (pendingAds == null)
			return false;

		if (pendingAds.size == 0)
			return false;

		int count = pendingAds.size;
		for (int i = 1; i <= count; i++) {
			// Tries the ads after currentIndex in order, wrapping around, and tries the current ad
			// last, so a single loaded ad stays up. For example, with 3 ads and currentIndex 2 the
			// order is 0, 1, 2; with currentIndex -1 the search starts at 0. Returns false only
			// when no icon texture is loaded yet.
			int index = (currentIndex + i) % count;
			AdItem item = pendingAds.get(index);

			String fileName = iconFileName(item);
			if (assetManager.isLoaded(fileName, Texture.class)) {
				// Each texture is wrapped once, as-is and mirrored for the TopRight corner, and
				// both drawables are cached by file name.
				if (!normalDrawables.containsKey(fileName)) {
					TextureRegion region = new TextureRegion(
							assetManager.get(fileName, Texture.class));
					Drawable normal = new TextureRegionDrawable(region);
					// The flip is done on a copy of the region, so the normal drawable keeps an
					// unflipped region.
					region = new TextureRegion(
							region);
					region.flip(true, false);
					Drawable flipped = new TextureRegionDrawable(
							region);
					normalDrawables.put(fileName, normal);
					flippedDrawables.put(fileName, flipped);
				}
				drawable = normalDrawables.get(fileName);
				flippedDrawable = flippedDrawables.get(fileName);

				adImage.setDrawable(pos == AdPosition.TopLeft ? drawable
						: flippedDrawable);
				// The image takes the texture's size, and the y position puts its top edge at the
				// top of the stage.
				adImage.setSize(drawable.getMinWidth(), drawable.getMinHeight());

				switch (pos) {
				case TopLeft:
					adImage.setPosition(0, getHeight() - adImage.getHeight());
					break;
				case TopRight:
					adImage.setPosition(getWidth() - adImage.getWidth(),
							getHeight() - adImage.getHeight());
					break;
				default:
					break;
				}

				adImage.setVisible(true);

				// An impression is reported only when the shown ad changes, not each time the same
				// icon is shown again.
				if (currentIndex != index) {
					sendRequest(item.iconImpressionUrl, "GET", null,
							trackingListener);
				}

				currentIndex = index;
				return true;
			}
		}
		return false;
	}

	/**
	 * Opens the market link of the icon ad at currentIndex and reports its click. Nothing happens
	 * before any icon was shown, or when the index no longer fits after the list changed.
	 */
	protected void openIconMarket() {
		if (pendingAds == null)
			return;

		if (pendingAds.size == 0)
			return;

		if (currentIndex >= 0 && currentIndex < pendingAds.size) {

			AdItem ad = pendingAds.get(currentIndex);
			Gdx.net.openURI(ad.iconMarketUrl);
			sendRequest(ad.iconClickUrl, "GET", null, trackingListener);
		}

	}

	// local file name: "<adId>_<last path segment of the image url>"
	public String iconFileName(AdItem ad) {
		// With neither a slash nor a backslash, index stays -1 and substring keeps the whole URL.
		// For example, ad 7 with an image URL ending "/img/a.png" gives "7_a.png".
		int index = ad.iconImageUrl.lastIndexOf('/');
		if (index == -1) {
			index = ad.iconImageUrl.lastIndexOf('\\');
		}
		return ad.adId + "_" + ad.iconImageUrl.substring(index + 1, ad.iconImageUrl.length());
	}

	/**
	 * Same naming rule as iconFileName, applied to the exit image URL.
	 */
	public String exitFileName(AdItem ad) {
		int index = ad.exitImageUrl.lastIndexOf('/');
		if (index == -1) {
			index = ad.exitImageUrl.lastIndexOf('\\');
		}
		return ad.adId + "_" + ad.exitImageUrl.substring(index + 1, ad.exitImageUrl.length());
	}

	/**
	 * Updates the viewport with the camera centred, then pins the icon to its corner again because
	 * the stage size may have changed.
	 */
	public void resizeAd(int width, int height) {
		getViewport().update(width, height, true);
		switch (pos) {
		case TopLeft:
			adImage.setPosition(0, getHeight() - adImage.getHeight());
			break;
		case TopRight:
			adImage.setPosition(getWidth() - adImage.getWidth(), getHeight()
					- adImage.getHeight());
			break;
		default:
			break;
		}
	}

	/**
	 * While an icon is up, switches at once between the normal and mirrored drawable and pins it
	 * to the new corner. Otherwise it stores the corner and asks act() to show the first icon. A
	 * null position means TopLeft.
	 */
	public void setAdPosition(AdPosition pos) {
		if (displayed) {
			this.pos = pos == null ? AdPosition.TopLeft : pos;
			adImage.setDrawable(this.pos == AdPosition.TopLeft ? drawable
					: flippedDrawable);
			switch (this.pos) {
			case TopLeft:
				adImage.setPosition(0, getHeight() - adImage.getHeight());
				break;
			case TopRight:
				adImage.setPosition(getWidth() - adImage.getWidth(),
						getHeight() - adImage.getHeight());
				break;
			default:
				break;
			}
		} else {
			this.pos = pos == null ? AdPosition.TopLeft : pos;
			this.showPending = true;
		}
	}

	/**
	 * Links an exit panel to this stage, either the given panel or a new one built from the skin.
	 * With a null skin nothing changes, and showAdPanel keeps returning false until a panel is
	 * attached.
	 */
	public void attachSkin(Skin uiSkin, AdPanel panel) {
		if (uiSkin != null) {
			if (panel != null) {
				adPanel = panel;
			} else {
				adPanel = new AdPanel(uiSkin);
			}
			adPanel.setAdStage(this);
		}
	}

	/**
	 * Sends the install referrer, URL-encoded, as the content of a GET request; null or blank
	 * input sends nothing.
	 */
	public void sendReferrer(String referrer) {

		if (referrer != null && referrer.trim().length() > 0) {

			String content = String
					.format("action=install&appId=%d&clientId=%s&platform=%d&clientVersion=%d&%s=%s",
							this.appId, clientId, this.platform.code, 3, "referrer",
							urlEncode(referrer));

			sendRequest("http://adserver.example/Ads2/update.php", "GET", content,
					referrerListener);
		}
	}

	/**
	 * Shows the panel with the first ad, starting at currentIndex and wrapping, whose exit texture
	 * is loaded. It reports that ad's impression and keeps it as shownAd for onAdClicked. The text
	 * arguments pass unchanged to AdPanel.show. Returns false when hasLoadedAd finds no panel or
	 * no loaded exit image.
	 */
	public boolean showAdPanel(String button, String icon,
			String title, String text, String packageName, String url) {

		if (hasLoadedAd()) {

			int count = pendingAds.size;

			// Before any icon was shown, the search starts at the first ad.
			if (currentIndex < 0) {
				currentIndex = 0;
			}

			for (int i = 0; i < count; i++) {
				int index = (currentIndex + i) % count;
				AdItem item = pendingAds.get(index);
				String fileName = exitFileName(item);
				if (assetManager.isLoaded(fileName, Texture.class)) {
					if (!regionDrawables.containsKey(fileName)) {
						TextureRegion region = new TextureRegion(
								assetManager.get(fileName, Texture.class));
						regionDrawables.put(fileName, new TextureRegionDrawable(region));
					}
					adPanel.exitImage.setDrawable(regionDrawables.get(fileName));

					sendRequest(item.exitImpressionUrl, "GET", null,
							trackingListener);
					this.shownAd = item;
					break;
				}
			}

			adPanel.show(this, button, icon, title, text, packageName, url);

			return true;
		}

		return false;
	}

	/**
	 * Each frame, in order: advances loading, retries a missing config after refreshDelay seconds,
	 * starts at most one queued download, rotates the icon every refreshTime seconds, and shows
	 * the first icon once setAdPosition asked for one.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		// Texture loads posted by the download listener only make progress through this call.
		this.assetManager.update();

		if (!configLoaded && !requestingConfig) {
			refreshTimer += delta;
			if (refreshTimer >= refreshDelay) {
				requestConfig();
			}
		}

		if (pendingAdQueue.size > 0 && !downloading) {
			pendingAd = pendingAdQueue.removeIndex(0);
			downloadAsset(pendingAd);
		}

		if (displayed) {
			displayTimer += delta;
			if (displayTimer >= refreshTime) {
				// When no icon is loaded the timer is not reset, so showNextAd is tried again on
				// every frame until one succeeds.
				if (showNextAd()) {
					displayTimer = 0.0f;
				}
			}
		}
		if (showPending && !displayed) {
			if (showNextAd()) {
				displayTimer = 0.0f;
				displayed = true;
			}
		}
	}

	/**
	 * Posts the URL-encoded email together with the client id; a null email sends nothing.
	 */
	public void sendEmail(String email) {
		if (email != null) {
			String content = String.format("type=email&email=%s&clientId=%s",
					urlEncode(email), clientId);
			sendRequest("https://adserver.example/User/update.php", "POST", content,
					trackingListener);
		}
	}

	/**
	 * Posts the GCM id as given, without URL encoding, together with the client, platform and app
	 * ids.
	 */
	public void sendGcmId(String gcmid) {
		String content = String.format(
				"type=gcmid&gcmid=%s&clientId=%s&platform=%d&appId=%d", gcmid,
				clientId, this.platform.code, this.appId);
		sendRequest("http://adserver.example/User/update.php", "POST", content,
				trackingListener);
	}

	/**
	 * Encodes the text as UTF-8 form data, for example "a b&c" becomes "a+b%26c". If the encoder
	 * throws, only "&" and "=" are escaped, so the value still cannot split the form fields.
	 */
	public String urlEncode(String content) {
		try {
			return URLEncoder.encode(content, "utf-8");
		} catch (Exception ex) {
			content = content.replace("&", "%26");
			content = content.replace("=", "%3D");
		}
		return content;

	}

	/**
	 * True when a panel is attached and at least one ad's exit texture is loaded; loaded icon
	 * textures do not count.
	 */
	public boolean hasLoadedAd() {

		if (pendingAds == null)
			return false;

		if (adPanel == null)
			return false;

		if (pendingAds.size == 0)
			return false;

		int count = pendingAds.size;

		for (int i = 0; i < count; i++) {
			AdItem item = pendingAds.get(i);
			String fileName = exitFileName(item);

			if (assetManager.isLoaded(fileName, Texture.class)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void dispose() {
		assetManager.dispose();
		super.dispose();
	}

	/**
	 * Removes the icon and stops rotation; only a later setAdPosition shows an icon again.
	 */
	public void hide() {
		adImage.setVisible(false);
		showPending = false;
		displayed = false;
		displayTimer = 0.0f;
	}

	/**
	 * Called by the asset manager when a texture fails to load. It deletes the bad local file,
	 * ignoring any error from the delete, and queues a new download by matching the file name
	 * against each ad's icon and exit names, ignoring case. A file that matches no current ad is
	 * only deleted.
	 */
	@Override
	public void error(AssetDescriptor assetDescriptor, Throwable exception) {
		try {
			assetDescriptor.file.delete();
		} catch (Exception ex) {

		}

		if (pendingAds != null) {
			String fileName = assetDescriptor.file.name();

			for (int i = 0; i < pendingAds.size; i++) {
				AdItem item = pendingAds.get(i);
				String icon = iconFileName(item);
				String exit = exitFileName(item);
				if (fileName.equalsIgnoreCase(icon)) {
					pendingAdQueue.add(new PendingAd(this, item.iconImageUrl, icon));
					return;
				} else if (fileName.equalsIgnoreCase(exit)) {
					pendingAdQueue.add(new PendingAd(this, item.exitImageUrl, exit));
					return;
				}
			}
		}
	}

}
