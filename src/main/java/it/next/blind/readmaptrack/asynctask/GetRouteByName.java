/*
 * Runs one name search against the server's route list. onPreExecute shows a blocking dialog,
 * doInBackground sends the request and returns the raw JSON body, and onPostExecute closes the
 * dialog and passes the body to the callback under "RESULT_OK".
 */
package it.next.blind.readmaptrack.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import it.next.blind.readmaptrack.interfaces.OnTaskCompleted;
import it.next.blind.readmaptrack.utility.CommonUtilities;
import it.next.blind.readmaptrack.utility.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Queries the routes whose name contains the given text and shows a progress dialog while the
 * request runs.
 */
public class GetRouteByName extends AsyncTask<Void, Void, String> {

	private OnTaskCompleted onTskC;
	private Context ctx;
	private String name;
	private ProgressDialog pDialog;

	public GetRouteByName(OnTaskCompleted pOnTskC, String pName, Context pCtx)
	{
		onTskC = pOnTskC;
		name = pName;
		ctx = pCtx;
	}

	@Override
	protected void onPreExecute() {
		pDialog = new ProgressDialog(ctx);
		pDialog.setMessage("Downloading...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {

		String responseJson = "";

		List<NameValuePair> params_list = new ArrayList<NameValuePair>();
		params_list.add(new BasicNameValuePair("name", name));

		// The name is form-encoded, so a search for "via roma" ends the URL with ?name=via+roma.
		String requestURL = CommonUtilities.PERCORSI_NAME_SERVER + "?"
				+ URLEncodedUtils.format(params_list, "UTF-8");

		try {
			// On an IOException the body stays "", and the callback still receives it under
			// RESULT_OK, so receivers must handle an empty string.
			responseJson = Utility.downloadFileJSON(requestURL);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return responseJson;
	}

	@Override
	protected void onPostExecute(String result) {
		if(pDialog.isShowing())
			pDialog.dismiss();

		onTskC.onTaskCompleted("RESULT_OK",result);
	}

}
