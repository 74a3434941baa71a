/*
 * Holds four public static arrays of fixed integer ids and nothing else; any reader that indexes
 * into an array depends on the listed order, so reordering or inserting entries changes the id at
 * each index.
 */
package app.resource;

public abstract class StyleableIds {
    public static final int[] attrsPrimary = {2130969887, 2130969889, 2130969900, 2130969901, 2130969912, 2130969913, 2130969919};
    public static final int[] attrsSecondary = {2130969071, 2130969072};
    public static final int[] androidAttrs = {16842927, 16843639};
    public static final int[] attrsExtra = {2130969886, 2130969888, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969897, 2130969898, 2130969899, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969915, 2130969916, 2130969918, 2130969920, 2130969921};
}
