/*
 * Paginates the shared text in Mjenan.pageText for the current display and draws the selected
 * page. layoutPages works out margins from the display size, then repeatedly lays out the text
 * that remains and records each page's start and end character offsets in a PageBounds table.
 * Afterwards it restores a page from a saved fraction and sets laidOut. onDraw lays out only the
 * current page's slice on every draw. nextPage and previousPage keep the page number in range and
 * request a redraw. layoutPages has to run before the page getters or navigation, because the page
 * table is only created there.
 */
package com.dalrinor.mjenan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Splits Mjenan.pageText into screen-sized pages and draws only the current page.
 */
public class BookViewerFlow extends View {
    private TextPaint paint;
    private Layout.Alignment alignment;
    private Context context;
    private int pageWidth = 0;
    private int pageHeight = 0;
    private int lineSpacing = 0;
    private int marginX = 0;
    private int marginY = 0;
    private int marginLeft = 0;

    /**
     * Set only at the end of layoutPages; onDraw and BVHandler.onSaveInstanceState check it before
     * using the page table.
     */
    public boolean laidOut = false;
    private PageBounds pageTable;


    public void layoutPages(float pagePercent) {

        alignment = Layout.Alignment.ALIGN_CENTER;
        boolean doneFlag = false;
        int lineBottomLimit = 0, prevEnd = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        pageWidth = display.getWidth();
        // The horizontal margin is 5% of the display width on each side: a 720-pixel display gives
        // 36, leaving a text width of 648.
        marginX = marginLeft = (int) (pageWidth * 0.05);

        pageWidth -= (marginX + marginX);

        pageHeight = display.getHeight();
        lineSpacing = (int) paint.getFontSpacing();
        // The vertical margin is one line of font spacing above and below, the same offset onDraw
        // translates by.
        marginY = lineSpacing;
        pageHeight -= (marginY + marginY);

        pageTable = new PageBounds(1, 1);
        StaticLayout lo;

        String remainingText = Mjenan.pageText.substring(0);
        // With a display height of 1280 and spacing of 40, pageHeight is 1200 and a line's bottom
        // may not pass 1160.
        lineBottomLimit = pageHeight - marginY;
        prevEnd = 0;
        while (true) {
            // lay out the remaining text and cut it at the first line below the page
            lo = new StaticLayout(remainingText, paint, pageWidth,
                    alignment, 1.25f, 2.0f, true);
            doneFlag = false;
            int lines;
            for (lines = 0; !doneFlag && lines < lo.getLineCount(); lines++) {

                if (lo.getLineBottom(lines) > lineBottomLimit)
                    doneFlag = true;
            }

            // lines now indexes the first line whose bottom passes lineBottomLimit, or the last line
            // when everything fits. The page ends where that line ends.
            lines--;
            int currentEnd = lo.getLineEnd(lines);
            // Line ends are offsets into remainingText, so adding prevEnd makes them absolute in
            // pageText: a page starting at 500 whose cut line ends at 480 ends at 980.
            currentEnd = currentEnd + prevEnd;
            this.pageTable.starts.addElement(prevEnd);
            this.pageTable.ends.addElement(currentEnd);
            remainingText = Mjenan.pageText.substring(currentEnd);
            prevEnd = currentEnd;

            // Stops once nothing follows the page end; each page starts where the previous one
            // ended.
            if ((remainingText.equalsIgnoreCase("")))
                break;

        }

        if (pagePercent != 0.0f) {
            // Truncates: 30 pages with a saved 0.25 gives page 7. A result of 0 or above the page
            // count leaves the page table's starting page unchanged.
            int savedPage = (int) (getPageCount() * pagePercent);
            if (savedPage > 0) {
                if (savedPage <= pageTable.starts.size()) {
                    pageTable.currentPage = savedPage;
                }
            }
        }
        laidOut = true;
    }

    public void nextPage() {


        // currentPage holds the current 1-based page and stays between 1 and the number of laid-out
        // pages.
        if ((pageTable.currentPage) < (pageTable.starts.size())) {
            pageTable.currentPage++;
        }
        invalidate();
    }

    public void previousPage() {
        // Mirrors nextPage: it stays at 1 on the first page but still redraws.
        if (pageTable.currentPage > 1) {
            pageTable.currentPage--;
        }
        invalidate();
    }

    public BookViewerFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new TextPaint();
    }

    public int getCurrentPage() {
        return pageTable.currentPage;
    }

    public TextPaint getPaint() {
        return paint;
    }

    public int getPageCount() {
        return (pageTable.starts.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        StaticLayout lo;
        if (laidOut) {

            // Uses the same offsets as the margins chosen in layoutPages, so the text sits inside
            // them.
            canvas.translate(marginLeft, lineSpacing);
            int[] range = pageTable.getPageRange(pageTable.currentPage);
            // Uses the same paint, width, alignment and spacing as layoutPages, so this slice
            // breaks into the same lines it did there.
            lo = new StaticLayout(Mjenan.pageText.substring(range[0], range[1]),
                    paint, pageWidth,
                    alignment, 1.25f, 2.0f, true);
            this.setBackgroundColor(Color.TRANSPARENT);
            lo.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers, whatever the measure mode.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

}
