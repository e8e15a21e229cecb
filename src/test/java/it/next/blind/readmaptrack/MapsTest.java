/*
 * Drives the map screens against the RouteServer that AppCase starts. It searches server routes by
 * name, or by position and radius, and downloads a route by tapping its row. It then lists,
 * filters, deletes and updates the stored maps, and looks routes up by server id and by tag code.
 * The helpers fill textView1 and press the search button, read the row titles of listTrasmetti,
 * and read the stored map names through ManagerMap. Each test first reaches the server list from
 * the menu.
 */
package it.next.blind.readmaptrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import it.next.blind.readmaptrack.activity.LanguageFragment;
import it.next.blind.readmaptrack.activity.MainActivity;
import it.next.blind.readmaptrack.activity.MappaturaFragment;
import it.next.blind.readmaptrack.asynctask.GetRoute;
import it.next.blind.readmaptrack.asynctask.GetRouteByTag;
import it.next.blind.readmaptrack.manager.ManagerMap;
import it.next.blind.readmaptrack.manager.ManagerPath;
import it.next.blind.readmaptrack.manager.ManagerPathTags;
import it.next.blind.readmaptrack.model.Map;
import it.next.blind.readmaptrack.model.Path;
import it.next.blind.readmaptrack.model.PathTags;
import it.next.blind.readmaptrack.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapsTest extends AppCase {

    /**
     * Set by serverMaps(); the other helpers read it, so each test must call serverMaps() first.
     */
    private MainActivity main;

    private void serverMaps() {
        main = launch();
        menu(main, R.id.mnu_mappe_server);
    }

    /**
     * Clicking imageButton1 runs the search, and idle() completes its asynctask, whose background
     * part AppCase makes run at once.
     */
    private void search(String pText) {
        ((EditText) main.findViewById(R.id.textView1)).setText(pText);
        main.findViewById(R.id.imageButton1).performClick();
        idle();
    }

    private List<String> rows() {
        ListView list = main.findViewById(R.id.listTrasmetti);
        List<String> names = new ArrayList<>();
        // The adapter is checked on every pass, so a list with no adapter yet gives an empty list
        // instead of a NullPointerException.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title)).getText().toString());
        return names;
    }

    /**
     * Searching first makes the wanted route row 0, and tapping it downloads and stores that
     * route.
     */
    private void download(String pName) {
        search(pName);
        ListView list = main.findViewById(R.id.listTrasmetti);
        list.performItemClick(null, 0, 0);
        idle();
    }

    /**
     * Reads through ManagerMap, so it reports what the database holds, not what the list shows.
     */
    private static List<String> storedMaps(Context pCtx) throws Exception {
        List<String> names = new ArrayList<>();
        for (Map map : ManagerMap.getInstance(pCtx).getOrderedList())
            names.add(map.getNome());
        return names;
    }

    @Test
    public void searchByNameListsTheMatchingServerRoutes() {
        serverMaps();
        // The upper-case PARCO still finds Parco dei Giardini, so the name search matches
        // regardless of case.
        search("PARCO");
        assertEquals(List.of("Parco dei Giardini"), rows());
    }

    @Test
    public void searchByPositionListsOnlyTheRoutesWithinTheRadius() {
        serverMaps();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The position box needs the location permission granted first, and the simulated fix then
        // gives the centre of the radius.
        main.findViewById(R.id.chcCercaPerPos).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.5600);
        fix.setLongitude(14.6650);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();

        // With position search on, the field holds the radius in metres: 5000 reaches Prova demo
        // from this fix, while 500 reaches no route.
        search("5000");
        assertEquals(List.of("Prova demo"), rows());
        search("500");
        assertEquals(List.of(), rows());
    }

    @Test
    public void anEmptyFieldAsksForTheNameOrTheRadius() {
        serverMaps();
        search("");
        // An empty field is refused before any request, and the message depends on whether
        // position search is on.
        assertEquals("Enter the name", ShadowToast.getTextOfLatestToast());
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.chcCercaPerPos).performClick();
        search("");
        assertEquals("Enter the radius in metres", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAServerRowStoresItsMapPathAndTags() throws Exception {
        // Position 0 selects Italian, so the stored messages are Avanti and Indietro.
        Utility.setPreferences(app, LanguageFragment.LANGUAGE, "0");
        serverMaps();
        download("Prova");
        // The latest dialog shown during the download must be closed once it ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(List.of("Prova demo"), storedMaps(app));
        // Paths are listed by their map's uuid, which here is the route id of Prova demo.
        List<Path> paths = ManagerPath.getInstance(app).getOrderedList("1512143416237");
        assertEquals(1, paths.size());
        List<PathTags> tags = ManagerPathTags.getInstance(app).getOrderedList(paths.get(0).getUuid());
        assertEquals(2, tags.size());
        // The tags come in count order: the one at count 1 only turns right, and the one at count
        // 2 is a node that turns left.
        PathTags first = tags.get(0), second = tags.get(1);
        assertEquals("04A1B2", first.getCode());
        assertEquals(1, first.getCount());
        assertTrue(first.isRight());
        assertFalse(first.isLeft() || first.isNode() || first.isPoi());
        assertEquals("Avanti", first.getMsgFw());
        assertEquals("Indietro", first.getMsgBw());
        assertEquals(2, second.getCount());
        assertTrue(second.isLeft() && second.isNode());
        assertEquals("Incrocio, girare a sinistra", second.getMsgFw());
    }

    @Test
    public void myMapsListsTheStoredMapsFilteredByName() {
        serverMaps();
        // After two downloads, My maps shows both stored maps, with Parco dei Giardini before
        // Prova demo.
        download("Prova");
        download("Parco");
        menu(main, R.id.mnu_mie_mappe);
        assertEquals(List.of("Parco dei Giardini", "Prova demo"), rows());

        // In My maps, the search field filters the stored maps by name, so demo keeps only Prova
        // demo.
        search("demo");
        assertEquals(List.of("Prova demo"), rows());
    }

    @Test
    public void deleteRemovesTheMapItsPathsAndTagsAndReloads() throws Exception {
        serverMaps();
        download("Prova");
        // The path uuid is kept before the delete, so its tags can still be queried afterwards.
        String path = ManagerPath.getInstance(app).getOrderedList("1512143416237").get(0).getUuid();
        menu(main, R.id.mnu_mie_mappe);
        ListView list = main.findViewById(R.id.listTrasmetti);
        // The delete button of row 0 asks for confirmation. Pressing the positive button deletes
        // the map, and idle() lets the list reload.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnElimina).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The delete reaches every level: no map remains, no path remains, the old path has no
        // tags, and the reloaded list is empty.
        assertEquals(List.of(), storedMaps(app));
        assertEquals(0, ManagerPath.getInstance(app).getOrderedList().size());
        assertEquals(0, ManagerPathTags.getInstance(app).getOrderedList(path).size());
        assertEquals(List.of(), rows());
    }

    @Test
    public void updateAllDownloadsAgainOnlyTheStoredMaps() throws Exception {
        serverMaps();
        download("Parco");
        // The old path uuid is kept to show later that the update replaces the path.
        String path = ManagerPath.getInstance(app).getOrderedList("1512143416300").get(0).getUuid();
        menu(main, R.id.mnu_mie_mappe);
        // btnAggiorna downloads every stored map again; only Parco was stored, so Prova demo must
        // not appear.
        main.findViewById(R.id.btnAggiorna).performClick();
        idle();

        assertEquals(List.of("Parco dei Giardini"), storedMaps(app));
        List<Path> paths = ManagerPath.getInstance(app).getOrderedList("1512143416300");
        // The path has a new uuid yet still holds two tags, so the update replaced the stored
        // path.
        assertNotEquals(path, paths.get(0).getUuid());
        assertEquals(2, ManagerPathTags.getInstance(app).getOrderedList(paths.get(0).getUuid()).size());
        // Every dialog shown along the way must be closed by the end.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse(dialog.isShowing());
    }

    @Test
    public void routesByServerIdAndByTagCode() {
        serverMaps();
        // Both tasks fill the list of the fragment they are given, which is found in the container
        // of MainActivity.
        MappaturaFragment maps = (MappaturaFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        // On the local server, route 88 is Parco dei Giardini.
        new GetRoute(maps, 88).execute();
        idle();
        assertEquals(List.of("Parco dei Giardini"), rows());

        // Tag 04A1B2 lies on both routes and 04C7D1 lies only on Parco dei Giardini; each lookup
        // replaces the rows.
        new GetRouteByTag(maps, "04A1B2").execute();
        idle();
        assertEquals(List.of("Parco dei Giardini", "Prova demo"), rows());
        new GetRouteByTag(maps, "04C7D1").execute();
        idle();
        assertEquals(List.of("Parco dei Giardini"), rows());
    }
}
