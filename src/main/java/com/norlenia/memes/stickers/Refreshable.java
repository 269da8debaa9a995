package com.norlenia.memes.stickers;

/**
 * MemesStickersScreen implements this by finishing and restarting itself with its own intent.
 */
public interface Refreshable {
	/**
	 * Called to reload the implementing screen.
	 */
	public void refresh();
}
