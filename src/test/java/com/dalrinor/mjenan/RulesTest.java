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
 * The rules and branches that the jobs rest on, beyond the paths JobsTest takes.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
    @Test
    public void unknownThemeNamesFallBackToOldPaper()
    {
        assertSame(ThemeRegistry.getTheme("Old Paper"), ThemeRegistry.getTheme("black dots"));
        assertSame(ThemeRegistry.getTheme("Old Paper"), ThemeRegistry.getTheme(null));
    }

    @Test
    public void titleStaysStillWhenItsAnimationIsDisabled()
    {
        PreferenceManager.getDefaultSharedPreferences(JobsTest.context()).edit()
                .putBoolean("disableTitleAnimation", true).commit();
        Mjenan top = Robolectric.buildActivity(Mjenan.class).setup().get();
        assertFalse(top.findViewById(R.id.title).isSelected());
    }

    @Test
    public void flingsTurnTheOtherWayWhenTheDirectionIsNotSeven() throws Exception
    {
        PreferenceManager.getDefaultSharedPreferences(JobsTest.context()).edit().putBoolean("pageFlip", false).commit();
        Intent reader = JobsTest.openChapter(JobsTest.READING, JobsTest.LONG_CHAPTER);
        BVHandler viewer = JobsTest.awaitPages(Robolectric.buildActivity(BVHandler.class, reader).setup().get());
        viewer.direction = 3;
        JobsTest.drag(viewer.bookViewer, 40, 260);
        assertEquals(1, viewer.bookViewer.getCurrentPage());
        JobsTest.drag(viewer.bookViewer, 260, 40);
        assertEquals(2, viewer.bookViewer.getCurrentPage());
    }

    @Test
    public void curlTurnsBackFromTheRightAndNotPastTheLastPage() throws Exception
    {
        Intent reader = JobsTest.openChapter(JobsTest.READING, JobsTest.LONG_CHAPTER);
        CurlViewRTL view = Robolectric.buildActivity(RealPaging.class, reader).setup().get().pageView;
        int w = view.getWidth();
        JobsTest.curlRenderer(view).onSurfaceChanged(JobsTest.GL, w, view.getHeight());
        int last = new PageRenderer((RealPaging) view.getContext(), view.getContext()).getPageCount() - 1;

        view.setCurrentIndex(1);
        JobsTest.drag(view, w * 3 / 4, w / 4);
        assertEquals(0, view.getCurrentIndex());

        view.setCurrentIndex(last);
        JobsTest.drag(view, w / 4, w * 3 / 4);
        assertEquals(last, view.getCurrentIndex());
    }
}
