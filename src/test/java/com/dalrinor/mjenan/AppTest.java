/*
 * Robolectric tests that use the app from the launcher as a user would: through the table of
 * contents, search, each of the three readers, and the settings. Which reader a chapter opens in
 * is set by the preferences each test writes: RealPaging by default, BVHandler when pageFlip is
 * false, and WebHandler when webPaging is true. Chapters load on a background thread, so the
 * helpers poll the main looper until a reader starts or the loading dialog closes. Touch is faked
 * with three-event drags. The curl view's renderer has no GL surface here, so it is driven by hand
 * through a proxy GL10 that records the clear colour.
 */
package com.dalrinor.mjenan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.talsanix.rtlcurl.CurlViewRTL;
import com.talsanix.rtlcurl.PageCurlRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Each use of the app, started from the launcher as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
    /**
     * Titles exactly as the table of contents resource holds them; entries are found by exact text
     * match.
     */
    static final String READING = "في القراءة";
    static final String WRITING = "في الكتابة";
    static final String LONG_CHAPTER = "فضل الكتاب";
    static final String PEN_CHAPTER = "القلم والخط";

    @Test
    public void tableOfContentsOpensASectionThenAChapterInTheDefaultReader() throws Exception
    {
        // With no index extra the parent is -1, so only the top-level entries are listed.
        Mjenan top = Robolectric.buildActivity(Mjenan.class).setup().get();
        assertEquals("Mjenan", title(top));
        // Selected means the marquee is on, since disableTitleAnimation has not been set.
        assertTrue(top.findViewById(R.id.title).isSelected());
        assertEquals(Arrays.asList(READING, WRITING), entries(top));

        entry(top, WRITING).performClick();
        Mjenan section = launch(shadowOf(top).getNextStartedActivity());
        assertEquals(WRITING, title(section));
        assertEquals(Arrays.asList(PEN_CHAPTER, "الشعر والرسائل"), entries(section));

        entry(section, PEN_CHAPTER).performClick();
        // The dialog appears at once on the tap; it is dismissed only when the background load
        // starts the reader.
        assertTrue(section.loadingDialog.isShowing());
        Intent reader = awaitReader(section);
        assertEquals(RealPaging.class.getName(), reader.getComponent().getClassName());
        assertFalse(section.loadingDialog.isShowing());
        assertEquals("ch3.html", Mjenan.currentFile);
        assertTrue(Mjenan.pageText.contains("ويصنعون الحبر من السخام"));
        // pageText is the HTML rendered to plain text, so the markup is gone.
        assertFalse(Mjenan.pageText.contains("<p"));
    }

    @Test
    public void searchListsTheChaptersThatHoldTheQuery() throws Exception
    {
        Mjenan top = Robolectric.buildActivity(Mjenan.class).setup().get();
        View button = top.findViewById(R.id.searchButton);
        // With the field still empty, the first tap only shows it.
        button.performClick();
        assertEquals(View.VISIBLE, top.searchField.getVisibility());

        top.searchField.setText("الحبر");
        // Enter submits the query as a new launcher with index -99, whose title is the query.
        top.searchField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent results = shadowOf(top).getNextStartedActivity();
        assertEquals(-99, results.getIntExtra("com.dalrinor.mjenan.index", 0));
        Mjenan found = launch(results);
        assertEquals("الحبر", title(found));
        assertEquals(Arrays.asList(PEN_CHAPTER), entries(found));
        entry(found, PEN_CHAPTER).performClick();
        awaitReader(found);
        assertEquals("ch3.html", Mjenan.currentFile);

        // With text in the field, the button also submits; matches keep the table's order.
        top.searchField.setText("الصبر");
        button.performClick();
        assertEquals(Arrays.asList("آداب القارئ", "الشعر والرسائل"), entries(launch(shadowOf(top).getNextStartedActivity())));

        // This trims to a single character, so isValidQuery refuses it: nothing starts, a toast
        // shows, and the field stays open.
        top.searchField.setText(" ا ");
        button.performClick();
        assertNull(shadowOf(top).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(View.VISIBLE, top.searchField.getVisibility());

        // An empty field on tap hides the field again.
        top.searchField.setText("");
        button.performClick();
        assertEquals(View.INVISIBLE, top.searchField.getVisibility());
    }

    @Test
    public void curlReaderDrawsPagesAndTurnsThemRightToLeft() throws Exception
    {
        Intent reader = openChapter(READING, LONG_CHAPTER);
        assertEquals(RealPaging.class.getName(), reader.getComponent().getClassName());
        ActivityController<RealPaging> controller = Robolectric.buildActivity(RealPaging.class, reader).setup();
        RealPaging paging = controller.get();

        // A second renderer on the same activity, used to inspect the page bitmaps directly.
        PageRenderer pages = new PageRenderer(paging, paging);
        int count = pages.getPageCount();
        assertTrue(count > 1);
        Bitmap second = pages.getBitmap(1, 200, 300);
        assertEquals(200, second.getWidth());
        assertEquals(300, second.getHeight());
        assertEquals(0xFFEAD9B0, second.getPixel(1, 1));
        // Above the footer the second page shows other text than the first.
        assertFalse(Bitmap.createBitmap(second, 0, 0, 200, 240)
                .sameAs(Bitmap.createBitmap(pages.getBitmap(0, 200, 300), 0, 0, 200, 240)));

        CurlViewRTL view = paging.pageView;
        int w = view.getWidth();
        PageCurlRenderer renderer = curlRenderer(view);
        // Gives the renderer the view's real size, as a surface would.
        renderer.onSurfaceChanged(GL, w, view.getHeight());
        // A surface made anew, as on resume, clears to the chosen colour again.
        renderer.setBackgroundColor(Color.RED);
        renderer.onDrawFrame(GL);
        // Draw, make the surface anew, draw again: the red must survive the new surface.
        renderer.onSurfaceCreated(GL, null);
        renderer.onDrawFrame(GL);
        // The proxy keeps glClearColor's arguments as boxed floats, so red shows as 1, 0, 0, 1.
        assertEquals(Arrays.asList(1f, 0f, 0f, 1f), clearColour);

        // A drag from the right half turns back, and at index 0 there is nothing before, so the
        // index stays.
        drag(view, w * 3 / 4, w / 4);
        assertEquals(0, view.getCurrentIndex());
        // This starts a forward turn on the left half but is released left of the middle, so the
        // page falls back.
        drag(view, 1, w / 8);
        assertEquals(0, view.getCurrentIndex());
        // Left quarter to right quarter: a forward turn released past the middle moves the index
        // to 1.
        drag(view, w / 4, w * 3 / 4);
        assertEquals(1, view.getCurrentIndex());

        controller.recreate();
        // The page index is saved as pageIndex and restored in the new activity.
        assertEquals(1, controller.get().pageView.getCurrentIndex());
    }

    @Test
    public void pagedReaderTurnsOnFlingsAndResumesAfterARestart() throws Exception
    {
        // pageFlip off routes chapters to BVHandler instead of the curl reader.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putBoolean("pageFlip", false).commit();
        Intent reader = openChapter(READING, LONG_CHAPTER);
        assertEquals(BVHandler.class.getName(), reader.getComponent().getClassName());
        ActivityController<BVHandler> controller = Robolectric.buildActivity(BVHandler.class, reader).setup();
        BVHandler viewer = awaitPages(controller.get());
        int count = viewer.bookViewer.getPageCount();
        assertTrue(count > 1);
        // The label reads "current - count" in Arabic-Indic digits.
        assertEquals(arabic("1 - " + count), viewer.pageIdView.getText().toString());

        Bitmap first = drawn(viewer.bookViewer);
        // A fast drag to the right is a fling that goes forward to page 2.
        drag(viewer.bookViewer, 40, 260);
        assertEquals(arabic("2 - " + count), viewer.pageIdView.getText().toString());
        assertFalse(first.sameAs(drawn(viewer.bookViewer)));
        drag(viewer.bookViewer, 260, 40);
        assertEquals(1, viewer.bookViewer.getCurrentPage());
        // A backward fling on the first page leaves it there.
        drag(viewer.bookViewer, 260, 40);
        assertEquals(1, viewer.bookViewer.getCurrentPage());

        drag(viewer.bookViewer, 40, 260);
        // Left on page 2, so the restart resumes from the saved fraction of the chapter.
        controller.recreate();
        viewer = awaitPages(controller.get());
        // The same float product and truncation that a fraction resume gives; nominally page 2 for
        // any count.
        assertEquals((int) (count * (2.0f / count)), viewer.bookViewer.getCurrentPage());
    }

    @Test
    public void webReaderLoadsTheChapterWithTheThemeColoursAndScrollsBack() throws Exception
    {
        // webPaging routes chapters to WebHandler; the theme decides the injected colours.
        PreferenceManager.getDefaultSharedPreferences(context()).edit()
                .putBoolean("webPaging", true).putString("theme", "Black Dots").commit();
        Intent reader = openChapter(WRITING, PEN_CHAPTER);
        assertEquals(WebHandler.class.getName(), reader.getComponent().getClassName());
        ActivityController<WebHandler> controller = Robolectric.buildActivity(WebHandler.class, reader).setup();
        WebHandler web = controller.get();
        assertEquals("file:///android_asset/files/ch3.html", shadowOf(web.webView).getLastLoadedUrl());
        // A fresh start has nothing to restore.
        assertFalse(web.scrollPending);

        // The client answers the finished load by loading a javascript: URL that injects the
        // theme's CSS.
        finishLoad(web);
        String style = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(style.startsWith("javascript:"));
        assertTrue(style.contains("p{ color: #BB86FC;}"));

        controller.recreate();
        web = controller.get();
        // Recreated from saved state, so a restore is pending until the load finishes.
        assertTrue(web.scrollPending);
        // Scrolled away first, so the restore has a visible effect to check.
        web.webView.scrollTo(0, 500);
        finishLoad(web);
        assertFalse(web.scrollPending);
        // Lets a delayed scroll task on the main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Robolectric's web view has no content height, so the restored position is its top.
        assertEquals(0, web.webView.getScrollY());
    }

    @Test
    public void settingsPickTheThemeAndTheReader() throws Exception
    {
        Mjenan top = Robolectric.buildActivity(Mjenan.class).setup().get();
        shadowOf(top).clickMenuItem(R.id.settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(top).getNextStartedActivity()).setup().get();
        // Every key must be declared in the settings XML.
        for (String key : new String[]{"theme", "fonts", "fontSize", "screenon", "disableTitleAnimation", "webPaging", "pageFlip"})
            assertNotNull(key, settings.findPreference(key));

        ((ListPreference) settings.findPreference("theme")).setValue("Black Dots");
        ((CheckBoxPreference) settings.findPreference("pageFlip")).setChecked(false);
        Intent reader = openChapter(READING, LONG_CHAPTER);
        assertEquals(BVHandler.class.getName(), reader.getComponent().getClassName());
        BVHandler viewer = Robolectric.buildActivity(BVHandler.class, reader).setup().get();
        // Both the label colour and the page background come from the Black Dots theme.
        assertEquals(Color.parseColor("#F0F0F0"), viewer.pageIdView.getCurrentTextColor());
        assertEquals(0xFF1C1C1C, ((BitmapDrawable) viewer.canvasLayout.getBackground()).getBitmap().getPixel(0, 0));

        ((CheckBoxPreference) settings.findPreference("webPaging")).setChecked(true);
        reader = openChapter(READING, LONG_CHAPTER);
        assertEquals(WebHandler.class.getName(), reader.getComponent().getClassName());
    }

    static Context context()
    {
        return RuntimeEnvironment.getApplication();
    }

    static Mjenan launch(Intent intent)
    {
        return Robolectric.buildActivity(Mjenan.class, intent).setup().get();
    }

    static String title(Mjenan activity)
    {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    static List<String> entries(Mjenan activity)
    {
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.chapterList);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        return titles;
    }

    static View entry(Mjenan activity, String title)
    {
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.chapterList);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i)).getText().toString().equals(title))
                return list.getChildAt(i);
        fail("no entry " + title);
        return null;
    }

    // Taps a section from the launcher, then one of its chapters, and gives the reader's intent.
    static Intent openChapter(String section, String chapter) throws InterruptedException
    {
        Mjenan top = Robolectric.buildActivity(Mjenan.class).setup().get();
        entry(top, section).performClick();
        Mjenan list = launch(shadowOf(top).getNextStartedActivity());
        entry(list, chapter).performClick();
        return awaitReader(list);
    }

    static Intent awaitReader(Mjenan activity) throws InterruptedException
    {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // messages posted by the loading thread are handled. Gives null if no activity was
        // started.
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    static BVHandler awaitPages(BVHandler viewer) throws InterruptedException
    {
        // Up to 1000 rounds of 10 ms; the dialog is dismissed by a message handled on the main
        // looper, so the looper must be idled.
        for (int i = 0; i < 1000 && viewer.loadingDialog.isShowing(); i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(viewer.loadingDialog.isShowing());
        return viewer;
    }

    static String arabic(String text)
    {
        StringBuilder digits = new StringBuilder();
        // Shifts each digit into the Arabic-Indic range from U+0660, so "2 - 13" becomes "٢ - ١٣";
        // other characters pass through.
        for (char c : text.toCharArray())
            digits.append(Character.isDigit(c) ? (char) ('\u0660' + c - '0') : c);
        return digits.toString();
    }

    /**
     * Static and shared by every test; replaced on each glClearColor call.
     */
    static final List<Object> clearColour = new ArrayList<Object>();

    // Keeps the last clear colour and does nothing else.
    static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class},
            (proxy, method, args) -> {
                if (method.getName().equals("glClearColor"))
                {
                    clearColour.clear();
                    clearColour.addAll(Arrays.asList(args));
                }
                return null;
            });

    // OpenGL gives no surface under Robolectric, so the view's renderer is driven by hand.
    static PageCurlRenderer curlRenderer(CurlViewRTL view) throws Exception
    {
        // The renderer is private to the view, so it is read by reflection.
        Field field = CurlViewRTL.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        return (PageCurlRenderer) field.get(view);
    }

    static Bitmap drawn(View view)
    {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // A swipe fast enough to fling. On the curl view a frame is drawn halfway, while the page is
    // folded.
    static void drag(View view, float fromX, float toX) throws Exception
    {
        long down = SystemClock.uptimeMillis();
        // Fixed y of 100, with 100 ms between events, fast enough for the gesture detector to see
        // a fling.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        if (view instanceof CurlViewRTL)
            curlRenderer((CurlViewRTL) view).onDrawFrame(GL);
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    static void finishLoad(WebHandler web)
    {
        // Robolectric's web view fires no page callbacks, so the client's onPageFinished is called
        // by hand with the last URL.
        shadowOf(web.webView).getWebViewClient().onPageFinished(web.webView, shadowOf(web.webView).getLastLoadedUrl());
    }
}
