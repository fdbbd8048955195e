/*
 * Positions and sizes a scene2d actor by tying each of its four edges to an edge or center of
 * another actor, or of the stage when that actor is null. The fluent instance methods only record,
 * per edge, an anchor actor, an Alignment and an offset. apply hands these to the static
 * applyLayout, which does all the coordinate work, and can then return the instance to the libGDX
 * pool. A target must be set before any center method runs, since those read its current size.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.badlogic.gdx.utils.Pools;

public class ActorAligner implements Poolable {

	private Actor target;
	private Stage stage;
	/**
	 * Anchor actor for each target edge; null makes the stage the reference, with its origin at
	 * stage zero.
	 */
	private Actor leftActor;
	private Actor topActor;
	private Actor rightActor;
	private Actor bottomActor;
	private float leftOffset;
	private float topOffset;
	private float rightOffset;
	private float bottomOffset;
	/**
	 * Which reference point each target edge follows; None leaves that edge free, and applyLayout
	 * skips it.
	 */
	private Alignment leftEdge;
	private Alignment topEdge;
	private Alignment rightEdge;
	private Alignment bottomEdge;

	/**
	 * Starts from the same empty state that reset gives an instance freed back to the pool.
	 */
	private ActorAligner() {
		reset();
	}

	/**
	 * Takes a pooled instance and binds it to a target and stage; finish with apply(true) or
	 * release so it goes back to the pool.
	 */
	public static ActorAligner obtain(Actor actor, Stage stage) {
		return Pools.obtain(ActorAligner.class).setTarget(actor)
				.setStage(stage);
	}

	/**
	 * Turns each constrained edge into a stage x or y, then sets the target's position, and its
	 * size when both opposite edges are set. The offset is added after converting to stage space,
	 * so it is in stage units. Example: leftEdge Right, a 50-wide anchor at stage x 100 and offset
	 * 10 give leftX 160.
	 */
	public static void applyLayout(Actor target, Stage stage,
			Actor leftActor, Actor topActor, Actor rightActor, Actor bottomActor,
			Alignment leftEdge, Alignment topEdge, Alignment rightEdge, Alignment bottomEdge,
			float leftOffset, float topOffset, float rightOffset, float bottomOffset) {
		float leftX = 0, topY = 0, rightX = 0, bottomY = 0;
		boolean hasLeft = false, hasTop = false, hasRight = false, hasBottom = false;

		// One pooled vector serves every conversion below; each branch sets it before use, so no
		// value carries over between edges.
		Vector2 temp = Pools.obtain(Vector2.class);
		if (leftEdge == Alignment.Left) {
			hasLeft = true;
			if (leftActor != null) {
				temp.set(0, 0);
				leftActor.localToStageCoordinates(temp);
			} else {
				temp.set(0, 0);
			}
			temp.add(leftOffset, 0);
			leftX = temp.x;
		} else if (leftEdge == Alignment.Right) {
			hasLeft = true;
			if (leftActor != null) {
				temp.set(leftActor.getWidth(), 0);
				leftActor.localToStageCoordinates(temp);
			} else {
				temp.set(stage.getWidth(), 0);
			}
			temp.add(leftOffset, 0);
			leftX = temp.x;
		} else if (leftEdge == Alignment.Center) {
			hasLeft = true;
			if (leftActor != null) {
				temp.set(leftActor.getWidth() / 2, 0);
				leftActor.localToStageCoordinates(temp);
			} else {
				temp.set(stage.getWidth() / 2, 0);
			}
			temp.add(leftOffset, 0);
			leftX = temp.x;
		}

		if (rightEdge == Alignment.Left) {
			hasRight = true;
			if (rightActor != null) {
				temp.set(0, 0);
				rightActor.localToStageCoordinates(temp);
			} else {
				temp.set(0, 0);
			}
			temp.add(rightOffset, 0);
			rightX = temp.x;
		} else if (rightEdge == Alignment.Right) {
			hasRight = true;
			if (rightActor != null) {
				temp.set(rightActor.getWidth(), 0);
				rightActor.localToStageCoordinates(temp);
			} else {
				temp.set(stage.getWidth(), 0);
			}
			temp.add(rightOffset, 0);
			rightX = temp.x;
		} else if (rightEdge == Alignment.Center) {
			hasRight = true;
			if (rightActor != null) {
				temp.set(rightActor.getWidth() / 2, 0);
				rightActor.localToStageCoordinates(temp);
			} else {
				temp.set(stage.getWidth() / 2, 0);
			}
			temp.add(rightOffset, 0);
			rightX = temp.x;
		}

		// Y grows upward, so Top uses the anchor's height and Bottom uses local y 0.
		if (topEdge == Alignment.Top) {
			hasTop = true;
			if (topActor != null) {
				temp.set(0, topActor.getHeight());
				topActor.localToStageCoordinates(temp);
			} else {
				temp.set(0, stage.getHeight());
			}
			temp.add(0, topOffset);
			topY = temp.y;
		} else if (topEdge == Alignment.Bottom) {
			hasTop = true;
			if (topActor != null) {
				temp.set(0, 0);
				topActor.localToStageCoordinates(temp);
			} else {
				temp.set(0, 0);
			}
			temp.add(0, topOffset);
			topY = temp.y;
		} else if (topEdge == Alignment.Center) {
			hasTop = true;
			if (topActor != null) {
				temp.set(0, topActor.getHeight() / 2);
				topActor.localToStageCoordinates(temp);
			} else {
				temp.set(0, stage.getHeight() / 2);
			}
			temp.add(0, topOffset);
			topY = temp.y;
		}

		if (bottomEdge == Alignment.Top) {
			hasBottom = true;
			if (bottomActor != null) {
				temp.set(0, bottomActor.getHeight());
				bottomActor.localToStageCoordinates(temp);
			} else {
				temp.set(0, stage.getHeight());
			}
			temp.add(0, bottomOffset);
			bottomY = temp.y;
		} else if (bottomEdge == Alignment.Bottom) {
			hasBottom = true;
			if (bottomActor != null) {
				temp.set(0, 0);
				bottomActor.localToStageCoordinates(temp);
			} else {
				temp.set(0, 0);
			}
			temp.add(0, bottomOffset);
			bottomY = temp.y;
		} else if (bottomEdge == Alignment.Center) {
			hasBottom = true;
			if (bottomActor != null) {
				temp.set(0, bottomActor.getHeight() / 2);
				bottomActor.localToStageCoordinates(temp);
			} else {
				temp.set(0, stage.getHeight() / 2);
			}
			temp.add(0, bottomOffset);
			bottomY = temp.y;
		}

		// The edge values are in stage space, while the target's x and y are in its parent's
		// space, so they are converted through the parent when there is one.
		Actor parent = target.getParent();
		// With both sides set, width is their distance; for example leftX 10 and rightX 790 give
		// width 780, and x follows the left side.
		if (hasLeft && hasRight) {
			target.setWidth(rightX - leftX);
			if (parent != null) {
				temp.set(leftX, 0);
				parent.stageToLocalCoordinates(temp);
				target.setX(temp.x);
			} else {
				target.setX(leftX);
			}
		} else if (hasLeft) {
			if (parent != null) {
				temp.set(leftX, 0);
				parent.stageToLocalCoordinates(temp);
				target.setX(temp.x);
			} else {
				target.setX(leftX);
			}
		} else if (hasRight) {
			// With only the right side set, the width is kept and x is placed so the right edge
			// lands on rightX.
			if (parent != null) {
				temp.set(rightX - target.getWidth(), 0);
				parent.stageToLocalCoordinates(temp);
				target.setX(temp.x);
			} else {
				target.setX(rightX - target.getWidth());
			}
		}

		// Y is always the bottom side, so with both set it follows bottomY; with only the top set,
		// it is topY minus the current height.
		if (hasTop && hasBottom) {
			target.setHeight(topY - bottomY);
			if (parent != null) {
				temp.set(0, bottomY);
				parent.stageToLocalCoordinates(temp);
				target.setY(temp.y);
			} else {
				target.setY(bottomY);
			}
		} else if (hasBottom) {
			if (parent != null) {
				temp.set(0, bottomY);
				parent.stageToLocalCoordinates(temp);
				target.setY(temp.y);
			} else {
				target.setY(bottomY);
			}
		} else if (hasTop) {
			if (parent != null) {
				temp.set(0, topY - target.getHeight());
				parent.stageToLocalCoordinates(temp);
				target.setY(temp.y);
			} else {
				target.setY(topY - target.getHeight());
			}
		}

		Pools.free(temp);
	}

	/**
	 * Uses the stored left anchor, null after obtain, so by default this pads from the stage's
	 * left side.
	 */
	public ActorAligner alignLeft(float padding) {
		return alignLeftTo(leftActor, padding);
	}

	public ActorAligner setSize(float width, float height) {
		target.setSize(width, height);
		return this;
	}

	public ActorAligner setTarget(Actor target) {
		this.target = target;
		return this;
	}

	public ActorAligner alignLeftTo(Actor other, float padding) {
		leftActor = other;
		leftEdge = Alignment.Left;
		leftOffset = padding;
		return this;
	}

	public ActorAligner centerOn(Actor other, float hPadding, float vPadding) {
		return centerHorizontal(other, hPadding).centerVerticalTo(other,
				vPadding);
	}

	public ActorAligner setStage(Stage stage) {
		this.stage = stage;
		return this;
	}

	/**
	 * With reset true the instance goes back to the pool, so the returned reference must not be
	 * used after that.
	 */
	public ActorAligner apply(boolean reset) {
		applyLayout(target, stage, leftActor, topActor, rightActor, bottomActor, leftEdge, topEdge, rightEdge, bottomEdge,
				leftOffset, topOffset, rightOffset, bottomOffset);
		if (reset) {
			release();
		}
		return this;
	}

	/**
	 * After this, obtain may hand the instance out again, so callers must drop their reference.
	 */
	public void release() {
		Pools.free(this);
	}

	public ActorAligner alignLeftEdge() {
		return alignLeftTo(leftActor, 0);
	}

	public ActorAligner alignTop(float padding) {
		return alignTopTo(topActor, padding);
	}

	public ActorAligner alignBottomTo(Actor other) {
		return alignBottomTo(other, 0);
	}

	public ActorAligner alignTopTo(Actor other, float padding) {
		topActor = other;
		topEdge = Alignment.Top;
		topOffset = padding;
		return this;
	}

	public ActorAligner alignTopEdge() {
		return alignTopTo(topActor, 0);
	}

	public ActorAligner alignRight(float padding) {
		return alignRightTo(rightActor, padding);
	}

	public ActorAligner centerHorizontalOn(Actor other) {
		return centerHorizontal(other, 0);
	}

	public ActorAligner alignRightTo(Actor other, float padding) {
		rightActor = other;
		rightEdge = Alignment.Right;
		rightOffset = padding;
		return this;
	}

	public ActorAligner alignRightEdge() {
		return alignRightTo(rightActor, 0);
	}

	public ActorAligner alignBottom(float padding) {
		return alignBottomTo(bottomActor, padding);
	}

	public ActorAligner centerVerticalOn(Actor other) {
		return centerVerticalTo(other, 0);
	}

	public ActorAligner alignBottomTo(Actor other, float padding) {
		bottomActor = other;
		bottomEdge = Alignment.Bottom;
		bottomOffset = padding;
		return this;
	}

	public ActorAligner centerHorizontal() {
		return centerHorizontal(null, 0);
	}

	public ActorAligner centerVertical(float padding) {
		return centerVerticalTo(null, padding);
	}

	public ActorAligner centerOn(Actor other) {
		return centerBoth(other, 0);
	}

	/**
	 * Puts the target's top edge at the bottom side of other plus padding; a negative padding
	 * moves it further down, as onResize does with the title.
	 */
	public ActorAligner alignBelow(Actor other, float padding) {
		topActor = other;
		topEdge = Alignment.Bottom;
		topOffset = padding;
		return this;
	}

	public ActorAligner center() {
		return centerBoth(null, 0);
	}

	/**
	 * Puts the target's bottom edge on the top side of other.
	 */
	public ActorAligner alignAbove(Actor other, float padding) {
		bottomActor = other;
		bottomEdge = Alignment.Top;
		bottomOffset = padding;
		return this;
	}

	public ActorAligner applyNow() {
		return apply(true);
	}

	/**
	 * Puts the target's left edge on the right side of other.
	 */
	public ActorAligner alignRightOf(Actor other, float padding) {
		leftActor = other;
		leftEdge = Alignment.Right;
		leftOffset = padding;
		return this;
	}

	/**
	 * Puts the target's right edge on the left side of other.
	 */
	public ActorAligner alignLeftOf(Actor other, float padding) {
		rightActor = other;
		rightEdge = Alignment.Left;
		rightOffset = padding;
		return this;
	}

	/**
	 * Anchors the left edge to the reference's center minus half the target's width. For example,
	 * stage width 800 and target width 200 put the left edge at 300. The width is read now, so a
	 * later setSize does not re-center.
	 */
	public ActorAligner centerHorizontal(Actor other, float padding) {
		leftActor = other;
		leftEdge = Alignment.Center;
		leftOffset = padding - target.getWidth() / 2;
		return this;
	}

	/**
	 * Same as centerHorizontal, using the bottom edge and half the target's height.
	 */
	public ActorAligner centerVerticalTo(Actor other, float padding) {
		bottomActor = other;
		bottomEdge = Alignment.Center;
		bottomOffset = padding - target.getHeight() / 2;
		return this;
	}

	public ActorAligner centerBoth(Actor other, float padding) {
		return centerOn(other, padding, padding);
	}

	/**
	 * Drops all anchors and sets every edge to None, so a pooled instance starts with no
	 * constraints.
	 */
	@Override
	public void reset() {
		target = null;
		stage = null;
		leftActor = null;
		topActor = null;
		rightActor = null;
		bottomActor = null;
		leftOffset = 0;
		topOffset = 0;
		rightOffset = 0;
		bottomOffset = 0;
		leftEdge = Alignment.None;
		topEdge = Alignment.None;
		rightEdge = Alignment.None;
		bottomEdge = Alignment.None;
	}

}
