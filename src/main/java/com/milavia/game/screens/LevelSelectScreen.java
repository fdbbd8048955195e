/*
 * Level selection screen: a paged, horizontally scrolling grid of pooled level buttons, with a
 * title and back button placed by ActorAligner. populate fills the grid and records each button's
 * laid-out home. animateIn and animateOut slide the elements between those homes and off-screen
 * points; animateOut then runs a callback that either goes back or starts a level. onResize lays
 * the screen out again and stores the rest positions the animations use.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Array;
import com.milavia.a.a.Easing;
import com.milavia.game.Log2;

public class LevelSelectScreen extends BaseScreen {
	private LevelButtonPool cellPool;
	private Label title;
	private Button backButton;
	private ScrollPane scrollPane;
	private Table cellTable;
	private Array<LevelButton> cells;
	private int levelCount;
	private float cellSpacing = 20f;
	
	private float backButtonX;
	private float backButtonY;
	private float titleX;
	private float titleY;
	private Image background;

	/**
	 * Space left after six cells and five gaps, read by the table's Value objects at layout time,
	 * so setting it in populate changes the padding.
	 */
	float paddingWidth = 100;
	int pageCount;
	private int cellsPerPage;
	
	private Value rightColumnGap = new WidthValue(this);
	private Value sidePadding = new HalfWidthValue(this);
	
	public LevelSelectScreen() {
		Skin skin = app.assets.get("data/graphics/pack.json", Skin.class);
		cellPool = new LevelButtonPool(this, skin, app.getGameData());
		
		background = new Image(app.assets.get("data/graphics/background.jpg",Texture.class));
		addActor(background);

		title = new Label("Choose Level", skin, "title");
		addActor(title);

		backButton = new Button(skin, "back");
		addActor(backButton);

		cells = new Array<LevelButton>();

		cellTable = new Table();	
		cellTable.padLeft(sidePadding).padRight(sidePadding);
		
		scrollPane = new PagedScrollPane(this, cellTable);
		addActor(scrollPane);
		scrollPane.setFlingTime(0);

		onResize();
		backButton.addListener(new BackClickListener(this));
	}
	

	/**
	 * While set, animateOut returns at once, so it cannot start a second time.
	 */
	boolean leaving = false;
	void animateOut(Runnable callback) {
		if(leaving) return;
		leaving = true;
		backButton.clearActions();
		backButton.addAction(Actions.moveTo(backButtonX, -backButton.getHeight(), .8f, Easing.easeOut));
		title.clearActions();
		title.addAction(Actions.moveTo(titleX, getHeight(), .8f, Easing.easeOut));
		for(int i=0;i<cells.size; i++) {
			LevelButton cell = cells.get(i);
			cell.clearActions();
			// Example: index 14 gives row 2 and even column 2, so the cell moves up after 0.2 s;
			// index 15 has odd column 3 and moves down after (4-2-1)*0.1 = 0.1 s.
			int index = cell.levelId - cell.position;
			int posInPage = index % 24;
			int row = MathUtils.floor(posInPage * 1f / 6f);
			int column = MathUtils.ceil(index % 6);
			if(column % 2 == 0) {
				cell.addAction(Actions.delay(row * 0.1f, Actions.moveTo(cell.homeX, scrollPane.getHeight(), 0.5f, Easing.easeOut)));
			} else {
				cell.addAction(Actions.delay((4 - row - 1) * 0.1f, Actions.moveTo(cell.homeX, -cell.getHeight(), .5f, Easing.easeOut)));
			}
		}
		// This 0.8 s matches the longest move here: the title and back button take 0.8 s, and
		// cells wait at most 0.3 s and then move for 0.5 s.
		addAction(Actions.delay(0.8f, Actions.run(new ClearFlagRunnable(this, callback))));
	}
	
	void superGoBack() {
		super.goBack();
	}
	/**
	 * Starts each element off-screen and slides it home; lower rows move sooner, with row 3 after
	 * 0.1 s and row 0 after 0.4 s.
	 */
	private void animateIn() {
		backButton.clearActions();
		backButton.setPosition(backButtonX, -backButton.getHeight());
		backButton.addAction(Actions.moveTo(backButtonX, backButtonY, .8f, Easing.easeInOut));
		title.clearActions();
		title.setPosition(titleX, getHeight());
		title.addAction(Actions.moveTo(titleX, titleY, .8f, Easing.easeInOut));
		for(int i=0;i<cells.size; i++) {
			LevelButton cell = cells.get(i);
			cell.clearActions();
			int index = cell.levelId - cell.position;
			int row = MathUtils.floor((index % 24) * 1f / 6f);
			cell.setY(scrollPane.getHeight());
			cell.addAction(Actions.delay((4 - row) * 0.1f, Actions.moveTo(cell.homeX, cell.homeY, .5f, Easing.easeInOut)));
		}
	}

	/**
	 * Returns the old buttons to the pool, then walks the grid slots in table order, mapping each
	 * slot to a level or an empty cell, until count buttons are placed.
	 */
	public LevelSelectScreen populate(int startLevel, int count) {
Log2.log("begin: "+startLevel+","+count);		
		levelCount = count;

		cellPool.freeAll(cells);
		cells.clear();
		// Example: 30 levels give 2 pages and cellsPerPage 12.
		pageCount = MathUtils.ceil(levelCount * 1f / 24f);
		cellsPerPage = pageCount * 6;
		
		cellTable.clear();
		int i = 0;
		for (int level = 0; level < Integer.MAX_VALUE; level++) {
			int row = MathUtils.floor((level % cellsPerPage) * 1f / 6f);
			int page = MathUtils.floor(level * 1f / cellsPerPage);
			
			int column = level % 6;
			// With cellsPerPage 12, slot 7 is row 1, page 0, column 1, which gives position 25.
			int position = row * 24 + page * 6 + column;			

			if(position >= 0 && position < levelCount) {
				LevelButton cell = cellPool.obtainLevelButton();
				cell.setLevel(position + startLevel, startLevel);
				cells.add(cell);
				
				if(column == 5) {
					cellTable.add(cell).spaceRight(rightColumnGap);
				} else {
					cellTable.add(cell).spaceRight(cellSpacing);
				}
				cell.addListener(new CellClickListener(this, cell));
				i++;
			} else {
				cellTable.add();
			}
			if(i == levelCount) {
				break;
			}
			
			if ((level % cellsPerPage) == (cellsPerPage - 1)) {
				cellTable.row().expandY();
			}
		}
		
		// Needs count of at least one, because this reads the first button.
		float cellWidth = cells.get(0).getWidth();
		float cellsWidth = cellWidth * 6 + 5 * cellSpacing;
		paddingWidth = getWidth() - cellsWidth;
		
		// Scrolls to the first page and lays the table out now, so the homes recorded below are
		// final positions.
		scrollPane.scrollTo(0, 0, scrollPane.getWidth(), scrollPane.getHeight());
		scrollPane.updateVisualScroll();
		scrollPane.validate();
		
		cellTable.invalidate();
		cellTable.validate();

		for(i=0;i<cells.size;i++) {
			LevelButton cell = cells.get(i);
			cell.homeX = cell.getX();
			cell.homeY = cell.getY();
		}

		return this;
	}

	@Override
	protected void onResize() {
		wrapActor(background).center().applyNow();
		wrapActor(title).centerHorizontal().alignTop(-10).applyNow();
		wrapActor(backButton).alignLeft(10).alignBottom(10).applyNow();
		wrapActor(scrollPane).alignAbove(backButton, 10)
				.alignBelow(title, -20).alignLeftEdge().alignRightEdge()
				.applyNow();
		backButtonX = backButton.getX();
		backButtonY = backButton.getY();
		titleX = title.getX();
		titleY = title.getY();
	}

	@Override
	protected void goBack() {
		animateOut(new ExitRunnable(this));		
	}

	@Override
	public void show() {
		super.show();

		animateIn();
		// The intro is shown once level 1 is open.
		if(!app.getGameData().isLevelLocked(1)) {
			app.showIntro();
		}
	}
}
