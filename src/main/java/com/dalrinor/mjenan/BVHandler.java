/*
 * Runs a full-screen reading screen for the text shown in BookViewerFlow. onCreate reads the
 * stored theme, font, font size and keep-screen-on preference, then styles the window, the
 * page-number label and the viewer's paint. It then shows a blocking progress dialog and starts a
 * background task: ResumePageTask with the saved page fraction when the activity is being
 * recreated, otherwise PageLoadTask. Touches go to TouchHandler and GestureListener, both built
 * with this activity. flipPage turns a page and refreshes the label, which shows digits as
 * Arabic-Indic numerals. onSaveInstanceState stores the reading position as a fraction once pages
 * exist.
 */
package com.dalrinor.mjenan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BVHandler extends Activity implements View.OnClickListener {

    private AppPreferences settings;
    /**
     * Read only by flipPage, which swaps which taps go forward when this is anything other than 7.
     */
    public int direction = 7;
    GestureDetector gestureDetector;
    View.OnTouchListener touchListener;
    private boolean keepScreenOn = false;
    private String fontPath;
    /**
     * Static, so the value is shared by every instance of this activity and the latest onCreate
     * sets it.
     */
    private static float fontSize;
    private ThemeStyle theme;
    Display display;
    LinearLayout canvasLayout;


    ProgressDialog loadingDialog;
    TextView pageIdView;
    BookViewerFlow bookViewer;
    final Handler uiHandler = new UiHandler(this);

    /**
     * Takes the activity explicitly. With direction 7, position 9 calls nextPage and any other
     * position calls previousPage; any other direction swaps the two. The label is refreshed after
     * each call, even when the viewer was already at the first or last page and did not move.
     */
    static void flipPage(BVHandler bv, int position) {
        if (bv.direction == 7) {
            if (position != 9) {
                bv.bookViewer.previousPage();
            } else {
                bv.bookViewer.nextPage();
            }
        } else {
            if (position == 9) {
                bv.bookViewer.previousPage();
            } else {
                bv.bookViewer.nextPage();
            }
        }
        bv.updatePageText();
    }

    final void updatePageText() {

        String thisPageText = bookViewer.getCurrentPage() + " - " + bookViewer.getPageCount();
        // Indexed by numeric value, so an ASCII digit d maps to numbers[d - '0'].
        char[] numbers = new char[]{'٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩'};

        StringBuilder buff = new StringBuilder();

        // Only digits are replaced; the spaces and dash pass through. For example, page 3 of 12
        // builds "3 - 12" and becomes "٣ - ١٢".
        for (int i = 0; i < thisPageText.length(); i++) {
            buff.append(Character.isDigit(thisPageText.charAt(i)) ? numbers[thisPageText.charAt(i) - '0'] : thisPageText.charAt(i));
        }
        pageIdView.setText(buff.toString());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = new AppPreferences(this);
        theme = ThemeRegistry.getTheme(settings.getThemeName());

        keepScreenOn = settings.isScreenOn();
        fontSize = settings.getFontSize();
        fontPath = settings.getFontName();
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (keepScreenOn == true) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        setContentView(R.layout.canvas_viewer);

        canvasLayout = findViewById(R.id.canvasLayo);
        canvasLayout.setBackgroundDrawable(theme.getBackground(this));

        //Set gesture recogniser
        gestureDetector = new GestureDetector(new GestureListener(this));

        //Set touch listener
        touchListener = new TouchHandler(this);

        pageIdView = findViewById(R.id.pageid);

        pageIdView.setTextColor(Color.parseColor(theme.textColor));
        Typeface face = Typeface.createFromAsset(this.getAssets(), fontPath);
        pageIdView.setTypeface(face);

        // the page number label uses a fixed size
        pageIdView.setTextSize(18.0f);

        bookViewer = findViewById(R.id.canvasv);
        final float scale = getResources().getDisplayMetrics().density;
        // Converts the stored size from dp to pixels, rounding to nearest: 15 at density 1.5 gives
        // 22.5, plus 0.5 truncates to 23.
        int fontSizeInPixels = (int) (fontSize * scale + 0.5f);

        // layoutPages measures with this paint and onDraw draws with it, so its typeface and size
        // decide where pages break.
        bookViewer.getPaint().setAntiAlias(true);
        bookViewer.getPaint().setTypeface(Typeface.createFromAsset(getAssets(), fontPath));
        bookViewer.getPaint().setColor(Color.parseColor(theme.textColor));
        bookViewer.getPaint().setTextSize(fontSizeInPixels);
        bookViewer.setBackgroundColor(Color.TRANSPARENT);

        // A non-null bundle means the activity is being recreated; a missing fraction reads as 0.
        // Both branches show an indeterminate, non-cancelable dialog before starting their task.
        if (savedInstanceState != null) {
            float pagePercent = savedInstanceState.getFloat("CurPageVPercentage", 0.0f);
            loadingDialog = ProgressDialog.show(BVHandler.this, "Loading content", "Loading...", true, false);
            ResumePageTask task = new ResumePageTask(this, pagePercent);
            task.start();
        } else {
            loadingDialog = ProgressDialog.show(BVHandler.this, "Loading content", "Loading...", true, false);
            PageLoadTask task = new PageLoadTask(this);
            task.start();
        }
        bookViewer.setOnClickListener(this);
        bookViewer.setOnTouchListener(touchListener);

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stored as a fraction so the position survives a layout with a different page count. For
        // example, page 5 of 20 stores 0.25. Nothing is stored while the pages are still loading.
        if (bookViewer.laidOut) {
            // The cast makes this a floating-point division; integer division would give 0 on
            // every page but the last.
            float pagePercent = (float) bookViewer.getCurrentPage() / bookViewer.getPageCount();
            savedInstanceState.putFloat("CurPageVPercentage", pagePercent);
        }
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {

        super.onStop();
    }
}
