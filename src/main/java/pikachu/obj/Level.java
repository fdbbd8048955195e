/*
 * Holds one level as libGDX Json reads it from data/levels. Each JSON key fills the field of the
 * same name through reflection, so renaming a field drops that setting from every file. Fields a
 * file leaves out keep their Java defaults, apart from the two enums. The getters hand out the
 * stored values, arrays included, and the few setters let the generation, spin, bomb and
 * random-piece settings change after loading.
 */
package pikachu.obj;

import com.badlogic.gdx.utils.Json;

/**
 * One level's settings, read with libGDX Json from its data file. data holds the board's packed
 * cell values (see TileBoard) and boardData the jelly kinds of each cell.
 */
public class Level {
	private int levelIndex;
	private String levelName;
	private int rows;
	private int cols;
	private int[][] data;
	private int[][] boardData;
	private int[][] swapCells;
	private int numberOfPieces;
	/**
	 * These defaults stand when the file has no endType or eatType key.
	 */
	private EndType endType = EndType.EmptyBoard;
	private EatType eatType = EatType.Classic;
	private int targetScore;
	private boolean limitedTime;
	private float timeInSeconds;
	private int star2Score;
	private int star3Score;
	private int hintAvailable;
	private int swapAvailable;
	private boolean autoSwap;
	private float bonusThreshold;
	private boolean randomDegree;
	private boolean autoGenerate;
	/**
	 * Each min/max pair is stored as read; nothing here orders or clamps the two values.
	 */
	private float minGenerated;
	private float maxGenerated;
	private boolean autoRotate;
	private float minRotated;
	private float maxRotated;
	private boolean autoSpin;
	private float minSpin;
	private float maxSpin;
	private int minSpinSpeed;
	private int maxSpinSpeed;
	private boolean autoBomb;
	private float minBomb;
	private float maxBomb;
	private int minBombValue;
	private int maxBombValue;
	private int randomBaseValue;
	private boolean randomIce;
	private int randomIceValue;
	private int randomSocolaValue;
	private boolean randomBomb;
	private int randomBombValue;
	private boolean randomBrick;
	private int randomBrickValue;

	/**
	 * Json needs this no-argument constructor to build a Level before filling it.
	 */
	public Level() {
	}

	/**
	 * A copy holding the other level's field values, taken through set.
	 */
	public Level(Level other) {
		set(other);
	}

	public void set(Level other) {
		// copyFields walks every field, so a field added later is copied too without any change to
		// this method.
		new Json().copyFields(other, this);
	}

	public int getLevelIndex() { return levelIndex; }
	public String getLevelName() { return levelName; }
	public int getRows() { return rows; }
	public int getCols() { return cols; }
	/**
	 * Returns the array itself, so writing into it changes this level's board.
	 */
	public int[][] getData() { return data; }
	public int[][] getBoardData() { return boardData; }
	public int[][] getSwapCells() { return swapCells; }
	public int getNumberOfPieces() { return numberOfPieces; }
	public EndType getEndType() { return endType; }
	public EatType getEatType() { return eatType; }
	public int getTargetScore() { return targetScore; }
	public boolean isLimitedTime() { return limitedTime; }
	public float getTimeInSeconds() { return timeInSeconds; }
	public int getStar2Score() { return star2Score; }
	public int getStar3Score() { return star3Score; }
	public int getHintAvailable() { return hintAvailable; }
	public int getSwapAvailable() { return swapAvailable; }
	public boolean isAutoSwap() { return autoSwap; }
	public float getBonusThreshold() { return bonusThreshold; }
	public boolean isRandomDegree() { return randomDegree; }
	public boolean isAutoGenerate() { return autoGenerate; }
	public float getMinGenerated() { return minGenerated; }
	public float getMaxGenerated() { return maxGenerated; }
	public boolean isAutoRotate() { return autoRotate; }
	public float getMinRotated() { return minRotated; }
	public float getMaxRotated() { return maxRotated; }
	public boolean isAutoSpin() { return autoSpin; }
	public float getMinSpin() { return minSpin; }
	public float getMaxSpin() { return maxSpin; }
	public int getMinSpinSpeed() { return minSpinSpeed; }
	public int getMaxSpinSpeed() { return maxSpinSpeed; }
	public boolean isAutoBomb() { return autoBomb; }
	public float getMinBomb() { return minBomb; }
	public float getMaxBomb() { return maxBomb; }
	public int getMinBombValue() { return minBombValue; }
	public int getMaxBombValue() { return maxBombValue; }
	public int getRandomBaseValue() { return randomBaseValue; }
	public boolean isRandomIce() { return randomIce; }
	public int getRandomIceValue() { return randomIceValue; }
	public int getRandomSocolaValue() { return randomSocolaValue; }
	public boolean isRandomBomb() { return randomBomb; }
	public int getRandomBombValue() { return randomBombValue; }
	public boolean isRandomBrick() { return randomBrick; }
	public int getRandomBrickValue() { return randomBrickValue; }

	/**
	 * Only these settings can change after loading; the rest are read-only.
	 */
	public void setMinGenerated(float minGenerated) { this.minGenerated = minGenerated; }
	public void setMaxGenerated(float maxGenerated) { this.maxGenerated = maxGenerated; }
	public void setMinSpin(float minSpin) { this.minSpin = minSpin; }
	public void setMaxSpin(float maxSpin) { this.maxSpin = maxSpin; }
	public void setMinSpinSpeed(int minSpinSpeed) { this.minSpinSpeed = minSpinSpeed; }
	public void setMaxSpinSpeed(int maxSpinSpeed) { this.maxSpinSpeed = maxSpinSpeed; }
	public void setMinBombValue(int minBombValue) { this.minBombValue = minBombValue; }
	public void setMaxBombValue(int maxBombValue) { this.maxBombValue = maxBombValue; }
	public void setRandomBaseValue(int randomBaseValue) { this.randomBaseValue = randomBaseValue; }
	public void setRandomIce(boolean randomIce) { this.randomIce = randomIce; }
	public void setRandomIceValue(int randomIceValue) { this.randomIceValue = randomIceValue; }
	public void setRandomSocolaValue(int randomSocolaValue) { this.randomSocolaValue = randomSocolaValue; }
	public void setRandomBrick(boolean randomBrick) { this.randomBrick = randomBrick; }
	public void setRandomBrickValue(int randomBrickValue) { this.randomBrickValue = randomBrickValue; }
}
