/*
 * Robolectric tests that check app behaviour directly: the theme lookup fallback, the disabled
 * title animation, the fling direction in the book viewer, and the curl view's page limits. Each
 * test that needs a preference writes it before building the activity, because the activity reads
 * it during setup.
 */
package com.dalrinor.mjenan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.talsanix.rtlcurl.CurlViewRTL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules and branches that the app rests on, beyond the paths AppTest takes.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
    @Test
    public void unknownThemeNamesFallBackToOldPaper()
    {
        // A theme name the registry does not know, and a null name, must both return the very same
        // "Old Paper" instance.
        assertSame(ThemeRegistry.getTheme("Old Paper"), ThemeRegistry.getTheme("black dots"));
        assertSame(ThemeRegistry.getTheme("Old Paper"), ThemeRegistry.getTheme(null));
    }

    @Test
    public void titleStaysStillWhenItsAnimationIsDisabled()
    {
        // commit() writes synchronously, so the flag is already stored when the activity below is
        // built.
        PreferenceManager.getDefaultSharedPreferences(AppTest.context()).edit()
                .putBoolean("disableTitleAnimation", true).commit();
        Mjenan top = Robolectric.buildActivity(Mjenan.class).setup().get();
        assertFalse(top.findViewById(R.id.title).isSelected());
    }

    @Test
    public void flingsTurnTheOtherWayWhenTheDirectionIsNotSeven() throws Exception
    {
        PreferenceManager.getDefaultSharedPreferences(AppTest.context()).edit().putBoolean("pageFlip", false).commit();
        Intent reader = AppTest.openChapter(AppTest.READING, AppTest.LONG_CHAPTER);
        BVHandler viewer = AppTest.awaitPages(Robolectric.buildActivity(BVHandler.class, reader).setup().get());
        // Any direction other than seven reverses the fling. A rightward drag (x 40 to 260) should
        // then reach page 1, and a leftward drag should reach page 2.
        viewer.direction = 3;
        AppTest.drag(viewer.bookViewer, 40, 260);
        assertEquals(1, viewer.bookViewer.getCurrentPage());
        AppTest.drag(viewer.bookViewer, 260, 40);
        assertEquals(2, viewer.bookViewer.getCurrentPage());
    }

    @Test
    public void curlTurnsBackFromTheRightAndNotPastTheLastPage() throws Exception
    {
        Intent reader = AppTest.openChapter(AppTest.READING, AppTest.LONG_CHAPTER);
        CurlViewRTL view = Robolectric.buildActivity(RealPaging.class, reader).setup().get().pageView;
        int w = view.getWidth();
        // This gives the renderer the view's real size before any drag, so it can map touches to
        // pages.
        AppTest.curlRenderer(view).onSurfaceChanged(AppTest.GL, w, view.getHeight());
        int last = new PageRenderer((RealPaging) view.getContext(), view.getContext()).getPageCount() - 1;

        view.setCurrentIndex(1);
        // With w = 400, this drags from x 300 to x 100, starting on the right half, and should go
        // back from index 1 to index 0.
        AppTest.drag(view, w * 3 / 4, w / 4);
        assertEquals(0, view.getCurrentIndex());

        view.setCurrentIndex(last);
        // The opposite drag at the last index must leave the index unchanged.
        AppTest.drag(view, w / 4, w * 3 / 4);
        assertEquals(last, view.getCurrentIndex());
    }
}
