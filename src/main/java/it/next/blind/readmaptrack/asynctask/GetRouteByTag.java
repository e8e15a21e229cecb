/*
 * Downloads the routes linked to a tag code on a background thread and gives the JSON text to the
 * callback under "RESULT_OK".
 */
package it.next.blind.readmaptrack.asynctask;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;

import it.next.blind.readmaptrack.interfaces.OnTaskCompleted;
import it.next.blind.readmaptrack.utility.CommonUtilities;
import it.next.blind.readmaptrack.utility.Utility;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;

public class GetRouteByTag extends AsyncTask<Void, Void, String> {

	private AndroidHttpClient httpClient;
	private HttpPost postRequest;
	private OnTaskCompleted onTskC;
	private Context ctx;
	private String tagCode;
	

	public GetRouteByTag(OnTaskCompleted pOnTskC, String pTagCode)
	{
		onTskC = pOnTskC;
		tagCode = pTagCode;
		
	}
 
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected String doInBackground(Void... params) {
		
		String response = "";
		try {
			// The tag code is concatenated to PERCORSI_TAGS_SERVER, so a code "A1" requests that
			// base URL followed by "A1".
			response = Utility.downloadFileJSON(CommonUtilities.PERCORSI_TAGS_SERVER+tagCode);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 

		// Stays "" after an exception, and the callback still receives it with "RESULT_OK".
		return response;

	}

	@Override
	protected void onPostExecute(String result) {
		onTskC.onTaskCompleted("RESULT_OK",result);

	}

}
