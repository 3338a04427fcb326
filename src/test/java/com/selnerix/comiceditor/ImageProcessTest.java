/*
 * Runs small, known pixel arrays through ImageProcess.imageFilter and floodFill and checks the
 * exact output colours. row() packs ARGB ints into bytes with argbBytes and filters them as a
 * one-row picture. The mode argument is a ColorMode value plus NB, which gives the variant without
 * border; every test but borderOnlyWithoutOffset adds it so that edge pixels keep their filtered
 * colour. The tests pass 1 as the first argument with ARGB bytes and 17 with an NV21 frame.
 */
package com.selnerix.comiceditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

/**
 * Known pixels through the native imageFilter. NB is the offset for the variant without border.
 */
public class ImageProcessTest {
	private static final int NB = 10000;
	private final ImageProcess ip = new ImageProcess();

	private static byte[] argbBytes(int... pixels) {
		ByteBuffer buf = ByteBuffer.allocate(pixels.length * 4);
		// ByteBuffer is big-endian by default, so each pixel becomes its A, R, G and B bytes in
		// that order.
		buf.asIntBuffer().put(pixels);
		return buf.array();
	}

	/** Filters a 1-row picture of the given pixels. */
	private int[] row(int mode, int threshold, int... pixels) {
		int[] out = new int[pixels.length];
		// Both threshold arguments get the same value.
		ip.imageFilter(1, argbBytes(pixels), out, pixels.length, 1, mode, threshold, threshold);
		return out;
	}

	private static int grey(int v) {
		// Opaque grey with all three channels set to v, e.g. grey(128) = 0xFF808080.
		return 0xFF000000 | v << 16 | v << 8 | v;
	}

	@Test
	public void nv21IsDecodedWithBt601() {
		// 4x4: 2x2 blocks white, red, black, mid grey
		byte[] f = new byte[16 + 8];
		int[] ys = { 235, 82, 16, 128 };
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 4; x++)
				f[y * 4 + x] = (byte) ys[(y / 2) * 2 + x / 2];
		for (int i = 16; i < 24; i++)
			f[i] = (byte) 128;
		f[18] = (byte) 240; // V of the red block
		f[19] = (byte) 90; // U of the red block
		int[] out = new int[16];
		// Y 235 reaches full white and Y 16 full black; Y 128 gives (128-16)*255/219 = 130.4, so
		// grey 130.
		ip.imageFilter(17, f, out, 4, 4, ColorMode.NORMAL.getValue() + NB, 128, 128);
		assertEquals(0xFFFFFFFF, out[0]);
		assertEquals(0xFFFF0100, out[3]);
		assertEquals(0xFF000000, out[12]);
		assertEquals(grey(130), out[15]);
	}

	@Test
	public void bwThresholdsLuminanceAtParam2() {
		int bw = ColorMode.BW.getValue() + NB;
		// A pixel exactly at the threshold turns white; one below it turns black.
		assertArrayEquals(new int[] { 0xFF000000, 0xFFFFFFFF }, row(bw, 100, grey(99), grey(100)));
		assertArrayEquals(new int[] { 0xFF000000 }, row(bw, 200, grey(150)));
		assertArrayEquals(new int[] { 0xFFFFFFFF }, row(bw, 100, grey(150)));
	}

	@Test
	public void bwqQuantizesAroundThreshold() {
		// The outputs are four levels 85 apart, i.e. 255/3.
		assertArrayEquals(new int[] { grey(0), grey(85), grey(170), grey(255) },
				row(ColorMode.BWQ.getValue() + NB, 128, grey(63), grey(64), grey(128), grey(191)));
	}

	@Test
	public void grayUsesLuminance() {
		// Weights 0.299, 0.587 and 0.114 with truncation: 0.299*200 + 0.587*100 + 0.114*50 = 124.2
		// gives 124, and 0.587*255 = 149.7 gives 149.
		assertArrayEquals(new int[] { grey(124), grey(149) },
				row(ColorMode.GRAY.getValue() + NB, 128, 0xFFC86432, 0xFF00FF00));
	}

	@Test
	public void channelModesKeepOneChannel() {
		// 0xFF0A141E has R 0x0A, G 0x14 and B 0x1E; each mode keeps only its own channel.
		assertArrayEquals(new int[] { 0xFF0A0000, 0xFF001400, 0xFF00001E },
				new int[] { row(ColorMode.R.getValue() + NB, 128, 0xFF0A141E)[0],
						row(ColorMode.G.getValue() + NB, 128, 0xFF0A141E)[0],
						row(ColorMode.B.getValue() + NB, 128, 0xFF0A141E)[0] });
	}

	@Test
	public void sepiaPaintAndComicTones() {
		assertArrayEquals(new int[] { 0xFFFFE0B0, 0xFF807058 },
				row(ColorMode.SEPIA.getValue() + NB, 128, 0xFFFFFFFF, grey(128)));
		assertArrayEquals(new int[] { 0xFF808000 }, row(ColorMode.PAINT.getValue() + NB, 128, 0xFF64961E));
		assertArrayEquals(new int[] { 0xFF55AA00 }, row(ColorMode.RGB.getValue() + NB, 128, 0xFF64961E));
	}

	@Test
	public void borderOnlyWithoutOffset() {
		// A 4x4 picture of all white: with the border the corners turn black while pixel 5 (row 1,
		// column 1) stays white; with NB added the picture is unchanged.
		int[] white = new int[16];
		java.util.Arrays.fill(white, 0xFFFFFFFF);
		int[] with = new int[16], without = new int[16];
		ip.imageFilter(1, argbBytes(white), with, 4, 4, ColorMode.NORMAL.getValue(), 128, 128);
		ip.imageFilter(1, argbBytes(white), without, 4, 4, ColorMode.NORMAL.getValue() + NB, 128, 128);
		assertArrayEquals(white, without);
		assertEquals(0xFF000000, with[0]);
		assertEquals(0xFF000000, with[15]);
		assertEquals(0xFFFFFFFF, with[5]);
	}

	@Test
	public void bucketFillSpreadsOverSlightlyDarkerAndLighterPixels() {
		int[] pn = { grey(100), grey(95), grey(105), grey(200) };
		int[] opt = pn.clone();
		// Seeded at pixel 0 (grey 100) with tolerance 10: 95 and 105 are within reach and get
		// filled, 200 is not.
		ip.floodFill(0, 0, 0xFFFF0000, new android.graphics.Rect(-1, -1, 4, 1), pn, opt, 4, 1, 10);
		assertArrayEquals(new int[] { 0xFFFF0000, 0xFFFF0000, 0xFFFF0000 }, Arrays.copyOf(opt, 3));
		assertNotEquals(0xFFFF0000, opt[3]);
	}

	@Test
	public void unknownModeIsNormalAndBadInputIsIgnored() {
		// 999 is not a ColorMode value, and such a mode passes pixels through unchanged.
		assertArrayEquals(new int[] { 0xFF123456 }, row(999 + NB, 128, 0xFF123456));
		int[] out = { 7, 7 };
		// Each call has bad input: a 1-pixel buffer for a 2-pixel picture, a null frame, or a null
		// output. Out must stay untouched.
		ip.imageFilter(1, argbBytes(1), out, 2, 1, NB, 128, 128);
		ip.imageFilter(17, null, out, 2, 1, NB, 128, 128);
		ip.imageFilter(1, argbBytes(1, 2), null, 2, 1, NB, 128, 128);
		assertArrayEquals(new int[] { 7, 7 }, out);
	}
}
