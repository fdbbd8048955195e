/*
 * Screen for choosing a level pack: one Chapter per pack sits in a table inside a paged scroll
 * pane, together with a page indicator, a title and a back button. onResize lays out every actor
 * and records home positions, which animateIn and animateOut use to slide actors on and off
 * screen. Choosing a page indicator button scrolls to that pack through onSelected. Going back
 * plays the exit animation first and then runs a follow-up task; the hiding flag stops a second
 * exit from starting while one is under way.
 */
package com.milavia.game.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.Array;
import com.milavia.a.a.Easing;
import com.milavia.b.c.SelectionGroup;
import com.milavia.b.c.SelectionListener;
import com.milavia.data.model.GameData;

/**
 * Horizontal pager of level packs. Needs at least one pack: several methods measure
 * chapters.get(0), and Array.get throws on an empty array.
 */
public class LevelPackScreen extends BaseScreen implements SelectionListener
{
    private Button backButton;
    private Label title;
    private Image background;
    private ScrollPane scrollPane;
    /**
     * Horizontal gap between chapters; added to the chapter width, it gives the page stride used
     * by firstVisiblePack and onSelected.
     */
    private float levelSpacing = 100;
    SelectionGroup pageIndicator;
    /**
     * Overwritten in onResize with (pane width - chapter width) / 2, for example (800 - 500) / 2 =
     * 150; the constructor calls onResize before any use.
     */
    float scrollOffsetX = 20;
    Array<Chapter> chapters;
    /**
     * Home positions captured in onResize; the animations move actors back to these.
     */
    private float backX;
    private float backY;
    private float titleX;
    private float titleY;
    private Value padding;
    private Table table;
    /**
     * Set at the start of animateOut, so repeated back presses do not restart the exit.
     */
    boolean hiding;
    int packCount;

    public LevelPackScreen()
    {
        padding = new ScoreValue(this);
        hiding = false;
        packCount = app.getPackCount();
        chapters = new Array<Chapter>();
        Skin skin = app.assets.get("data/graphics/pack.json", Skin.class);

        background = new Image(app.assets.get("data/graphics/background.jpg", Texture.class));
        addActor(background);

        title = new Label("Choose Pack", skin, "title");
        addActor(title);
        backButton = new Button(skin, "back");
        addActor(backButton);
        GameData gameData = app.getGameData();
        table = new Table();
        table.padLeft(padding).padRight(padding);
        for (int i = 0; i < packCount; i++)
        {
            Chapter item = new Chapter(this, skin, i, app.getPackStart(i), app.getPackSize(i), gameData);
            // spaceRight puts levelSpacing between cells, which matches the stride used in the
            // scroll arithmetic.
            table.add(item).spaceRight(levelSpacing);
            chapters.add(item);
        }
        scrollPane = new PagedScrollPane2(this, table);
        addActor(scrollPane);
        // A fling time of zero stops momentum scrolling once a drag is released.
        scrollPane.setFlingTime(0);
        pageIndicator = new SelectionGroup(skin, "page");
        pageIndicator.setButtonCount(packCount, 0);
        addActor(pageIndicator);
        // This screen receives onSelected when an indicator button is chosen.
        pageIndicator.setListener(this);
        // Runs only after every actor exists, because layout reads chapters.get(0) and the
        // page buttons.
        onResize();

        backButton.addListener(new PlayClickListener2(this));
    }

    void animateOut(final Runnable next)
    {
        if (!hiding)
        {
            hiding = true;
            backButton.clearActions();
            // Slides the back button down until its top edge reaches the bottom of the screen.
            MoveToAction mt = Actions.moveTo(backX, -backButton.getHeight(), 0.8f, Easing.easeIn);
            backButton.addAction(mt);

            title.clearActions();
            // Moves the title up to the screen's top edge, leaving it just off screen.
            mt = Actions.moveTo(titleX, getHeight(), 0.8f, Easing.easeIn);
            title.addAction(mt);

            Array<Button> buttons = pageIndicator.getButtons();
            for (int i = 0; i < buttons.size; i++)
            {
                Button b = buttons.get(i);
                b.clearActions();
                // The target y is in the indicator's coordinates, so -height - indicator y puts
                // each button just below the screen; buttons leave 0.03 s apart.
                mt = Actions.moveTo(b.getX(), -b.getHeight() - pageIndicator.getY(), 0.6f, Easing.easeIn);
                b.addAction(Actions.delay(0.03f * i, mt));
            }
            for (int i = 0; i < chapters.size; i++)
            {
                Chapter item = chapters.get(i);
                item.clearActions();
                // Even-indexed chapters exit upward past the pane's top, and odd-indexed ones exit
                // downward below its bottom.
                if (i % 2 == 0)
                {
                    mt = Actions.moveTo(item.homeX, scrollPane.getHeight(), .5f, Easing.easeIn);
                } else
                {
                    mt = Actions.moveTo(item.homeX, -item.getHeight(), .5f, Easing.easeIn);
                }
                // The delay counts from firstVisiblePack, so that pack and every pack before it
                // leave at once; for example, with a first visible pack of 2, pack 4 waits 0.2 s.
                item.addAction(Actions.delay(Math.max(0, i - firstVisiblePack()) * 0.1f, mt));
            }
            // next runs 0.8 s after the exit starts, which is the length of the back button and
            // title moves.
            addAction(Actions.delay(.8f, Actions.run(new FlagResetRunnable(this, next))));
        }
    }

    private int firstVisiblePack()
    {
        // floor((visual scroll x - scrollOffsetX) / stride): with scroll 1350, offset 150, width
        // 500 and spacing 100 this gives floor(1200 / 600) = 2.
        return MathUtils.floor((scrollPane.getVisualScrollX() - scrollOffsetX) / (chapters.get(0).getWidth() + levelSpacing));
    }

    private void animateIn()
    {
        backButton.clearActions();
        // Starts below the screen and rises to the home position recorded by onResize, so onResize
        // must have run first.
        backButton.setPosition(backX, -backButton.getHeight());
        MoveToAction mt = Actions.moveTo(backX, backY, 0.8f, Easing.easeOut);
        backButton.addAction(mt);

        title.clearActions();
        title.setPosition(titleX, getHeight());
        mt = Actions.moveTo(titleX, titleY, 0.8f, Easing.easeOut);
        title.addAction(mt);

        for (int i = 0; i < chapters.size; i++)
        {
            Chapter item = chapters.get(i);
            item.clearActions();
            mt = Actions.moveTo(item.homeX, item.homeY, 0.5f, Easing.easeOut);
            // Only y is reset: each chapter starts at the pane's top edge and drops to homeY, with
            // the same staggering as the exit.
            item.setY(scrollPane.getHeight());
            item.addAction(Actions.delay(0.1f * Math.max(0, i - firstVisiblePack()), mt));
        }

        Array<Button> buttons = pageIndicator.getButtons();
        for (int i = 0; i < buttons.size; i++)
        {
            Button b = buttons.get(i);
            b.clearActions();
            b.setPosition(b.getX(), -b.getHeight() - pageIndicator.getY());
            // Buttons come to rest at y 0 inside the indicator.
            mt = Actions.moveTo(b.getX(), 0, 0.6f, Easing.easeOut);
            b.addAction(Actions.delay(0.03f * i, mt));
        }

    }

    @Override
    protected void onResize()
    {
        // Each call places one actor relative to the screen or to actors placed above it, so the
        // order matters: the scroll pane needs the back button and the title, and the indicator
        // needs the scroll pane.
        wrapActor(background).alignLeftEdge().alignRightEdge().alignTopEdge().alignBottom(0).applyNow();
        wrapActor(title).centerHorizontal().alignTop(-10).applyNow();
        wrapActor(backButton).alignLeft(10).alignBottom(10).applyNow();
        wrapActor(scrollPane).alignAbove(backButton, 10).alignBelow(title, -10).alignLeftEdge().alignRightEdge().applyNow();
        wrapActor(pageIndicator).alignBelow(scrollPane, -10).centerHorizontal().applyNow();
        pageIndicator.validate();
        scrollOffsetX = (scrollPane.getWidth() - chapters.get(0).getWidth()) / 2;
        // Forcing table and pane layout now gives the chapters real positions before the loop
        // below records them as home positions.
        table.invalidate();
        table.validate();
        scrollPane.validate();
        backX = backButton.getX();
        backY = backButton.getY();
        titleX = title.getX();
        titleY = title.getY();

        for (int i = 0; i < chapters.size; i++)
        {
            Chapter item = chapters.get(i);
            item.homeX = item.getX();
            item.homeY = item.getY();
        }
    }

    @Override
    public void onSelected(int index)
    {
        // With index 2, offset 150, width 500, spacing 100 and pane width 800: 150 + 2 * 600 =
        // 1350, then + 250 - 400 = 1200.
        float x = scrollOffsetX + index * (chapters.get(0).getWidth() + levelSpacing);
        // The added term equals -scrollOffsetX, so the result reduces to index * stride.
        x += chapters.get(0).getWidth() / 2 - scrollPane.getWidth() / 2;
        // The rectangle is as wide as the pane, so its x becomes the scroll position, within the
        // pane's own limits.
        scrollPane.scrollTo(x, 0, scrollPane.getWidth(), scrollPane.getHeight());
    }

    @Override
    protected void goBack()
    {
        // Back goes through the exit animation, and ReloadRunnable runs after it.
        animateOut(new ReloadRunnable(this));
    }

    @Override
    public void show()
    {
        super.show();
        animateIn();
        // The ad is shown only after level 1 is unlocked.
        if (!app.getGameData().isLevelLocked(1))
        {
            app.showAd();
        }
    }

    void superGoBack()
    {
        super.goBack();
    }
}
