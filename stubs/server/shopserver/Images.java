// Part of the stand-in for the shop's server (which cannot be had here): the PNGs it serves, drawn
// with plain filled rectangles (no fonts), headless.
package shopserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/** PNG makers: captcha digits (seven-segment), QR-like block patterns, goods pictures, posters. */
final class Images {

    private Images() {
    }

    /** Segments a..g lit for each digit 0-9 (bit 0 = a ... bit 6 = g). */
    private static final int[] SEGMENTS = {
            0b0111111, 0b0000110, 0b1011011, 0b1001111, 0b1100110,
            0b1101101, 0b1111101, 0b0000111, 0b1111111, 0b1101111
    };

    /** A picture code: the digits drawn seven-segment style, with some noise blocks. */
    static byte[] captcha(String digits) {
        int cellW = 22, cellH = 36, gap = 8, pad = 10;
        int w = pad * 2 + digits.length() * cellW + (digits.length() - 1) * gap;
        int h = cellH + pad * 2;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Random noise = new Random(digits.hashCode());
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < 30; i++) {
            g.setColor(new Color(180 + noise.nextInt(60), 180 + noise.nextInt(60), 180 + noise.nextInt(60)));
            g.fillRect(noise.nextInt(w), noise.nextInt(h), 2 + noise.nextInt(4), 2 + noise.nextInt(4));
        }
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            int x = pad + i * (cellW + gap);
            int y = pad + noise.nextInt(3) - 1;
            g.setColor(new Color(noise.nextInt(120), noise.nextInt(120), 80 + noise.nextInt(120)));
            drawDigit(g, SEGMENTS[d], x, y, cellW, cellH, 4);
        }
        g.dispose();
        return png(img);
    }

    private static void drawDigit(Graphics2D g, int mask, int x, int y, int w, int h, int t) {
        int half = h / 2;
        int[][] seg = {
                {x + t, y, w - 2 * t, t},                          // a top
                {x + w - t, y + t, t, half - t},                   // b upper right
                {x + w - t, y + half, t, half - t},                // c lower right
                {x + t, y + h - t, w - 2 * t, t},                  // d bottom
                {x, y + half, t, half - t},                        // e lower left
                {x, y + t, t, half - t},                           // f upper left
                {x + t, y + half - t / 2, w - 2 * t, t},           // g middle
        };
        for (int s = 0; s < 7; s++) {
            if ((mask & (1 << s)) != 0) {
                g.fillRect(seg[s][0], seg[s][1], seg[s][2], seg[s][3]);
            }
        }
    }

    /** A QR-like pattern for a text: three finder squares and modules from the text's hash. */
    static byte[] qr(String content, int moduleSize) {
        return png(qrImage(content, moduleSize));
    }

    private static BufferedImage qrImage(String content, int m) {
        int n = 25, quiet = 4;
        int size = (n + 2 * quiet) * m;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.BLACK);
        byte[] bits = hashBytes(content, (n * n + 7) / 8);
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < n; c++) {
                if (inFinder(r, c, n)) continue;
                int i = r * n + c;
                if ((bits[i / 8] & (1 << (i % 8))) != 0) {
                    g.fillRect((quiet + c) * m, (quiet + r) * m, m, m);
                }
            }
        }
        finder(g, quiet * m, quiet * m, m);
        finder(g, (quiet + n - 7) * m, quiet * m, m);
        finder(g, quiet * m, (quiet + n - 7) * m, m);
        g.dispose();
        return img;
    }

    private static boolean inFinder(int r, int c, int n) {
        return (r < 8 && c < 8) || (r < 8 && c >= n - 8) || (r >= n - 8 && c < 8);
    }

    private static void finder(Graphics2D g, int x, int y, int m) {
        g.setColor(Color.BLACK);
        g.fillRect(x, y, 7 * m, 7 * m);
        g.setColor(Color.WHITE);
        g.fillRect(x + m, y + m, 5 * m, 5 * m);
        g.setColor(Color.BLACK);
        g.fillRect(x + 2 * m, y + 2 * m, 3 * m, 3 * m);
    }

    /** A goods/avatar/logo picture for a name: a colour field with a few blocks, the same for the same name. */
    static byte[] picture(String name, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        paintPicture(g, name, 0, 0, w, h);
        g.dispose();
        return png(img);
    }

    private static void paintPicture(Graphics2D g, String name, int x, int y, int w, int h) {
        byte[] b = hashBytes(name, 12);
        Color base = new Color(90 + (b[0] & 0x7f), 90 + (b[1] & 0x7f), 90 + (b[2] & 0x7f));
        g.setColor(base);
        g.fillRect(x, y, w, h);
        g.setColor(base.brighter());
        g.fillRect(x + w / 5, y + h / 5, w * 3 / 5, h * 3 / 5);
        g.setColor(base.darker());
        int bw = w / 6 + (b[3] & 0x1f);
        int bh = h / 6 + (b[4] & 0x1f);
        g.fillRect(x + w / 2 - bw / 2, y + h / 2 - bh / 2, bw, bh);
        g.setColor(Color.WHITE);
        g.fillRect(x + w / 5 + (b[5] & 0x0f), y + h / 5 + (b[6] & 0x0f), w / 10, h / 10);
    }

    /** A share poster: a picture for {@code seed}, a price band and a QR-like block for {@code content}. */
    static byte[] poster(String seed, String content) {
        int w = 375, h = 600;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        paintPicture(g, seed, 15, 15, w - 30, w - 30);
        g.setColor(new Color(0xFF1700));
        g.fillRect(15, w - 5, 160, 24);
        g.setColor(new Color(0xB2B2B2));
        g.fillRect(15, w + 35, 200, 10);
        g.fillRect(15, w + 55, 150, 10);
        BufferedImage qr = qrImage(content, 4);
        g.drawImage(qr, w - qr.getWidth() - 10, h - qr.getHeight() - 10, null);
        g.dispose();
        return png(img);
    }

    /** The first {@code count} bytes of SHA-256(text), SHA-256(text + "1"), ... */
    static byte[] hashBytes(String text, int count) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] out = new byte[count];
            int filled = 0;
            for (int round = 0; filled < count; round++) {
                byte[] d = md.digest((round == 0 ? text : text + round).getBytes(StandardCharsets.UTF_8));
                int n = Math.min(d.length, count - filled);
                System.arraycopy(d, 0, out, filled, n);
                filled += n;
            }
            return out;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A short hex key for a text, used in image URLs. */
    static String key(String text) {
        StringBuilder s = new StringBuilder();
        for (byte b : hashBytes(text, 8)) {
            s.append(String.format("%02x", b & 0xff));
        }
        return s.toString();
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
