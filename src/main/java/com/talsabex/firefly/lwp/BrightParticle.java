/*
 * Models one moving dot of the wallpaper and advances it one step per updtParticle call, using the
 * static speed, speedFactor, sensor and shake values kept by BrightWallService. The id picks both
 * the path and the lifetime: every id except 10-13 is placed at random in the middle of the
 * screen, while ids 10-13 are short touch trails that the engine spawns at the finger on each move
 * event. A particle becomes dead by timing out against its start time or by leaving the screen
 * plus a 5 px margin. touchheart and moveAwayFromTouch react to the touch point stored in Update.
 */
package com.talsabex.firefly.lwp;

import android.content.Context;

import java.util.Random;

/**
 * One particle in screen pixels. life starts at LIFE_ALIVE and is set to LIFE_DEAD once the
 * particle times out or leaves the screen; nothing here sets it back to LIFE_ALIVE.
 */
public class BrightParticle {
    public float posX = 0.5f, posY = 0.5f;
    /**
     * Selects the movement case in updtParticle; ids 10-13 are touch trails, and any id without
     * its own case takes the default branch.
     */
    public int id;
    public int life;
    /**
     * Start time in ms for the lifetime checks; a future value lengthens the life, so now+500
     * stretches an 800 ms trail to about 1300 ms.
     */
    long initialTime;
    boolean widthFlag = true;
    private Random random = new Random();

    public boolean touchheart = false;
    /**
     * Static, so every particle shares it; it is set when the class initialises and overwritten by
     * touchheart on each call.
     */
    public static long touchTime = System.currentTimeMillis();
    public static long touchTime2;
    Context context;

    /**
     * startTime is the base for the lifetime checks and may lie in the past or future. The border
     * check runs after positioning, so a trail particle created off-screen starts with LIFE_DEAD.
     */
    public BrightParticle(int id, float x, float y, long startTime){
        this.id = id;
        posX = x;
        posY = y;
        initialTime = startTime;
        // touch trail particles (ids 10-13) keep the given position
        if((id == 10 || id == 11 || id == 12 | id == 13) == false)
        checkPosition();
        // life is set to alive before checkborder so the border test can still override it.
        life = LIFE.LIFE_ALIVE;
        checkborder();
    }

    /**
     * Places the particle at random in the middle 60% of the screen using integer pixels. With
     * screenWidth 1080 the left edge is 20*1080/100 = 216 and the bound is 1080 - 432 = 648, so
     * posX falls in 216-863. The screen size must already be set, because nextInt rejects a zero
     * bound.
     */
    private void checkPosition(){

            posX = 20*BrightWallService.screenWidth/100 + random.nextInt(BrightWallService.screenWidth -
                    40*BrightWallService.screenWidth/100);
            posY = 20*BrightWallService.screenHeight/100 + random.nextInt(BrightWallService.screenHeight -
                    40*BrightWallService.screenHeight/100);

     }


    /**
     * Marks the particle dead once either coordinate is more than 5 px outside the screen; a
     * particle exactly at -5 stays alive. This method only ever sets dead, never alive.
     */
    private void checkborder(){

        if(posX>BrightWallService.screenWidth + 5 | posX < -5 |
                posY > BrightWallService.screenHeight + 5 | posY < -5)
            life = LIFE.LIFE_DEAD;
    }
    boolean ssFlag = true;
     boolean ssFlag2 = false;
    long ssTime = 12;
    /**
     * Moves the particle one fixed step, so its speed in pixels per second depends on how often
     * this is called. Three switches handle parallax with shake, parallax without shake, and no
     * parallax; the last two hold the same cases and formulas. Time limits are measured from
     * initialTime on the wall clock.
     */
    void updtParticle(){

        // Shake mode ends once 1000 ms have passed since the last shake the engine recorded. This
        // check runs before the parallax test, so shake mode also expires when parallax is off.
        if(System.currentTimeMillis() - BrightWallService.shakeTime > 1000)
            BrightWallService.shakeMode = false;


        if(BrightWallService.particleParallax){

            // During a shake, ids 0-2 and every other id outside 10-13 move with the tilt. With
            // sensorX 4, sensorY -2 and speedFactor 1.2, posX drops by 3.2 and posY rises by 0.2
            // per call. They have no time limit here, so only the border can kill them.
            if(BrightWallService.shakeMode)
            {

                switch (id) {
                    case 0:
                        posX -= (BrightWallService.sensorX/2 +
                        BrightWallService.speedFactor);
                        posY += (BrightWallService.sensorY/2 +
                        BrightWallService.speedFactor);

                    break;
                    case 1:
                        posX -=(BrightWallService.sensorX/2 +
                        BrightWallService.speedFactor);
                        posY += (BrightWallService.sensorY/2 +
                        BrightWallService.speedFactor);
                    break;

                    case 2:
                        posX -= (BrightWallService.sensorX/2 +
                        BrightWallService.speedFactor);
                        posY += (BrightWallService.sensorY/2 +
                        BrightWallService.speedFactor);
                    break;

                    // Trail particles move the same way in every mode: they rise by a fixed step
                    // per call and die 800 ms after initialTime.
                    case 10:
                        posY -= (2.5f);
                        if(System.currentTimeMillis() - initialTime > 800){
                            life = LIFE.LIFE_DEAD;

                        }
                        break;
                    case 11:
                        posX += BrightWallService.speed + BrightWallService.speedFactor-0.4f;
                        posY -= 3.2f;
                        if(System.currentTimeMillis() - initialTime > 800){
                            life = LIFE.LIFE_DEAD;

                        }
                        break;
                    case 12:
                        posX += BrightWallService.speed + BrightWallService.speedFactor+1f;
                        posY -= 3.0f;
                        if(System.currentTimeMillis() - initialTime > 800){
                            life = LIFE.LIFE_DEAD;

                        }
                        break;
                    case 13:
                        // With speed 0.8 and speedFactor 0 the step is -0.2, so this subtraction
                        // moves the particle 0.2 px to the right; once speed plus speedFactor
                        // exceeds 1 it moves left.
                        posX -= BrightWallService.speed + BrightWallService.speedFactor-1f;
                        posY -= 2.8f;
                        if(System.currentTimeMillis() - initialTime > 800){
                            life = LIFE.LIFE_DEAD;

                        }
                        break;
                    default:
                        posX -= (BrightWallService.sensorX/2 +
                        BrightWallService.speedFactor);
                        posY += (BrightWallService.sensorY/2 +
                        BrightWallService.speedFactor);
                    break;
                }

            }
            else
            {

                // Without a shake, each ambient id has its own drift and lifetime, from 3 s for id
                // 6 to 12 s for the default case. Id 4 has no time limit and ends only at the
                // border.
                switch (id) {
                    case 0:
                        posX += BrightWallService.speed + BrightWallService.speedFactor;
                        posY += 0.1f + BrightWallService.speedFactor;
                        if (System.currentTimeMillis() - initialTime > 10000) {
                            life = LIFE.LIFE_DEAD;
                        }
                        break;
                    case 1:
                        // With speed 0.8 and speedFactor 0, id 1 moves 0.6 px left and 1 px up per
                        // call and lives 8 s.
                        posX -= BrightWallService.speed +
                                BrightWallService.speedFactor - 0.2f;
                        posY -= BrightWallService.speedFactor + 1.0f;
                        if (System.currentTimeMillis() - initialTime > 8000) {
                            life = LIFE.LIFE_DEAD;
                        }
                        break;

                    case 2:
                        posX += BrightWallService.speed +
                                BrightWallService.speedFactor - 0.3f;
                        posY += 0.3f;
                        if (System.currentTimeMillis() - initialTime > 6000) {
                            life = LIFE.LIFE_DEAD;
                        }
                        break;

                    case 3:
                        posX -= BrightWallService.speed +
                                BrightWallService.speedFactor + 0.3f;
                        posY += 0.5f;
                        if (System.currentTimeMillis() - initialTime > 4000) {
                            life = LIFE.LIFE_DEAD;
                        }
                        break;

                    // With a positive speed, id 4 drifts right on an almost flat path and dies
                    // only after crossing the right edge.
                    case 4:
                        posX += BrightWallService.speed +
                                BrightWallService.speedFactor + 0.4f;
                        posY += 0.001f;
                        break;

                    case 5:
                        posX -= BrightWallService.speed +
                                BrightWallService.speedFactor - 0.4f;
                        posY -= 0.001f;
                        if (System.currentTimeMillis() - initialTime > 3750) {
                            life = LIFE.LIFE_DEAD;
                        }
                        break;
                    case 6:
                        posX -= BrightWallService.speed +
                                BrightWallService.speedFactor - 0.09f;
                        posY -= 0.005f;
                        if (System.currentTimeMillis() - initialTime > 3000) {
                            life = LIFE.LIFE_DEAD;
                        }
                        break;
                    case 10:
                        posY -= (2.5f);
                        if(System.currentTimeMillis() - initialTime > 800){
                            life = LIFE.LIFE_DEAD;

                        }
                        break;
                    case 11:
                        posX += BrightWallService.speed + BrightWallService.speedFactor-0.4f;
                        posY -= 3.2f;
                        if(System.currentTimeMillis() - initialTime > 800){
                            life = LIFE.LIFE_DEAD;

                        }
                        break;
                    case 12:
                        posX += BrightWallService.speed + BrightWallService.speedFactor+1f;
                        posY -= 3.0f;
                        if(System.currentTimeMillis() - initialTime > 800){
                            life = LIFE.LIFE_DEAD;

                        }
                        break;
                    case 13:
                        posX -= BrightWallService.speed + BrightWallService.speedFactor-1f;
                        posY -= 2.8f;
                        if(System.currentTimeMillis() - initialTime > 800){
                            life = LIFE.LIFE_DEAD;

                        }
                        break;
                    // Ids without a case of their own, such as 7-9, drift right, rise 0.6 px per
                    // call and live 12 s.
                    default:
                        posX += BrightWallService.speed + BrightWallService.speedFactor;
                        posY -= 0.6f;
                        if (System.currentTimeMillis() - initialTime > 12000) {
                            life = LIFE.LIFE_DEAD;
                        }
                        break;
                }
            }

        }
        else
        {
            // Same per-id motion as the non-shake parallax branch; sensor readings play no part
            // here.
            switch (id) {
                case 0:
                    posX += BrightWallService.speed + BrightWallService.speedFactor;
                    posY += 0.1f + BrightWallService.speedFactor;
                    if (System.currentTimeMillis() - initialTime > 10000) {
                        life = LIFE.LIFE_DEAD;
                    }
                    break;
                case 1:
                    posX -= BrightWallService.speed +
                            BrightWallService.speedFactor - 0.2f;
                    posY -= BrightWallService.speedFactor + 1.0f;
                    if (System.currentTimeMillis() - initialTime > 8000) {
                        life = LIFE.LIFE_DEAD;
                    }
                    break;

                case 2:
                    posX += BrightWallService.speed +
                            BrightWallService.speedFactor - 0.3f;
                    posY += 0.3f;
                    if (System.currentTimeMillis() - initialTime > 6000) {
                        life = LIFE.LIFE_DEAD;
                    }
                    break;

                case 3:
                    posX -= BrightWallService.speed +
                            BrightWallService.speedFactor + 0.3f;
                    posY += 0.5f;
                    if (System.currentTimeMillis() - initialTime > 4000) {
                        life = LIFE.LIFE_DEAD;
                    }
                    break;

                case 4:
                    posX += BrightWallService.speed +
                            BrightWallService.speedFactor + 0.4f;
                    posY += 0.001f;
                    break;

                case 5:
                    posX -= BrightWallService.speed +
                            BrightWallService.speedFactor - 0.4f;
                    posY -= 0.001f;
                    if (System.currentTimeMillis() - initialTime > 3750) {
                        life = LIFE.LIFE_DEAD;
                    }
                    break;
                case 6:
                    posX -= BrightWallService.speed +
                            BrightWallService.speedFactor - 0.09f;
                    posY -= 0.005f;
                    if (System.currentTimeMillis() - initialTime > 3000) {
                        life = LIFE.LIFE_DEAD;
                    }
                    break;
                case 10:
                    posY -= (2.5f);
                    if(System.currentTimeMillis() - initialTime > 800){
                        life = LIFE.LIFE_DEAD;

                    }
                    break;
                case 11:
                    posX += BrightWallService.speed + BrightWallService.speedFactor-0.4f;
                    posY -= 3.2f;
                    if(System.currentTimeMillis() - initialTime > 800){
                        life = LIFE.LIFE_DEAD;

                    }
                    break;
                case 12:
                    posX += BrightWallService.speed + BrightWallService.speedFactor+1f;
                    posY -= 3.0f;
                    if(System.currentTimeMillis() - initialTime > 800){
                        life = LIFE.LIFE_DEAD;

                    }
                    break;
                case 13:
                    posX -= BrightWallService.speed + BrightWallService.speedFactor-1f;
                    posY -= 2.8f;
                    if(System.currentTimeMillis() - initialTime > 800){
                        life = LIFE.LIFE_DEAD;

                    }
                    break;
                default:
                    posX += BrightWallService.speed + BrightWallService.speedFactor;
                    posY -= 0.6f;
                    if (System.currentTimeMillis() - initialTime > 12000) {
                        life = LIFE.LIFE_DEAD;
                    }
                    break;
            }
        }

        // Runs after the move, so a particle pushed past the margin is marked dead in the same
        // call, whatever its time limit.
        checkborder();

    }

    /**
     * Adds non-trail particles within a sixth of the screen of (x, y) to Update.touchedParticles.
     * The lower y bound is exclusive and the others are inclusive. touchTime is updated on every
     * call, hit or not.
     */
    public void touchheart(float x, float y){
        // The half-widths use integer division. On a 1080x1920 screen the box reaches 180 px each
        // side in x and 320 px in y, so a touch at (500, 900) accepts posX 320-680 and posY above
        // 580 up to 1220.
        if(posX<=x + BrightWallService.screenWidth/6 &&
                posX>= x - BrightWallService.screenWidth/6 &&
                posY <= y + BrightWallService.screenHeight/6 &&
                posY > y - BrightWallService.screenHeight/6 &&
                id!=10 && id!=11 && id!=12 && id!=13)
        {
                    Update.touchedParticles.add(this);

        }

        touchTime = System.currentTimeMillis();

    }

    /**
     * Nudges a particle that lies within a sixth of the screen of the touch point 0.09 px further
     * away on both axes, choosing the direction by quadrant with the first branch that matches.
     * Screen y grows downward, so the first branch is the upper right. A particle exactly at
     * touchX and below the touch point matches no branch and stays put, as does any particle
     * outside the box.
     */
    void moveAwayFromTouch(){

        if(posX<=Update.touchX + BrightWallService.screenWidth/6 && posX>= Update.touchX &&
                posY >= Update.touchY - BrightWallService.screenHeight/6 &&
                posY <= Update.touchY ){


            posX = posX + 0.09f;
            posY = posY - 0.09f;

        }
        else if(posX> Update.touchX - BrightWallService.screenWidth/6 &&
                posX< Update.touchX && posY >= Update.touchY - BrightWallService.screenHeight/6 &&
                posY <= Update.touchY )
        {
            // Upper left quadrant: moves left and up.
            posX = posX - 0.09f;
            posY = posY - 0.09f;
        }

        else if(posX> Update.touchX - BrightWallService.screenWidth/6 && posX< Update.touchX
                && posY <= Update.touchY + BrightWallService.screenHeight/6 &&
                posY > Update.touchY  )
        {
            // Lower left quadrant: moves left and down; the far y limit touchY + h/6 is included
            // here.
            posX = posX - 0.09f;
            posY = posY + 0.09f;

        }
        else if(posX<=Update.touchX + BrightWallService.screenWidth/6 && posX> Update.touchX
                && posY < Update.touchY + BrightWallService.screenHeight/6 &&
                 posY > Update.touchY  )
        {


            // Lower right quadrant: moves right and down; here the far y limit touchY + h/6 is
            // excluded.
            posX = posX + 0.09f ;
            posY = posY + 0.09f;

        }

    }






}
