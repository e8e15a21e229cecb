/*
 * Tests the storage layer directly. ManagerPathTags finds, edits and deletes tags spread over two
 * paths. ListViewTagAdapter shows a row's controls only for a tag with a flag or a message.
 * ManagerTxtFiles stores and reads private files under names with the spaces removed, and closes
 * the streams it opens. Utility gives language ids, a counter, object serialization and JSON
 * downloads from the local RouteServer.
 */
package it.next.blind.readmaptrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.next.blind.readmaptrack.adapter.ListViewTagAdapter;
import it.next.blind.readmaptrack.manager.ManagerPath;
import it.next.blind.readmaptrack.manager.ManagerPathTags;
import it.next.blind.readmaptrack.manager.ManagerTxtFiles;
import it.next.blind.readmaptrack.model.Map;
import it.next.blind.readmaptrack.model.Path;
import it.next.blind.readmaptrack.model.PathTags;
import it.next.blind.readmaptrack.model.Routes;
import it.next.blind.readmaptrack.utility.CommonUtilities;
import it.next.blind.readmaptrack.utility.Utility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class StoreTest extends AppCase {

    /**
     * Stores a path under the given uuid, attached to a map whose uuid is map.
     */
    private Path path(String pUUID) throws Exception {
        Map map = new Map();
        map.setUuid("map");
        Path path = new Path();
        path.setUuid(pUUID);
        path.setMap(map);
        ManagerPath.getInstance(app).addNew(path);
        return path;
    }

    /**
     * Builds a tag without storing it; callers add it through ManagerPathTags when needed.
     */
    private static PathTags tag(Path pPath, String pCode, int pCount) {
        PathTags tag = new PathTags();
        tag.setPath(pPath);
        tag.setCode(pCode);
        tag.setCount(pCount);
        return tag;
    }

    @Test
    public void tagsOfAPathAreFoundEditedAndDeleted() throws Exception {
        ManagerPathTags tags = ManagerPathTags.getInstance(app);
        Path p = path("P"), q = path("Q");
        PathTags first = tag(p, "C1", 1), second = tag(p, "C2", 2);
        second.setLeft(true);
        tags.addNew(first);
        tags.addNew(second);
        tags.addNew(tag(q, "C1", 1));

        // Given a path uuid, getObjectByCodice picks the tag of that path: here C2 of P, whose
        // left flag is read back as set.
        PathTags found = tags.getObjectByCodice("C2", "P");
        assertEquals(2, found.getCount());
        assertTrue(found.isLeft());
        assertEquals("P", found.getPath().getUuid());
        // getObjectByPosition finds a tag by its count within a path, so position 2 of P is C2.
        assertEquals("C2", tags.getObjectByPosition(2, "P").getCode());
        // Without a path uuid, C1 matches a tag on P and one on Q: the single lookup returns one
        // of them and the list returns both. An unknown code gives null, not an empty list.
        assertEquals("C1", tags.getObjectByCodice("C1").getCode());
        assertEquals(2, tags.getListObjectByCodice("C1").size());
        assertNull(tags.getListObjectByCodice("C9"));
        // Counts every tag row over both paths, three here.
        assertEquals(3, tags.getObjRowCount("next_map_track_read"));

        first.setMsgFw("Avanti");
        // edit changes only the tag it is given, and C1 of Q, whose forward message was never set,
        // reads it back as an empty string.
        tags.edit(first);
        assertEquals("Avanti", tags.getObjectByCodice("C1", "P").getMsgFw());
        assertEquals("", tags.getObjectByCodice("C1", "Q").getMsgFw());

        // Deleting the C1 tag of P leaves the one on Q, and deleteAllByPathUUID then removes the
        // rest of P only.
        tags.deleteObject(first);
        assertNull(tags.getObjectByCodice("C1", "P"));
        assertEquals(1, tags.getListObjectByCodice("C1").size());
        tags.deleteAllByPathUUID("P");
        assertEquals(0, tags.getOrderedList("P").size());
        assertEquals(1, tags.getOrderedList().size());
    }

    @Test
    public void tagRowsShowTheirControlsOnlyWithAFlagOrAMessage() throws Exception {
        // These tags have no path, and only the first has neither a flag nor a message.
        PathTags plain = tag(null, "C1", 1), withMessage = tag(null, "C2", 2), node = tag(null, "C3", 3);
        withMessage.setMsgBw("Indietro");
        node.setNode(true);
        List<PathTags> rows = new ArrayList<>(List.of(plain, withMessage, node));
        ListView list = launch().findViewById(R.id.listTrasmetti);
        ListViewTagAdapter adapter = new ListViewTagAdapter((android.app.Activity) list.getContext(), new ArrayList<>(rows), null);

        View row = adapter.getView(0, null, list);
        assertEquals("C1", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.count)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.layoutControl).getVisibility());
        // The first row is passed back as convertView, so a recycled row must show its controls
        // again for a tag with a message.
        assertEquals(View.VISIBLE, adapter.getView(1, row, list).findViewById(R.id.layoutControl).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(2, null, list).findViewById(R.id.layoutControl).getVisibility());
    }

    @Test
    public void privateFilesAreStoredReadAndChecked() throws Exception {
        ManagerTxtFiles files = ManagerTxtFiles.getInstance();
        // Spaces are dropped from the name, so the file is found as myroute and not as my route;
        // reading it back drops the line break.
        files.storePrivateFile(" my route ", "first\nsecond", app);
        assertTrue(files.isFileExist("myroute", app));
        assertFalse(files.isFileExist("my route", app));
        assertEquals("firstsecond", files.readPrivateFile("myroute", app));

        // reading and checking close what they open
        List<FileInputStream> opened = new ArrayList<>();
        // The wrapper records each stream that openFileInput returns while still reading the real
        // file.
        Context watched = new ContextWrapper(app) {
            @Override
            public FileInputStream openFileInput(String pName) throws FileNotFoundException {
                FileInputStream in = super.openFileInput(pName);
                opened.add(in);
                return in;
            }
        };
        files.readPrivateFile("myroute", watched);
        assertTrue(files.isFileExist("myroute", watched));
        // One stream was opened for each call, and an invalid file descriptor shows that the call
        // closed it.
        assertEquals(2, opened.size());
        for (FileInputStream in : opened)
            assertFalse(in.getFD().valid());

        Routes route = new Routes();
        route.setRoute_id("15121 43416237");
        route.setName("Prova demo");
        // The JSON file takes the route id, with its space dropped, as its name and holds the
        // route's fields as JSON.
        files.storePrivateJson(route, app);
        assertTrue(files.readPrivateFile("1512143416237", app).contains("\"name\":\"Prova demo\""));
    }

    @Test
    public void utilityRules() throws Exception {
        Locale before = Locale.getDefault();
        try {
            // Each default locale maps to its position in the language list, and an unlisted
            // language such as pt falls back to 1, English.
            String[] languages = { "it", "en", "es", "de", "fr", "zh", "pt" };
            String[] ids = { "0", "1", "2", "3", "4", "5", "1" };
            for (int i = 0; i < languages.length; i++) {
                Locale.setDefault(new Locale(languages[i]));
                assertEquals(languages[i], ids[i], Utility.getLanguageID());
            }
        } finally {
            // The default locale is restored even when an assertion fails, because it would
            // otherwise carry into other tests in the same JVM.
            Locale.setDefault(before);
        }

        // Each call returns the counter and then raises it, so a fresh app gives 0 and then 1.
        assertEquals(0, Utility.getJSON_COUNT(app));
        assertEquals(1, Utility.getJSON_COUNT(app));

        Routes route = new Routes();
        route.setName("Prova demo");
        // A round trip through serializeObject and deserializeObject keeps the route's name.
        assertEquals("Prova demo", ((Routes) Utility.deserializeObject(Utility.serializeObject(route))).getName());

        assertTrue(Utility.downloadFileJSON(CommonUtilities.PERCORSI_SERVER).contains("Prova demo"));
        // An address the server does not serve gives an empty string rather than an exception.
        assertEquals("", Utility.downloadFileJSON(CommonUtilities.BASE_URL + "/nothing"));
    }
}
