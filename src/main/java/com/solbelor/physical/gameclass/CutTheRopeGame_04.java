/*
 * Builds and runs a level in which a ball hangs from four ropes tied to static anchors on its
 * left, top, right and bottom, and the player cuts the ropes so the ball can fall to a frog.
 * initJoints creates the sprites, bodies, ropes and physics connectors and resets the flags, and
 * must run before updateUI, cutRope or release. cutRope detaches ropes and wakes the ball, and
 * updateUI checks each frame for star pickups, the frog catching the ball, the end of the eating
 * animation and the ball leaving the screen. Body and connector removal in updateUI is posted to
 * the physics world, and release tears down whatever the eating teardown has not already removed.
 */
package com.solbelor.physical.gameclass;

import android.content.Context;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.solbelor.logger.LoggerFactory;
import com.solbelor.physical.gameactivity.CutTheRope;
import com.solbelor.physical.model.Blower;
import com.solbelor.physical.model.Rope;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class CutTheRopeGame_04 extends CutTheRopeGameBase
{
    /**
     * The four ropes, one per anchor; updateUI treats the level as lost only when all four report
     * themselves cut.
     */
    private Rope           _ropeR;
    private Rope           _ropeT;
    private Rope           _ropeL;
    private Rope           _ropeB;

    /**
     * Static Box2D bodies the ropes hang from; each is joined to the sprite of the same letter
     * through a physics connector.
     */
    private Body           _anchorBodyR;
    private Body           _anchorBodyT;
    private Body           _anchorBodyL;
    private Body           _anchorBodyB;

    /**
     * Sprites drawn for the anchors, placed in initJoints and used to look up their connectors
     * when tearing down.
     */
    private Sprite         _anchorFaceR;
    private Sprite         _anchorFaceT;
    private Sprite         _anchorFaceL;
    private Sprite         _anchorFaceB;

    /**
     * Becomes true on the first successful cut, so the ball body is switched from static to
     * dynamic only once.
     */
    private boolean        _isBallActived = false;

    /**
     * Only stores the shared engine, world, scene and camera size in the base class; nothing in
     * the level exists until initJoints runs.
     */
    public CutTheRopeGame_04(Context context, Engine engine, PhysicsWorld physicsWorld, Scene scene, int cameraWidth,
            int cameraHeight)
    {
        super(context, engine, physicsWorld, scene, cameraWidth, cameraHeight);
    }

    @Override
    public int getGameNumber()
    {
        return 4;
    }

    @Override
    public boolean canResetGame()
    {
        // Set in updateUI once every rope is cut and the ball has left the playing area, and
        // cleared again by initJoints.
        return _canReset;
    }

    @Override
    public boolean isFrogEat()
    {
        return _isFrogEated;
    }

    @Override
    public int getEatStarCount()
    {
        return _eatStarCount;
    }

    @Override
    public void updateUI()
    {
        // The frog catches the ball only once: _isfrogEating blocks repeats, and a null ball
        // sprite means it is already gone; the sprite overlap test runs before the base-class
        // collision check.
        if (_isfrogEating == false && _movingBallSprite != null && _frogSprite.collidesWith(_movingBallSprite)
                && isCollisdeWithFrog(_movingBallSprite))
        {
            // Removal is posted to the physics world so the connector and entity change outside
            // the physics step rather than in the middle of this frame's update.
            _physicsWorld.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_movingBallSprite));
                    _scene.getTopLayer().removeEntity(_movingBallSprite);
                    frogEatAnimate();
                    // Clearing the sprite stops the frog test above from firing again and lets
                    // later frames skip the ball.
                    _movingBallSprite = null;
                    _isfrogEating = true;
                }
            });

        }

        // _isEatedOver is not set in this class; once it is true and the level is not yet marked
        // as eaten, the full teardown of anchors, ropes and bodies is posted.
        if (_isFrogEated == false && _isEatedOver == true)
        {
            _physicsWorld.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    LoggerFactory.logger.error(getClass(), "frog eat");
                    // The ball's connector was already unregistered when the frog caught it, so
                    // only the four anchor connectors are removed here.
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_anchorFaceL));
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_anchorFaceT));
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_anchorFaceR));
                    _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager()
                            .findPhysicsConnectorByShape(_anchorFaceB));

                    _scene.getTopLayer().removeEntity(_anchorFaceL);
                    _scene.getTopLayer().removeEntity(_anchorFaceT);
                    _scene.getTopLayer().removeEntity(_anchorFaceR);
                    _scene.getTopLayer().removeEntity(_anchorFaceB);
                    _scene.getTopLayer().removeEntity(_frogEatSprite);
                    _scene.getTopLayer().removeEntity(_pillow);

                    // Ropes are destroyed before the anchor and ball bodies they are attached to.
                    _ropeL.destroy();
                    _ropeT.destroy();
                    _ropeR.destroy();
                    _ropeB.destroy();

                    // Destroying bodies inside a posted runnable keeps it outside the world step,
                    // where Box2D does not allow it.
                    _physicsWorld.destroyBody(_movingBall);
                    _physicsWorld.destroyBody(_anchorBodyL);
                    _physicsWorld.destroyBody(_anchorBodyT);
                    _physicsWorld.destroyBody(_anchorBodyR);
                    _physicsWorld.destroyBody(_anchorBodyB);

                    _frogEatSprite = null;
                    // Marks the level as eaten, which also tells release to skip the connector,
                    // rope and body cleanup done here.
                    _isFrogEated = true;

                    // Stars still on screen when the frog eats are removed without being counted.
                    if (_starOne != null)
                    {
                        _scene.getTopLayer().removeEntity(_starOne);
                        _starOne = null;
                    }

                    if (_starThr != null)
                    {
                        _scene.getTopLayer().removeEntity(_starThr);
                        _starThr = null;
                    }

                    if (_starTwo != null)
                    {
                        _scene.getTopLayer().removeEntity(_starTwo);
                        _starTwo = null;
                    }
                }
            });
        }

        // A star is collected when its sprite overlaps the ball: it is removed, animated by its
        // index (1, 3 and 2 for one, three and two) and added to the star count; a null star field
        // means it is already taken.
        if (_starOne != null)
        {
            if (_starOne.collidesWith(_movingBallSprite))
            {
                mEngine.getScene().getTopLayer().removeEntity(_starOne);
                starEatedAnimate(1);
                _starOne = null;
                _eatStarCount++;
            }
        }

        if (_starThr != null)
        {
            if (_starThr.collidesWith(_movingBallSprite))
            {
                mEngine.getScene().getTopLayer().removeEntity(_starThr);
                starEatedAnimate(3);
                _starThr = null;
                _eatStarCount++;
            }
        }

        if (_starTwo != null)
        {
            if (_starTwo.collidesWith(_movingBallSprite))
            {
                mEngine.getScene().getTopLayer().removeEntity(_starTwo);
                starEatedAnimate(2);
                _starTwo = null;
                _eatStarCount++;
            }
        }

        // The loss check only applies before the frog eats; it needs all four ropes cut and the
        // ball sprite still present.
        if (!_isFrogEated)
        {
            if (_ropeL.isCuted() && _ropeT.isCuted() && _ropeR.isCuted() && _ropeB.isCuted() && _movingBallSprite != null)
            {
                // Leaving the bounds only allows a reset and does not tear anything down; the
                // caller decides when to restart through canResetGame.
                if (isOutOfBound(_movingBallSprite.getX(), _movingBallSprite.getY()))
                {
                    _canReset = true;
                }
            }
        }
    }

    @Override
    public void touchBubble(float px, float py)
    {

    }

    @Override
    public void touchBlower(Blower sp)
    {

    }

    @Override
    public void initJoints(Scene GScene)
    {
        // Kept as an int, so anchorHeight / 2 below drops any odd half pixel when the ropes' start
        // points are offset to mid-anchor.
        int anchorHeight = CutTheRope._anchorTextureRegion.getHeight();
        // All positions derive from these two values; for example, a 480 by 800 camera gives x =
        // 240 and y = 80, which places the ball at (240, 320).
        float x = CAMERA_WIDTH / 2;
        float y = CAMERA_HEIGHT / 10;

        // Every flag is cleared so that the same object can start the level again after release.
        _isFrogEated = false;
        _isfrogEating = false;
        _isEatedOver = false;
        _eatStarCount = 0;
        _isBallActived = false;
        _canReset = false;

        // Left anchor at (x / 5, 4y), which is (48, 320) in the 480 by 800 example; subtracting
        // half the width centres the sprite on that x while y stays its top edge.
        _anchorFaceL = new Sprite(x / 5, 4 * y, CutTheRope._anchorTextureRegion);
        _anchorFaceL.setPosition(_anchorFaceL.getX() - _anchorFaceL.getWidth() / 2, _anchorFaceL.getY());
        _anchorBodyL = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceL, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

        _anchorFaceT = new Sprite(x, y, CutTheRope._anchorTextureRegion);
        _anchorFaceT.setPosition(_anchorFaceT.getX() - _anchorFaceT.getWidth() / 2, _anchorFaceT.getY());
        _anchorBodyT = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceT, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

        // The right anchor mirrors the left at x * 9 / 5, which is 432 in the example, and the
        // bottom anchor sits at 6y (480) under the ball.
        _anchorFaceR = new Sprite(x * 9 / 5, 4 * y, CutTheRope._anchorTextureRegion);
        _anchorFaceR.setPosition(_anchorFaceR.getX() - _anchorFaceR.getWidth() / 2, _anchorFaceR.getY());
        _anchorBodyR = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceR, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

        _anchorFaceB = new Sprite(x, 6 * y, CutTheRope._anchorTextureRegion);
        _anchorFaceB.setPosition(_anchorFaceB.getX() - _anchorFaceB.getWidth() / 2, _anchorFaceB.getY());
        _anchorBodyB = PhysicsFactory.createBoxBody(_physicsWorld, _anchorFaceB, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

        // The ball starts at (x, 4y), the shared end point of all four ropes.
        _movingBallSprite = new AnimatedSprite(x, 4 * y, CutTheRope._ballTextureRegion);
        _movingBallSprite.setPosition(_movingBallSprite.getX() - _movingBallSprite.getWidth() / 2, _movingBallSprite.getY());
        // The ball body starts static so it stays in place until cutRope makes it dynamic on the
        // first cut.
        _movingBall = PhysicsFactory.createCircleBody(_physicsWorld, _movingBallSprite, BodyType.StaticBody, OBJECT_FIXTURE_DEF);

        _frogSprite = new AnimatedSprite(x * 5 / 3, CAMERA_HEIGHT * 6 / 8, CutTheRope._frogTextureRegion);
        // Target point for the frog: its centre x and a third of the sprite's height below its
        // top, taken before the sprite is shifted left.
        _vec = new Vector2(x * 5 / 3, CAMERA_HEIGHT * 6 / 8 + _frogSprite.getHeight() / 3);
        _frogSprite.setPosition(_frogSprite.getX() - _frogSprite.getWidth() / 2, _frogSprite.getY());

        // The pillow is placed 10 pixels below the frog's top, centred on the same x.
        _pillow = new Sprite(x * 5 / 3, CAMERA_HEIGHT * 6 / 8 + 10, CutTheRope._pillowTextureRegion);
        _pillow.setPosition(_pillow.getX() - _pillow.getWidth() / 2, _pillow.getY());

        // Star one sits 60 pixels under the ball, star two low on the far left, and star three at
        // 6.5/8 of the height in the centre column.
        _starOne = new AnimatedSprite(CAMERA_WIDTH / 2, 4 * y + 60, CutTheRope._balloonTextRegion);
        _starOne.setPosition(_starOne.getX() - _starOne.getWidth() / 2, _starOne.getY());

        _starTwo = new AnimatedSprite(CAMERA_WIDTH / 10, CAMERA_HEIGHT * 7 / 10, CutTheRope._balloonTextRegion);
        _starTwo.setPosition(_starTwo.getX() - _starTwo.getWidth() / 2, _starTwo.getY());

        _starThr = new AnimatedSprite(CAMERA_WIDTH / 2, (float) (CAMERA_HEIGHT * 6.5f) / 8, CutTheRope._balloonTextRegion);
        _starThr.setPosition(_starThr.getX() - _starThr.getWidth() / 2, _starThr.getY());

        // All four animated sprites cycle their frames every 200 milliseconds.
        _frogSprite.animate(200);
        _starTwo.animate(200);
        _starOne.animate(200);
        _starThr.animate(200);

        // add all ropes
        _ropeL = new Rope(new Vector2(x / 5, 4 * y + anchorHeight / 2), new Vector2(x, 4 * y), GScene,
                CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyL, _movingBall, 0f, false);
        // Each rope starts at its anchor's centre x and half an anchor height below the anchor's
        // top, ends at the ball's start point and joins its anchor body to the ball body; the
        // final flag is false only for the left rope.
        _ropeT = new Rope(new Vector2(x, y + anchorHeight / 2), new Vector2(x, 4 * y), GScene, CutTheRope._ropeNodeTextureRegion,
                _physicsWorld, _anchorBodyT, _movingBall, 0f, true);
        _ropeR = new Rope(new Vector2(x * 9 / 5, 4 * y + anchorHeight / 2), new Vector2(x, 4 * y), GScene,
                CutTheRope._ropeNodeTextureRegion, _physicsWorld, _anchorBodyR, _movingBall, 0f, true);
        _ropeB = new Rope(new Vector2(x, 6 * y + anchorHeight / 2), new Vector2(x, 4 * y), GScene, CutTheRope._ropeNodeTextureRegion,
                _physicsWorld, _anchorBodyB, _movingBall, 0f, true);

        // The sprites' own physics update is turned off, since their positions come from the
        // connectors registered at the end.
        _anchorFaceL.setUpdatePhysics(false);
        _anchorFaceT.setUpdatePhysics(false);
        _anchorFaceR.setUpdatePhysics(false);
        _anchorFaceB.setUpdatePhysics(false);
        _movingBallSprite.setUpdatePhysics(false);

        // Base-class level sprites are set up before this level's entities are added.
        initGameLevelSprite(GScene);

        // Entities are added in drawing order, and the ball comes last so it is drawn over the
        // stars, frog and anchors.
        GScene.getTopLayer().addEntity(_anchorFaceL);
        GScene.getTopLayer().addEntity(_anchorFaceT);
        GScene.getTopLayer().addEntity(_anchorFaceR);
        GScene.getTopLayer().addEntity(_anchorFaceB);
        GScene.getTopLayer().addEntity(_pillow);
        GScene.getTopLayer().addEntity(_frogSprite);

        GScene.getTopLayer().addEntity(_starTwo);
        GScene.getTopLayer().addEntity(_starOne);
        GScene.getTopLayer().addEntity(_starThr);
        GScene.getTopLayer().addEntity(_movingBallSprite);

        // Each connector copies its body's position and rotation onto its sprite and leaves
        // velocities alone.
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_movingBallSprite, _movingBall, true, true, false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceL, _anchorBodyL, true, true, false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceT, _anchorBodyT, true, true, false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceR, _anchorBodyR, true, true, false, false));
        _physicsWorld.registerPhysicsConnector(new PhysicsConnector(_anchorFaceB, _anchorBodyB, true, true, false, false));
    }

    @Override
    public void release()
    {
        // After the frog eats, these connectors are already gone, and the ball sprite field is
        // null.
        if (!_isFrogEated)
        {
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(
                    _movingBallSprite));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceL));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceT));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceR));
            _physicsWorld.unregisterPhysicsConnector(_physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(_anchorFaceB));
        }

        // Entities are removed again even after eating; by then some of them have already left the
        // layer.
        _scene.getTopLayer().removeEntity(_movingBallSprite);
        _scene.getTopLayer().removeEntity(_anchorFaceL);
        _scene.getTopLayer().removeEntity(_anchorFaceT);
        _scene.getTopLayer().removeEntity(_anchorFaceR);
        _scene.getTopLayer().removeEntity(_anchorFaceB);
        _scene.getTopLayer().removeEntity(_pillow);
        _scene.getTopLayer().removeEntity(_frogSprite);

        // After the frog has eaten, the eat teardown has already destroyed the ropes and bodies.
        if (!_isFrogEated)
        {
            _ropeL.destroy();
            _ropeT.destroy();
            _ropeR.destroy();
            _ropeB.destroy();

            _physicsWorld.destroyBody(_movingBall);
            _physicsWorld.destroyBody(_anchorBodyL);
            _physicsWorld.destroyBody(_anchorBodyT);
            _physicsWorld.destroyBody(_anchorBodyR);
            _physicsWorld.destroyBody(_anchorBodyB);
        }

        // Marking the level as eaten here blocks any further teardown or reset logic in updateUI
        // until initJoints runs again.
        _movingBallSprite = null;
        _isFrogEated = true;

        // Only stars that were not collected or removed are still in the layer.
        if (_starOne != null)
        {
            mEngine.getScene().getTopLayer().removeEntity(_starOne);
            _starOne = null;
        }

        if (_starThr != null)
        {
            mEngine.getScene().getTopLayer().removeEntity(_starThr);
            _starThr = null;
        }

        if (_starTwo != null)
        {
            mEngine.getScene().getTopLayer().removeEntity(_starTwo);
            _starTwo = null;
        }

        // Base-class level sprites are removed last, the reverse of initJoints.
        removeGameLevelSprite();
    }

    @Override
    public void cutRope(float sx, float sy, float ex, float ey)
    {
        int actionType;

        // A cut rope is never tested again; one swipe from (sx, sy) to (ex, ey) is checked against
        // every uncut rope, so a single stroke can cut several.
        if (!_ropeL.isCuted())
        {
            // cut returns -1 when the swipe misses; any other value is handed to releaseRope to
            // detach the rope.
            actionType = _ropeL.cut(sx, sy, ex, ey);

            if (actionType != -1)
            {
                _ropeL.releaseRope(actionType);
                // Whichever rope is cut first wakes the ball so gravity can act on it; while any
                // other rope still holds, it keeps the ball tied to its anchor.
                if (_isBallActived == false)
                {
                    _isBallActived = true;
                    _movingBall.setType(BodyType.DynamicBody);
                }
            }
        }

        // The top, right and bottom ropes follow the same steps as the left one.
        if (!_ropeT.isCuted())
        {
            actionType = _ropeT.cut(sx, sy, ex, ey);

            if (actionType != -1)
            {
                _ropeT.releaseRope(actionType);
                if (_isBallActived == false)
                {
                    _isBallActived = true;

                    _movingBall.setType(BodyType.DynamicBody);
                }
            }
        }

        if (!_ropeR.isCuted())
        {
            actionType = _ropeR.cut(sx, sy, ex, ey);

            if (actionType != -1)
            {
                _ropeR.releaseRope(actionType);

                if (_isBallActived == false)
                {
                    _isBallActived = true;

                    _movingBall.setType(BodyType.DynamicBody);
                }

            }
        }

        if (!_ropeB.isCuted())
        {
            actionType = _ropeB.cut(sx, sy, ex, ey);

            if (actionType != -1)
            {
                _ropeB.releaseRope(actionType);

                if (_isBallActived == false)
                {
                    _isBallActived = true;

                    _movingBall.setType(BodyType.DynamicBody);
                }
            }
        }
    }

}
