package com.xm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stores Serializable objects in SharedPreferences as Base64 text.
 */
public class YcSharedPreference {

	private static final String NAME = "xm_data";

	/**
	 * Saves obj under key; a null obj removes the key.
	 */
	public static void saveObj2SP(Context ctx, Object obj, String key) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		if (obj == null) {
			// Saving null removes the key, which is how logout forgets the user.
			editor.remove(key);
		} else {
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(obj);
				out.close();
				// Base64 because SharedPreferences holds only text. The line breaks DEFAULT adds
				// are read back by decode with the same flag.
				editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
			} catch (Exception e) {
				e.printStackTrace();
				// If serializing fails, nothing is committed and the old value stays.
				return;
			}
		}
		// commit writes synchronously, so a read right after sees the change.
		editor.commit();
	}

	/**
	 * @return the object saved under key, or null when there is none
	 */
	public static Object getObjFromSp(Context ctx, String key) {
		String text = ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure, including a class changed since it was saved, reads as nothing saved.
			e.printStackTrace();
			return null;
		}
	}
}
