/*
 * Runs the firefly live wallpaper. Each engine reads the stored preferences into static fields,
 * loads Assets, and builds an Update whose particleList holds the particles plus a Draw that
 * renders them. While visible, drawEverything updates the particles, draws them on the locked
 * surface canvas, then reposts itself every 16 ms. Accelerometer readings feed sensorX, sensorY
 * and a shake detector that sets shakeMode and shakeTime, while touches set Update's touch point
 * and spawn trail particles. The static fields here are the state that Assets and BrightParticle
 * read, so the screen size and preferences must be set before Assets is created.
 */
package com.talsabex.firefly.lwp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

public class BrightWallService extends WallpaperService{

    public static final String Shared_Preference_Name = "particle_preference";

    /**
     * Screen size in pixels from the default display; Assets scales the background to it, and
     * particles use it for placement and the border test.
     */
    public static int screenWidth;
    public static int screenHeight;
   public static String direction = "0";
   public static float speed = 0.8f;
    public static int quantity = 750;
    public static boolean touch = true;
    public static int particleColor = 1;
    public static boolean randomColor = true;
    public static boolean backgroundParallax = true;
    public static boolean particleParallax = false;
   /**
    * Extra step added to most particle movements, chosen from the display density in the engine
    * constructor.
    */
   public static float speedFactor = 0f;
   /**
    * Index into Assets.background, read from preferences; it must lie in 0-4.
    */
   public static int background = 0;
    public long sTime = System.currentTimeMillis();

    @Override
    public Engine onCreateEngine() {
        return new BrightWallEngine();
    }

    /**
     * Latest accelerometer x and y values, written by onSensorChanged and read by particle motion
     * in shake mode.
     */
    public static float sensorX = 0, sensorY = 0;
    public static boolean shakeMode = false;
    public static long shakeTime = 0;
    class BrightWallEngine extends Engine implements SensorEventListener  {
        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawEverything();
            }
        };
        /**
         * A Handler built without a Looper binds to the looper of the thread that constructs it,
         * so every posted frame runs on that thread.
         */
        private final Handler mHandler = new Handler();
        boolean mVisible;
        Context context;
        private SensorManager mSensorManager;
        private OnShakeListener mShakeListener;
        private BrightWallEngine mSensorListener;
        /**
         * These start at -1 while mLastTime starts at 0, so the first reading's time gap is the
         * whole clock value and its computed force is near zero. The first event therefore never
         * counts as a shake.
         */
        private float mLastX=-1.0f, mLastY=-1.0f, mLastZ=-1.0f;
        private long mLastTime;
        private long mLastForce;
        private long mLastShake;

        private int mShakeCount = 0;
        private static final int SHAKE_DURATION = 1000; //time between two counted shakes
        private static final int SHAKE_COUNT = 1; //number of shakes should be performed
        private static final int FORCE_THRESHOLD = 80; //speed
        /**
         * Readings closer together than 100 ms still update sensorX and sensorY but skip the force
         * check.
         */
        private static final int TIME_THRESHOLD = 100;
        private static final int SHAKE_TIMEOUT = 500; //should be less Shake_Duration

        SurfaceHolder surfaceholder;
        Update update;
        Draw draw;
        Assets assets;
        Canvas canvas;
        BrightParticle birdob;
        SensorManager sm;
        SharedPreferences sharedPreferences;
        /**
         * The density table maps 240 dpi or less to 0, exactly 480 to 1.2 and exactly 640 to 2.0.
         * Any other density, such as 320, leaves the static speedFactor as it was, which is 0 at
         * first.
         */
        public BrightWallEngine() {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            screenHeight = windowManager.getDefaultDisplay().getHeight();
            screenWidth = windowManager.getDefaultDisplay().getWidth();

            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);

            float densityDpi = metrics.densityDpi;
            if (densityDpi <= 240.0f)
                speedFactor = 0.0f;

            else if (densityDpi == 480.0f)
                speedFactor =1.2f;
            else if (densityDpi == 640.0f)
                speedFactor = 2.0f;

            // Order matters: the preferences set background before Assets decodes it. Draw is
            // handed the same particleList that Update changes, so both work on one list.
            setSharedPreferences();
            assets  = new Assets(getApplicationContext());
            update = new Update();
             draw =  new Draw(getApplicationContext(), assets, update.particleList, this);

        }

        public void setOnShakeListener(OnShakeListener listener) {
            this.mShakeListener = listener;
        }
        /**
         * A null canvas skips that frame's update and draw, but the next frame is still scheduled.
         * The finally block posts the canvas even if updating or drawing throws. Removing
         * callbacks before postDelayed keeps at most one frame pending, so a direct call from
         * onVisibilityChanged does not start a second loop.
         */
        private void drawEverything()
        {

            SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {
                    update.updateParticle();
                    draw.draw(c);
                }
            }
            finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }
            mHandler.removeCallbacks(drawRunnable);
            if(mVisible) {
                mHandler.postDelayed(drawRunnable, 16);
            }
        }


        /**
         * List preferences are stored as strings and parsed, so a non-numeric value throws
         * NumberFormatException; speed is read from the choosebackground key.
         */
        private void setSharedPreferences() {
            sharedPreferences = getSharedPreferences(Shared_Preference_Name, Context.MODE_PRIVATE);
            background = Integer.parseInt(sharedPreferences.getString("select_background", "0"));
            speed = Float.parseFloat(sharedPreferences.getString("choosebackground", "0.8"));

            quantity = Integer.parseInt(sharedPreferences.getString("select_quantity", "750"));

            particleColor = Integer.parseInt(sharedPreferences.getString("select_color", "1"));

            backgroundParallax = sharedPreferences.getBoolean("parallax_background", true);
            particleParallax = sharedPreferences.getBoolean("parallax_objects", false);
            randomColor = sharedPreferences.getBoolean("color_objects", true);
            touch = sharedPreferences.getBoolean("touch_objects", true);

            // Two speed and quantity pairs are overridden: speed 0.5 with 300 particles becomes
            // 550, and 1.1 with 1250 becomes 1000. Both constants compare exactly against the
            // parsed float.
            if(speed == 0.5 && quantity == 300)
            quantity = 550;
            else
            if(speed == 1.1f && quantity == 1250)
                quantity = 1000;






        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);


            // Without this call, onTouchEvent receives no events.
            setTouchEventsEnabled(true);
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // The sensor listener is a second engine instance, built with the full constructor.
            // Its shake callback sets the static shakeMode and shakeTime that BrightParticle reads.
            mSensorListener = new BrightWallEngine();
            mSensorListener.setOnShakeListener(new OnShakeListener() {

                @Override
                public void onShake() {
                    BrightWallService.shakeMode = true;
                    shakeTime = System.currentTimeMillis();

                }
            });

        }

        @Override
        public void onDestroy() {
            mHandler.removeCallbacks(drawRunnable);
            super.onDestroy();
        }


        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }





        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);

            // The listener is the second engine built in onCreate, so its onSensorChanged writes
            // the static sensor fields and fires its shake callback. It is unregistered again in
            // onSurfaceDestroyed.
            mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(
                    Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // mVisible is cleared first so drawEverything posts no further frame once the pending
            // one is removed.
            this.mVisible = false;
            mHandler.removeCallbacks(drawRunnable);

            mSensorManager.unregisterListener(mSensorListener);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.mVisible = visible;
            if (visible) {
                // Drawing at once also starts the 16 ms loop, because mVisible is now true. The
                // background is then decoded again from the current index.
                drawEverything();

                draw.assets.getbackgroundpic();
            } else {
                mHandler.removeCallbacks(drawRunnable);

            }
        }





        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        public void onSensorChanged(SensorEvent se) {

            sensorX = se.values[0];
            sensorY = se.values[1];

            long now = System.currentTimeMillis();

            // If no strong reading came within 500 ms, the running count starts over.
            if ((now - mLastForce) > SHAKE_TIMEOUT) {
                mShakeCount = 0;
            }

            if ((now - mLastTime) > TIME_THRESHOLD) {
                long diff = now - mLastTime;
                // Sums the three axes, compares the sum with the previous one and scales the
                // change per ms. A change from 9.8 to 12.8 over 200 ms gives 3 / 200 * 10000 =
                // 150, which is above the threshold of 80.
                float force = Math.abs(se.values[0] + se.values[1] + se.values[2] - mLastX - mLastY - mLastZ) / diff * 10000;
                if (force > FORCE_THRESHOLD) {
                    // With SHAKE_COUNT 1 the first strong reading fires onShake, unless a shake
                    // already fired within the last 1000 ms; mLastForce advances either way.
                    if ((++mShakeCount >= SHAKE_COUNT) && (now - mLastShake > SHAKE_DURATION)) {
                        mLastShake = now;
                        mShakeCount = 0;
                        if (mShakeListener != null) {
                            mShakeListener.onShake();
                        }
                    }
                    mLastForce = now;
                }
                mLastTime = now;
                mLastX = se.values[0];
                mLastY = se.values[1];
                mLastZ = se.values[2];
            }

        }

        private boolean isTouch = false;
        /**
         * ACTION_DOWN records the touch point only when the touch preference is on and no touch is
         * in progress. Move events spawn trails even when the preference is off.
         */
        public void onTouchEvent(MotionEvent event) {
            if (touch && event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!isTouch) {
                    isTouch = true;
                    Update.touch = true;
                    Update.touchX = event.getX();
                    Update.touchY = event.getY();
                }
            }
            if(event.getAction() == MotionEvent.ACTION_MOVE)
            {
                // Each move event adds four trail particles a few pixels from the finger, and
                // their start-time offsets vary the 800 ms lifetime. Id 11 may start up to 499 ms
                // in the future and last about 1.3 s, while id 13 may start up to 199 ms in the
                // past and last about 0.6 s.
                update.particleList.add(new BrightParticle(10 , event.getX() + update.random.nextInt(30),
                        event.getY() + update.random.nextInt(20), System.currentTimeMillis()));

                update.particleList.add(new BrightParticle(11 , event.getX() + update.random.nextInt(30),
                        event.getY() + update.random.nextInt(30), System.currentTimeMillis() + update.random.nextInt(500)));

                update.particleList.add(new BrightParticle(12 , event.getX() + update.random.nextInt(25),
                        event.getY() - update.random.nextInt(25), System.currentTimeMillis() + update.random.nextInt(250)));

                update.particleList.add(new BrightParticle(13 , event.getX() + update.random.nextInt(30),
                        event.getY() + update.random.nextInt(25), System.currentTimeMillis() - update.random.nextInt(200)));

            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Clears only the local guard; Update.touch keeps the value it was given.
                isTouch = false;

            }

        }

    }
    /**
     * Callback for the shake detector in onSensorChanged; onCreate installs one that sets
     * shakeMode and shakeTime.
     */
    public interface OnShakeListener {
        public void onShake();
    }

}
