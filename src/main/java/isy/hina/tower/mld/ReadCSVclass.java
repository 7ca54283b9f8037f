/*
 * Counts the data rows of a UTF-8 CSV file at data/<pname>.csv in the app's assets, skipping the
 * first line as a header.
 */
package isy.hina.tower.mld;

import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadCSVclass {
	//csvの行を読み取るメソッド。ヘッダ行は読み取らないようにしてあるよ。
	public static int readCSVsLines(MultiSceneActivity ma, String pname) {
		AssetManager as = ma.getResources().getAssets();
		String csvfolder = "data/";
		String csvfile_name = csvfolder+pname+".csv";
		InputStream stream_in;
		BufferedReader br;
		int ctLine = 0;
		try {
			stream_in = as.open(csvfile_name);
			br = new BufferedReader(new InputStreamReader(stream_in, "UTF-8"));
			boolean skip = true;
			// On a read or open failure the trace is printed and the count reached so far, 0 if
			// the open failed, is returned.
			while (br.readLine() != null) {
				if (skip) {
					skip = false;
					continue;
				} else {
					ctLine++;
				}
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ctLine;
	}
}
