/*
 * Screen corner where AdStage pins the ad icon; TopRight also shows the image mirrored left to
 * right.
 */
package ads;

public enum  AdPosition { 
	TopLeft,TopRight 
}
