package com.norlenia.memes.stickers.util;

/**
 * Where the app keeps sticker files under external storage.
 */
public final class StickerPaths {

	/** The folder of downloaded stickers, joined to the external storage root. */
	public static final String directory = "/.Stickers for whatsapp";
}
