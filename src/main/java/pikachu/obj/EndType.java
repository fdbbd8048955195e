/*
 * Level files name it in endType; EmptyBoard is used when they don't.
 */
package pikachu.obj;

/** What finishes a level. */
public enum EndType {
	EmptyBoard, ScoreTarget, UnlockQuestItem, ClearAllJelly
}
