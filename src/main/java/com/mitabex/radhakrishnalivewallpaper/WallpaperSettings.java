/*
 * Static settings shared with WallpaperRenderer. An index picks each image, and a raised dirty
 * flag makes the next render reload that image and clear the flag.
 */
package com.mitabex.radhakrishnalivewallpaper;

import java.util.ArrayList;

public class WallpaperSettings {

    public static int imageIndex;
    public static int flowerIndex;

    public static boolean imageDirty;
    public static boolean flowerDirty;


    public static boolean touchEnabled = true;

    /**
     * validIndices and numberNames line up by position, so validIndices[2] = 4 pairs with "four".
     */
    public static Integer[] validIndices = new Integer[]{1, 2, 4, 6, 7, 8, 9};
    public static String[] numberNames = new String[]{"one", "two", "four", "six", "seven", "eight", "nine"};
    public static ArrayList<Boolean> flags = new ArrayList<>();
}
