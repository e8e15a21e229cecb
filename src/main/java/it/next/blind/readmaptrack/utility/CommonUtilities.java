package it.next.blind.readmaptrack.utility;

import it.next.blind.readmaptrack.MainApplication;

/**
 * Addresses of the route server. BASE_URL is read from the JVM property readmaptrack.server and
 * falls back to MainApplication.DEBUG_BASE_URL.
 */
public class CommonUtilities {

	public static final String BASE_URL = System.getProperty("readmaptrack.server",
			MainApplication.DEBUG_BASE_URL);

	// every route
	public static final String PERCORSI_SERVER = BASE_URL + "/routes";

	// followed by the server id of a route
	public static final String PERCORSI_ID_SERVER = PERCORSI_SERVER + "/";

	// followed by the code of a tag
	public static final String PERCORSI_TAGS_SERVER = PERCORSI_SERVER + "/tag/";

	// followed by "?latitude=&longitude=&max_distance=&max_length="
	public static final String PERCORSI_POSITION_SERVER = PERCORSI_SERVER + "/position";

	// followed by "?name="
	public static final String PERCORSI_NAME_SERVER = PERCORSI_SERVER + "/name";
}
