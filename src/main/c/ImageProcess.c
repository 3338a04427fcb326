/*
 * ImageProcess: image filter library (JNI side of
 * com.selnerix.comiceditor.ImageProcess). It turns a camera frame (NV21) or
 * a picture (A,R,G,B bytes per pixel) into ARGB pixels in the look of a
 * ColorMode, with an optional black border.
 */
#include <jni.h>
#include <stddef.h>

#define FORMAT_NV21 17		/* android.graphics.ImageFormat.NV21 */
#define BORDER_OFFSET 10000	/* BalloonDialog.borderOffset: variant without border */

/* ColorMode values */
#define MODE_RGB 0
#define MODE_BW 1
#define MODE_BWQ 2
#define MODE_PAINT 4
#define MODE_SEPIA 8
#define MODE_R 16
#define MODE_G 32
#define MODE_B 64
#define MODE_NORMAL 128
#define MODE_GRAY 256

/*
 * The library's constants, handed out by getBArray. Bytes 15-19 are unused (0).
 *  0-3   RGB comic levels per channel
 *  4-6   PAINT levels per channel
 *  7-10  BWQ grey levels
 *  11    border width in pixels (at most a quarter of the shorter side)
 *  12-14 SEPIA tone (colour of white)
 */
static const unsigned char TABLE[20] = {
	0, 85, 170, 255,
	0, 128, 255,
	0, 85, 170, 255,
	4,
	255, 224, 176
};
#define RGB_LEVELS (TABLE + 0)
#define PAINT_LEVELS (TABLE + 4)
#define BWQ_LEVELS (TABLE + 7)
#define BORDER_WIDTH TABLE[11]
#define SEPIA_TONE (TABLE + 12)

static int clamp255(int v)
{
	return v < 0 ? 0 : (v > 255 ? 255 : v);
}

/* BT.601 luma, weights sum to 256 */
static int luminance(int r, int g, int b)
{
	return (77 * r + 150 * g + 29 * b) >> 8;
}

/* maps v (0..255) to one of n levels: equal-width bins */
static int posterize(int v, const unsigned char *levels, int n)
{
	return levels[v * n / 256];
}

static jint argb(int r, int g, int b)
{
	return (jint)(0xFF000000u | ((unsigned)r << 16) | ((unsigned)g << 8) | (unsigned)b);
}

/* One pixel in the look of mode; t is the threshold (sensitivity). */
static jint filterPixel(int mode, int r, int g, int b, int t)
{
	int l;
	switch (mode) {
	case MODE_RGB:
		return argb(posterize(r, RGB_LEVELS, 4), posterize(g, RGB_LEVELS, 4), posterize(b, RGB_LEVELS, 4));
	case MODE_PAINT:
		return argb(posterize(r, PAINT_LEVELS, 3), posterize(g, PAINT_LEVELS, 3), posterize(b, PAINT_LEVELS, 3));
	case MODE_BW:
		l = luminance(r, g, b) < t ? 0 : 255;
		return argb(l, l, l);
	case MODE_BWQ:
		/* black below t/2, dark grey below t, light grey below halfway from t to white, else white */
		l = luminance(r, g, b);
		l = l < t / 2 ? BWQ_LEVELS[0] : l < t ? BWQ_LEVELS[1] : l < t + (255 - t) / 2 ? BWQ_LEVELS[2] : BWQ_LEVELS[3];
		return argb(l, l, l);
	case MODE_GRAY:
		l = luminance(r, g, b);
		return argb(l, l, l);
	case MODE_SEPIA:
		l = luminance(r, g, b);
		return argb((l * SEPIA_TONE[0] + 127) / 255, (l * SEPIA_TONE[1] + 127) / 255, (l * SEPIA_TONE[2] + 127) / 255);
	case MODE_R:
		return argb(r, 0, 0);
	case MODE_G:
		return argb(0, g, 0);
	case MODE_B:
		return argb(0, 0, b);
	default:	/* NORMAL and unknown modes */
		return argb(r, g, b);
	}
}

JNIEXPORT void JNICALL Java_com_selnerix_comiceditor_ImageProcess_getBArray(JNIEnv *env, jclass cls, jbyteArray buffer)
{
	jsize n;
	if (buffer == NULL)
		return;
	n = (*env)->GetArrayLength(env, buffer);
	if (n > (jsize)sizeof(TABLE))
		n = sizeof(TABLE);
	(*env)->SetByteArrayRegion(env, buffer, 0, n, (const jbyte *)TABLE);
}

/* imageFilter keeps no buffer between calls, so there is nothing to free. */
JNIEXPORT void JNICALL Java_com_selnerix_comiceditor_ImageProcess_release(JNIEnv *env, jobject obj)
{
}

JNIEXPORT jint JNICALL Java_com_selnerix_comiceditor_ImageProcess_isSupported(JNIEnv *env, jclass cls, jint level)
{
	return level >= 14 ? 1 : 0;
}

/* ordinal of the default ColorMode, RGB */
JNIEXPORT jint JNICALL Java_com_selnerix_comiceditor_ImageProcess_getProType(JNIEnv *env, jobject obj)
{
	return 0;
}

/*
 * format 17: bytes is NV21 (width*height luma, then V,U pairs at half resolution);
 * otherwise bytes holds A,R,G,B per pixel. filter is the ColorMode value, plus 10000 for
 * no border; threshold is clamped to 0..255. options (also the sensitivity) is not used.
 * Null arrays or arrays too small for width*height leave out untouched.
 */
JNIEXPORT void JNICALL Java_com_selnerix_comiceditor_ImageProcess_imageFilter(JNIEnv *env, jobject obj, jint format,
		jbyteArray byteArray, jintArray out, jint width, jint height, jint filter, jint threshold, jint options)
{
	long long n, need;
	int x, y, mode, border, t, cw;
	unsigned char *src;
	jint *dst;

	if (byteArray == NULL || out == NULL || width <= 0 || height <= 0)
		return;
	n = (long long)width * height;
	cw = (width + 1) / 2;	/* chroma samples per row */
	need = format == FORMAT_NV21 ? n + 2LL * cw * ((height + 1) / 2) : n * 4;
	if ((*env)->GetArrayLength(env, byteArray) < need || (*env)->GetArrayLength(env, out) < n)
		return;

	border = filter < BORDER_OFFSET;
	mode = border ? filter : filter - BORDER_OFFSET;
	t = clamp255(threshold);

	src = (unsigned char *)(*env)->GetByteArrayElements(env, byteArray, NULL);
	if (src == NULL)
		return;
	dst = (*env)->GetIntArrayElements(env, out, NULL);
	if (dst == NULL) {
		(*env)->ReleaseByteArrayElements(env, byteArray, (jbyte *)src, JNI_ABORT);
		return;
	}

	for (y = 0; y < height; y++) {
		for (x = 0; x < width; x++) {
			long long i = (long long)y * width + x;
			int r, g, b;
			if (format == FORMAT_NV21) {
				/* BT.601 video range, integer */
				const unsigned char *vu = src + n + 2LL * ((long long)(y / 2) * cw + x / 2);
				int c = src[i] - 16, d = vu[1] - 128, e = vu[0] - 128;
				r = clamp255((298 * c + 409 * e + 128) >> 8);
				g = clamp255((298 * c - 100 * d - 208 * e + 128) >> 8);
				b = clamp255((298 * c + 516 * d + 128) >> 8);
			} else {
				r = src[i * 4 + 1];
				g = src[i * 4 + 2];
				b = src[i * 4 + 3];
			}
			dst[i] = filterPixel(mode, r, g, b, t);
		}
	}

	if (border) {
		int bw = BORDER_WIDTH, s = (width < height ? width : height) / 4;
		if (bw > s)
			bw = s;
		if (bw < 1)
			bw = 1;
		for (y = 0; y < height; y++)
			for (x = 0; x < width; x++)
				if (x < bw || y < bw || x >= width - bw || y >= height - bw)
					dst[(long long)y * width + x] = (jint)0xFF000000u;
	}

	(*env)->ReleaseIntArrayElements(env, out, dst, 0);
	(*env)->ReleaseByteArrayElements(env, byteArray, (jbyte *)src, JNI_ABORT);
}
