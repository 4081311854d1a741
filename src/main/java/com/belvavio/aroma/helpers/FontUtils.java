/*
 * Loads the regular and bold typefaces from font files in the app assets the first time each is
 * asked for, and caches them in static fields for reuse.
 */
package com.belvavio.aroma.helpers;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {
    public static String RAILWAY_REGULAR = "fonts/Roboto-Regular_0.ttf";
    public static String RAILWAY_BOLD = "fonts/Roboto-Bold_1.ttf";
    public static String RAILWAY_SEMI_BOLD = "fonts/Raleway-SemiBold.ttf";
    public static Typeface typefaceRailwayBold = null;
    public static Typeface typefaceRailwaySemiBold = null;
    public static Typeface typefaceRailwayRegular = null;


    /**
     * Returns the regular typeface. The first call loads it from the RAILWAY_REGULAR path; later
     * calls return the cached instance and ignore ctx and any later change to the path.
     */
    public static Typeface setRailwayRegular(Context ctx) {
        if (typefaceRailwayRegular == null) {
            typefaceRailwayRegular = Typeface.createFromAsset(ctx.getAssets(), RAILWAY_REGULAR);
            return typefaceRailwayRegular;
        } else {
            return typefaceRailwayRegular;
        }
    }

    /**
     * Uses the same lazy load and cache for the bold typeface, from RAILWAY_BOLD.
     */
    public static Typeface setRailwayBold(Context ctx) {
        if (typefaceRailwayBold == null) {
            typefaceRailwayBold = Typeface.createFromAsset(ctx.getAssets(), RAILWAY_BOLD);
            return typefaceRailwayBold;
        } else {
            return typefaceRailwayBold;
        }
    }
}
