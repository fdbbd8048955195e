package com.milavia.game.ui;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Reads and writes Actor values for tween types 1 to 7. For each type, the count that getValues returns
 * must match the number of slots that setValues reads.
 */
public class ActorTweenAccessor implements TweenAccessor<Actor> {

	@Override
	public int getValues(Actor target, int tweenType, float[] returnValues) {
		// Most types use two values. Rotation and alpha use 1, rgb uses 3, and an unknown type
		// returns -1.
		int size = 2;
		switch (tweenType) {
			// position
			case 1:
				returnValues[0] = target.getX();
				returnValues[1] = target.getY();
				break;
			// center position
			case 2:
				// The center is derived from the lower-left corner: x 10 with width 40 gives 30. setValues
				// subtracts the half size back out.
				returnValues[0] = target.getX() + target.getWidth() / 2;
				returnValues[1] = target.getY() + target.getHeight() / 2;
				break;
			// scale
			case 3:
				returnValues[0] = target.getScaleX();
				returnValues[1] = target.getScaleY();
				break;
			// rotation
			case 4:
				returnValues[0] = target.getRotation();
				size = 1;
				break;
			// alpha
			case 5:
				returnValues[0] = target.getColor().a;
				size = 1;
				break;
			// rgb
			case 6:
				returnValues[0] = target.getColor().r;
				returnValues[1] = target.getColor().g;
				returnValues[2] = target.getColor().b;
				size = 3;
				break;
			// origin position
			case 7:
				// Origin is relative to the actor, so it is added to the position here and
				// subtracted in setValues.
				returnValues[0] = target.getX() + target.getOriginX();
				returnValues[1] = target.getY() + target.getOriginY();
				break;
			default:
				assert false;
				size = -1;
		}
		return size;
	}

	@Override
	public void setValues(Actor target, int tweenType, float[] newValues) {
		switch (tweenType) {
			case 1:
				target.setPosition(newValues[0], newValues[1]);
				break;
			case 2:
				target.setPosition(
					newValues[0] - target.getWidth() / 2,
					newValues[1] - target.getHeight() / 2
				);
				break;
			case 3:
				target.setScale(newValues[0], newValues[1]);
				break;
			case 4:
				target.setRotation(newValues[0]);
				break;
			case 5:
				// getColor returns the actor's own Color, so this changes it in place and keeps
				// RGB.
				Color color = target.getColor();
				color.set(color.r, color.g, color.b, newValues[0]);
				target.setColor(color);
				break;
			case 6:
				Color cc = target.getColor();
				cc.set(newValues[0], newValues[1], newValues[2], cc.a);
				target.setColor(cc);
				break;
			case 7:
				target.setPosition(
					newValues[0] - target.getOriginX(),
					newValues[1] - target.getOriginY()
				);
				break;
			default:
				assert false;
		}
	}
}
