/*
 * Each path, such as data/sounds/item_click.wav for ItemClick, is the key SoundManager.play uses
 * to look up the loaded sound.
 */
package com.milavia.game;

/** The game's sound effects, each with its file under data/sounds. */
public enum SoundEffect {
	Swap("swap"), ItemClick("item_click"), ItemMatch("item_match"), Break("break"), Bomb("bomb"),
	Button("button"), Win("win"), Fail("fail"), Combo("combo");

	public final String path;

	SoundEffect(String name) {
		this.path = "data/sounds/" + name + ".wav";
	}
}
