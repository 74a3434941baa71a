/*
 * Holds fixed integer arrays of attribute resource ids, grouped per widget or style. The class is
 * abstract and has only static fields.
 */
package ui.prefs;

/**
 * Resource attribute id arrays.
 */
public abstract class PrefAttrs {
	/**
	 * Each array lists its ids in ascending numeric order; keep that order when adding ids.
	 */
	public static final int[] dialogAttrs = {
			16843247, 16843248, 16843249, 2130969027, 2130969874, 2130969875
	};

	public static final int[] seekBarAttrs = {
			16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130969020, 2130969021,
			2130969022, 2130969026, 2130969573, 2130969649
	};

	public static final int[] summaryAttrs = {
			2130970081
	};

	/**
	 * checkAttrs is switchAttrs with the single id of summaryAttrs appended at the end.
	 */
	public static final int[] checkAttrs = {
			16842930, 16843256, 2130969088, 2130969089, 2130970081
	};

	public static final int[] switchAttrs = {
			16842930, 16843256, 2130969088, 2130969089
	};

	public static final int[] themeAttrs = {
			16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241,
			16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968629, 2130968631,
			2130969013, 2130969017, 2130969074, 2130969076, 2130969190, 2130969237, 2130969242, 2130969275, 2130969309,
			2130969320, 2130969588, 2130969617, 2130969734, 2130969752, 2130969785, 2130969873, 2130970022, 2130970110
	};

	public static final int[] chipAttrs = {
			16843239, 2130969268, 2130969589
	};

	public static final int[] iconAttrs = {
			16843039, 16843040, 2130969475, 2130969480
	};

	public static final int[] textAttrs = {
			16842994, 16843062, 2130968624, 2130969493, 2130969731, 2130969761, 2130970077
	};

	/**
	 * Contains every id of dialogAttrs plus four more; ratioAttrs below is an identical list in
	 * the same order.
	 */
	public static final int[] frameAttrs = {
			16843247, 16843248, 16843249, 16843627, 16843628, 2130969027, 2130969874,
			2130969875, 2130969884, 2130969885
	};

	public static final int[] ratioAttrs = {
			16843247, 16843248, 16843249, 16843627, 16843628, 2130969027, 2130969874,
			2130969875, 2130969884, 2130969885
	};
}
