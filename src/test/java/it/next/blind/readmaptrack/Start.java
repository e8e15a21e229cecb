package it.next.blind.readmaptrack;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import it.next.blind.readmaptrack.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host here: with the route server stand-in running (AppCase), launches MainActivity
 * under Robolectric as Android would (and the activity that it starts), taps the view whose id
 * the property tap names, if any, and saves a picture of the screen as target/screen.png. The
 * app's storage is kept in target/device between starts, as a device keeps it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppCase {

    @Test
    public void start() throws Exception {
        File device = new File("target/device");
        File data = app.getDataDir();
        copy(device.toPath(), data.toPath());

        Activity activity = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        String tap = System.getProperty("tap");
        if (tap != null) {
            activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
            activity = follow(activity);
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + activity.getClass().getSimpleName() + " saved as target/screen.png");

        copy(data.toPath(), device.toPath());
    }

    /** Shows the activity that the given one started, as Android would. */
    private static Activity follow(Activity pActivity) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(pActivity).getNextStartedActivity();
        if (next == null)
            return pActivity;
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return follow(Robolectric.buildActivity(type, next).setup().get());
    }

    private static void copy(Path pFrom, Path pTo) throws IOException {
        if (!Files.isDirectory(pFrom))
            return;
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(pFrom)) {
            paths = walk.collect(Collectors.toList());
        }
        for (Path path : paths) {
            Path target = pTo.resolve(pFrom.relativize(path).toString());
            if (Files.isDirectory(path))
                Files.createDirectories(target);
            else
                Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
