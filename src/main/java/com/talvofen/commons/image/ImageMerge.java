/*
 * Generates QR code images with ZXing and draws them onto background images. genBarcode renders
 * the code black on white with a small image pasted in the middle. coverImage centres such a code
 * on a background and recolours its pure-black pixels. Any alpha is dropped along the way because
 * both outputs are TYPE_INT_RGB.
 */
package com.talvofen.commons.image;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 图片合成：生成二维码、把二维码画到背景图上
 */
public class ImageMerge {

    /**
     * Masks the low 24 RGB bits; applying it removes the alpha byte from a pixel or colour.
     */
    private static final int WHITE = 0xFFFFFF;

    public BufferedImage loadImageLocal(InputStream in) throws IOException {
        // The stream is closed here even though it was opened by the caller.
        try (InputStream input = in) {
            return ImageIO.read(input);
        }
    }

    public BufferedImage loadImageLocal(File file) throws IOException {
        return ImageIO.read(file);
    }

    /**
     * 生成中间带图片的二维码
     */
    public static BufferedImage genBarcode(String text, int width, int height, BufferedImage centerImage)
            throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H error correction leaves enough redundancy for the centre picture to cover
        // modules and still scan.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // The quiet zone around the code is one module wide.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // Dark modules are written as 0, which is exactly the value coverImage later
                // replaces with the chosen colour.
                image.setRGB(x, y, matrix.get(x, y) ? 0 : WHITE);
            }
        }
        // The centre picture is scaled to one fifth of each side: a 300x300 code gets a 60x60
        // picture at (120, 120).
        int centerWidth = width / 5;
        int centerHeight = height / 5;
        Graphics2D g = image.createGraphics();
        g.drawImage(centerImage, (width - centerWidth) / 2, (height - centerHeight) / 2, centerWidth, centerHeight, null);
        g.dispose();
        return image;
    }

    /**
     * 把二维码（深色部分换成指定颜色）居中画到背景图上
     */
    public BufferedImage coverImage(BufferedImage background, BufferedImage qrCode, int color) {
        // TYPE_INT_RGB flattens any transparency in the background.
        BufferedImage result = new BufferedImage(background.getWidth(), background.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.drawImage(background, 0, 0, null);
        g.dispose();
        // For a 600x800 background and a 300x300 code this gives left 150 and top 250; a code
        // larger than the background gives negative offsets, and the bounds check below clips it.
        int left = (background.getWidth() - qrCode.getWidth()) / 2;
        int top = (background.getHeight() - qrCode.getHeight()) / 2;
        for (int x = 0; x < qrCode.getWidth(); x++) {
            for (int y = 0; y < qrCode.getHeight(); y++) {
                int rgb = qrCode.getRGB(x, y) & WHITE;
                int px = left + x;
                int py = top + y;
                if (px >= 0 && py >= 0 && px < result.getWidth() && py < result.getHeight()) {
                    // Only pixels that are exactly black take the new colour, so near-black pixels
                    // from a scaled or smoothed code keep their own shade.
                    result.setRGB(px, py, rgb == 0 ? color & WHITE : rgb);
                }
            }
        }
        return result;
    }
}
