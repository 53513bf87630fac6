// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): it is served by no registry reachable here.
// Only the members the app calls, written from the callers; the views draw the data they are given plainly: bars, a line,
// pie slices and the x labels, with no axes styling, grid, legend, animation, highlighting or touch.
package com.github.mikephil.charting.utils;

/**
 * 几组配色（ARGB），饼图依次取用
 */
public final class ColorTemplate {

    private ColorTemplate() {
    }

    /** 柔和 */
    public static final int[] VORDIPLOM_COLORS = {
            0xFFB3D9A1, 0xFFF2E394, 0xFFF2C48D, 0xFFA8C8E8, 0xFFE8A8B8};

    /** 明快 */
    public static final int[] JOYFUL_COLORS = {
            0xFFE0457B, 0xFFF79F24, 0xFFF5D547, 0xFF6CC551, 0xFF3FA7D6};

    /** 鲜艳 */
    public static final int[] COLORFUL_COLORS = {
            0xFFC0392B, 0xFFE67E22, 0xFF27AE60, 0xFF2980B9, 0xFF8E44AD};

    /** 沉稳 */
    public static final int[] LIBERTY_COLORS = {
            0xFF6B8F9E, 0xFF9BB7A8, 0xFFC9B28A, 0xFF8A7A9E, 0xFF5E7D6B};

    /** 粉彩 */
    public static final int[] PASTEL_COLORS = {
            0xFFCDB4DB, 0xFFFFC8DD, 0xFFBDE0FE, 0xFFA2D2FF, 0xFFD8F3DC};

    /** Holo 蓝 */
    public static int getHoloBlue() {
        return 0xFF33B5E5;
    }
}
