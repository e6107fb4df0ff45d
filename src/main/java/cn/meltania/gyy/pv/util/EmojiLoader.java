/*
 * Reads the emoji asset line by line and turns each line into an EmojiBean, either as a list paged
 * with delete entries or as a map keyed by code. Each line is split on commas: the first field
 * minus its extension names a drawable, and the second field is the code. loadEmojiLines returns
 * null when reading fails, and both builders then return an empty collection.
 */
package cn.meltania.gyy.pv.util;

import android.content.Context;

import cn.meltania.gyy.pv.R;
import cn.meltania.gyy.pv.bean.EmojiBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmojiLoader {
	public static List loadEmojiLines(Context context) {
		List emojiLines = null;
		InputStream in = null;
		BufferedReader br = null;
		try {
			emojiLines = new ArrayList();
			in = context.getResources().getAssets()
					.open("emoji");
			br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String line = "";
			while ((line = br.readLine()) != null) {
				emojiLines.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			emojiLines = null;
		} finally {
			// Closing the reader also closes the wrapped stream, so the stream is closed directly
			// only when the reader was never created.
			try {
				if (br != null) {
					br.close();
				} else if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return emojiLines;
	}

	public static List buildEmojiList(List emojiLines, Context context) {
		List emojis = new ArrayList();
		EmojiBean emoji;
		try {
			if(emojiLines != null) {
				for (Iterator iterator = emojiLines.iterator(); iterator.hasNext();) {
					String emojiLine = (String) iterator.next();
					String[] items = emojiLine.split(",");
					// Keeps the text before the last dot, so "a.png" gives "a". A field without a
					// dot makes substring throw, which ends the loop, and the entries built so far
					// are returned.
					String name = items[0].substring(0, items[0].lastIndexOf("."));
					int resId = context.getResources().getIdentifier(name,
							"drawable", context.getPackageName());
					// getIdentifier returns 0 when no drawable has that name, so such lines are
					// skipped.
					if (resId != 0) {
						emoji = new EmojiBean();
						emoji.setResId(resId);
						emoji.setCode(items[1]);
						emoji.setName(name);
						emojis.add(emoji);
					}
					// A delete entry is added whenever the size reaches 11 modulo 12, so every
					// page of 12 ends with delete: 11 emojis and then delete at index 11, with the
					// next delete at index 23.
					if(emojis.size() % 12 == 11) {
						emoji = new EmojiBean();
						emoji.setResId(R.drawable.emoji_delete);
						emoji.setCode("[delete]");
						emoji.setName("emoji_delete");
						emojis.add(emoji);
					}
				}

				// A final delete entry always closes the list, even when the last page is short.
				emoji = new EmojiBean();
				emoji.setResId(R.drawable.emoji_delete);
				emoji.setCode("[delete]");
				emoji.setName("emoji_delete");
				emojis.add(emoji);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return emojis;
	}
	
	public static Map buildEmojiMap(List emojiLines, Context context) {
		Map emojis = new HashMap();
		EmojiBean emoji;
		try {
			if(emojiLines != null) {
				for (Iterator iterator = emojiLines.iterator(); iterator.hasNext();) {
					String emojiLine = (String) iterator.next();
					String[] items = emojiLine.split(",");
					String name = items[0].substring(0, items[0].lastIndexOf("."));
					int resId = context.getResources().getIdentifier(name,
							"drawable", context.getPackageName());
					if (resId != 0) {
						emoji = new EmojiBean();
						emoji.setResId(resId);
						emoji.setCode(items[1]);
						emoji.setName(name);
						// Entries are keyed by code, so a duplicate code replaces the earlier
						// entry without growing the map.
						emojis.put(items[1], emoji);
					}
					if(emojis.size() % 12 == 11) {
						emoji = new EmojiBean();
						emoji.setResId(R.drawable.emoji_delete);
						emoji.setCode("[delete]");
						emoji.setName("emoji_delete");
						// Keys such as "delete11" come from the current size, which keeps each
						// delete entry distinct.
						emojis.put("delete" + emojis.size(), emoji);
					}
				}

				emoji = new EmojiBean();
				emoji.setResId(R.drawable.emoji_delete);
				emoji.setCode("[delete]");
				emoji.setName("emoji_delete");
				emojis.put("delete" + emojis.size(), emoji);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return emojis;
	}
}
