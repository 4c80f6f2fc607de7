package com.dalrinor.mjenan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Display;
import android.view.WindowManager;

import com.talsanix.rtlcurl.PageProvider;

/**
 * Page boundaries are character offsets into Mjenan.pageText, so that text must not change while
 * this renderer is in use.
 */
class PageRenderer implements PageProvider
{
    private TextPaint textPaint = new TextPaint();
    private TextPaint footerPaint = new TextPaint();
    private int margin = 10;
    private PageBounds pageBounds = new PageBounds(1, 1);
    private int iTextWidth = 0;  // These are Android Layout Coordinates
    private int iTextHeight = 0;  // These are Android Layout Coordinates
    private int iLineSpacing = 0;  // These are Android Layout Coordinates
    private int iX = 0;  // These are Android Layout Coordinates
    private int iSpacing = 0;  // These are Android Layout Coordinates
    private int iY = 0;  // These are Android Layout Coordinates
    private AppPreferences     prefs;
    private ThemeStyle     theme;
    private Bitmap background;

    /*
     *  The PageRenderer constructor splits the page text into pages that fit the screen.
     *  Each page is drawn on demand into a bitmap for the curl page flip library.
     */

    public PageRenderer(RealPaging activity, Context context)
    {
        prefs = new AppPreferences(context);
        theme = ThemeRegistry.getTheme(prefs.getThemeName());
        float textSize = prefs.getFontSize();
        String fontFileName = prefs.getFontName();
        // setup the text paint
        float scale = context.getResources().getDisplayMetrics().density;
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontFileName));
        textPaint.setColor(Color.parseColor(theme.textColor));
        // The preference size is in dp. For example, 28 at density 2.0 gives (int)56.5 = 56 px.
        textPaint.setTextSize((int)((textSize * scale) + 0.5f));
        // The cast requires the theme background to be a BitmapDrawable, otherwise it throws
        // ClassCastException.
        background = ((BitmapDrawable) theme.getBackground(activity)).getBitmap();
        footerPaint.setColor(textPaint.getColor());
        footerPaint.setTextSize(18.0f * scale + 0.5f);
        footerPaint.setTypeface(Typeface.createFromAsset(activity.getAssets(), fontFileName));
        footerPaint.setAntiAlias(true);
        // 10 dp becomes 20 px at density 2.0. It sets the page number's distance from the bottom
        // edge.
        margin = (int)(margin * scale + 0.5f);

        // establish the text dimensions

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display;
        int screenWidth;
        int screenHeight;
        display = wm.getDefaultDisplay();
        // a single page uses the whole width, otherwise two pages share it
        if (activity.pageView.getViewMode() == 1)
            screenWidth = display.getWidth();
        else
            screenWidth = display.getWidth()/2;
        screenHeight = display.getHeight();

        iTextWidth = screenWidth;  // Need to calculate so use the actual screen size
        // The inset is 5% of the page width on each side. A 1080 px page gives iX = iY = 54 and a
        // text width of 972.
        iX = (int)(iTextWidth * .05);
        iY = iX;
        iTextWidth = iTextWidth - (iX+iY);
        iTextHeight = screenHeight;
        iLineSpacing = (int)textPaint.getFontSpacing();
        iSpacing = iLineSpacing;
        // One line height is taken for the top offset and one for the bottom. With 60 px spacing,
        // a 1920 px screen leaves 1800.
        iTextHeight = iTextHeight - (iLineSpacing + iSpacing);

        // now we need to split the text into pages
        int start = 0;
        String s = "";
        // A further line is reserved, so in that example a page breaks once a line's bottom passes
        // 1740.
        int possibleHeight = iTextHeight - iSpacing;
        int iContentLinePosition = possibleHeight;
        int end;
        StaticLayout layout;
        int currentLine;
        boolean found;
        s = Mjenan.pageText.substring(0);  // the page text must be set before this
        while (true)
        {
            // This must use the same paint, width, alignment and spacing as getBitmap(), or the drawn
            // pages will not match these breaks.
            layout = new StaticLayout(s, textPaint, iTextWidth, Layout.Alignment.ALIGN_CENTER, 1.25f, 2.0f, true);
            found = false;
            currentLine = 0;
            // Stops at the first line whose bottom exceeds the limit, and that line is still kept
            // on the page. If none does, the page takes all the remaining text.
            while ((!found) && (currentLine < layout.getLineCount()))
            {
                if (layout.getLineBottom(currentLine) > iContentLinePosition)
                    found = true;
                currentLine++;
            }
            // Layout offsets are relative to the remaining text. Adding start makes them offsets
            // into the whole pageText.
            end = layout.getLineEnd(currentLine - 1) + start;
            pageBounds.starts.addElement(start);
            pageBounds.ends.addElement(end);
            s = Mjenan.pageText.substring(end);
            // Ends when no text remains. An empty pageText still yields one empty page.
            if (s.equalsIgnoreCase(""))
                break;
            start = end;
        }
    }

    @Override
    public Bitmap getBitmap(int pageIndex, int width, int height)
    {
        // returns an bitmap for the desired page
        final char[] digitCharsArabic = {'\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668', '\u0669'};
        Bitmap   bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Black is only a base under the scaled background drawn next.
        bitmap.eraseColor(Color.BLACK);
        Canvas   canvas = new Canvas(bitmap);
        Rect b = new Rect();

        b.left = 0;
        b.right = width;
        b.top = 0;
        b.bottom = height;
        canvas.drawBitmap(background, null, b, textPaint);
        // The footer reads "page - total", counting from 1, with each ASCII digit swapped for its
        // Arabic-Indic form. For example, 3 maps to U+0663.
        String pg = String.valueOf(pageIndex + 1) + " - " + String.valueOf(getPageCount());
        String footer =  "";
        for (int i = 0; i < pg.length(); i++)
        {
            footer = footer + (Character.isDigit(pg.charAt(i))?digitCharsArabic[pg.charAt(i)-'0']:pg.charAt(i));
        }
        float len = footerPaint.measureText(footer, 0, footer.length());
        int mid = width / 2;
        // draw the page number at the bottom centre of the page

        canvas.drawText(footer, mid - len / 2, height - margin, footerPaint);
        // draw text into off-screen bitmap
        canvas.translate(iX, iLineSpacing);
        // pageBounds.getPageRange receives the 1-based page number.
        pageIndex++;
        int []pageRange = pageBounds.getPageRange(pageIndex);
        // draw the text
        StaticLayout layout = new StaticLayout(Mjenan.pageText.substring(pageRange[0], pageRange[1]), textPaint, iTextWidth,
                Layout.Alignment.ALIGN_CENTER, 1.25f, 2.0f, true);
        layout.draw(canvas);
        return (bitmap);
    }

    @Override
    public int getPageCount()
    {
        return (pageBounds.starts.size());
    }
}
