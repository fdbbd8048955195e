/*
 * A pooled board token built from a front image, a back image that alone carries rotation, a
 * pulsing highlight and a RingSweepActor glow. The board drives it through PieceMover calls keyed
 * by cell: each acts only when the cell equals currentTarget and returns whether it did.
 * animateMove records pendingTarget, and update later makes it current. Rotation and hover
 * animations run on the game's tween manager and are kept in moveTween and scaleTween so reset and
 * later calls can kill them, while removal from the parent hands the token back to its pool.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Pool;
import com.milavia.game.PikachuGame;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import pikachu.obj.CellData;
import pikachu.obj.PieceMover;

public class TokenActor extends Group implements Pool.Poolable, Refreshable, PieceMover {

	/**
	 * Running rotate or spin timeline; its completion callback clears it, and a later rotate or
	 * spin that finds it still set kills it and snaps the back image to lastRotation.
	 */
	Timeline moveTween;
	Tween scaleTween;
	/**
	 * Rotation last asked for by rotateTo, used to settle the back image when a running timeline
	 * is killed.
	 */
	float lastRotation;

	/**
	 * Time added up by PulsingImage while spinning; it drives the phase of the scale wave.
	 */
	float spinTime;

	/**
	 * Glow duration last set; pause, resume and stop act only while it is above zero.
	 */
	private float glowStrength = 0f;

	boolean spinning = false;

	private int phase;

	private boolean hasSticker;

	private boolean flipped;
	/**
	 * Cell the token answers for; board calls naming any other cell are refused.
	 */
	public CellData currentTarget;
	/**
	 * Target set by animateMove, made current only when update runs.
	 */
	CellData pendingTarget;

	private Pool<TokenActor> pool = null;

	private CenteredImage frontImage;
	private CenteredImage backImage;
	private TokenLayout listener;
	private CenteredImage highlight;
	private RingSweepActor glow;
	private PikachuGame app;


	/**
	 * Only the front image is added here; the back image, highlight and glow are attached later by
	 * setState, and the size and centered origin come from the front image.
	 */
	public TokenActor(Drawable front, Drawable back, Drawable highlight, TextureRegion region, TokenLayout listener
	) {
		this.frontImage = new CenteredImage(front);
		addActor(frontImage);
		setSize(frontImage.getWidth(),frontImage.getHeight());
		setOrigin(getWidth()/2,getHeight()/2);
		this.backImage = new CenteredImage(back);
		this.listener = listener;
		this.highlight = new PulsingImage(this, highlight);
		this.glow = new RingSweepActor(region, null, 10f, 5f);
		// Its tween manager runs every timeline and hover tween started by this token.
		this.app = PikachuGame.getInstance();
	}

	/**
	 * The duration doubles as the glow strength: above zero attaches and starts the sweep with
	 * this token as listener, zero or less detaches it.
	 */
	private void setGlow (float duration) {
		glowStrength = duration;
		if (duration > 0) {
			addActor(glow);
			glow.setDuration(duration);
			glow.setListener(this);
			glow.start();
		} else glow.remove();
	}

	/**
	 * Phase 0 clears the sticker and 1<<26 uses a red highlight. Any other value uses a white
	 * highlight and starts the pulse. The back image is shown only when there is no sticker.
	 */
	private void applyState (int phase) {
		switch (phase) {
			case 0:
				hasSticker = false;
				break;
			case (1<<26):
				addActor(highlight);
				highlight.setColor(Color.RED);
				backImage.remove();
				hasSticker = true;
				break;
			default:
				addActor(highlight);
				highlight.setColor(Color.WHITE);
				backImage.remove();
				hasSticker = true;
				spinning = true;
		}
		// Removing the highlight is all phase 0 does here; setState adds the back image
		// afterwards.
		if (!hasSticker) highlight.remove();
	}

	/**
	 * A flipped token shows only its red-tinted front; unflipped, the front is white and the other
	 * layers are left to setState.
	 */
	private void applyHighlight (boolean flipped) {
		if (flipped) {
			frontImage.setColor(Color.RED);
			backImage.remove();
			highlight.remove();
			glow.remove();
		} else {
			frontImage.setColor(Color.WHITE);
		}
	}

	@Override
	public void update() {
		// Makes the target recorded by animateMove current.
		currentTarget = pendingTarget;
	}

	/**
	 * Flipped tokens skip glow and sticker setup. Example: setState(5, 0, false) starts a 5 s
	 * glow, clears the sticker and adds the back image.
	 */
	public void setState (float glow, int phase, boolean flipped) {
		this.phase = phase;
		this.flipped = flipped;
		applyHighlight(flipped);
		if (!flipped) {
			setGlow(glow);
			applyState(phase);
			if (!hasSticker) addActor(backImage);
		}
	}

	public void spin(int speed, boolean clockwise) {
		// A higher speed spins faster: speed 2 turns 360 degrees every 5 s.
		backImage.addAction(Actions.forever(Actions.rotateBy((clockwise?1:-1)*360, 10f / speed)));
	}

	public void setDrawables (
		Drawable front, Drawable back,
		Drawable highlight, TextureRegion region
	) {
		backImage.setDrawable(back);
		frontImage.setDrawable(front);
	}

	public void setPool (Pool<TokenActor> pool) {
		this.pool = pool;
	}

	public void setListener (TokenLayout callback) {
		this.listener = callback;
	}

	@Override
	public boolean showHint(CellData cell) {
		if (cell.equals(currentTarget)) {
			playHover();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean rotateTo(CellData cell, int rotation) {
		if (cell.equals(currentTarget)) {
			// An unfinished timeline is killed and the back image jumps to scale 1 and the last
			// requested rotation, so the new animation starts from a settled state.
			if (moveTween != null) {
				moveTween.kill();
				backImage.setScale(1);
				backImage.setRotation(lastRotation);
			}
			// Already facing this rotation, so there is nothing to animate.
			if (backImage.getRotation() == rotation) return true;
			// Recorded before animating so an interrupted tween can be settled at this angle.
			// Timing: 0.5 s scale-up to 1.5, a 0.2 s pause, then 0.3 s of scale-down and turning,
			// 1 s in all.
			lastRotation = rotation;
			Group parent = getParent();
			// Detaching and re-adding moves the token to the top of its parent's draw order.
			detach();
			parent.addActor(this);
			// scale the back image up, then back down while rotating it
			moveTween = Timeline.createParallel()
			.beginSequence()
				.push(Tween.to(backImage, 3, 0.5f).target(1.5f, 1.5f))
					.push(Timeline.createSequence()
						.beginParallel()
						.push(Tween.to(backImage, 3, 0.3f).target(1f, 1f))
						.push(Tween.to(backImage, 4, 0.3f)
							.target((float) rotation))
						.end()
						.delay(0.2f))
				.end().start(app.tweens).setCallback(new ResetTweenListener(this));
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean spinAt(CellData cell, int speed, boolean clockwise) {
		if (cell.equals(currentTarget)) {
			if (moveTween != null) {
				moveTween.kill();
				backImage.setScale(1);
				backImage.setRotation(lastRotation);
			}
			// Example: clockwise with the back image at 90 degrees tweens it to 450, one full
			// turn, before the continuous spin takes over.
			Group parent = getParent();
			detach();
			parent.addActor(this);
			// Same as rotateTo, but it turns a full circle from the current rotation.
			// TweenCompleteListener then calls spin with speed and clockwise.
			moveTween = Timeline.createParallel()
			.beginSequence()
				.push(Tween.to(backImage, 3, 0.5f).target(1.5f, 1.5f))
					.push(Timeline.createSequence()
						.beginParallel()
						.push(Tween.to(backImage, 3, 0.3f).target(1f, 1f))
						.push(Tween.to(backImage, 4, 0.3f)
							.target((clockwise?1:-1)*360+backImage.getRotation()))
						.end()
						.delay(0.2f))
				.end().start(app.tweens).setCallback(new TweenCompleteListener(this,speed,clockwise));
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean animateMove(CellData oldPosition, CellData newPosition, Interpolation interpolation) {
		// Only the token at oldPosition reacts; currentTarget stays the old cell until update
		// copies pendingTarget in.
		if (oldPosition.equals(currentTarget)) {
			int dy = newPosition.y - oldPosition.y;
			int dx = newPosition.x - oldPosition.x;
			pendingTarget = newPosition;
			Group parent = getParent();
			detach();
			parent.addActor(this);
			// A zero move still records the target and raises the token, but starts no action.
			if (dy != 0 || dx != 0) {
				// Earlier actions are cleared and scale reset so an unfinished move does not
				// continue; the slide to the layout's position for the new cell takes 0.5 s.
				clearActions();
				setScale(1);
				Vector2 bounds = listener.positionOf(newPosition);
				addAction(Actions.sequence(
					Actions.moveTo(bounds.x,bounds.y,0.5f,interpolation),
					new FinishAction(this)
				));
			}
			return true;
		}
		return false;
	}

	public void playHover() {
		// Stopping first keeps two yoyo tweens from fighting over the scale.
		stopHover();
		Group parent = getParent();
		detach();
		parent.addActor(this);
		// Starts at 0.9 and yoyos to 1.1 every 0.3 s until stopHover or reset kills it.
		setScale(0.9f);
		scaleTween = Tween.to(this, 3, 0.3f)
			.target(1.1f, 1.1f)
			.repeatYoyo(Tween.INFINITY, 0f)
			.start(app.tweens);
	}

	@Override
	public boolean unstick(CellData cell) {
		// Any matching cell is accepted. A stuck token also loses its sticker, tells the layout, and
		// pops its back image to 1.3 and back.
		if (cell.equals(currentTarget)) {
			if (hasSticker) {
				highlight.remove();
				hasSticker = false;
				listener.onAttach(this);
				addActor(backImage);
				backImage.addAction(Actions.sequence(Actions.scaleTo(1.3f,1.3f,.3f),
					Actions.scaleTo(1f,1f)));
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean setCountdown(CellData cell, int seconds) {
		if (cell.equals(currentTarget)) {
			// The countdown becomes the glow duration, so 0 removes the glow.
			setGlow(seconds);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Kills the hover tween if any and always restores full scale, so it can be called when no
	 * hover is running.
	 */
	public void stopHover() {
		if (scaleTween != null) {
			scaleTween.kill();
			scaleTween = null;
		}
		setScale(1);
	}

	@Override
	public boolean stick(CellData cell) {
		// The back image is removed first; applyState with 1<<26 then adds the red highlight and
		// sets the sticker.
		if (cell.equals(currentTarget)) {
			backImage.remove();
			applyState(1<<26);
			return true;
		}
		return false;
	}

	// Rotation is kept on the back image only.
	@Override
	public float getRotation() {
		return 0;
	}

	// Hits on any child count as hits on the token itself.
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		return super.hit(x,y,touchable) == null ? null : this;
	}

	public boolean isStuck() {
		return hasSticker;
	}

	@Override
	public void refresh() {
		listener.onLand(this);
	}

	/**
	 * These three act only while a glow duration is set; with zero the glow is already detached
	 * and is left alone.
	 */
	public void pauseGlow() {
		if (glowStrength > 0) glow.stop();
	}

	public void resumeGlow() {
		if (glowStrength > 0) glow.start();
	}

	public void stopGlow() {
		if (glowStrength > 0) glow.reset();
	}

	/**
	 * Uses Group's own removal, so the token is not handed to the pool; callers re-add it on top.
	 */
	public boolean detach() {
		return super.remove();
	}

	/**
	 * Shows the highlight as it is, without recoloring it or starting the pulse as applyState
	 * does.
	 */
	public void markStuck() {
		backImage.remove();
		addActor(highlight);
		hasSticker = true;
	}

	@Override
	public boolean remove () {
		// Only a successful removal frees the token, so removing a token that has no parent does
		// not free it.
		boolean removed = super.remove();
		if (removed && pool != null) pool.free(this);
		return removed;
	}


	@Override
	public void reset() {
		// Both tweens are killed first so none keeps writing to this token after reuse.
		if (moveTween != null) {
			moveTween.kill();
			moveTween = null;
		}
		if (scaleTween != null) {
			scaleTween.kill();
			scaleTween = null;
		}
		setVisible(true);
		frontImage.clearActions();
		backImage.clearActions();
		highlight.clearActions();
		glow.clearActions();
		glow.reset();
		// clear drops every child, action and listener, so only the front image is re-added;
		// setState restores the rest.
		clear();
		getColor().a = 1;
		setScale(1);
		backImage.setScale(1);
		// Goes through the override below, so this zeroes the back image's rotation.
		setRotation(0);
		addActor(frontImage);
	}

	/**
	 * Any rotation set on the token, including the one in reset, turns only the back image while
	 * the group stays upright.
	 */
	@Override
	public void setRotation(float r) {
		backImage.setRotation(r);
	}
}
