/*
 * Key/value cache kept in files under the app's cache directory, with one shared instance per
 * directory. Each put writes a file named after the key's hash code that holds an expiry time in
 * milliseconds followed by the serialized value. getAsObject reads the expiry first and deletes
 * the file once that time has passed. Storing null deletes the entry, and a failed write removes
 * the partial file.
 */
package tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 文件缓存：每个键一个文件，存放可序列化的对象或字符串，可设保存时间
 */
public class ACache {
	private static ACache mInstance;
	private File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		mCacheDir.mkdirs();
	}

	public static synchronized ACache get(Context ctx) {
		File dir = new File(ctx.getApplicationContext().getCacheDir(), "ACache");
		if (mInstance == null || !mInstance.mCacheDir.equals(dir)) {
			mInstance = new ACache(dir);
		}
		return mInstance;
	}

	public void put(String key, String value) {
		put(key, value, -1);
	}

	public void put(String key, Serializable value) {
		put(key, value, -1);
	}

	/**
	 * @param saveTime 保存时间（秒），-1 为不过期
	 */
	public void put(String key, Serializable value, int saveTime) {
		File file = newFile(key);
		if (value == null) {
			file.delete();
			return;
		}
		// Example: saveTime 60 at time T gives a deadline of T+60000 ms; any negative saveTime
		// stores -1, which never expires. 1000L keeps the multiplication in long.
		long deadline = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeLong(deadline);
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		}
	}

	/**
	 * 没有、已过期或读不出时返回null
	 */
	public Object getAsObject(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				long deadline = in.readLong();
				if (deadline >= 0 && System.currentTimeMillis() > deadline) {
					file.delete();
					return null;
				}
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getAsString(String key) {
		Object value = getAsObject(key);
		return value instanceof String ? (String) value : null;
	}

	private File newFile(String key) {
		// Keys that share a hash code map to the same file, so one overwrites the other.
		return new File(mCacheDir, String.valueOf(key.hashCode()));
	}
}
