package it.next.blind.readmaptrack.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callback through which the asynctasks hand their results back to the screens.
 */
public interface OnTaskCompleted {

	void onTaskCompleted();

	void onTaskCompleted(String pKey, String pVal);

	void onTaskCompleted(String pKey, String pVal, Object pObj);

	void onTaskCompleted(int pParam);

	void onTaskCompleted(ArrayList<HashMap<String, String>> hashMap);
}
