/*
 * A BitmapDrawable subclass. Each constructor passes its arguments straight to the matching
 * BitmapDrawable constructor, and draw only calls the parent draw, so it renders the bitmap just
 * as BitmapDrawable does.
 */
package ru.gardavex.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

public class ShadowDrawable extends BitmapDrawable {
    public ShadowDrawable(){
    }

    public ShadowDrawable(Resources res){
        super(res);
    }

    public ShadowDrawable(Bitmap bitmap){
        super(bitmap);
    }

    public ShadowDrawable(Resources res,Bitmap bitmap){
        super(res,bitmap);
    }

    public ShadowDrawable(String filepath){
        super(filepath);
    }

    public ShadowDrawable(Resources res,String filepath){
        super(res,filepath);
    }

    public ShadowDrawable(InputStream is){
        super(is);
    }

    public ShadowDrawable(Resources res,InputStream is){
        super(res,is);
    }

    @Override
    public void draw(Canvas canvas) {
        // Adds nothing to the parent drawing; any extra painting has to go before or after this
        // call.
        super.draw(canvas);

    }
}
