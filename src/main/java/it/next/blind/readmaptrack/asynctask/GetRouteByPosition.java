/*
 * Queries the server for routes near a coordinate, limited by a maximum distance and length, while
 * a non-cancelable progress dialog covers the screen. The dialog is created in onPreExecute on the
 * UI thread and the request runs in doInBackground. onPostExecute then dismisses the dialog before
 * passing the JSON text to the callback under "RESULT_OK".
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

public class GetRouteByPosition extends AsyncTask<Void, Void, String> {

	private OnTaskCompleted onTskC;
	private Context ctx;
	private String tagCode;
	private double latitude;
	private double longitude;
	private  int maxDistance;
	private int maxLength;
	private ProgressDialog pDialog;

	public GetRouteByPosition(OnTaskCompleted pOnTskC, double pLatitude, double pLongitude, int pMaxDistance, int pMaxLength, Context pCtx)
	{
		onTskC = pOnTskC;
		ctx = pCtx;
		latitude=pLatitude;
		longitude=pLongitude;
		maxDistance=pMaxDistance;
		maxLength=pMaxLength;

	}

	@Override
	protected void onPreExecute() {
		pDialog = new ProgressDialog(ctx);
		pDialog.setMessage("Downloading...");
		pDialog.setIndeterminate(false);
		// Non-cancelable, so the back key cannot close it; only onPostExecute does.
		pDialog.setCancelable(false);
		pDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {

		String responseJson = "";

		List<NameValuePair> params_list = new ArrayList<NameValuePair>();
		params_list.add(new BasicNameValuePair("latitude",""+latitude));
		params_list.add(new BasicNameValuePair("longitude",""+longitude));
		params_list.add(new BasicNameValuePair("max_distance",""+maxDistance));
		params_list.add(new BasicNameValuePair("max_length",""+maxLength));

		// Encodes the pairs as a query string; for example, latitude 45.5, longitude 9.2, distance
		// 100 and length 500 give "latitude=45.5&longitude=9.2&max_distance=100&max_length=500".
		String url_params = URLEncodedUtils.format(params_list, "UTF-8");
		String requestURL=CommonUtilities.PERCORSI_POSITION_SERVER+"?"+url_params;

		try {
			responseJson = Utility.downloadFileJSON(requestURL);
		} catch (IOException e) {
			e.printStackTrace();
		}



		// Empty when the download throws, and the callback still receives it under "RESULT_OK".
		return responseJson;

	}

	@Override
	protected void onPostExecute(String result) {
		if(pDialog.isShowing())
			pDialog.dismiss();

		onTskC.onTaskCompleted("RESULT_OK",result);

	}

}
