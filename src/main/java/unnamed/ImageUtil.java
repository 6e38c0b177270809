package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static utility methods for image manipulation on J2ME devices.
 *
 * <p>Provides uniform-alpha images, image scaling and software image
 * rotation using fixed-point trigonometry with nearest-neighbour
 * sampling.</p>
 */
public final class ImageUtil {

    /**
     * Degrees are turned into FixedMath radians once by dividing by 180, so rotate needs only one
     * multiply per call.
     */
    private static final int RADIANS_PER_DEGREE = FixedMath.divide(
            205887, FixedMath.toFixed(180));
    private static final int UNIT_SCALE = FixedMath.toFixed(256);

    private ImageUtil() {
        // utility class
    }

    /**
     * Create a black image with the size of a cached image and a uniform
     * alpha value on every pixel.
     *
     * @param name  the key in {@link ImageCache} for the image whose size is used
     * @param alpha alpha value (0 = fully transparent, 255 = fully opaque)
     * @return a new ARGB image with the supplied alpha channel
     */
    public static Image withAlpha(String name, int alpha) {
        int[] pixels = new int[ImageCache.getInstance().get(name).getWidth()
                                * ImageCache.getInstance().get(name).getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            // The array starts at zero, so the colour bits stay black and only the alpha byte is
            // set.
            pixels[i] = ((alpha << 24) & 0xff000000) | (pixels[i] & 0x00ffffff);
        }
        return Image.createRGBImage(pixels,
                ImageCache.getInstance().get(name).getWidth(),
                ImageCache.getInstance().get(name).getHeight(),
                true);
    }

    /**
     * Scale an image to new dimensions in two passes (horizontal then
     * vertical stretching), then clear every pixel whose
     * {@code (pixel & 0xffffff) >> 24} exceeds 250.
     *
     * @param image     source image
     * @param nwidth    target width in pixels
     * @param nheight   target height in pixels
     * @param smooth    unused
     * @return a new RGBA image of the requested size
     */
    public static Image resize(Image image, int nwidth, int nheight,
                               boolean smooth) {
        int width = image.getWidth();
        int height = image.getHeight();
        Image temp = image;

        // scale horizontally
        if (width != nwidth) {
            temp = Image.createImage(nwidth, height);
            Graphics g = temp.getGraphics();

            // The source step per target column has 16 fractional bits. Shrinking 100 to 50 gives
            // xstep 2 << 16, and xo starts at half a step (1 << 16).
            int xstep = (width << 16) / nwidth;
            int xo = xstep / 2;
            for (int x = 0; x < nwidth; x++) {
                // The clip limits the draw to column x, so only source column (xo >> 16) lands
                // there.
                g.setClip(x, 0, 1, height);
                g.drawImage(image, x - (xo >> 16), 0, Graphics.LEFT
                        | Graphics.TOP);
                xo += xstep;
            }
        }

        // scale vertically
        image = temp;
        if (height != nheight) {
            int ystep, yo;
            temp = Image.createImage(nwidth, nheight);
            Graphics g = temp.getGraphics();

            ystep = (height << 16) / nheight;
            yo = ystep / 2;
            for (int y = 0; y < nheight; y++) {
                g.setClip(0, y, nwidth, 1);
                g.drawImage(image, 0, y - (yo >> 16), Graphics.LEFT
                        | Graphics.TOP);
                yo += ystep;
            }
        }

        // temp is always nwidth by nheight here, so this array holds exactly one full read.
        int[] pixel = new int[nwidth * nheight];
        temp.getRGB(pixel, 0, temp.getWidth(), 0, 0, temp.getWidth(), temp
                .getHeight());

        for (int i = 0; i < pixel.length; i++) {
            if (((pixel[i] & 0x00ffffff) >> 24) > 250) {
                pixel[i] = 0x00000000;
            }
        }
        return Image.createRGBImage(pixel, temp.getWidth(), temp.getHeight(),
                true);
    }

    /**
     * Rotate an image by the specified number of degrees using a software
     * rotation algorithm.  Each destination pixel is sampled from the source
     * using the inverse of the rotation transform; coordinates are clamped at
     * the edges (nearest-neighbour, no interpolation).
     *
     * @param image  source image to rotate
     * @param angle  rotation angle in degrees
     * @return a new ARGB image containing the rotated result
     */
    public static Image rotate(Image image, int angle) {
        int iw = image.getWidth();
        int ih = image.getHeight();
        int[] rgbin = new int[iw * ih];
        image.getRGB(rgbin, 0, iw, 0, 0, iw, ih);
        int[] rgbout = new int[iw * ih];
        // Rows are measured from the image centre, so the rotation turns about the middle.
        int intj = -(ih >> 1);
        int radians = FixedMath.multiply(FixedMath.toFixed(angle), RADIANS_PER_DEGREE);
        int _cos = FixedMath.toInt(FixedMath.multiply(UNIT_SCALE, FixedMath
                .cosine(radians)));
        int _sin = FixedMath.toInt(FixedMath.multiply(UNIT_SCALE, FixedMath
                .sine(radians)));

        for (int j = 0; j < ih; j++) {
            int outi = j * iw;
            // cx and cy have 8 fractional bits, as the >> 8 below shows. These are the source
            // coordinates of the row's leftmost pixel, shifted back by half the image size. When
            // _cos is 256 and _sin is 0, cx is 0 and cy is j << 8, so the image is copied
            // unchanged.
            int cx = intj * _sin - (iw >> 1) * _cos + (iw >> 1 << 8);
            int cy = intj * _cos + (iw >> 1) * _sin + (ih >> 1 << 8);

            for (int i = 0; i < iw; i++) {
                int x = cx >> 8;
                int y = cy >> 8;
                // clamp to image boundaries
                if (x < 0) {
                    x = 0;
                }
                if (y < 0) {
                    y = 0;
                }
                if (x > iw - 1) {
                    x = iw - 1;
                }
                if (y > ih - 1) {
                    y = ih - 1;
                }
                rgbout[outi++] = rgbin[x + (y * iw)];
                // Moving one destination pixel right moves the source point by (_cos, -_sin).
                cx += _cos;
                cy -= _sin;
            }

            intj++;
        }

        return Image.createRGBImage(rgbout, iw, ih, true);
    }
}
