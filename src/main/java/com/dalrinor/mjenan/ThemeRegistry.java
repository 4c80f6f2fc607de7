/*
 * Maps theme names, as stored in the theme preference, to fixed colour sets and background images
 * built once when the class loads; looking up an unknown name falls back to Old Paper.
 */
package com.dalrinor.mjenan;

import java.util.HashMap;
import java.util.Map;

public class ThemeRegistry
{
    /**
     * Keys are exact, case-sensitive names, and the map is filled only in the static block below.
     */
    private static final Map<String, ThemeStyle> themes = new HashMap<String, ThemeStyle>();

    static
    {
        // Old Paper uses one dark grey for every kind of text except footnotes, and it is the
        // fallback theme.
        themes.put("Old Paper",new ThemeStyle("#262626",
                "#262626",
                "#262626", "#262626",
                "#262626",
                "#262626",
                "#262626",
                "#4E4D4D",
                R.drawable.oldpaper,
                false));

        // The three paper-texture themes share these same colours and differ only in their
        // background drawable.
        themes.put("Fabric of squares gray", new ThemeStyle(
                "#400080",
                "#990000",
                "#00AA00",
                "navy",
                "maroon",
                "red",
                "#352f2f",
                "#779933",
                R.drawable.reading_fabric_of_squares_gray,
                false));

        themes.put("Natural Paper", new ThemeStyle(
                "#400080",
                "#990000",
                "#00AA00",
                "navy",
                "maroon",
                "red",
                "#352f2f",
                "#779933",
                R.drawable.r_natural_paper,
                false));

        themes.put("Clean paper", new ThemeStyle(

                "#400080",
                "#990000",
                "#00AA00",
                "navy",
                "maroon",
                "red",
                "#352f2f",
                "#779933",
                R.drawable.r_extra_clean_paper,
                false));

        // This is the only theme that passes true as its last argument, and it uses lighter text
        // colours.
        themes.put("Black Dots",
                new ThemeStyle("#BB86FC",
                "#990000",
                "#03DAC6",
                "#0092CC",
                "#CF6679",
                "#CF6679",
                "#F0F0F0",
                "#03DAC6",
                R.drawable.reading_blck_dots,
                true));
    }

    public static ThemeStyle getTheme(String themeName)
    {
        ThemeStyle theme = themes.get(themeName);
        // Example: a null or misspelled name returns the Old Paper theme.
        return theme == null ? themes.get("Old Paper") : theme;
    }
}
