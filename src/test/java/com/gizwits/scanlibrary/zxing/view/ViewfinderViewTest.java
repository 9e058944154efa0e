/*
 * Draws ViewfinderView into a fresh 1080x1920 bitmap and reads pixels back to check each overlay
 * mode. The 2D mode shows the mask, green corners and the prompt text. The 1D mode shows the laser
 * line and drops pending points. The tests also check the one-time window callback, and a result
 * bitmap that stays until drawViewfinder is called.
 */
package com.gizwits.scanlibrary.zxing.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.ResultPoint;

import java.lang.reflect.Field;
import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

// 1080x1920: the window is 540 wide, from x 270 to 810 and y 552 to 1092
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewfinderViewTest {

	/**
	 * MASK is the pixel expected in the dimmed area outside the window, and RESULT_MASK is the
	 * more opaque pixel expected while a result bitmap is shown.
	 */
	private static final int MASK = 0x60000000;
	private static final int RESULT_MASK = 0xB0000000;

	private final ViewfinderView view = new ViewfinderView(RuntimeEnvironment.getApplication(), null);

	/**
	 * Each call starts from a transparent bitmap, so a pixel reading 0 means nothing was drawn
	 * there in this frame.
	 */
	private Bitmap draw() {
		Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		return b;
	}

	private static int count(Bitmap b, int color, int top, int bottom) {
		int n = 0;
		for (int y = top; y < bottom; y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (b.getPixel(x, y) == color) n++;
		return n;
	}

	@Test
	public void twoDimensionalOverlayDrawsMaskCornersAndPrompt() {
		// Before any type is set, the mask is drawn but the corner spot at (272, 560) stays
		// transparent.
		Bitmap b = draw();
		assertEquals(MASK, b.getPixel(10, 10));
		assertEquals(0, b.getPixel(272, 560));

		view.setType(ViewfinderView.TYPE_2D_CODE);
		view.setCornerColor("#00FF00");
		view.setDescribeColor(Color.YELLOW);
		view.setPromptText(new String[]{"Scan"});
		b = draw();
		assertEquals(MASK, b.getPixel(260, 800));
		assertEquals(MASK, b.getPixel(540, 1100));
		assertEquals(0, b.getPixel(540, 800));
		assertEquals(Color.GREEN, b.getPixel(272, 560));
		assertEquals(Color.GREEN, b.getPixel(808, 1085));
		// first line's baseline is 48px under the window
		assertTrue(count(b, Color.YELLOW, 1110, 1145) > 0);
		assertEquals(0, count(b, Color.YELLOW, 1145, 1920));

		view.setPromptText(new String[0]);
		assertEquals(0, count(draw(), Color.YELLOW, 1092, 1920));

		// A 0.25 scale shrinks the window, so (300, 600), which lies inside the full-size window,
		// is now masked while the centre stays clear.
		view.setScale(0.25f);
		b = draw();
		assertEquals(MASK, b.getPixel(300, 600));
		assertEquals(0, b.getPixel(540, 800));
	}

	@Test
	public void oneDimensionalOverlayDrawsLaserAcrossWindow() throws Exception {
		view.setType(ViewfinderView.TYPE_1D_CODE);
		// The laser is missing on the first 1D frame and only shows, at alpha 64, from the second
		// draw.
		assertEquals(0, draw().getPixel(540, 822));
		Bitmap b = draw();
		assertEquals(64, Color.alpha(b.getPixel(540, 822)));
		// Red at x 275 and 805 shows that the laser spans the window between its edges at 270 and
		// 810.
		assertEquals(255, Color.red(b.getPixel(275, 822)));
		assertEquals(255, Color.red(b.getPixel(805, 822)));
		assertEquals(MASK, b.getPixel(100, 822));
		assertEquals(0, b.getPixel(272, 560));

		// points reported during the scan are dropped at each frame
		view.addPossibleResultPoint(new ResultPoint(1, 2));
		draw();
		// The point list is private, so reflection is the only way to read it.
		Field points = ViewfinderView.class.getDeclaredField("possibleResultPoints");
		points.setAccessible(true);
		assertTrue(((Collection<?>) points.get(view)).isEmpty());
	}

	@Test
	public void initCompleteFiresOnceWithShiftedFrame() {
		int[][] got = new int[2][];
		int[] calls = {0};
		// Each call is stored at the next index of got, so a second call is recorded and caught by
		// the count check instead of failing.
		view.setFinderViewInitListener((l, r, t, bottom) -> got[calls[0]++] = new int[]{l, r, t, bottom});
		view.setType(ViewfinderView.TYPE_2D_CODE);
		draw();
		draw();
		assertEquals(1, calls[0]);
		// Left, right and top match the window, but bottom is reported as 1083, which is 9px above
		// the window's 1092 edge.
		assertArrayEquals(new int[]{270, 810, 552, 1083}, got[0]);
	}

	@Test
	public void resultBitmapSitsAtWindowTopLeftUntilViewfinderReturns() {
		Bitmap result = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		result.eraseColor(Color.BLUE);
		view.drawResultBitmap(result);
		Bitmap b = draw();
		// The 10x10 result is drawn from the window's top-left corner at (270, 552), so (275, 555)
		// falls inside it.
		assertEquals(Color.BLUE, b.getPixel(275, 555));
		assertEquals(RESULT_MASK, b.getPixel(5, 555));

		view.drawViewfinder();
		b = draw();
		assertEquals(0, b.getPixel(275, 555));
		assertEquals(MASK, b.getPixel(5, 555));
	}
}
