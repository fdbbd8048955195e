/*
 * Parses the reply to a referrer upload. When the server reports success, it blanks the stored
 * referrer so AdStage stops sending it at startup. Read and parse errors are ignored.
 */
package ads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;

class ReferrerResponseListener extends HttpResponseHandler {
	final AdStage stage;
	ReferrerResponseListener(AdStage stage) {
		this.stage =stage;
	}
	@Override
	public void handleHttpResponse(HttpResponse httpResponse) {
		try {
			String content = httpResponse.getResultAsString();
			ReferrerResponse resp = stage.json.fromJson(ReferrerResponse.class,content);
				
			if (resp.success) {
				Gdx.app.getPreferences("referrer").putString("referrer", "").flush();
			}
			
		}
		catch (Exception ex) {
			
		}
		
	}
}
