/*
 * Runs ResourceLoader under Robolectric against a sample storage bucket. It checks what the
 * fetches and downloads write and what the load methods read back. The loader reports through its
 * Callback. The Recorder collects those reports, and await drives the main looper until enough
 * have arrived, so each test starts its requests, waits for a count, then asserts. The tests cover
 * the catalogue fetches, a category download that unzips, a layout that takes its piece count from
 * its file name, single-file downloads, and errors for missing paths.
 */
package app.ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import judi.com.kottlinbase.model.BgCat;
import judi.com.kottlinbase.model.DownloadItem;
import judi.com.kottlinbase.model.Filter;
import judi.com.kottlinbase.model.FilterCat;
import judi.com.kottlinbase.model.ImgStickerCat;
import judi.com.kottlinbase.model.Layout;
import judi.com.kottlinbase.model.LayoutCat;
import judi.com.kottlinbase.model.TemplateCat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ResourceLoader over the sample bucket in stubs/storage. */
@RunWith(RobolectricTestRunner.class)
public class ResourceLoaderTest {
    /**
     * The prefix from which the expected thumbnail and file urls are built.
     */
    private static final String BUCKET = "gs://storage-bucket.example/collage";
    /**
     * JUnit makes a new test instance for each test, so each test has its own loader.
     */
    private final ResourceLoader loader = new ResourceLoader(RuntimeEnvironment.getApplication());

    /** Records the events and runs the main looper until count of them have ended. */
    static class Recorder implements ResourceLoader.Callback {
        final List<String> done = new ArrayList<>();
        final List<String> failed = new ArrayList<>();
        /**
         * Only the progress values are kept, in arrival order, so the last one is the final
         * progress.
         */
        final List<Integer> progress = new ArrayList<>();

        @Override public void onSuccess(String name) { done.add(name); }
        @Override public void onProgress(String name, int value) { progress.add(value); }
        @Override public void onError(String name, Exception error) { failed.add(name); }

        Recorder await(int count) {
            // Successes and errors both count, so a failure also ends the wait.
            waitFor(() -> done.size() + failed.size() >= count);
            return this;
        }
    }

    static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        // Gives up after ten seconds without failing, and the assertions that follow then show
        // what is missing.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs any work posted to the main looper, then parks for a millisecond before
            // checking again.
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(1_000_000);
        }
    }

    @Test
    public void splashFetchesWriteCataloguesThatLoadMethodsReadBack() {
        Recorder events = new Recorder();
        // Before any fetch the catalogue counts as missing; after the five fetches it no longer
        // does.
        assertTrue(loader.isCatalogMissing());
        loader.fetchLayoutCatData(events);
        loader.fetchStickerCatData(events);
        loader.fetchFilterData(events);
        loader.fetchBgCatData(events);
        loader.fetchTemplateCatData(events);
        // There are five fetches, so the test waits for five ended events.
        events.await(5);

        assertEquals(Arrays.asList(), events.failed);
        assertFalse(loader.isCatalogMissing());
        List<LayoutCat> layouts = loader.loadLayoutCats();
        assertEquals("Heart 2", layouts.get(0).getName());
        assertEquals(3, layouts.get(1).getCount());
        assertEquals(BUCKET + "/layout/Heart 2/thumb/icon.jpg", layouts.get(0).getSmallThumb());
        List<ImgStickerCat> stickers = loader.loadStickerCats();
        assertEquals(BUCKET + "/sticker/Blocks/thumb/icon.png", stickers.get(0).getSmallThumb());
        assertEquals("Dots", stickers.get(1).getName());
        List<FilterCat> filters = loader.loadFilterCats();
        assertEquals(2, filters.size());
        // A freshly fetched filter category starts in the idle download state.
        assertEquals(DownloadItem.Companion.getSTATE_IDLE(), filters.get(0).getProcess());
        List<BgCat> bgs = loader.loadBgCats();
        // Background categories come back in this order, with BLUR first.
        assertEquals(Arrays.asList("BLUR", "Check", "Plain"), Arrays.asList(bgs.get(0).getName(), bgs.get(1).getName(), bgs.get(2).getName()));
        List<TemplateCat> templates = loader.loadTemplateCats();
        assertEquals(Arrays.asList("Basic", "Fun"), Arrays.asList(templates.get(0).getName(), templates.get(1).getName()));
    }

    @Test
    public void categoryDownloadUnzipsIntoItsFolderAndIsThenListed() {
        FilterCat cat = new FilterCat("Cool");
        Recorder events = new Recorder();
        loader.downloadFilterCat(cat, events);
        events.await(1);

        assertEquals(Arrays.asList("Cool"), events.done);
        // The last progress report is 100.
        assertEquals(100, (int) events.progress.get(events.progress.size() - 1));
        List<DownloadItem> list = loader.loadFilterList(cat);
        assertEquals(3, list.size());
        // The list starts with an entry whose url is empty, ahead of the downloaded filters.
        assertEquals("", ((Filter) list.get(0)).getUrl());
        Filter first = (Filter) list.get(1);
        assertEquals(BUCKET + "/filter/Cool/cool1.png", first.getUrl());
        // The small thumb is a local path, and the file exists after unzipping.
        assertTrue(new File(first.getSmallThumb()).isFile());
    }

    @Test
    public void aDownloadedLayoutSvgTakesItsPieceCountFromItsName() {
        LayoutCat cat = new LayoutCat("Row 3", 0);
        Recorder events = new Recorder();
        loader.downloadLayoutCat(cat, events);
        events.await(1);
        List<Layout> list = loader.loadLayoutList(cat);
        assertEquals(1, list.size());
        // The piece count 3 comes from the file's name, as in row_3.
        assertEquals(3, list.get(0).getPieceCount());
    }

    @Test
    public void aBackgroundOrShapeFileDownloadsIntoItsCategoryFolder() {
        Recorder events = new Recorder();
        loader.downloadBgFile(BUCKET + "/background/Check/check1.png", events);
        loader.downloadShape(BUCKET + "/layout/Row 3/row_3.svg", events);
        events.await(2);
        assertTrue(new File(loader.bgDir(), "Check/check1.png").length() > 0);
        // Downloading the shape file alone is enough for it to be listed in its category.
        assertEquals(1, loader.loadLayoutList(new LayoutCat("Row 3", 0)).size());
    }

    @Test
    public void missingPathsReportOnError() {
        Recorder events = new Recorder();
        loader.fetchStickerItems(new ImgStickerCat("Missing", ""), events);
        String url = BUCKET + "/template_zip/missing.zip";
        loader.downloadTemplate(url, events);
        events.await(2);

        assertEquals(Arrays.asList(), events.done);
        // Errors are reported under the name STICKER_LIST for the sticker list and under the url
        // for the template.
        assertTrue(events.failed.containsAll(Arrays.asList("STICKER_LIST", url)));
        // A failed list fetch leaves no sticker file behind.
        assertFalse(loader.stickerFile("Missing").exists());
    }
}
