/*
 * Platforms, each with the numeric code that AdStage sends to the server.
 */
package ads;

public enum Platform {
	Android(0),Ios(1),WP(2),Desktop(3),Gwt(4);
	
	public final int code;
	Platform(int code) {
		this.code = code;
	}
}
