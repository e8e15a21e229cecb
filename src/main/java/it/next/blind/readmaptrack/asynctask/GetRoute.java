/*
 * Fetches one route's JSON from the server by its numeric id on a background thread and hands the
 * text to the callback under the key "RESULT".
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

public class GetRoute extends AsyncTask<Void, Void, String> {

	private AndroidHttpClient httpClient;
	private HttpPost postRequest;
	private OnTaskCompleted onTskC;
	private Context ctx;
	private int id;
	

	public GetRoute(OnTaskCompleted pOnTskC, int pId)
	{
		onTskC = pOnTskC;
		id=pId;
		
	}
 
	@Override
	protected void onPreExecute() {
		
	}

	@Override
	protected String doInBackground(Void... params) {
		
		String response = "";
		try {
			// The id is appended straight to the base URL; for example, id 7 gives
			// PERCORSI_ID_SERVER followed by "7".
			response = Utility.downloadFileJSON(CommonUtilities.PERCORSI_ID_SERVER+id);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 

		// After a protocol or I/O error this is still "", so the callback receives an empty
		// string.
		return response;

	}

	@Override
	protected void onPostExecute(String result) {
		onTskC.onTaskCompleted("RESULT",result);

	}

}
