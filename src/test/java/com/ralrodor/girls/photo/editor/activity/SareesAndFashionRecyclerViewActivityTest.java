/*
 * Robolectric tests with native graphics cover the outfit catalogue. The list holds the 18 bundled
 * outfits, then one row per remote URL, with ad rows (null path, view type 1) at fixed positions.
 * A URL row whose file already sits in the hidden download folder shows that local path and needs
 * no download. downloadImage fetches from the host AssetServer names, saves into that folder and
 * rewrites the item, while waitForDownload polls until the progress dialog closes. A result for
 * request 115 carries "url@path" pairs that turn rows local.
 */
package com.ralrodor.girls.photo.editor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrodor.girls.photo.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.editor.AccessoryCatalog;
import app.editor.StorageUtil;
import assethost.AssetServer;
import com.sun.net.httpserver.HttpServer;
import model.GalleryItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SareesAndFashionRecyclerViewActivityTest {
    /**
     * An ad row follows every 12 cells. Row 12 follows cells 0–11 and row 25 follows cells 12–23,
     * so rows are 13 apart.
     */
    private static final List<Integer> AD_ROWS = Arrays.asList(12, 25, 38, 51, 64);

    /**
     * Sarees and dresses each use a hidden folder, "." plus the name, under "Girls Photo Editor"
     * in the storage root.
     */
    static File downloadFolder(String name) {
        return new File(StorageUtil.getRootDir(RuntimeEnvironment.getApplication()) + "/Girls Photo Editor/." + name + "/");
    }

    /** Opens the catalogue with the extras MainActivity's Sarees / Fashion tiles give it. */
    private static SareesAndFashionRecyclerViewActivity open(boolean sarees) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SareesAndFashionRecyclerViewActivity.class)
                .putExtra("from_sarees", sarees)
                .putExtra("click", 1);
        return Robolectric.buildActivity(SareesAndFashionRecyclerViewActivity.class, intent).setup().get();
    }

    /** The list without its ad rows, checking that ad rows sit exactly at the ad slots. */
    private static List<GalleryItem> cells(SareesAndFashionRecyclerViewActivity activity) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.sixPackbodyRecyclerview)).getAdapter();
        List<GalleryItem> cells = new ArrayList<>();
        for (int i = 0; i < activity.items.size(); i++) {
            boolean adRow = AD_ROWS.contains(i);
            // Every row is checked. Rows in AD_ROWS must have view type 1 and a null path, and all
            // other rows type 0 and a path. Ad rows are dropped, so list indices match catalogue
            // order.
            assertEquals("row " + i, adRow ? 1 : 0, adapter.getItemViewType(i));
            assertEquals("row " + i, adRow, activity.items.get(i).getPath() == null);
            if (!adRow) {
                cells.add(activity.items.get(i));
            }
        }
        return cells;
    }

    private static void waitForDownload(Activity activity) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog is taken before polling, so it must already be showing when downloadImage
        // returns. Up to 500 rounds advance the looper 20 ms and sleep 10 ms each, about 5 s of
        // real time, and the test fails if the dialog is still open.
        for (int i = 0; i < 500 && dialog.isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertFalse("download did not finish", dialog.isShowing());
    }

    @Test
    public void catalogueListsBundledOutfitsThenUrlsMatchedToDownloadsWithAdRows() throws Exception {
        File folder = downloadFolder("sarees");
        // mkdirs returns false if the folder already exists, so the test needs a fresh storage
        // root.
        assertTrue(folder.mkdirs());
        // File names are 1-based: sareeUrls[0] saves as saree_1.png, so saree_3.png matches URL
        // index 2.
        File saved = new File(folder, "saree_3.png");
        try (FileOutputStream out = new FileOutputStream(saved)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        SareesAndFashionRecyclerViewActivity sarees = open(true);
        assertEquals("Sarees", ((TextView) sarees.findViewById(R.id.typeOfImages_tv)).getText().toString());
        List<GalleryItem> cells = cells(sarees);
        assertEquals(18 + 57, cells.size());
        for (int i = 0; i < 18; i++) {
            // Bundled cells hold the catalogue entries as strings and never need a download.
            assertEquals(String.valueOf(AccessoryCatalog.sarees[i]), cells.get(i).getPath());
            assertFalse(cells.get(i).isDownloadRequired());
        }
        for (int i = 0; i < 57; i++) {
            GalleryItem item = cells.get(18 + i);
            // Only saree_3.png is on disk: its url's row shows the local file.
            assertEquals(i == 2 ? saved.getAbsolutePath() : AccessoryCatalog.sareeUrls[i], item.getPath());
            assertEquals(i != 2, item.isDownloadRequired());
        }

        // Fashion reads its own table and folder, where nothing is downloaded yet.
        SareesAndFashionRecyclerViewActivity fashion = open(false);
        List<GalleryItem> dresses = cells(fashion);
        // Fashion has 18 bundled outfits and 54 URLs, so cell 71 = 18 + 53 holds the last URL,
        // still waiting for a download.
        assertEquals(18 + 54, dresses.size());
        assertEquals(String.valueOf(AccessoryCatalog.modernOutfits[17]), dresses.get(17).getPath());
        assertEquals(AccessoryCatalog.dressUrls[53], dresses.get(71).getPath());
        assertTrue(dresses.get(71).isDownloadRequired());
    }

    @Test
    public void downloadSavesTheOutfitFromTheAssetHostAndAFailureKeepsTheUrl() throws Exception {
        // The asset host is started before the activity opens and stopped in finally, so a failing
        // assertion cannot leave it running for later tests.
        AssetServer.start(0);
        try {
            SareesAndFashionRecyclerViewActivity activity = open(true);
            // Row 19: the 18 bundled sarees and one ad row come before the first url.
            GalleryItem item = activity.items.get(19);
            assertEquals(AccessoryCatalog.sareeUrls[0], item.getPath());
            activity.downloadImage(item, 19);
            waitForDownload(activity);

            File saved = new File(downloadFolder("sarees"), "saree_1.png");
            // After a download the item itself is rewritten: its path becomes the saved file, the
            // download flag clears and it is marked new.
            assertEquals(saved.getAbsolutePath(), item.getPath());
            assertFalse(item.isDownloadRequired());
            assertTrue(item.isNew());
            Bitmap bitmap;
            try (FileInputStream in = new FileInputStream(saved)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // The saved file decodes to 240×360, the image the asset host serves for this URL.
            assertEquals(240, bitmap.getWidth());
            assertEquals(360, bitmap.getHeight());

            // The host has no such file (404): nothing is saved and the row keeps its url.
            GalleryItem missing = new GalleryItem();
            missing.setPath("https://assets.example/sarees/saree_missing.png");
            missing.setDownloadRequired(true);
            // Row 20 is passed with an item whose URL the host does not have.
            activity.downloadImage(missing, 20);
            waitForDownload(activity);
            assertEquals("https://assets.example/sarees/saree_missing.png", missing.getPath());
            assertTrue(missing.isDownloadRequired());
            assertFalse(new File(downloadFolder("sarees"), "saree_missing.png").exists());
        } finally {
            AssetServer.stop();
        }
    }

    @Test
    public void downloadsReturnedByTheComposeScreenBecomeLocalRows() {
        SareesAndFashionRecyclerViewActivity activity = open(false);
        String url = AccessoryCatalog.dressUrls[4];
        // dressUrls[4] maps to dress_5.png under the 1-based naming, and its cell is 18 + 4 = 22.
        String path = new File(downloadFolder("dresses"), "dress_5.png").getAbsolutePath();
        // Request 115 is the gallery screen, which passes on the compose screen's download_list.
        Intent result = new Intent().putStringArrayListExtra("download_list", new ArrayList<>(Arrays.asList(url + "@" + path)));
        // The result is delivered directly as the reply to request 115. Each "url@path" entry
        // replaces the matching URL row with the local path.
        activity.onActivityResult(115, Activity.RESULT_OK, result);
        GalleryItem item = cells(activity).get(18 + 4);
        assertEquals(path, item.getPath());
        assertFalse(item.isDownloadRequired());
    }

    /** A host on this machine that answers every path with data that is no image. */
    static HttpServer noImageHost() throws IOException {
        // Port 0 lets the system choose a free port, and backlog 0 uses the default. Every path
        // answers 200 with 12 ASCII bytes that do not decode as an image.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "not an image".getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // HOST_PROPERTY points AssetServer's downloads at this server. The test's finally both
        // stops the server and calls AssetServer.stop.
        System.setProperty(AssetServer.HOST_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    @Test
    public void downloadOfDataThatIsNoImageSavesNothingAndKeepsTheUrl() throws Exception {
        HttpServer host = noImageHost();
        try {
            SareesAndFashionRecyclerViewActivity activity = open(true);
            GalleryItem item = activity.items.get(19);
            activity.downloadImage(item, 19);
            waitForDownload(activity);
            // The response arrives but cannot be decoded, so no file is written and the item keeps
            // its URL and its download flag.
            assertEquals(AccessoryCatalog.sareeUrls[0], item.getPath());
            assertTrue(item.isDownloadRequired());
            assertFalse(new File(downloadFolder("sarees"), "saree_1.png").exists());
        } finally {
            host.stop(0);
            AssetServer.stop();
        }
    }
}
