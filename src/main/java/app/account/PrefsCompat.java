/*
 * Writes SharedPreferences edits with apply() when the Editor class has it and with commit()
 * otherwise.
 */
package app.account;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 兼容方法：优先使用apply()，不可用时使用commit()
 */
public class PrefsCompat {
	public static final Method applyMethod;
	static {
		// The lookup runs once at class load; applyMethod stays null if apply() is absent.
		Method apply = null;
		try {
			apply = SharedPreferences.Editor.class.getMethod("apply");
		} catch (NoSuchMethodException e) {
		}
		applyMethod = apply;
	}

	public static void applyOrCommit(SharedPreferences.Editor editor) {
		try {
			if (applyMethod != null) {
				applyMethod.invoke(editor);
				return;
			}
		} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) { }
		editor.commit();
	}
	
}
