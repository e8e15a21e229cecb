/*
 * Loads the list of maps, either from the local store through ManagerMap or as JSON text from the
 * server, and reports it to a callback. Constructor flags choose the source (locale), an optional
 * name filter for the local list, whether a progress dialog appears, and whether the result is
 * reported as a full update. onPreExecute may show the dialog, doInBackground fills maplist or the
 * response string, and onPostExecute closes the dialog and picks the callback form and key. Only
 * the first constructor stores an activity, which lets the dialog be skipped while another
 * DialogFragment is open.
 */
package it.next.blind.readmaptrack.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import it.next.blind.readmaptrack.interfaces.OnTaskCompleted;
import it.next.blind.readmaptrack.manager.ManagerMap;
import it.next.blind.readmaptrack.model.Map;
import it.next.blind.readmaptrack.utility.CommonUtilities;
import it.next.blind.readmaptrack.utility.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;

public class GetRoutes extends AsyncTask<Void, Void, String> {

    private AndroidHttpClient httpClient;
    private HttpPost postRequest;
    private OnTaskCompleted onTskC;
    private Context ctx;
    private ProgressDialog pDialog;
    private boolean locale = true;
    /**
     * Holds the result of the local branch; it starts empty, so the callback gets an empty list if
     * loading from ManagerMap throws.
     */
    private ArrayList<Map> maplist;
    private boolean aggiornaTutto = false;
    private boolean no_dialog = false;
    /**
     * Defaults to "", which skips filtering; only the query constructor sets it.
     */
    private String query = "";
    private AppCompatActivity activity;

    public GetRoutes(AppCompatActivity activity, OnTaskCompleted pOnTskC, boolean pLocale, Context pCtx, boolean pAggiornaTutto, boolean no_dialog) {
        onTskC = pOnTskC;
        locale = pLocale;
        maplist = new ArrayList<Map>();
        ctx = pCtx;
        aggiornaTutto = pAggiornaTutto;
        this.no_dialog=no_dialog;
        this.activity=activity;
    }

    public GetRoutes(OnTaskCompleted pOnTskC, boolean pLocale, Context pCtx, boolean pAggiornaTutto) {
        onTskC = pOnTskC;
        locale = pLocale;
        maplist = new ArrayList<Map>();
        ctx = pCtx;
        aggiornaTutto = pAggiornaTutto;
        no_dialog=false;
    }

    public GetRoutes(OnTaskCompleted pOnTskC, boolean pLocale, Context pCtx, boolean pAggiornaTutto, boolean no_dialog) {
        onTskC = pOnTskC;
        locale = pLocale;
        maplist = new ArrayList<Map>();
        ctx = pCtx;
        aggiornaTutto = pAggiornaTutto;
        this.no_dialog=no_dialog;
    }

    public GetRoutes(OnTaskCompleted pOnTskC, boolean pLocale, Context pCtx, boolean pAggiornaTutto, String query_name) {
        onTskC = pOnTskC;
        locale = pLocale;
        maplist = new ArrayList<Map>();
        ctx = pCtx;
        aggiornaTutto = pAggiornaTutto;
        no_dialog=false;
        query=query_name;
    }

    /**
     * Scans the activity's support fragments and returns true at the first DialogFragment, or
     * false when the list is null or holds none.
     */
    public static boolean hasOpenedDialogs(AppCompatActivity activity){
        List<Fragment> fragments=activity.getSupportFragmentManager().getFragments();

        if(fragments!=null) {
            Iterator<Fragment> iterator = fragments.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() instanceof DialogFragment)
                    return true;
            }
        }

        return false;
    }

    @Override
    protected void onPreExecute() {
        // A progress dialog is created and shown only when no_dialog is false.
        if(!no_dialog) {
            pDialog = new ProgressDialog(ctx);
            pDialog.setMessage("Downloading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            if(activity!=null) {
                // When another dialog is open, the progress dialog is created but not shown;
                // onPostExecute then finds it not showing and leaves it alone.
                if (!hasOpenedDialogs(activity))
                    pDialog.show();
            }else{
                pDialog.show();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {

        String response = "";

        if (locale) {

            try {

                maplist = ManagerMap.getInstance(ctx).getOrderedList();

                if (!query.isEmpty()) {
                    ArrayList<Map> maplist_tmp = new ArrayList<Map>();
                    for (Map map : maplist) {
                        // Case-insensitive substring match on the name; for example, query "roma"
                        // keeps "Via Roma" and drops "Piazza Duomo".
                        if (StringUtils.containsIgnoreCase(map.getNome(), query)) {
                            maplist_tmp.add(map);
                        }
                    }
                    maplist = maplist_tmp;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            try {

                response = Utility.downloadFileJSON(CommonUtilities.PERCORSI_SERVER);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Always "" in local mode, where the results travel in maplist instead.
        return response;

    }

    @Override
    protected void onPostExecute(String result) {
        // Null when no_dialog was set, because onPreExecute never created the dialog.
        if(pDialog!=null ) {
            if(pDialog.isShowing())
                pDialog.dismiss();
        }

        if (aggiornaTutto) {
            // Full-update mode sends only the string, so a local run reports "" here and maplist
            // is not passed.
            onTskC.onTaskCompleted("RESULT_UPDATE_ALL", result);
        } else {
            if (locale) {
                // Local runs use the three-argument callback, with an empty string and the loaded
                // list.
                onTskC.onTaskCompleted("RESULT", "", maplist);
            } else {
                onTskC.onTaskCompleted("RESULT",  result);
            }
        }


    }

}
