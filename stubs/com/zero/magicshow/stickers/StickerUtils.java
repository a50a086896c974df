// Stands in for com.zero.magicshow.stickers.StickerUtils: makes a text sticker (the text painted into a bitmap) and adds it.
package com.zero.magicshow.stickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

public class StickerUtils {
    public static void addTextSticker(StickerView view, String text, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(18 * view.getResources().getDisplayMetrics().scaledDensity);
        String[] lines = (text == null ? "" : text).split("\n");
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = Math.max(fm.descent - fm.ascent, paint.getTextSize());
        float width = 1;
        for (String line : lines) width = Math.max(width, paint.measureText(line));
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(width), (int) Math.ceil(lineHeight * lines.length), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < lines.length; i++) canvas.drawText(lines[i], 0, i * lineHeight - fm.ascent, paint);
        view.addSticker(new DrawableSticker(new BitmapDrawable(view.getResources(), bitmap)));
    }
}
