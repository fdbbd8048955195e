/*
 * Draws a texture region as a rectangular border that is erased clockwise from the middle of its
 * top edge over a set duration, with a tinted overlay sprite marking the moving end of the erased
 * part. act turns elapsed time into a distance along the border, updateProgress clamps that
 * distance, recolours the actor and calls update, which picks one of eighteen build methods by the
 * segment the distance falls in. Each build method fills scratch vertex slots from the actor's
 * position, origin, scale and rotation, places and turns the overlay, and copies chosen slots into
 * renderVertices as quads covering only the area still shown. Corner slots 0 to 3 are kept in step
 * by buildBaseVertices, called from the overridden position, origin, rotation and scale setters,
 * and draw submits renderVertices and then stamps the overlay three times.
 */
package com.milavia.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Random;

/**
 * Extends scene2d's Actor so the stage's act and draw calls drive the sweep; the actor's red,
 * green and blue are rewritten on every progress step, so a colour set from outside only keeps its
 * alpha once the sweep runs.
 */
public class RingSweepActor extends Actor {
	/**
	 * Region drawn as the border; its texture is handed to the batch and its u/v bounds are cached
	 * below.
	 */
	private TextureRegion region;
	/**
	 * Optional sprite drawn at the sweep point; null skips both the size setup in the constructor
	 * and all overlay drawing.
	 */
	private TextureRegion overlay;
	/**
	 * Border thickness in actor units; each corner also consumes exactly borderWidth of progress,
	 * so a corner's 90 degrees map onto borderWidth units of path.
	 */
	float borderWidth;
	/**
	 * Distance of the overlay's centre in from the outer edge; corner arcs use radius borderWidth
	 * minus inset around the corner's inner point.
	 */
	private float inset;
	/**
	 * Overlay size and half size; the halves centre the overlay on posX, posY and act as its
	 * rotation origin in draw.
	 */
	private float overlayWidth;
	private float overlayHeight;
	private float overlayHalfWidth;
	private float overlayHalfHeight;
	/**
	 * Cached region texture coordinates; v grows downward, so minV belongs to the top edge and
	 * maxV to the bottom, which is why every v below is written as maxV minus the height fraction
	 * measured from the bottom.
	 */
	private float minU;
	private float minV;
	private float maxU;
	private float maxV;
	/**
	 * With the spans an actor-space distance d from the left maps to u as minU + uSpan * d /
	 * width, and a distance h from the bottom maps to v as maxV - vSpan * h / height.
	 */
	private float vSpan;
	private float uSpan;
	/**
	 * u at the horizontal centre, shared by every vertex on the line where the sweep starts.
	 */
	private float uMid;
	/**
	 * Thirteen vertex slots of five floats each (x, y, packed colour, u, v). Slots 0 to 3 hold the
	 * bottom-left, bottom-right, top-right and top-left corners; slots 4 to 12 are scratch that
	 * each build method refills for its own segment, so one slot index names different points in
	 * different methods.
	 */
	float[] vertices;
	/**
	 * Size inside the border, e.g. 100 by 80 with borderWidth 10 gives 80 by 60; the region must
	 * be wider and taller than twice borderWidth for these to be positive and for update's segment
	 * ranges to be in order.
	 */
	float innerWidth, innerHeight;
	/**
	 * Distance along the top edge from its centre to the start of the top-right corner, and so the
	 * first segment boundary in update.
	 */
	private float innerHalfWidth;
	/**
	 * Half a corner's length; progress landing exactly on a corner's start plus halfBorder selects
	 * that corner's 45 degree diagonal build.
	 */
	private float halfBorder;
	/**
	 * Total sweep path length, the value progress climbs to.
	 */
	float perimeter;
	/**
	 * Output buffer for the batch; 320 floats of room, while the largest build writes twelve
	 * vertices, three quads of four, or 60 floats.
	 */
	private float[] renderVertices;
	/**
	 * Count of floats, not vertices, written into renderVertices; copyVertices restarts it at zero
	 * and addSubdividedTriangle appends after it.
	 */
	private int vertexCount;
	/**
	 * Overlay centre, already passed through the shared transform, written by every build method.
	 */
	private float posX;
	private float posY;
	/**
	 * Overlay rotation added to the actor's: 0 on the top edge, -90 on the right, -180 on the
	 * bottom, 90 on the left, and inside a corner minus the arc angle plus that corner's base
	 * value.
	 */
	private float rotationOffset;
	/**
	 * Overlay scale factor, rising from 0.5 at the start of the duration to 1 at its end.
	 */
	private float scale;
	/**
	 * Sweep length in the same unit as act's delta; updateProgress and act divide by it, so it
	 * must be positive.
	 */
	float duration = 5f;
	/**
	 * Time accumulated by act while running; progress is derived from it, not stored
	 * independently.
	 */
	float elapsed = 0f;
	/**
	 * Distance travelled clockwise along the border from the top centre, 0 up to perimeter.
	 */
	float progress;
	/**
	 * Static scratch shared by every instance: each transformPoint call is followed at once by
	 * reads of its x and y, so calls from different actors must not interleave.
	 */
	private static PivotTransform transformer = new PivotTransform();

	/**
	 * Supplies the random extra rotation of two of the three overlay copies on each draw.
	 */
	Random random = new Random();

	/**
	 * While true act adds no time; it starts true, so nothing moves until start is called.
	 */
	private boolean stopped = true;
	/**
	 * Notified through refresh when progress reaches the perimeter; null means no notice.
	 */
	Refreshable listener;

	/**
	 * Sizes the actor to the region, derives the border geometry, centres the origin and fills the
	 * corner slots; renderVertices stays empty with vertexCount 0 until update first runs, for
	 * example from reset or a running act, so draw submits no border quads before then.
	 */
	public RingSweepActor (TextureRegion region, TextureRegion overlay, float borderWidth, float innerSize) {
		this.region = region;
		this.overlay = overlay;
		this.borderWidth = borderWidth;

		// E.g. borderWidth 10 and innerSize 4 give inset 3, so the overlay runs 3 units in from
		// the outer edge and the corner arcs have radius 7.
		this.inset = (this.borderWidth - innerSize) / 2f;

		// Absolute values, since a flipped region reports a negative width or height.
		if (overlay != null) {
			overlayWidth = Math.abs(overlay.getRegionWidth());
			overlayHeight = Math.abs(overlay.getRegionHeight());
			overlayHalfWidth = overlayWidth / 2f;
			overlayHalfHeight = overlayHeight / 2f;
		}

		// Read once; all later texture coordinates are interpolated between these bounds.
		minU = this.region.getU();
		minV = this.region.getV();
		maxU = this.region.getU2();
		maxV = this.region.getV2();
		vSpan = maxV - minV;
		uSpan = maxU - minU;
		uMid = minU + uSpan / 2f;

		// Must be allocated before setOrigin below, because that override calls buildBaseVertices,
		// which writes into this array.
		vertices = new float[13 * 5];

		// Absolute values for the same flip reason as the overlay; every later length derives from
		// this size.
		setSize(Math.abs(region.getRegionWidth()), Math.abs(region.getRegionHeight()));

		// Width and height are fixed from here on; the inner sizes and perimeter are not
		// recomputed later.
		innerWidth = getWidth() - 2 * borderWidth;
		innerHeight = getHeight() - 2 * borderWidth;
		innerHalfWidth = innerWidth / 2f;
		halfBorder = this.borderWidth / 2f;

		// Two inner widths, two inner heights and four corners of borderWidth each; e.g. 100 by 80
		// with border 10 gives 160 + 120 + 40 = 320. This running example, at x = y = 0 so right
		// 100, top 80, centre x 50, innerHalfWidth 40, halfBorder 5, is used in the comments
		// below.
		perimeter = innerWidth * 2f + innerHeight * 2f + 4 * this.borderWidth;

		renderVertices = new float[5 * 8 * 8];
		// A centred origin makes rotation and scale act about the middle; the override also
		// refreshes the corner slots.
		this.setOrigin(getWidth() / 2, getHeight() / 2);

		stopped = true;
		// Builds the corners once more with the final origin so they are set even if no setter is
		// called later.
		buildBaseVertices();
	}

	/**
	 * Progress exactly 0: the whole region is one quad of the four corner slots, and the overlay
	 * waits at the top centre. Every build method takes the same parameter list, computed once in
	 * update.
	 */
	private void buildTopEdge (float x, float y, float width, float height, float color, float originX, float originY, float scaleX,
		float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		// Corner slots come from buildBaseVertices; update has just refreshed their colour.
		copyVertices(0, 1, 2, 3);

		// Overlay at the top centre, inset below the top edge, heading 0.
		transformer.transformPoint(centerX, top - inset, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = 0f;
	}

	/**
	 * Emits a triangle as a quad by inserting the midpoint of its second edge.
	 */
	private void addSubdividedTriangle (int v1, int v2, int v3) {
		// The batch draws groups of four vertices, so the triangle v1, v2, v3 is sent as v1, v2,
		// the v2-v3 midpoint and v3; that midpoint lies on the triangle's own edge, so the quad
		// covers exactly the triangle. It appends after vertexCount, so it must follow
		// copyVertices in the same build.
		System.arraycopy(vertices, v1 * 5, renderVertices, vertexCount, 2 + 3);
		vertexCount += 2 + 3;

		System.arraycopy(vertices, v2 * 5, renderVertices, vertexCount, 2 + 3);
		vertexCount += 2 + 3;

		// All five floats are averaged, including the packed colour; every slot written in one
		// update carries the same colour, so the average reproduces it exactly.
		renderVertices[vertexCount + 0] = (vertices[v2 * 5 + 0] + vertices[v3 * 5 + 0]) / 2;
		renderVertices[vertexCount + 1] = (vertices[v2 * 5 + 1] + vertices[v3 * 5 + 1]) / 2;
		renderVertices[vertexCount + 2] = (vertices[v2 * 5 + 2] + vertices[v3 * 5 + 2]) / 2;
		renderVertices[vertexCount + 3] = (vertices[v2 * 5 + 3] + vertices[v3 * 5 + 3]) / 2;
		renderVertices[vertexCount + 4] = (vertices[v2 * 5 + 4] + vertices[v3 * 5 + 4]) / 2;
		vertexCount += 2 + 3;

		System.arraycopy(vertices, v3 * 5, renderVertices, vertexCount, 2 + 3);
		vertexCount += 2 + 3;
	}

	private void copyVertices (int... indices) {
		// Starts a fresh output; each index becomes one vertex, and every call here passes 4, 8 or
		// 12 indices, that is whole quads of four.
		vertexCount = 0;
		for (int index : indices) {
			System.arraycopy(vertices, index * 5, renderVertices, vertexCount, 2 + 3);
			vertexCount += 2 + 3;
		}
	}

	/**
	 * Clamps the requested distance, sets overlay scale and actor colour from elapsed / duration,
	 * stores progress and rebuilds the geometry unless the sweep has just finished.
	 */
	private void updateProgress (float targetProgress) {
		// Reaching the perimeter pins elapsed to duration, which stops the sweep and makes the
		// check at the end skip update; draw then shows nothing because progress equals perimeter.
		if (targetProgress >= perimeter) {
			targetProgress = perimeter;
			elapsed = duration;
			stopped = true;

			// Fires on every call that reaches the perimeter, so calling start again without reset
			// clamps on the next act and notifies again.
			if (listener != null) {
				listener.refresh();
			}
		}

		// E.g. elapsed 2.5 of duration 5 gives 0.5 + 0.25 = 0.75.
		scale = (0.5f + 0.5f * elapsed / duration);

		// Since act derives progress from elapsed, the first half of the perimeter is the first
		// half of the duration; red climbs from 83/255 at the start to 255/255 at the midpoint (83
		// + 344 * 0.5 = 255) while green falls from 255/255, e.g. t = 0.25 gives red 169/255 and
		// green 233.5/255.
		if (targetProgress < perimeter / 2f) {
			getColor().r = (83f + 344f * (elapsed / duration)) / 255f;
			getColor().g = (255f - 86f * elapsed / duration) / 255f;
		} else {
			// Second half: red stays full and green falls linearly to 0 at the end, e.g. t = 0.75
			// gives green 42.5/255.
			getColor().r = 1f;
			getColor().g = (170f - 170f * elapsed / duration) / 255f;
		}
		// Blue is constant; alpha is never touched here.
		getColor().b = 20f / 255f;

		this.progress = targetProgress;

		// After the finishing branch elapsed equals duration, so the final step skips the rebuild;
		// draw returns early for that state anyway.
		if (elapsed != duration) {
			update();
		}
	}

	/**
	 * Progress in (0, innerHalfWidth]: cuts the top border strip between the centre and centre +
	 * progress out of the region, e.g. progress 20 in the running example removes the strip x
	 * 50..70, y 70..80, while the rest of the region, inner area included, stays.
	 */
	private void buildTopEdgeStart (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		// Overlay at the cut end, inset below the top edge.
		transformer.transformPoint(progress + centerX, top - inset, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = 0f;

		// Slot 4 is the top centre and slot 5 sits below it on the border's inner line; slots 6, 8
		// and 9 are the same heights at the cut.
		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = uMid;
		vertices[20 + 4] = minV;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = uMid;
		// v of the inner line, height - borderWidth up from the bottom, e.g. maxV - vSpan * 70 /
		// 80.
		vertices[25 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(progress + centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		// u for x = centre + progress, a fraction 0.5 + progress / width across, e.g. progress 20
		// of width 100 gives minU + 0.7 * uSpan.
		vertices[30 + 3] = minU + uSpan * (0.5f + progress * invWidth);
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = uMid;
		vertices[35 + 4] = maxV;

		transformer.transformPoint(progress + centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = minU + uSpan * (0.5f + progress * invWidth);
		vertices[40 + 4] = maxV;

		transformer.transformPoint(progress + centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = minU + uSpan * (0.5f + progress * invWidth);
		vertices[45 + 4] = minV;

		// Quads: the full left half (0, 7, 4, 3), the area below the top border between centre and
		// cut (7, 8, 6, 5), and the full height right of the cut (8, 1, 2, 9).
		copyVertices(0, 7, 4, 3, 7, 8, 6, 5, 8, 1, 2, 9);
	}

	/**
	 * Corner angle below 45 degrees: the top strip up to the corner is gone, and a wedge of the
	 * corner square is cut off by a ray from the inner corner point (right - borderWidth, top -
	 * borderWidth), measured clockwise from straight up, so the ray still leaves through the top
	 * edge.
	 */
	private void buildTopRightCornerStart (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = uMid;
		vertices[20 + 4] = minV;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = uMid;
		vertices[25 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		// Slot 6 is that inner corner point, since centre + innerHalfWidth equals right -
		// borderWidth.
		transformer.transformPoint(innerHalfWidth + centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = uMid;
		vertices[35 + 4] = maxV;

		// --- Arc
		float angle = ((progress - innerHalfWidth) * 90 / borderWidth);
		// The angle maps the corner's borderWidth of path onto 90 degrees, e.g. progress 42 gives
		// (42 - 40) * 90 / 10 = 18. Sine on x and cosine on y put 0 degrees straight above the
		// inner point and 90 straight right of it, on a circle of radius borderWidth - inset.
		posX = right - borderWidth + (borderWidth - inset) * MathUtils.sinDeg(angle);
		posY = top - borderWidth + (borderWidth - inset) * MathUtils.cosDeg(angle);
		transformer.transformPoint(posX, posY, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		// A negative offset turns the overlay clockwise in step with the arc.
		rotationOffset = -angle;

		// Where the ray meets the top edge, measured from the centre: rising borderWidth from the
		// inner point it moves tan(angle) * borderWidth right, e.g. 18 degrees gives 40 + 0.325 *
		// 10 ≈ 43.25. Below 45 degrees this stays left of the right edge.
		float temp_step = innerHalfWidth + (float)Math.tan(angle * MathUtils.degreesToRadians)*borderWidth;

		transformer.transformPoint(temp_step + centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = minU + uSpan * (0.5f + temp_step * invWidth);
		vertices[40 + 4] = minV;

		transformer.transformPoint(right, top - borderWidth , originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = maxU;
		vertices[45 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		// Quads: left half, right half below the top border (7, 1, 9, 5), and the remaining corner
		// piece inner point, right edge at the border line, top-right corner, ray exit (6, 9, 2,
		// 8).
		copyVertices(0, 7, 4, 3, 7, 1, 9, 5, 6, 9, 2, 8);
	}

	/**
	 * Progress exactly on the corner's midpoint, 45 in the example: the ray passes through the
	 * top-right corner, so what remains of the corner is the triangle inner point, right edge at
	 * the border line, corner. Any other value near it falls into the start or end build.
	 */
	private void buildTopRightDiagonal (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		// Fixed 45 degree point on the same arc as the corner builds.
		posX = right - borderWidth + (borderWidth - inset) * MathUtils.sinDeg(45f);
		posY = top - borderWidth + (borderWidth - inset) * MathUtils.cosDeg(45f);
		transformer.transformPoint(posX, posY, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = -45f;

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = uMid;
		vertices[20 + 4] = minV;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = uMid;
		vertices[25 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(innerHalfWidth + centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = uMid;
		vertices[35 + 4] = maxV;

		transformer.transformPoint(right, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = maxU;
		vertices[45 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		copyVertices(0, 7, 4, 3, 7, 1, 9, 5);
		// Slot 8 is not filled here; the triangle ends at slot 2, the top-right corner itself.
		addSubdividedTriangle(6, 9, 2);
	}

	/**
	 * Positions the four outer corners with the actor's position, origin, scale and rotation, the
	 * same arguments the build methods pass for their slots, so corners and scratch points share
	 * one space. The colour packed here is replaced on every update.
	 */
	private void buildBaseVertices () {
		float x = this.getX();
		float y = this.getY();
		float width = this.getWidth();
		float height = this.getHeight();
		float color = this.getColor().toFloatBits();

		float originX = this.getOriginX() + x;
		float originY = this.getOriginY() + y;
		float scaleX = this.getScaleX();
		float scaleY = this.getScaleY();
		float rotation = this.getRotation();

		float right = x + width;
		float top = y + height;

		// bottom left
		transformer.transformPoint(x, y, originX, originY, scaleX, scaleY, rotation);
		// Corner texture coordinates: left minU, right maxU, bottom maxV, top minV.
		vertices[0 + 0] = transformer.x;
		vertices[0 + 1] = transformer.y;
		vertices[0 + 2] = color;
		vertices[0 + 3] = minU;
		vertices[0 + 4] = maxV;

		// bottom right
		transformer.transformPoint(right, y, originX, originY, scaleX, scaleY, rotation);
		vertices[5 + 0] = transformer.x;
		vertices[5 + 1] = transformer.y;
		vertices[5 + 2] = color;
		vertices[5 + 3] = maxU;
		vertices[5 + 4] = maxV;

		// top right
		transformer.transformPoint(right, top, originX, originY, scaleX, scaleY, rotation);
		vertices[10 + 0] = transformer.x;
		vertices[10 + 1] = transformer.y;
		vertices[10 + 2] = color;
		vertices[10 + 3] = maxU;
		vertices[10 + 4] = minV;

		// top left
		transformer.transformPoint(x, top, originX, originY, scaleX, scaleY, rotation);
		vertices[15 + 0] = transformer.x;
		vertices[15 + 1] = transformer.y;
		vertices[15 + 2] = color;
		vertices[15 + 3] = minU;
		vertices[15 + 4] = minV;
	}

	/**
	 * Corner angle between 45 and 90 degrees: the ray now leaves through the right edge, so only
	 * the triangle inner point, right edge at top - borderWidth, ray exit remains of the corner.
	 */
	private void buildTopRightCornerEnd (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = uMid;
		vertices[20 + 4] = minV;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = uMid;
		vertices[25 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(innerHalfWidth + centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = uMid;
		vertices[35 + 4] = maxV;

		// --- Arc

		float angle = ((progress - innerHalfWidth) * 90 / borderWidth);
		// Same circle as `buildTopRightCornerStart`: the angle continues from 45 towards 90, which points
		// along the right edge.
		posX = right - borderWidth + (borderWidth - inset) * MathUtils.sinDeg(angle);
		posY = top - borderWidth + (borderWidth - inset) * MathUtils.cosDeg(angle);
		transformer.transformPoint(posX, posY, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = -angle;

		// Height of the exit point above top - borderWidth, tan(90 - angle) * borderWidth; e.g.
		// progress 47 gives angle 63 and tan 27 ≈ 0.51, so about 5.1 up, shrinking to 0 as the
		// angle nears 90.
		float temp_step = (float)(Math.tan((90-angle) * MathUtils.degreesToRadians)*borderWidth);
		
		transformer.transformPoint(right, top - borderWidth + temp_step, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = maxU;
		// v for that point, whose distance from the bottom is height - borderWidth + temp_step.
		vertices[40 + 4] = maxV - vSpan * (height - borderWidth + temp_step) * invHeight;

		transformer.transformPoint(right, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = maxU;
		vertices[45 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		copyVertices(0, 7, 4, 3, 7, 1, 9, 5);
		// Triangle inner point, border line on the right edge, exit point.
		addSubdividedTriangle(6, 9, 8);
	}

	/**
	 * Right edge, progress 50..110 in the example: the right border is cut from top - borderWidth
	 * down to the sweep height top - (progress - innerHalfWidth), e.g. progress 80 gives 80 - 40 =
	 * 40. The right border below that height and the bottom-right corner stay.
	 */
	private void buildRightEdge (float x, float y, float width, float height, float color, float originX, float originY, float scaleX,
		float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		// Overlay inset left of the right edge at the sweep height, heading straight down.
		transformer.transformPoint(right - inset, top - (progress - innerHalfWidth), originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = -90f;

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = uMid;
		vertices[20 + 4] = minV;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = uMid;
		vertices[25 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(innerHalfWidth + centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = uMid;
		vertices[35 + 4] = maxV;

		transformer.transformPoint(innerHalfWidth + centerX, top - (progress - innerHalfWidth), originX, originY, scaleX, scaleY,
			rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		// minV plus the fraction from the top, written via the distance from the bottom height -
		// progress + innerHalfWidth; e.g. 80 - 80 + 40 = 40 gives minV + vSpan / 2.
		vertices[40 + 4] = minV + (vSpan - vSpan * (height - progress + innerHalfWidth) * invHeight);

		transformer.transformPoint(right, top - (progress - innerHalfWidth), originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = maxU;
		vertices[45 + 4] = minV + (vSpan - vSpan * (height - progress + innerHalfWidth) * invHeight);

		transformer.transformPoint(innerHalfWidth + centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[50 + 4] = maxV;

		// Quads: left half (0, 7, 4, 3), full-height area between centre and right - borderWidth
		// (7, 10, 6, 5), and the right strip below the sweep including the corner (10, 1, 9, 8).
		copyVertices(0, 7, 4, 3, 7, 10, 6, 5, 10, 1, 9, 8);
	}

	/**
	 * Bottom-right corner below 45 degrees: the ray from the inner point (right - borderWidth, y +
	 * borderWidth) starts pointing right and turns down, leaving through the right edge tan(angle)
	 * * borderWidth below the border line.
	 */
	private void buildBottomRightCornerStart (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = uMid;
		vertices[20 + 4] = minV;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = uMid;
		vertices[25 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(innerHalfWidth + centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = uMid;
		vertices[35 + 4] = maxV;

		transformer.transformPoint(innerHalfWidth + centerX, y + borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[40 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		// ---- Arc
		float angle = (((progress - innerHalfWidth) - borderWidth - innerHeight) * 90 / borderWidth);
		// The angle counts from the end of the right edge, e.g. progress 112 gives (72 - 10 - 60)
		// * 9 = 18. Cosine on x and minus sine on y start the overlay right of the inner point and
		// swing it downward.
		posX = right - borderWidth + (borderWidth - inset) * MathUtils.cosDeg(angle);
		posY = y + borderWidth - (borderWidth - inset) * MathUtils.sinDeg(angle);
		transformer.transformPoint(posX, posY, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		// The -90 base continues the right edge's heading.
		rotationOffset = -angle - 90;

		// E.g. 18 degrees puts slot 9 about 3.25 below y + borderWidth.
		float temp_step = (float)(Math.tan((angle) * MathUtils.degreesToRadians)*borderWidth);
		
		transformer.transformPoint(right, y + borderWidth - temp_step, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = maxU;
		vertices[45 + 4] = maxV - vSpan * (borderWidth - temp_step) * invHeight;

		transformer.transformPoint(innerHalfWidth + centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[50 + 4] = maxV;

		// Quads: left half, the area between centre and right - borderWidth down to the bottom
		// edge (7, 10, 6, 5), and the corner piece still shown (10, 1, 9, 8).
		copyVertices(0, 7, 4, 3, 7, 10, 6, 5, 10, 1, 9, 8);
	}

	/**
	 * Exactly the corner's midpoint: the ray passes through the bottom-right corner, leaving the
	 * triangle (right - borderWidth, y), bottom-right corner, inner point.
	 */
	private void buildBottomRightDiagonal (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		posX = right - borderWidth + (borderWidth - inset) * MathUtils.cosDeg(45f);
		posY = y + borderWidth - (borderWidth - inset) * MathUtils.sinDeg(45f);
		transformer.transformPoint(posX, posY, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = -135f;

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = uMid;
		vertices[20 + 4] = minV;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = uMid;
		vertices[25 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(innerHalfWidth + centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = uMid;
		vertices[35 + 4] = maxV;

		transformer.transformPoint(innerHalfWidth + centerX, y + borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[40 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(innerHalfWidth + centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[50 + 4] = maxV;

		copyVertices(0, 7, 4, 3, 7, 10, 6, 5);
		// Triangle bottom edge point, corner, inner point.
		addSubdividedTriangle(10, 1, 8);
	}

	/**
	 * Bottom-right corner between 45 and 90 degrees: the ray leaves through the bottom edge tan(90
	 * - angle) * borderWidth right of right - borderWidth, leaving a triangle with the inner
	 * point.
	 */
	private void buildBottomRightCornerEnd (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = uMid;
		vertices[20 + 4] = minV;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = uMid;
		vertices[25 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(innerHalfWidth + centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = uMid;
		vertices[35 + 4] = maxV;

		transformer.transformPoint(innerHalfWidth + centerX, y + borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[40 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		// ---- Arc
		float angle = (((progress - innerHalfWidth) - borderWidth - innerHeight) * 90 / borderWidth);
		posX = right - borderWidth + (borderWidth - inset) * MathUtils.cosDeg(angle);
		posY = y + borderWidth - (borderWidth - inset) * MathUtils.sinDeg(angle);
		transformer.transformPoint(posX, posY, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = -angle - 90;

		// E.g. progress 118 gives angle (78 - 70) * 9 = 72 and tan 18 * 10 ≈ 3.25.
		float temp_step = (float)(Math.tan((90-angle) * MathUtils.degreesToRadians)*borderWidth);

		transformer.transformPoint(innerHalfWidth + centerX + temp_step, y, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = minU + uSpan * (0.5f + (innerHalfWidth + temp_step) * invWidth);
		vertices[45 + 4] = maxV;

		transformer.transformPoint(innerHalfWidth + centerX, y, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = minU + uSpan * (0.5f + (innerHalfWidth) * invWidth);
		vertices[50 + 4] = maxV;

		copyVertices(0, 7, 4, 3, 7, 10, 6, 5);
		// Triangle (right - borderWidth, y), exit point, inner point.
		addSubdividedTriangle(10, 9, 8);
	}

	/**
	 * Bottom edge, progress 120..200: the sweep x moves left from right - borderWidth to x +
	 * borderWidth as right - (progress - innerHalfWidth - borderWidth - innerHeight), e.g.
	 * progress 160 gives 100 - 50 = 50. The right border and the right half of the top border are
	 * already gone.
	 */
	private void buildBottomEdge (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		transformer.transformPoint(right - (progress - innerHalfWidth - borderWidth - innerHeight), inset + y, originX, originY,
			scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = -180;

		// From here slots 5 to 10 are fixed points on the inner rectangle and the centre line;
		// slot 4 is not emitted by this build.
		transformer.transformPoint(right - borderWidth, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[25 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(x, y + borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU;
		vertices[30 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(right - borderWidth, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[35 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = uMid;
		vertices[40 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = uMid;
		vertices[45 + 4] = minV;

		transformer.transformPoint(centerX, y + borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = uMid;
		vertices[50 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(right - (progress - innerHalfWidth - borderWidth - innerHeight), y, originX, originY, scaleX,
			scaleY, rotation);
		vertices[55 + 0] = transformer.x;
		vertices[55 + 1] = transformer.y;
		vertices[55 + 2] = color;
		// u of the sweep x, taken leftward from maxU by its distance from the right edge over
		// width.
		vertices[55 + 3] = maxU - uSpan * ((progress - innerHalfWidth) - borderWidth - innerHeight) * invWidth;
		vertices[55 + 4] = maxV;

		transformer.transformPoint(right - (progress - innerHalfWidth - borderWidth - innerHeight), borderWidth + y, originX,
			originY, scaleX, scaleY, rotation);
		vertices[60 + 0] = transformer.x;
		vertices[60 + 1] = transformer.y;
		vertices[60 + 2] = color;
		vertices[60 + 3] = maxU - uSpan * ((progress - innerHalfWidth) - borderWidth - innerHeight) * invWidth;
		vertices[60 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		// Quads: bottom strip from the left edge to the sweep (0, 11, 12, 6), inner area right of
		// centre above the bottom border (10, 5, 7, 8), and everything left of centre above the
		// bottom border (6, 10, 9, 3).
		copyVertices(0, 11, 12, 6, 10, 5, 7, 8, 6, 10, 9, 3);
	}

	/**
	 * Bottom-left corner below 45 degrees: the ray from the inner point (x + borderWidth, y +
	 * borderWidth) starts straight down and turns left, leaving through the bottom edge tan(angle)
	 * * borderWidth left of x + borderWidth.
	 */
	private void buildBottomLeftCornerStart (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		transformer.transformPoint(right - borderWidth, top, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = minU + uSpan * ((width - borderWidth)) * invWidth;
		vertices[20 + 4] = minV;

		transformer.transformPoint(right - borderWidth, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = minU + uSpan * ((width - borderWidth)) * invWidth;
		vertices[25 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(x, y + borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU;
		vertices[30 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(right - borderWidth, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[35 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = uMid;
		vertices[40 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = uMid;
		vertices[45 + 4] = minV;

		transformer.transformPoint(centerX, y + borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = uMid;
		vertices[50 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		// --- Arc

		float angle = (((progress - innerHalfWidth) - borderWidth - innerHeight - borderWidth - innerWidth) * 90 / borderWidth);
		// Sine drives x and cosine drives y here, mirroring `buildTopRightCornerStart` through the centre.
		posX = borderWidth + x - (borderWidth - inset) * MathUtils.sinDeg(angle);
		posY = borderWidth + y - (borderWidth - inset) * MathUtils.cosDeg(angle);
		transformer.transformPoint(posX, posY, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		// The -180 base continues the bottom edge's heading.
		rotationOffset = -angle - 180;

		// E.g. progress 202 gives angle 18 and an exit point about 3.25 left of x + borderWidth.
		float temp_step = (float) (Math.tan(angle * MathUtils.degreesToRadians) * borderWidth);
		transformer.transformPoint(x + (borderWidth - temp_step), y, originX, originY, scaleX, scaleY, rotation);
		vertices[55 + 0] = transformer.x;
		vertices[55 + 1] = transformer.y;
		vertices[55 + 2] = color;
		vertices[55 + 3] = minU + uSpan * (borderWidth - temp_step) * invWidth;
		vertices[55 + 4] = maxV;

		transformer.transformPoint(x + borderWidth, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[60 + 0] = transformer.x;
		vertices[60 + 1] = transformer.y;
		vertices[60 + 2] = color;
		vertices[60 + 3] = minU + uSpan * (borderWidth) * invWidth;
		vertices[60 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		// Same order as the bottom edge, with slots 11 and 12 now the exit point and the inner
		// point, so the first quad is the corner piece still shown.
		copyVertices(0, 11, 12, 6, 10, 5, 7, 8, 6, 10, 9, 3);
	}

	/**
	 * Exactly the corner's midpoint: what remains of the corner is the triangle inner point, (x, y
	 * + borderWidth), bottom-left corner; slot 11 is not needed.
	 */
	private void buildBottomLeftDiagonal (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		posX = borderWidth + x - (borderWidth - inset) * MathUtils.sinDeg(45f);
		posY = borderWidth + y - (borderWidth - inset) * MathUtils.cosDeg(45f);
		transformer.transformPoint(posX, posY, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = -45 - 180;

		transformer.transformPoint(right - borderWidth, top, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[20 + 4] = minV;

		transformer.transformPoint(right - borderWidth, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[25 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(x, y + borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU;
		vertices[30 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(right - borderWidth, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[35 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = uMid;
		vertices[40 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = uMid;
		vertices[45 + 4] = minV;

		transformer.transformPoint(centerX, y + borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = uMid;
		vertices[50 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(borderWidth + x, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[60 + 0] = transformer.x;
		vertices[60 + 1] = transformer.y;
		vertices[60 + 2] = color;
		vertices[60 + 3] = minU + uSpan * (borderWidth) * invWidth;
		vertices[60 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		// The corner triangle is appended after the two quads kept from the bottom edge.
		copyVertices(10, 5, 7, 8, 6, 10, 9, 3);
		addSubdividedTriangle(12, 6, 0);
	}

	/**
	 * Bottom-left corner between 45 and 90 degrees: the ray leaves through the left edge, and the
	 * triangle inner point, (x, y + borderWidth), exit point remains.
	 */
	private void buildBottomLeftCornerEnd (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		transformer.transformPoint(right - borderWidth, top, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = minU + uSpan * ((width - borderWidth)) * invWidth;
		vertices[20 + 4] = minV;

		transformer.transformPoint(right - borderWidth, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = minU + uSpan * ((width - borderWidth)) * invWidth;
		vertices[25 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(x, y + borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU;
		vertices[30 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(right - borderWidth, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[35 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = uMid;
		vertices[40 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = uMid;
		vertices[45 + 4] = minV;

		transformer.transformPoint(centerX, y + borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = uMid;
		vertices[50 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		float angle = (((progress - innerHalfWidth) - borderWidth - innerHeight - borderWidth - innerWidth) * 90 / borderWidth);
		posX = borderWidth + x - (borderWidth - inset) * MathUtils.sinDeg(angle);
		posY = borderWidth + y - (borderWidth - inset) * MathUtils.cosDeg(angle);
		transformer.transformPoint(posX, posY, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = -angle - 180;

		// Height of the exit point above y; e.g. angle 72 gives 10 - 3.25 = 6.75, growing to
		// borderWidth as the angle nears 90.
		float temp_step = (float) (borderWidth - Math.tan((90 - angle) * MathUtils.degreesToRadians) * borderWidth);
		
		transformer.transformPoint(x, y + temp_step, originX, originY, scaleX, scaleY, rotation);
		vertices[55 + 0] = transformer.x;
		vertices[55 + 1] = transformer.y;
		vertices[55 + 2] = color;
		vertices[55 + 3] = minU;
		vertices[55 + 4] = maxV - vSpan * temp_step * invHeight;

		transformer.transformPoint(borderWidth + x, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[60 + 0] = transformer.x;
		vertices[60 + 1] = transformer.y;
		vertices[60 + 2] = color;
		vertices[60 + 3] = minU + uSpan * (borderWidth) * invWidth;
		vertices[60 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		copyVertices(10, 5, 7, 8, 6, 10, 9, 3);
		// Triangle inner point, left edge at the border line, exit point.
		addSubdividedTriangle(12, 6, 11);
	}

	/**
	 * Left edge, progress 210..270: the left strip kept runs from the sweep height upward to top -
	 * borderWidth, together with the inner rectangle and the top border from the left edge to the
	 * centre.
	 */
	private void buildLeftEdge (float x, float y, float width, float height, float color, float originX, float originY, float scaleX,
		float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		transformer.transformPoint(inset + x, progress - innerHalfWidth - borderWidth - innerHeight - borderWidth - innerWidth + y,
			originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		// 90 turns the overlay to point up the left edge.
		rotationOffset = 90;

		transformer.transformPoint(borderWidth + x, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = minU + uSpan * (borderWidth) * invWidth;
		vertices[20 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(right - borderWidth, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[25 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(right - borderWidth, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU + (width - borderWidth) * uSpan * invWidth;
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(borderWidth + x, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = minU + uSpan * (borderWidth) * invWidth;
		vertices[35 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = uMid;
		vertices[40 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = uMid;
		vertices[45 + 4] = minV;

		transformer.transformPoint(x, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = minU;
		vertices[50 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		// Progress minus the path before the left edge (40 + 10 + 60 + 10 + 80 = 200 in the
		// example); it already includes the corner's borderWidth, so it runs 10..70, e.g. progress
		// 240 gives 40.
		float edgeProgress = progress - innerHalfWidth - borderWidth - innerHeight - borderWidth - innerWidth;

		transformer.transformPoint(x, y + edgeProgress, originX, originY, scaleX, scaleY, rotation);
		vertices[55 + 0] = transformer.x;
		vertices[55 + 1] = transformer.y;
		vertices[55 + 2] = color;
		vertices[55 + 3] = minU;
		vertices[55 + 4] = maxV - vSpan * edgeProgress * invHeight;

		transformer.transformPoint(borderWidth + x, y + edgeProgress, originX, originY, scaleX, scaleY, rotation);
		vertices[60 + 0] = transformer.x;
		vertices[60 + 1] = transformer.y;
		vertices[60 + 2] = color;
		vertices[60 + 3] = minU + uSpan * borderWidth * invWidth;
		vertices[60 + 4] = maxV - vSpan * edgeProgress * invHeight;

		// Quads: left strip above the sweep (11, 12, 7, 10), inner rectangle (4, 5, 6, 7), and the
		// top border from the left edge to the centre (10, 8, 9, 3).
		copyVertices(11, 12, 7, 10, 4, 5, 6, 7, 10, 8, 9, 3);
	}

	/**
	 * Top-left corner below 45 degrees: the ray from (x + borderWidth, top - borderWidth) starts
	 * pointing left and turns up, leaving through the left edge tan(angle) * borderWidth above the
	 * border line.
	 */
	private void buildTopLeftCornerStart (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		transformer.transformPoint(borderWidth + x, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = minU + uSpan * borderWidth * invWidth;
		vertices[20 + 4] = maxV - vSpan * borderWidth * invHeight;

		transformer.transformPoint(right - borderWidth, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[25 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(right - borderWidth, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(borderWidth + x, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = minU + uSpan * (borderWidth) * invWidth;
		vertices[35 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = uMid;
		vertices[40 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = uMid;
		vertices[45 + 4] = minV;

		transformer.transformPoint(borderWidth + x, top, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = minU + uSpan * borderWidth * invWidth;
		vertices[50 + 4] = minV;

		float angle = (((progress - innerHalfWidth) - borderWidth - innerHeight - borderWidth - innerWidth - borderWidth - innerHeight) * 90 / borderWidth);
		// Cosine on x pointing left and sine on y pointing up; e.g. progress 272 gives (272 - 270)
		// * 9 = 18 degrees.
		posX = borderWidth + x - (borderWidth - inset) * MathUtils.cosDeg(angle);
		posY = top - borderWidth + (borderWidth - inset) * MathUtils.sinDeg(angle);
		transformer.transformPoint(posX, posY, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		// The 90 base continues the left edge's heading.
		rotationOffset = -angle + 90;

		// Exit height measured from y: tan(angle) * borderWidth + borderWidth + innerHeight, e.g.
		// 3.25 + 10 + 60 = 73.25.
		float temp_step = (float) (Math.tan(angle * MathUtils.degreesToRadians) * borderWidth + borderWidth + innerHeight);
		transformer.transformPoint(x, y + temp_step, originX, originY, scaleX, scaleY, rotation);
		vertices[55 + 0] = transformer.x;
		vertices[55 + 1] = transformer.y;
		vertices[55 + 2] = color;
		vertices[55 + 3] = minU;
		vertices[55 + 4] = maxV - vSpan * temp_step * invHeight;

		// Quads: inner rectangle, top border from x + borderWidth to the centre (7, 8, 9, 10), and
		// the corner piece inner point, (x + borderWidth, top), top-left corner, exit point (7,
		// 10, 3, 11).
		copyVertices(4, 5, 6, 7, 7, 8, 9, 10, 7, 10, 3, 11);
	}

	/**
	 * Exactly the corner's midpoint: the ray passes through the top-left corner, leaving the
	 * triangle inner point, (x + borderWidth, top), corner.
	 */
	private void buildTopLeftDiagonal (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		posX = borderWidth + x - (borderWidth - inset) * MathUtils.cosDeg(45f);
		posY = top - borderWidth + (borderWidth - inset) * MathUtils.sinDeg(45f);
		transformer.transformPoint(posX, posY, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = -45 + 90;

		transformer.transformPoint(borderWidth + x, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = minU + uSpan * borderWidth * invWidth;
		vertices[20 + 4] = maxV - vSpan * borderWidth * invHeight;

		transformer.transformPoint(right - borderWidth, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[25 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(right - borderWidth, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(borderWidth + x, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = minU + uSpan * (borderWidth) * invWidth;
		vertices[35 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = uMid;
		vertices[40 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = uMid;
		vertices[45 + 4] = minV;

		transformer.transformPoint(borderWidth + x, top, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = minU + uSpan * borderWidth * invWidth;
		vertices[50 + 4] = minV;

		copyVertices(4, 5, 6, 7, 7, 8, 9, 10);
		// Triangle inner point, top edge at x + borderWidth, top-left corner.
		addSubdividedTriangle(7, 10, 3);
	}

	/**
	 * Top-left corner between 45 and 90 degrees: the ray leaves through the top edge, and the
	 * triangle inner point, (x + borderWidth, top), exit point remains.
	 */
	private void buildTopLeftCornerEnd (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		transformer.transformPoint(borderWidth + x, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = minU + uSpan * borderWidth * invWidth;
		vertices[20 + 4] = maxV - vSpan * borderWidth * invHeight;

		transformer.transformPoint(right - borderWidth, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[25 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(right - borderWidth, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU + (width - borderWidth) * uSpan * invWidth;
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(borderWidth + x, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = minU + uSpan * (borderWidth) * invWidth;
		vertices[35 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = uMid;
		vertices[40 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = uMid;
		vertices[45 + 4] = minV;

		transformer.transformPoint(borderWidth + x, top, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = minU + uSpan * borderWidth * invWidth;
		vertices[50 + 4] = minV;

		float angle = (((progress - innerHalfWidth) - borderWidth - innerHeight - borderWidth - innerWidth - borderWidth - innerHeight) * 90 / borderWidth);
		posX = borderWidth + x - (borderWidth - inset) * MathUtils.cosDeg(angle);
		posY = top - borderWidth + (borderWidth - inset) * MathUtils.sinDeg(angle);
		transformer.transformPoint(posX, posY, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = -angle + 90;

		// Exit x measured from x; e.g. progress 278 gives angle 72 and 10 - 3.25 = 6.75.
		float temp_step = (float)(borderWidth - Math.tan((90-angle) * MathUtils.degreesToRadians)*borderWidth);
		
		transformer.transformPoint(x + temp_step, top, originX, originY, scaleX, scaleY, rotation);
		vertices[55 + 0] = transformer.x;
		vertices[55 + 1] = transformer.y;
		vertices[55 + 2] = color;
		vertices[55 + 3] = minU + uSpan * temp_step * invWidth;
		vertices[55 + 4] = minV;

		copyVertices(4, 5, 6, 7, 7, 8, 9, 10);
		// Triangle inner point, top edge at x + borderWidth, exit point.
		addSubdividedTriangle(7, 10, 11);
	}

	/**
	 * Final stretch, progress 280..320: only the inner rectangle and the top border from the sweep
	 * to the centre remain, and that strip shrinks to nothing at the top centre.
	 */
	private void buildTopEdgeEnd (float x, float y, float width, float height, float color, float originX, float originY,
		float scaleX, float scaleY, float rotation, float right, float top, float centerX, float invWidth, float invHeight) {

		// Overlay on the top edge moving right, heading 0 again.
		transformer.transformPoint(progress - innerHalfWidth - borderWidth - innerHeight - borderWidth - innerWidth - borderWidth
			- innerHeight + x, top - inset, originX, originY, scaleX, scaleY, rotation);
		posX = transformer.x;
		posY = transformer.y;
		rotationOffset = 0;

		transformer.transformPoint(borderWidth + x, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[20 + 0] = transformer.x;
		vertices[20 + 1] = transformer.y;
		vertices[20 + 2] = color;
		vertices[20 + 3] = minU + uSpan * borderWidth * invWidth;
		vertices[20 + 4] = maxV - vSpan * borderWidth * invHeight;

		transformer.transformPoint(right - borderWidth, borderWidth + y, originX, originY, scaleX, scaleY, rotation);
		vertices[25 + 0] = transformer.x;
		vertices[25 + 1] = transformer.y;
		vertices[25 + 2] = color;
		vertices[25 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[25 + 4] = maxV - vSpan * (borderWidth) * invHeight;

		transformer.transformPoint(right - borderWidth, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[30 + 0] = transformer.x;
		vertices[30 + 1] = transformer.y;
		vertices[30 + 2] = color;
		vertices[30 + 3] = minU + uSpan * (width - borderWidth) * invWidth;
		vertices[30 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(borderWidth + x, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[35 + 0] = transformer.x;
		vertices[35 + 1] = transformer.y;
		vertices[35 + 2] = color;
		vertices[35 + 3] = minU + uSpan * (borderWidth) * invWidth;
		vertices[35 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[40 + 0] = transformer.x;
		vertices[40 + 1] = transformer.y;
		vertices[40 + 2] = color;
		vertices[40 + 3] = uMid;
		vertices[40 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		transformer.transformPoint(centerX, top, originX, originY, scaleX, scaleY, rotation);
		vertices[45 + 0] = transformer.x;
		vertices[45 + 1] = transformer.y;
		vertices[45 + 2] = color;
		vertices[45 + 3] = uMid;
		vertices[45 + 4] = minV;

		// Progress minus everything before this stretch (270 in the example), so it runs 10..50,
		// e.g. progress 300 gives 30.
		float edgeProgress = progress - innerHalfWidth - borderWidth - innerHeight - borderWidth - innerWidth - borderWidth
			- innerHeight;

		transformer.transformPoint(x + edgeProgress, top, originX, originY, scaleX, scaleY, rotation);
		vertices[50 + 0] = transformer.x;
		vertices[50 + 1] = transformer.y;
		vertices[50 + 2] = color;
		vertices[50 + 3] = minU + uSpan * edgeProgress * invWidth;
		vertices[50 + 4] = minV;

		transformer.transformPoint(x + edgeProgress, top - borderWidth, originX, originY, scaleX, scaleY, rotation);
		vertices[55 + 0] = transformer.x;
		vertices[55 + 1] = transformer.y;
		vertices[55 + 2] = color;
		vertices[55 + 3] = minU + uSpan * edgeProgress * invWidth;
		vertices[55 + 4] = maxV - vSpan * (height - borderWidth) * invHeight;

		// Quads: inner rectangle and the remaining top strip (11, 8, 9, 10).
		copyVertices(4, 5, 6, 7, 11, 8, 9, 10);
	}

	/**
	 * Rebuilds the visible part of the border for the current progress. Progress runs clockwise along the border, starting at
	 * the middle of the top edge.
	 */
	public void update () {
		// Reads the actor's transform on each call, so slots 4 to 12 always match the latest
		// position, origin, scale and rotation, while corner slots keep the positions from the
		// last buildBaseVertices.
		float x = this.getX();
		float y = this.getY();
		float width = this.getWidth();
		float height = this.getHeight();
		float color = this.getColor().toFloatBits();
		// Corners are only repositioned by the setters, so their colour is refreshed here to match
		// what updateProgress just set.
		vertices[2] = vertices[7] = vertices[12] = vertices[17] = color;
		// The origin is local to the actor, so the pivot adds the position to match the absolute x
		// and y.
		float originX = this.getOriginX() + getX();
		float originY = this.getOriginY() + getY();
		float scaleX = this.getScaleX();
		float scaleY = this.getScaleY();
		float rotation = this.getRotation();
		float right = x + width;
		float top = y + height;
		float centerX = x + width / 2.f;
		// Reciprocals turn distances into texture fractions; a zero-sized region would make them
		// infinite.
		float invWidth = 1.f / width;
		float invHeight = 1.f / height;

		// Segments in the running example: 0; (0, 40] top; (40, 45), 45, (45, 50) top-right
		// corner; [50, 110] right; (110, 115), 115, (115, 120); [120, 200] bottom; (200, 205),
		// 205, (205, 210); [210, 270] left; (270, 275), 275, (275, 280); [280, 320) top again.
		// Progress outside 0..perimeter matches no branch and leaves the previous output as it
		// was.
		if (progress == 0) {
			buildTopEdge(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress > 0 && progress <= innerHalfWidth) {
			buildTopEdgeStart(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress > innerHalfWidth && progress < innerHalfWidth + halfBorder) {
			buildTopRightCornerStart(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress == innerHalfWidth + halfBorder) {
			buildTopRightDiagonal(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress > innerHalfWidth + halfBorder && progress < innerHalfWidth + borderWidth) {
			buildTopRightCornerEnd(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress >= innerHalfWidth + borderWidth && progress <= innerHalfWidth + borderWidth + innerHeight) {
			buildRightEdge(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress > innerHalfWidth + borderWidth + innerHeight
			&& progress < innerHalfWidth + borderWidth + innerHeight + halfBorder) {
			buildBottomRightCornerStart(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress == innerHalfWidth + borderWidth + innerHeight + halfBorder) {
			buildBottomRightDiagonal(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress > innerHalfWidth + borderWidth + innerHeight + halfBorder
			&& progress < innerHalfWidth + borderWidth + innerHeight + borderWidth) {
			buildBottomRightCornerEnd(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress >= innerHalfWidth + borderWidth + innerHeight + borderWidth
			&& progress <= innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth) {
			buildBottomEdge(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress > innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth
			&& progress < innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth + halfBorder) {
			buildBottomLeftCornerStart(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress == innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth + halfBorder) {
			buildBottomLeftDiagonal(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress > innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth + halfBorder
			&& progress < innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth + borderWidth) {
			buildBottomLeftCornerEnd(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress >= innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth + borderWidth
			&& progress <= innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth + borderWidth + innerHeight) {
			buildLeftEdge(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress > innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth + borderWidth + innerHeight
			&& progress < innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth + borderWidth + innerHeight + halfBorder) {
			buildTopLeftCornerStart(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress == innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth + borderWidth + innerHeight
			+ halfBorder) {
			buildTopLeftDiagonal(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress > innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth + borderWidth + innerHeight + halfBorder
			&& progress < innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth + borderWidth + innerHeight + borderWidth) {
			buildTopLeftCornerEnd(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		} else if (progress >= innerHalfWidth + borderWidth + innerHeight + borderWidth + innerWidth + borderWidth + innerHeight
			+ borderWidth && progress < innerWidth + borderWidth + innerHeight + borderWidth + innerWidth + borderWidth + innerHeight
			+ borderWidth) {
			// The bound above uses innerWidth where the others begin with innerHalfWidth, which
			// makes it equal to the perimeter, 320 in the example.
			buildTopEdgeEnd(x, y, width, height, color, originX, originY, scaleX, scaleY, rotation, right, top, centerX, invWidth, invHeight);
		}

	}

	/**
	 * Takes effect on the next act; progress is recomputed from the time already elapsed, so 2 s
	 * elapsed of 5 (40%) becomes 20% if the duration is set to 10.
	 */
	public void setDuration (float duration) {
		this.duration = duration;
	}

	/**
	 * A single listener; a later call replaces the earlier one.
	 */
	public void setListener (Refreshable listener) {
		this.listener = listener;
	}

	@Override
	public void act (float delta) {
		// Actions attached to the actor run first, so an action that moves it has updated the
		// transform before the rebuild.
		super.act(delta);

		if (!stopped) {
			// Progress comes from total elapsed time, not from summed steps; duration 5 and
			// perimeter 320 give 64 units per second, so 1.25 s puts progress at 80, on the right
			// edge.
			elapsed += delta;
			updateProgress(elapsed * perimeter / duration);
		}
	}

	public void start () {
		// Continues from the current elapsed; the geometry changes on the next act.
		this.stopped = false;
	}

	public void stop () {
		// Freezes elapsed and the geometry; draw keeps showing the last state.
		this.stopped = true;
	}

	public void reset () {
		// Rewinds to progress 0 and rebuilds the full region with the starting colour, red 83/255
		// and green 255/255; stopped is set afterwards so the sweep stays paused until start.
		elapsed = 0f;
		updateProgress(0f);
		this.stopped = true;
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Once progress reaches the perimeter neither the border nor the overlay is drawn.
		if (progress >= perimeter)
			return;

		// Submits the quads with the colour packed in each vertex; vertexCount counts floats, as
		// this batch call expects.
		batch.draw(this.region.getTexture(), renderVertices, 0, vertexCount);

		if (overlay != null) {

			// The batch colour is saved and restored so the tint only applies to the overlay.
			float prev = batch.getPackedColor();
			// A fixed tint of red 1, green 86/255, blue 0 and full alpha, independent of the
			// actor's colour.
			batch.setColor(1f, 86f / 255f, 0f, 1);
			// posX, posY is the overlay centre, so the draw position is offset by half its size
			// and rotation happens about that centre; size is the actor's scale times the 0.5..1
			// growth factor.
			batch.draw(overlay, posX - overlayHalfWidth, posY - overlayHalfHeight, overlayHalfWidth, overlayHalfHeight, overlayWidth,
				overlayHeight, getScaleX() * scale, getScaleY() * scale, getRotation() + rotationOffset);
			// Two more copies at a fresh random extra rotation of 0..359 degrees each frame,
			// layered on the aligned one.
			batch.draw(overlay, posX - overlayHalfWidth, posY - overlayHalfHeight, overlayHalfWidth, overlayHalfHeight, overlayWidth,
				overlayHeight, getScaleX() * scale, getScaleY() * scale, getRotation() + rotationOffset + random.nextInt(360));
			batch.draw(overlay, posX - overlayHalfWidth, posY - overlayHalfHeight, overlayHalfWidth, overlayHalfHeight, overlayWidth,
				overlayHeight, getScaleX() * scale, getScaleY() * scale, getRotation() + rotationOffset + random.nextInt(360));
			// Restores the packed colour saved before the overlay draws.
			batch.setPackedColor(prev);
		}
	}

	@Override
	public void setOriginX (float originX) {
		// Each position, origin, rotation and scale setter below calls buildBaseVertices after
		// super, so corner slots 0 to 3 follow the transform; renderVertices only reflects the
		// change once update runs again.
		super.setOriginX(originX);
		buildBaseVertices();
	}

	@Override
	public void setOriginY (float originY) {
		super.setOriginY(originY);
		buildBaseVertices();
	}

	@Override
	public void setOrigin (float originX, float originY) {
		super.setOrigin(originX, originY);
		buildBaseVertices();
	}

	@Override
	public void moveBy (float x, float y) {
		// The corners are rebuilt from the new absolute position rather than shifted by the
		// offset.
		super.moveBy(x, y);
		buildBaseVertices();
	}

	@Override
	public void rotateBy (float amountInDegrees) {
		super.rotateBy(amountInDegrees);
		buildBaseVertices();
	}

	@Override
	public void scaleBy (float scale) {
		super.scaleBy(scale);
		buildBaseVertices();
	}

	@Override
	public void scaleBy (float scaleX, float scaleY) {
		super.scaleBy(scaleX, scaleY);
		buildBaseVertices();
	}

	@Override
	public void setPosition (float x, float y) {
		// Setting both coordinates at once rebuilds the corners once instead of twice.
		super.setPosition(x, y);
		buildBaseVertices();
	}

	@Override
	public void setRotation (float degrees) {
		super.setRotation(degrees);
		buildBaseVertices();
	}

	@Override
	public void setScale (float scaleXY) {
		super.setScale(scaleXY);
		buildBaseVertices();
	}

	@Override
	public void setScale (float scaleX, float scaleY) {
		super.setScale(scaleX, scaleY);
		buildBaseVertices();
	}

	@Override
	public void setScaleX (float scaleX) {
		super.setScaleX(scaleX);
		buildBaseVertices();
	}

	@Override
	public void setScaleY (float scaleY) {
		super.setScaleY(scaleY);
		buildBaseVertices();
	}

	@Override
	public void setX (float x) {
		super.setX(x);
		buildBaseVertices();
	}

	@Override
	public void setY (float y) {
		super.setY(y);
		buildBaseVertices();
	}
}
