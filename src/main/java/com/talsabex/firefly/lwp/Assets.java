/*
 * Decodes the wallpaper's drawables into static bitmaps that the rest of the program shares: the
 * constructor loads the selected background and all six star particles, and the static recycleBg
 * can swap the background later. Background decoding reads BrightWallService.background and the
 * static screen size, so both must be set before an Assets is built.
 */
package com.talsabex.firefly.lwp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Assets {
    private Context context;
    public static Bitmap[] particle = new Bitmap[6];
    public static Bitmap[] coloredParticles = new Bitmap[6];
    public static Bitmap backgroundBitmap;
    public static final Integer[] background = {
            R.drawable.bb4,  R.drawable.bb3,  R.drawable.bb2,  R.drawable.bb5, R.drawable.bb1};
    public final Integer[] coloredParticleId = {
            R.drawable.star786, R.drawable.star_green, R.drawable.star4, R.drawable.starbig_three,
            R.drawable.starbig_one,  R.drawable.starbig_two };

    BitmapFactory.Options option = new BitmapFactory.Options();
    BitmapFactory.Options option1;
    BitmapFactory.Options option2;
    public Assets(Context context) {
      // An inSampleSize of 2 decodes at half width and half height, a quarter of the pixels; the
      // particle loop decodes with this option.
      option.inSampleSize = 2;
      option1 = new BitmapFactory.Options();
      option1.inSampleSize = 3;
      option2 = new BitmapFactory.Options();
      option2.inSampleSize = 4;
      this.context = context;
      getbackgroundpic();
      getColoredParticles();
    }



    private void getColoredParticles(){
        for(int i = 0 ; i <coloredParticles.length ; i++)
            coloredParticles[i] =
                    Bitmap.createBitmap(BitmapFactory.decodeResource(
                            context.getResources(), coloredParticleId[i], option));

    }
    public void getbackgroundpic(){

           // The background is decoded at full resolution, then scaled 200 px wider and 100 px
           // taller than the screen; a 1080x1920 screen gives 1280x2020. The index must lie in
           // 0-4.
           backgroundBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(context.getResources(),
                 background[BrightWallService.background], null));

            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, BrightWallService.
                    screenWidth + 200, BrightWallService.screenHeight + 100, true);




    }


    /**
     * Decodes background[loadId] at half resolution and scales it to exactly the screen size,
     * replacing the shared background bitmap.
     */
    public static void recycleBg(int recycleId, int loadId, Context con){
         
         BitmapFactory.Options mOption = new BitmapFactory.Options();
		mOption.inSampleSize = 2;
         backgroundBitmap = Bitmap.createScaledBitmap(BitmapFactory
				 .decodeResource(con.getResources(), background[loadId], mOption)
				, BrightWallService.screenWidth, BrightWallService.screenHeight, true);

 
     }

}
