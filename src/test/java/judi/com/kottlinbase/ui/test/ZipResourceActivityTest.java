/*
 * These tests start ZipResourceActivity and trigger its zip action. Each test then polls the main
 * looper until a "DONE" toast appears. The first test fills Download/bg/cat and reads back
 * files.zip to check which entries and contents went in.
 */
package judi.com.kottlinbase.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The zip tool: each folder under Download/bg gets a files.zip of its files, .DS_Store and zips left out. */
@RunWith(RobolectricTestRunner.class)
public class ZipResourceActivityTest {
    @Test
    public void aFolderOfTwoFilesGetsAZipOfThoseTwo() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/bg/cat");
        folder.mkdirs();
        // Each file holds its own name as its content, so each entry can be checked as a
        // name=content pair.
        for (String name : new String[] {"a.png", "b.png", ".DS_Store", "old.zip"}) {
            Files.write(new File(folder, name).toPath(), name.getBytes(StandardCharsets.UTF_8));
        }
        zipAndWaitForDone();

        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(new File(folder, "files.zip").toPath()))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                names.add(entry.getName() + "=" + new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Sorting makes the check independent of the order the entries were written in.
        names.sort(null);
        assertEquals(List.of("a.png=a.png", "b.png=b.png"), names);
    }

    @Test
    public void withNoBgFolderTheZipStillEndsWithDone() {
        zipAndWaitForDone();
    }

    private static void zipAndWaitForDone() {
        ZipResourceActivity activity = Robolectric.buildActivity(ZipResourceActivity.class).setup().get();
        activity.onZipClick(activity.getBinding().getRoot());
        long end = System.currentTimeMillis() + 10_000;
        // The zipping finishes off the main thread, so the loop idles the main looper to let the
        // toast be posted, sleeps 5 ms between polls and gives up after 10 seconds.
        while (!"DONE".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5_000_000);
        }
        assertEquals("DONE", ShadowToast.getTextOfLatestToast());
    }
}
