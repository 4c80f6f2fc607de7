/*
 * Holds one theme's colours as CSS colour strings, plus the resource id of its background
 * drawable, which is loaded only when asked for.
 */
package com.dalrinor.mjenan;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ThemeStyle
{

    public ThemeStyle(String paragraphColor,
                      String quoteColor,
                      String titleColor,
                      String subtitleColor,
                      String heading3Color,
                      String heading4Color,
                      String textColor,
                      String footnoteColor,
                      int drawableRes,
                      boolean isDark)
    {
        // Field initialisers run before this body, so each initial value is overwritten by the
        // arguments.
        this.paragraphColor = paragraphColor;
        this.quoteColor = quoteColor;
        this.titleColor = titleColor;
        this.subtitleColor = subtitleColor;
        this.heading3Color = heading3Color;
        this.heading4Color = heading4Color;
        this.textColor = textColor;
        this.footnoteColor = footnoteColor;
        this.drawableRes = drawableRes;
    }

    public String paragraphColor = "#400080";

    public String quoteColor = "#990000" ;

    public String titleColor = "#00AA00";

    public String subtitleColor = "Navy";

    public String heading3Color = "maroon";

    public String heading4Color = "red";

    /**
     * The page renderer also passes this through Color.parseColor, so it must be a form that
     * method accepts; the other colours go only into CSS.
     */
    public String textColor = "black";

    public String footnoteColor = "#779933";

    /**
     * A resource id, resolved against the given context on each call to getBackground.
     */
    private int drawableRes;

    public Drawable getBackground(Context context)
    {
        // The page renderer casts the result to BitmapDrawable, so each theme's resource must be a
        // bitmap image.
        return context.getResources().getDrawable(drawableRes);
    }

}
