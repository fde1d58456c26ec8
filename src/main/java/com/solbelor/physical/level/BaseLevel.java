package com.solbelor.physical.level;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.Body;
import com.solbelor.physical.config.GameConfig;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.rope.DirectionalSprite;
import com.solbelor.physical.sound.SoundPlayer;
import com.solbelor.physical.util.GameUtils;

import org.anddev.andengine.c.a_2;

public abstract class BaseLevel
{
    protected org.anddev.andengine.d.c.b scene;
    protected Context context;
    protected a_2 engine;
    protected org.anddev.andengine.e.a.a.d physicsWorld;
    protected org.anddev.andengine.d.e.a candy;
    protected org.anddev.andengine.d.e.a cutSprite;
    protected org.anddev.andengine.d.e.a anchor;
    protected org.anddev.andengine.d.e.a bubbleLow;
    protected org.anddev.andengine.d.e.a bubbleMid;
    protected org.anddev.andengine.d.e.a bubbleHigh;
    protected org.anddev.andengine.d.e.a bonusStar;
    protected org.anddev.andengine.d.e.a grabbedCandy;
    protected org.anddev.andengine.d.e.a burstHigh;
    protected org.anddev.andengine.d.e.a burstMid;
    protected org.anddev.andengine.d.e.a burstLow;
    protected org.anddev.andengine.d.e.a grabGlow;
    protected org.anddev.andengine.d.e.a popEffect;
    /**
     * Static, so one value is shared by every level instance. Whichever level assigned it last
     * owns it.
     */
    protected static Body body;
    protected org.anddev.andengine.d.f.b bestScoreText;
    /**
     * Static and shared by every level that builds bodies with it.
     */
    protected static com.badlogic.gdx.physics.box2d.FixtureDef fixtureDef = org.anddev.andengine.e.a.a.c.a(0.1F, 0.8F, 0.2F, (short) 4,
        (short) 32);
    protected org.anddev.andengine.d.e.d ropeTop;
    /**
     * Defaults only; the constructor always replaces both.
     */
    protected int screenHeight = 860;
    protected int screenWidth = 480;
    protected boolean cleared = false;
    protected boolean pendingFinish = false;
    public boolean candyEaten = false;
    protected boolean failed = false;
    protected boolean paused = false;
    protected boolean inputLocked = false;
    protected com.badlogic.gdx.math.Vector2 targetPoint = null;
    /**
     * Subclasses raise this after each popBubble call.
     */
    protected int popCount = 0;
    private int lastSparkFrame = -1;

    public BaseLevel(Context context, a_2 engine, org.anddev.andengine.e.a.a.d physicsWorld,
            org.anddev.andengine.d.c.b scene, int screenWidth, int screenHeight)
    {
        this.context = context;
        this.engine = engine;
        this.physicsWorld = physicsWorld;
        this.scene = scene;

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        this.cutSprite = null;

        // load runs inside this constructor, so a subclass's own field initializers run only after
        // it returns and overwrite anything load set on those fields. The timer starts after load,
        // so setup time is not counted.
        load(scene);

        GameConfig.startTime = System.currentTimeMillis();
    }

    /**
     * Update the screen. This function will be called when the game is running.
     * Please implement all the game logic code in this function
     */
    public abstract void update();

    /**
     * On Tap event
     * 
     * @param x
     *            The X coordinate of the point you tapped
     * @param y
     *            The Y coordinate of the point you tapped
     */
    public abstract void onTap(float x, float y);

    /***
     * On Cut event. This function will be called when user cutting across the
     * screen
     * 
     * @param startX
     *            The X coordinate of the starting point
     * @param startY
     *            The Y coordinate of the starting point
     * @param endX
     *            The X coordinate of the end point
     * @param endY
     *            The Y coordinate of the end point
     */
    public abstract void onCut(float startX, float startY, float endX,
        float endY);

    /**
     * Bubble burst animation. This animation is shown when the candy touched
     * the bubble; the effect is 1.5x as big as the bubble and centred on it.
     * Nothing happens once input is locked.
     * 
     * @param index
     *            Which bubble to burst, 1=high, 2=mid, 3=low
     */
    protected final void popBubble(int index)
    {
        // captureCandy sets inputLocked. After that a pop plays no sound and draws no burst.
        if (inputLocked) return;
        // Callers increment popCount after this call, so the first pop plays with 0, the second
        // with 1 and the third with 2.
        SoundPlayer.playEatStar(popCount);

        // Only low-resolution mode draws a burst. Otherwise only the sound plays.
        if (GameConfig.lowResolution)
        {
            switch (index)
            {
            case 1:
                burstHigh = new org.anddev.andengine.d.e.a(
                    bubbleHigh.a_(), bubbleHigh.f(),
                    CutTheRope.starShiningRegion);
                // Grows the burst by half; for example 64 becomes 96.
                burstHigh.c(burstHigh.j() * 1.5F);
                burstHigh.d(burstHigh.i() * 1.5F);
                // Shifting back by half the growth keeps the burst centred on the bubble: (96 -
                // 64) / 2 = 16.
                burstHigh.a(burstHigh.a_()
                    - (burstHigh.j() - bubbleHigh.j()) / 2, burstHigh.f()
                    - (burstHigh.i() - bubbleHigh.i()) / 2);

                scene.b().a(burstHigh);
                burstHigh.a(50L, 0, new ReleaseListener(this));
                break;

            case 2:
                burstMid = new org.anddev.andengine.d.e.a(
                    bubbleMid.a_(), bubbleMid.f(),
                    CutTheRope.starShiningRegion);
                burstMid.c(burstMid.j() * 1.5F);
                burstMid.d(burstMid.i() * 1.5F);
                burstMid.a(burstMid.a_()
                    - (burstMid.j() - bubbleMid.j()) / 2, burstMid.f()
                    - (burstMid.i() - bubbleMid.i()) / 2);

                scene.b().a(burstMid);
                burstMid.a(50L, 0, new ScheduleFirstRemovalCallback(this));
                break;

            case 3:
                burstLow = new org.anddev.andengine.d.e.a(
                    bubbleLow.a_(), bubbleLow.f(),
                    CutTheRope.starShiningRegion);
                burstLow.c(burstLow.j() * 1.5F);
                burstLow.d(burstLow.i() * 1.5F);
                burstLow.a(burstLow.a_()
                    - (burstLow.j() - bubbleLow.j()) / 2, burstLow.f()
                    - (burstLow.i() - bubbleLow.i()) / 2);

                scene.b().a(burstLow);
                burstLow.a(50L, 0, new ScheduleSecondRemovalCallback(this));
                break;
            }
        }
    }

    /**
     * Dragging event.
     * 
     * @param sprite
     *            The sprite that get dragged on
     */
    public abstract void onDirectionChanged(DirectionalSprite sprite);

    /**
     * Create all the game object
     * 
     * @param scene
     *            The scene you want to put the game object in
     */
    public abstract void load(org.anddev.andengine.d.c.b scene);

    /**
     * Check if the candy is near the target point (an invisible point on the
     * frog sprite)
     */
    protected final boolean isNearTarget(org.anddev.andengine.d.e.a sprite)
    {
        final float centerX = sprite.a_() + sprite.j() / 2.0F;
        final float centerY = sprite.f() + sprite.i() / 2.0F;

        // The limits are strict: under 30 on the first axis and under 20 on the second.
        // targetPoint stays null until a subclass sets it, so calling this earlier throws
        // NullPointerException.
        return (Math.abs(targetPoint.x - centerX) < 30 && Math
            .abs(targetPoint.y - centerY) < 20);
    }

    /**
     * Release all the game resources
     */
    public abstract void release();

    protected final void showBestScore(org.anddev.andengine.d.c.b scene)
    {
        int levelIndex = getLevelIndex();
        String levelKey = GameUtils.getLevelKey(levelIndex);

        // A level with no saved score shows 0.
        int tempScore = context.getSharedPreferences(
            GameConfig.gameScoreKey,
            Context.MODE_PRIVATE).getInt(
            levelKey + GameConfig.gameScoreKey, 0);

        // Levels come in groups of 9. Level 6 shows "1-6" and level 10 shows "2-1". Multiples of 9
        // end a group, so level 9 shows "1-9" and level 18 shows "2-9".
        if (levelIndex % 9 != 0)
        {
            bestScoreText = new org.anddev.andengine.d.f.b(10.0F, 8.0F,
                CutTheRope.font, "" + (levelIndex / 9 + 1) + "-"
                    + (levelIndex % 9) + "  Best:" + tempScore);
        }
        else
        {
            bestScoreText = new org.anddev.andengine.d.f.b(10.0F, 8.0F,
                CutTheRope.font, "" + (levelIndex / 9) + "-" + 9 + "  Best:"
                    + tempScore);
        }

        bestScoreText.a(0, 0, 0);

        scene.b().a(bestScoreText);
    }

    /**
     * Break the candy: removes the sprite and plays the broken animation, or
     * marks the game as failed when there is no animation to play.
     */
    protected final void captureCandy(org.anddev.andengine.d.e.a sprite)
    {
        // Locking input first makes popBubble ignore any pop that arrives after the candy breaks.
        inputLocked = true;
        SoundPlayer.playBallBroken();
        this.scene.b().b(sprite);

        // Outside low-resolution mode, or with no sprite, the level fails at once. Otherwise
        // failure is left to the listener of the broken animation.
        if (!GameConfig.lowResolution || sprite == null)
        {
            failed = true;
        }
        else
        {
            popEffect = new org.anddev.andengine.d.e.a(
                sprite.a_(), sprite.f(), CutTheRope.ballCircleBrokenRegion);

            // Centres the broken effect over the sprite without resizing it.
            popEffect.a(popEffect.a_()
                - (popEffect.j() - sprite.j()) / 2, popEffect.f()
                - (popEffect.i() - sprite.i()) / 2);

            scene.b().a(popEffect);
            
            popEffect.a(90L, 0, new OnLoadedListener(this));
        }
    }

    /**
     * Check if the point is outside of the screen
     * 
     * @return True if the point is outside of the Screen
     */
    protected final boolean isOutOfBounds(float x, float y)
    {
        return (x < 0 || x > screenWidth || y < 0 || y > screenHeight);
    }

    /**
     * Check if the game finished
     */
    public abstract boolean isCleared();

    /**
     * Get total number of bubbles that user popped
     * 
     * @return Number of bubbles popped
     */
    public abstract int getPopCount();

    /**
     * Get the current level index
     * 
     * @return Index of the level
     */
    public abstract int getLevelIndex();

    /**
     * Get the status of candy
     * 
     * @return True if the game is failed
     */
    public abstract boolean isFailed();

    public final boolean isCompleted() { return isCleared(); }
    public final int getStars() { return getPopCount(); }
    public final int getLevelNumber() { return getLevelIndex(); }
    public final void clear() { release(); }
    public final void reload(org.anddev.andengine.d.c.b s) { load(s); }
    public final void cutRopes(float x0, float y0, float x1, float y1) { onCut(x0, y0, x1, y1); }
    public final void touchBubble(float x, float y) { onTap(x, y); }
    public final void blowPump(DirectionalSprite s) { onDirectionChanged(s); }
    public final boolean isReplayLocked() { return inputLocked; }

    protected final void removeBestScore()
    {
        this.scene.b().b(bestScoreText);
    }

    /**
     * Plays the spark sound once each time the sprite's animation turns to frame 1. A null sprite
     * counts as no frame.
     */
    protected final void playSparkOnFrameOne(org.anddev.andengine.d.e.a sprite)
    {
        int frame = sprite != null ? sprite.F() : -1;
        if (frame == 1 && lastSparkFrame != 1)
        {
            SoundPlayer.playSpark();
        }
        lastSparkFrame = frame;
    }

    /**
     * Endtask of Candy being "picked"
     */
    protected final void cutRope()
    {
        SoundPlayer.playEat();
        
        // Built from anchor, so it must come before anchor is nulled below.
        cutSprite = new org.anddev.andengine.d.e.a(
            anchor.a_(), anchor.f(), CutTheRope.frog2Region);

        this.scene.b().b(anchor);
        this.scene.b().b(bestScoreText);

        // After this anchor is null. LevelSix reaches anchor in update only while candyEaten is
        // false, and its eaten task sets candyEaten right after this call.
        anchor = null;

        cutSprite.a(50L, 0, new TriggerListener(this));

        scene.b().a(cutSprite);
    }

    /**
     * Plays the bubble broken effect around the grabbed candy
     */
    protected final void showGrabGlow()
    {
        SoundPlayer.playBubbleBroken();
        
        // Needs grabbedCandy for placement, so callers must call this before they null
        // grabbedCandy.
        if (!GameConfig.lowResolution || grabbedCandy == null)
            return;

        grabGlow = new org.anddev.andengine.d.e.a(
            grabbedCandy.a_(), grabbedCandy.f(),
            CutTheRope.bubbleBrokenRegion);

        // A fixed 96 whatever the candy's size. The next step centres it.
        grabGlow.c(96.0F);
        grabGlow.d(96.0F);

        grabGlow.a(grabGlow.a_()
            - (grabGlow.j() - grabbedCandy.j()) / 2, grabGlow.f()
            - (grabGlow.i() - grabbedCandy.i()) / 2);

        scene.b().a(grabGlow);
        grabGlow.a(70L, 0, new OnStartListener(this));
    }
}
