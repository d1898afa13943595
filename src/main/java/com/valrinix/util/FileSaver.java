package com.valrinix.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileSaver {
	private String rootDir = Environment.getExternalStorageDirectory() + "/";

	
	public final File saveStreamToFile(String filePath, String fileName,
			InputStream stream) {
		File file = null;
		OutputStream os = null;
		try {
			// a missing stream fails here, before an empty file is left in the book's place; a stream
			// that reports nothing available still gets a buffer to read into
			byte[] c = new byte[Math.max(stream.available(), 1024)];
			new File(rootDir + filePath).mkdir();
			filePath += fileName;
			// only hand the file back once it could be created
			File target = new File(rootDir + filePath);
			target.createNewFile();
			file = target;
			os = new FileOutputStream(file);
			int len;
			while ((len = stream.read(c)) != -1) {
				os.write(c, 0, len);
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// a partial copy is neither handed back nor left in the book's place
			if (file != null) {
				file.delete();
				file = null;
			}
		} finally {

			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

}
