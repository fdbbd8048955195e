/*
 * One queued image download: the source URL and the local file name it is saved under.
 */
package ads;

class PendingAd {
	final AdStage stage;
	public String url;
	public String localPath;
	
	public PendingAd(AdStage stage,String url, String localPath) {
		this.stage =stage;
		this.url = url;
		this.localPath = localPath;
	}
}
