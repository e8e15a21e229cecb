/*
 * Reads and writes text files in the app's private storage through Context file APIs, using one
 * lazily created shared instance. Both writers remove spaces from the file name, and
 * storePrivateJson serializes a Routes with Gson under its route id. The reader joins all lines
 * without separators, and isFileExist checks for a file by trying to open it.
 */
package it.next.blind.readmaptrack.manager;

import android.content.Context;

import com.google.gson.Gson;

import it.next.blind.readmaptrack.model.Routes;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ManagerTxtFiles {

	private static ManagerTxtFiles ISTANZA = null;

	private ManagerTxtFiles() {
	}

	public static ManagerTxtFiles getInstance() {
		if (ISTANZA == null)
			ISTANZA = new ManagerTxtFiles();

		return ISTANZA;
	}

	public void storePrivateFile(String pFileName, String pCosa, Context ctx) throws IOException {

		// The name is trimmed and all spaces are removed, so " my route " becomes "myroute".
		// MODE_PRIVATE replaces any existing file.
		try (FileOutputStream fos = ctx.openFileOutput("" + pFileName.trim().replace(" ", ""), Context.MODE_PRIVATE)) {
			fos.write(pCosa.getBytes());
		}
	}

	public void storePrivateJson(Routes pRoutes, Context ctx) throws IOException {

		try (FileOutputStream fos = ctx.openFileOutput("" + pRoutes.getRoute_id().trim().replace(" ", ""), Context.MODE_PRIVATE)) {

			Gson g = new Gson();

			fos.write(g.toJson(pRoutes, Routes.class).getBytes());
		}
	}

	public String readPrivateFile(String pFileName, Context ctx) throws IOException {
		String returnString = "";
		// The name is used as given, so callers must pass the already stripped name. Line breaks
		// are dropped: "a\nb" reads back as "ab".
		FileInputStream fos = ctx.openFileInput("" + pFileName);
		try (BufferedReader buf = new BufferedReader(new InputStreamReader(fos))) {
			String readString = new String();
			while ((readString = buf.readLine()) != null) {
				returnString += readString;
			}
		}
		return returnString;
	}

	public boolean isFileExist(String pFileName, Context pCtx) {

		boolean exist = true;
		// An IOException from close still counts as existing, because the open succeeded.
		try {
			pCtx.openFileInput(pFileName).close();
		}

		catch (FileNotFoundException e) {
			exist = false;
		}

		catch (IOException e) {
			// it opened, so it exists
		}

		return exist;
	}
}
