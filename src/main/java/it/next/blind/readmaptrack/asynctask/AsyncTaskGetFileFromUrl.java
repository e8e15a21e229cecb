/*
 * Fetches one zipped route over HTTP, unpacks it into the app's files directory, parses the route
 * file with Gson and rewrites that route's rows in the map, path and tag tables. It then hands the
 * route_id to the callback under the key "open". onPreExecute shows the progress dialog on the UI
 * thread, and doInBackground does all file and database work. Changes to the dialog from the
 * background go through a main-looper Handler. Several tasks can share one dialog, and only a task
 * whose last flag is set dismisses it, on success or failure.
 */
package it.next.blind.readmaptrack.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.next.blind.readmaptrack.R;
import it.next.blind.readmaptrack.activity.LanguageFragment;
import it.next.blind.readmaptrack.interfaces.OnTaskCompleted;
import it.next.blind.readmaptrack.manager.ManagerMap;
import it.next.blind.readmaptrack.manager.ManagerPath;
import it.next.blind.readmaptrack.manager.ManagerPathTags;
import it.next.blind.readmaptrack.model.Map;
import it.next.blind.readmaptrack.model.Path;
import it.next.blind.readmaptrack.model.PathTags;
import it.next.blind.readmaptrack.model.RoutesJson.Messages;
import it.next.blind.readmaptrack.model.RoutesJson.RoutesJson;
import it.next.blind.readmaptrack.model.RoutesJson.Tags;
import it.next.blind.readmaptrack.utility.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the zip of a route into the file abs, unzips it, stores the route file's map with one
 * path and its tags (replacing a stored map of the same route), then reports "open" with the
 * route id.
 */
public class AsyncTaskGetFileFromUrl extends AsyncTask<Void, Void, String> {

	/**
	 * Either built in onPreExecute through the first constructor, or handed in so that several
	 * tasks share it; it is only touched on the UI thread.
	 */
	ProgressDialog dialog;
	/**
	 * The downloaded zip, kept as a field so DeleteDownloadAndDismissDialog can remove it after a
	 * failure.
	 */
	File abs;

	private Context ctx;
	private String url;
	private OnTaskCompleted onTskC;
	/**
	 * True only through the first constructor; the second leaves it false, so onPreExecute uses
	 * the supplied dialog, which must not be null.
	 */
	private boolean ownDialog;
	// only the last task closes a shared dialog
	private boolean last = true;
	/**
	 * Bound to the main looper, so the runnables below change the dialog on the UI thread rather
	 * than on the worker thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncTaskGetFileFromUrl(Context pCtx, String pUrl, OnTaskCompleted pOnTskC) {
		ctx = pCtx;
		url = pUrl;
		onTskC = pOnTskC;
		ownDialog = true;
	}

	public AsyncTaskGetFileFromUrl(Context pCtx, String pUrl, OnTaskCompleted pOnTskC,
			ProgressDialog pDialog, boolean pLast) {
		ctx = pCtx;
		url = pUrl;
		onTskC = pOnTskC;
		dialog = pDialog;
		last = pLast;
	}

	@Override
	protected void onPreExecute() {
		if (ownDialog) {
			dialog = new ProgressDialog(ctx);
			dialog.setTitle(ctx.getString(R.string.msg_dwl_mappa));
			dialog.setMessage(ctx.getString(R.string.msg_dwl_mappa_in_corso));
			dialog.setCancelable(false);
		}
		// With a shared dialog only the first task shows it; later tasks find it already showing.
		if (!dialog.isShowing())
			dialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			// Named after the text that follows the last '/': a URL ending in /routes/abc.zip is
			// saved as abc.zip in the files directory, replacing any earlier copy.
			abs = new File(ctx.getFilesDir(), url.substring(url.lastIndexOf('/') + 1));
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(abs);
			Utility.CopyStream(in, out);
			in.close();
			out.close();

			// the zip holds the route file
			File routeFile = null;
			ZipInputStream zip = new ZipInputStream(new FileInputStream(abs));
			// Each entry is written flat into the files directory with its folders stripped. With
			// several entries, routeFile ends as the last one. With none, it stays null and
			// opening it below fails into the catch.
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
				routeFile = new File(ctx.getFilesDir(), new File(entry.getName()).getName());
				OutputStream os = new FileOutputStream(routeFile);
				// Reading the ZipInputStream stops at the end of the current entry, so each file
				// gets only its own bytes.
				Utility.CopyStream(zip, os);
				os.close();
			}
			zip.close();

			Reader reader = new InputStreamReader(new FileInputStream(routeFile), "UTF-8");
			RoutesJson route = new Gson().fromJson(reader, new RoutesJsonType(this).getType());
			reader.close();

			// The route name replaces the dialog text while the database is being rewritten.
			handler.post(new SetDialogMessage(this, route.getName()));
			store(route);

			if (last)
				handler.post(new DismissDialog(this));
			return route.getRoute_id();
		} catch (Exception e) {
			e.printStackTrace();
			if (last)
				handler.post(new DeleteDownloadAndDismissDialog(this));
			return null;
		}
	}

	/**
	 * Runs on the worker thread. Deletion goes child first, so no tags or paths are left pointing
	 * at a removed map. The new map reuses the route_id as its uuid, so downloading the same route
	 * twice leaves one copy. All tags go under one path with a random UUID.
	 */
	private void store(RoutesJson pRoute) throws Exception {
		ManagerMap managerMap = ManagerMap.getInstance(ctx);
		ManagerPath managerPath = ManagerPath.getInstance(ctx);
		ManagerPathTags managerPathTags = ManagerPathTags.getInstance(ctx);

		// a stored map of the same route goes first: its paths' tags, its paths, itself
		for (Path p : managerPath.getOrderedList(pRoute.getRoute_id()))
			managerPathTags.deleteAllByPathUUID(p.getUuid());
		managerPath.deleteAllByMapUUID(pRoute.getRoute_id());
		managerMap.deleteObject(pRoute.getRoute_id());

		Map map = new Map();
		map.setUuid(pRoute.getRoute_id());
		map.setNome(pRoute.getName());
		map.setDescrizione(pRoute.getDescription());
		map.setIndirizzo(pRoute.getAddress());
		managerMap.addNew(map);

		Path path = new Path();
		path.setUuid(UUID.randomUUID().toString());
		path.setMap(map);
		path.setNome_path(pRoute.getName());
		managerPath.addNew(path);

		Gson gson = new Gson();
		// The stored preference is a position in language_array, so "1" selects the English
		// messages; the device language ID is the default. A non-numeric value throws, and the
		// whole task fails.
		int language = Integer.parseInt(Utility.getPreferences(ctx, LanguageFragment.LANGUAGE,
				Utility.getLanguageID()));
		for (Tags tag : pRoute.getTags()) {
			PathTags pathTag = new PathTags();
			pathTag.setPath(path);
			pathTag.setCode(tag.getCode());
			pathTag.setCount(tag.getCounter());
			pathTag.setNode(tag.getNode());
			pathTag.setLeft(tag.getLeft_tag());
			pathTag.setRight(tag.getRight_tag());
			// True only when the tag lists at least one point of interest.
			pathTag.setPoi(tag.getPoint_of_interests() != null && !tag.getPoint_of_interests().isEmpty());
			// The whole tag is kept as JSON, so later readers can reach fields beyond the columns
			// set here.
			pathTag.setTagJSON(gson.toJson(tag));

			List<? extends Messages> messages = getMessages(tag, language);
			// Only the first message of the list is used; with no messages, msgFw and msgBw keep
			// their empty defaults.
			if (messages != null && !messages.isEmpty()) {
				pathTag.setMsgFw(messages.get(0).getForward().getDescription());
				pathTag.setMsgBw(messages.get(0).getBackward().getDescription());
			}
			managerPathTags.addNew(pathTag);
		}
	}

	/**
	 * The messages of the tag in the language at that position of language_array.
	 */
	private static List<? extends Messages> getMessages(Tags pTag, int pLanguage) {
		switch (pLanguage) {
		case 0:
			return pTag.getItalian_messages();
		case 1:
			return pTag.getEnglish_messages();
		case 2:
			return pTag.getSpanish_messages();
		case 3:
			return pTag.getGerman_messages();
		case 4:
			return pTag.getFrench_messages();
		case 5:
			return pTag.getChinese_messages();
		// Any other index gives null, which store treats like an empty list.
		default:
			return null;
		}
	}

	@Override
	protected void onPostExecute(String pRouteId) {
		// Runs on the UI thread; a null id marks a failed task, and a failed task reports nothing.
		if (pRouteId != null)
			onTskC.onTaskCompleted("open", pRouteId);
	}

	/**
	 * Dismisses the outer task's progress dialog when run.
	 */
	private static class DismissDialog implements Runnable {
		final AsyncTaskGetFileFromUrl outer;

		DismissDialog(AsyncTaskGetFileFromUrl outer) {
			this.outer = outer;
		}

		public void run() {
			this.outer.dialog.dismiss();
		}
	}

	private static class DeleteDownloadAndDismissDialog implements Runnable {
		final AsyncTaskGetFileFromUrl outer;

		DeleteDownloadAndDismissDialog(AsyncTaskGetFileFromUrl outer) {
			this.outer = outer;
		}

		/**
		 * Deletes the outer task's file abs if it exists, then dismisses the dialog.
		 */
		public void run() {
			if (outer.abs.exists()) {
				outer.abs.delete();
			}
			this.outer.dialog.dismiss();
		}
	}

	/**
	 * The run method has an empty body, so running this Runnable has no effect.
	 */
	private static class DoNothing implements Runnable {
		final AsyncTaskGetFileFromUrl outer;

		DoNothing(AsyncTaskGetFileFromUrl outer) {
			this.outer = outer;
		}

		public void run() {

		}
	}

	/**
	 * Subclassing TypeToken captures RoutesJson so Gson can read the full type at runtime.
	 */
	private static class RoutesJsonType extends TypeToken<RoutesJson> {
		final AsyncTaskGetFileFromUrl outer;

		RoutesJsonType(AsyncTaskGetFileFromUrl outer) {
			this.outer = outer;
		}
	}

	/**
	 * Posted with the route name once the route file has been parsed.
	 */
	private static class SetDialogMessage implements Runnable {
		final AsyncTaskGetFileFromUrl outer;
		final String message;

		SetDialogMessage(AsyncTaskGetFileFromUrl outer, String str) {
			this.outer = outer;
			this.message = str;
		}

		/**
		 * Replaces the outer dialog's text with the message captured at construction.
		 */
		public void run() {
			this.outer.dialog.setMessage(message);
		}
	}
}
