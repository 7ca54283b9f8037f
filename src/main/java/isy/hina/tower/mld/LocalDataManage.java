/*
 * Writes bitmaps as PNG or JPEG at quality 100 to files in the app's file storage, and reads
 * bitmaps back from those files or from the packaged assets. The save methods compress a temporary
 * ARGB_8888 copy of the caller's bitmap and then recycle that copy, so the original stays usable.
 * Each method closes its stream in a finally block; the save methods return what compress reports.
 */
package isy.hina.tower.mld;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("WorldReadableFiles")
public class LocalDataManage {
	public static final boolean savePngLocalStorage(String filename,
			Bitmap bitmap, Context context) throws IOException {
		OutputStream os = null;
		Bitmap tmp = null;
		try {
			// 書き込み用出力ストリームを取得(MODEは状況に応じて指定)
			os = context.openFileOutput(filename, Context.MODE_WORLD_READABLE);
			// bitmapオブジェクトのコピー
			tmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			// Returns compress's result, so false means the encoder failed; the finally block
			// still recycles the copy and closes the stream.
			return tmp.compress(Bitmap.CompressFormat.PNG, 100, os);
		} finally {
			// bitmapオブジェクトを開放
			if (tmp != null)
				tmp.recycle();
			try {
				// 流すのを忘れずに
				os.close();
			} catch (Exception e) {
			}
		}

	}
	public static final boolean savePngLocalStorageJPG(String filename,
			Bitmap bitmap, Context context) throws IOException {
		OutputStream os = null;
		Bitmap tmp = null;
		try {
			// 書き込み用出力ストリームを取得(MODEは状況に応じて指定)
			os = context.openFileOutput(filename, Context.MODE_WORLD_READABLE);
			// bitmapオブジェクトのコピー
			tmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			// Same steps as the PNG save, encoding as JPEG at quality 100; any transparency in the
			// copy is not kept in the file.
			return tmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
		} finally {
			// bitmapオブジェクトを開放
			if (tmp != null)
				tmp.recycle();
			try {
				// 流すのを忘れずに
				os.close();
			} catch (Exception e) {
			}
		}

	}
	
	/**
	 * Decodes an image from the assets and closes the stream, whether or not it decodes.
	 */
	public static final Bitmap loadBitmapAsset(String path, Context context) throws IOException {
		InputStream is = context.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			is.close();
		}
	}

	/**
	 * Returns the decoded bitmap, or null when the data cannot be decoded; a missing file raises
	 * FileNotFoundException from openFileInput.
	 */
	public static final Bitmap loadBitmapLocalStorage(String filename,
			Context context) throws IOException, FileNotFoundException {
		InputStream is = null;
		try {
			// 読み込み用入力ストリームを取得
			is = context.openFileInput(filename);
			return BitmapFactory.decodeStream(is);
		} finally {
			// 流すのを忘れずに
			try {
				is.close();
			} catch (Exception e) {
			}
		}
	}

}
