/*
 * Serves each test's own JSON and images from a temporary folder through a new event server, then
 * runs the downloads HomeActivity starts and reads the database back with query. The checks cover
 * dates in local and offset form stored as epoch milliseconds, and null or missing text stored as
 * empty. They also cover a new download replacing earlier rows and removing their pictures,
 * unreadable data leaving stored rows alone, the output Data of the upload and delete workers, and
 * the trimming of the home logo. serve sets the context field that query and run use, so it comes
 * before them in every test.
 */
package org.ixdevan.ndtevents.network;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.ixdevan.ndtevents.EventsTestSupport;
import org.ixdevan.ndtevents.HomeActivity;
import org.ixdevan.ndtevents.R;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.schedule2.EventsDatabaseHelper;
import eventserver.EventServer;
import prefs.AppPrefs;
import support.SupportUtils;

/**
 * The rules the parsers keep when they store a download (dates, empty fields, replaced rows), and
 * what the upload and delete workers hand on, with the stand-in server serving a test's own data.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerRulesTest {
    /**
     * A new folder for each test, removed afterwards; the server created in serve reads its files
     * from it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This is set by serve, and query and run reach this application's database and WorkManager
     * through it.
     */
    private Context context;

    @After
    public void stopServer() {
        EventsTestSupport.stopServer();
    }

    /** Home on a server whose data folder is the test's own. */
    private HomeActivity serve() throws Exception {
        context = EventsTestSupport.freshApp(true);
        // freshApp started a server on the shared stubs folder. It is replaced by one on this
        // test's folder, and the app's server URL is rewritten to match before HomeActivity
        // starts.
        EventsTestSupport.stopServer();
        EventsTestSupport.server = EventServer.start(0, folder.getRoot());
        new AppPrefs(context).putString(ServerConnection.PREF_SERVER_URL, EventsTestSupport.server.url());
        return EventsTestSupport.startHome().get();
    }

    private void write(String name, String text) throws Exception {
        // Single quotes become double quotes, so the JSON here needs no escaping; as a result no
        // value can hold a literal single quote.
        Files.write(folder.getRoot().toPath().resolve(name), text.replace('\'', '"').getBytes(UTF_8));
    }

    private void download(HomeActivity activity, int screen) {
        activity.setCurrentScreen(screen);
        activity.requestDownload();
        EventsTestSupport.idle();
    }

    /** The rows of a query, each as its columns' values (null shown as "NULL"), comma-joined. */
    private List<String> query(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = EventsDatabaseHelper.getInstance(context).getReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // NULL is written out so it can be told from an empty string, which shows as
                    // nothing between two commas.
                    row.append(i > 0 ? "," : "").append(cursor.isNull(i) ? "NULL" : cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }

    private static long local(String dateTime) {
        // These are the milliseconds of a date and time taken in the JVM's default zone, as a date
        // without an offset is expected to be read.
        return LocalDateTime.parse(dateTime).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void datesInBothFormsAreStoredInMillisecondsAndMissingTextAsEmpty() throws Exception {
        HomeActivity activity = serve();
        // For the first item, content is null and image is missing, and both must be stored as
        // empty text. The second date carries +0200, so 09:00 there is 07:00 UTC.
        write("news.json", "[{'newsid': 1, 'title': 'Local', 'content': null, 'date': '2030-06-01 09:00:00'},"
                + " {'newsid': 2, 'title': 'Zoned', 'date': '2030-06-01T09:00:00+0200', 'image': ''}]");
        write("programme.json", "{'days': [{'dayid': 1, 'title': 'Day', 'date': '2030-06-11 00:00:00'}],"
                + " 'sessions': [{'sessionid': 1, 'dayid': 1, 'title': 'S'}],"
                + " 'subsessions': [{'subsessionid': 1, 'sessionid': 1, 'title': 'U'}],"
                + " 'slots': [{'slotid': 1, 'sessionid': 1, 'subsessionid': 1, 'title': 'T',"
                + " 'startdate': '2030-06-11 09:00:00', 'location': null}]}");
        download(activity, 2);
        download(activity, 3);
        // Row 1 is id 1, empty content, empty image, and the date read in the default zone.
        assertEquals(Arrays.asList("1,,," + local("2030-06-01T09:00:00"),
                "2,,," + OffsetDateTime.parse("2030-06-01T07:00:00Z").toInstant().toEpochMilli()),
                query("SELECT newsid, content, image, date FROM news ORDER BY newsid"));
        // The slot's missing enddate is stored as 0. The slot's time, duration, location, speakers
        // and details, and the subsession's spansessions, are all empty strings.
        assertEquals(Collections.singletonList(local("2030-06-11T00:00:00") + "," + local("2030-06-11T09:00:00") + ",0,,,,,,"),
                query("SELECT d.date, s.startdate, s.enddate, s.time, s.duration, s.location, s.speakers, s.details,"
                        + " u.spansessions FROM day d, slot s, subsession u"));
    }

    @Test
    public void aNewDownloadReplacesTheRowsAndTheirPictures() throws Exception {
        HomeActivity activity = serve();
        // One picture is copied under two names, so each news item has its own file that can be
        // removed later.
        File images = folder.newFolder("images");
        for (String name : new String[]{"a.png", "b.png"}) {
            Files.copy(Paths.get("stubs/data/images/news_welcome.png"), images.toPath().resolve(name));
        }
        write("news.json", "[{'newsid': 1, 'title': 'One', 'image': 'a.png'}, {'newsid': 2, 'title': 'Two', 'image': 'b.png'}]");
        write("programme.json", "{'days': [{'dayid': 1}, {'dayid': 2}], 'sessions': [{'sessionid': 1}],"
                + " 'subsessions': [{'subsessionid': 1}], 'slots': [{'slotid': 1}, {'slotid': 2}]}");
        download(activity, 2);
        download(activity, 3);
        // The first download stored a.png in the news folder.
        assertFalse(SupportUtils.getFilePath(context, "news", "a.png").isEmpty());

        // The second batch drops item 1, keeps item 2 with an empty image, and adds item 3 with
        // none.
        write("news.json", "[{'newsid': 2, 'title': 'Two again', 'image': ''}, {'newsid': 3, 'title': 'Three'}]");
        write("programme.json", "{'days': [{'dayid': 2}], 'sessions': [], 'subsessions': [], 'slots': [{'slotid': 3}]}");
        download(activity, 2);
        download(activity, 3);
        // Item 1 is gone, so the stored rows are exactly those of the newest download and nothing
        // is merged in.
        assertEquals(Arrays.asList("2,Two again,", "3,Three,"), query("SELECT newsid, title, image FROM news ORDER BY newsid"));
        // Both earlier pictures are removed, b.png too even though its item remains, since that
        // item's image is now empty.
        assertEquals("", SupportUtils.getFilePath(context, "news", "a.png"));
        assertEquals("", SupportUtils.getFilePath(context, "news", "b.png"));
        // group_concat lists the ids left: only day 2 and slot 3. The empty session and subsession
        // lists leave those tables empty.
        assertEquals(Collections.singletonList("2,0,0,3"), query("SELECT (SELECT group_concat(dayid) FROM day),"
                + " (SELECT COUNT(*) FROM session), (SELECT COUNT(*) FROM subsession), (SELECT group_concat(slotid) FROM slot)"));
    }

    @Test
    public void unreadableDataLeavesTheStoredRowsAndShowsTheParseError() throws Exception {
        HomeActivity activity = serve();
        // A readable file comes first, so there is a stored row and an update time to compare
        // against.
        write("venues.json", "[{'venueid': 1, 'name': 'Hall', 'latitude': 51.5}]");
        download(activity, 6);
        String updated = new AppPrefs(context).getString("venuesLastUpdated");
        // Three unreadable inputs: JSON cut off inside a string, an id given as text, and an
        // object where a list is expected.
        for (String unreadable : new String[]{"[{'venueid': 1, 'name': 'Ha", "[{'venueid': 'one'}]", "{}"}) {
            write("venues.json", unreadable);
            download(activity, 6);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The unreadable text is the failure message, so a failing case names itself.
            assertTrue(unreadable, dialog.isShowing());
            assertEquals(context.getString(R.string.parse_error_message),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.dismiss();
            assertEquals(Collections.singletonList("1,Hall,51.5"), query("SELECT venueid, name, latitude FROM venue"));
            // The update time must stay as it was, so a failed parse does not count as an update.
            assertEquals(updated, new AppPrefs(context).getString("venuesLastUpdated"));
        }
        // The temporary download files must be removed even when parsing fails.
        assertEquals(0, context.getCacheDir().list((dir, name) -> name.startsWith("download")).length);
    }

    private Data run(OneTimeWorkRequest request) throws Exception {
        // The test WorkManager runs on a synchronous executor, so the output is read right after
        // enqueue without waiting.
        WorkManager.getInstance(context).enqueue(request);
        return WorkManager.getInstance(context).getWorkInfoById(request.getId()).get().getOutputData();
    }

    @Test
    public void uploadSendsItsFormFieldsOnlyAndHandsOnTheReplyOrTheFailure() throws Exception {
        serve();
        // Besides the form fields name and message, the input carries dataType, filePrefix and
        // runHeadless. The server must receive only the two form fields, with the ampersand and
        // non-ASCII text unchanged.
        Data sent = run(new OneTimeWorkRequest.Builder(UploadWorker.class).setInputData(new Data.Builder()
                .putInt("dataType", 23).putString("filePrefix", "upload").putBoolean("runHeadless", false)
                .putString("name", "Ann & Bob").putString("message", "1+1=2, ü?").build()).build());
        // On success the output holds resultStatus 1, HTTP status 201, and the name of a cache
        // file with the reply body.
        assertEquals(1, sent.getInt("resultStatus", 0));
        assertEquals(201, sent.getInt("resultStatusCode", 0));
        assertEquals("{\"ID\": 1}", new String(Files.readAllBytes(
                new File(context.getCacheDir(), sent.getString("resultResponseFile")).toPath()), UTF_8));
        Map<String, String> form = new HashMap<>();
        form.put("name", "Ann & Bob");
        form.put("message", "1+1=2, ü?");
        assertEquals(Collections.singletonList(form), EventsTestSupport.server.feedback());

        // With the server stopped the delete worker fails. Its output must hold resultStatus 5,
        // the delete error title and the general download error message.
        EventsTestSupport.stopServer();
        Data refused = run(new OneTimeWorkRequest.Builder(DeleteWorker.class).setInputData(new Data.Builder()
                .putInt("dataType", 30).putString("filePrefix", "delete").putInt("data", 1).build()).build());
        assertEquals(5, refused.getInt("resultStatus", 0));
        assertEquals(context.getString(R.string.delete_error_title), refused.getString("resultTitle"));
        assertEquals(context.getString(R.string.download_error_message), refused.getString("resultMessage"));
    }

    private void writeLogo(int width, int height, int argb) throws Exception {
        // Every pixel gets the one ARGB value, so the image is either opaque all over or
        // transparent all over.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, argb);
            }
        }
        // The file is written as logo.png in the served folder, the file the home screen's logo
        // download fetches.
        ImageIO.write(image, "png", new File(folder.getRoot(), "logo.png"));
    }

    private static Bitmap logo(HomeActivity activity) {
        // The logo view's drawable is cast to BitmapDrawable, and the cast throws if it holds
        // anything else.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.logo)).getDrawable()).getBitmap();
    }

    @Test
    public void aLogoReachingEveryEdgeShowsWholeAndATransparentOneShowsNothing() throws Exception {
        // An opaque 4 x 3 logo has no transparent edge to trim, so it must show at its full 4 x 3.
        writeLogo(4, 3, 0xff2050a0);
        Bitmap shown = logo(serve());
        assertEquals(4, shown.getWidth());
        assertEquals(3, shown.getHeight());

        writeLogo(5, 5, 0);
        // A second startHome on the same app and server downloads the new, fully transparent logo.
        shown = logo(EventsTestSupport.startHome().get());
        // Every pixel shown must be 0, fully transparent, so a logo with no opaque pixel ends with
        // nothing visible.
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                assertEquals(0, shown.getPixel(x, y));
            }
        }
    }
}
