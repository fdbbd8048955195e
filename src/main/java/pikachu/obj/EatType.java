/*
 * Level files name the value in eatType, and libGDX Json reads enums by constant name, so renaming
 * a constant makes existing level files fail to read. Level falls back to Classic when the key is
 * missing.
 */
package pikachu.obj;

/**
 * How the pieces shift into the gap a matched pair leaves. Classic leaves the gaps as they are.
 */
public enum EatType {
	Classic, LeftHalf, RightHalf, Down, Top, Right, Left, D1Up, D1Down, D2Down, D2Up, D1DownHalf,
	D2DownHalf, D1UpHalf, D2UpHalf, TopHalf, DownHalf, D1DownHalfOp, VerticalDown1Down,
	VerticalDown2Down, VerticalUp1Up, VerticalUp2Up, Vertical2UpUp, Vertical1UpUp, Vertical1DownDown,
	Vertical2DownDown, DownLeft, DownRight, DownTop, LeftDown, LeftRight, LeftTop, RightDown,
	RightLeft, RightTop, TopDown, TopLeft, TopRight, HorizontalLeftRight, HorizontalRightLeft,
	VerticalDownLeft, VerticalDownRight, VerticalDownTop, VerticalLeftDown, VerticalLeftTop,
	VerticalRightDown, VerticalLeftRight, VerticalRightTop, VerticalTopDown, VerticalTopLeft,
	VerticalTopRight, Vertical1Down2Down, Vertical2Up1Up, DownD1Down, DownD1Up, DownD2Up, DownD2Down,
	LeftD1Down, LeftD1Up, LeftD2Up, LeftD2Down, RightD1Down, RightD1Up, RightD2Up, RightD2Down,
	TopD1Down, TopD1Up, TopD2Up, TopD2Down, HorizontalLeftDown, HorizontalLeftTop, HorizontalLeft1Up,
	HorizontalLeft2Up
}
