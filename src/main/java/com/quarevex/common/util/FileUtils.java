/*
 * Reads files and assets into bytes or text, copies an asset into a directory, deletes file trees
 * and guesses an image type from leading bytes. initExternalFile fills the public static
 * externalDir and dataFile, which stay null until it runs with external storage mounted. Most
 * methods print errors and return null, false or an empty string instead of throwing.
 */
package com.quarevex.common.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Set only by initExternalFile; null before that call or when storage is not mounted.
	 */
	public static File externalDir = null;
	public static File dataFile = null;
	private static String DB_PATH_TEMPLATE = "/data/data/%s/databases";

	public static byte[] readBytes(File file) {

		byte[] bytes = null;

		if (file != null) {
			// Reads 1000-byte chunks until read returns -1; a null file or any I/O error gives
			// null, and the stream is closed either way.
			try (FileInputStream inputStream = new FileInputStream(file)) {
				ByteArrayOutputStream buffer = new ByteArrayOutputStream(1000);
				byte[] chunk = new byte[1000];
				int size;

				while ((size = inputStream.read(chunk)) != -1) {

					buffer.write(chunk, 0, size);
				}

				buffer.close();

				bytes = buffer.toByteArray();

			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bytes;
	}

	public static void initExternalFile(String fileName) {

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			externalDir = new File(
					Environment.getExternalStorageDirectory() + "/ldd");
			dataFile = new File(externalDir + "/" + fileName);

			if (!externalDir.exists()) {

				externalDir.mkdirs(); // 创建目录
			}

			if (!dataFile.exists()) { // 若文件不存在

				try {
					dataFile.createNewFile(); // 创建文件
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getDatabasePath(Context context) {
		// Instance method, unlike the others; the package name fills the template, giving
		// /data/data/<package>/databases.
		return String.format(DB_PATH_TEMPLATE,
				context.getApplicationInfo().packageName);
	}

	/**
	 * 从asset中复制文件到dbDir指定的目录
	 * 
	 * @param fileName
	 *            :asset下的文件名
	 * @param dbDir
	 *            :存放复制后的文件路径
	 */
	public static boolean copyAssetFile(Context context, String fileName,
			String dbDir) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(fileName);

			File file = new File(dbDir);
			if (!file.exists()) {

				file.mkdirs();
			}

			// Only dbDir itself is created, so a fileName holding subfolders needs them to exist
			// already.
			out = new FileOutputStream(dbDir + "/" + fileName);
			byte[] buffer = new byte[1024];
			int length;

			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}

			out.flush();
			out.close();
			in.close();
			System.out.println("copy success");
			return true;

		} catch (Exception e) {

			// Any failure closes whichever streams were opened and returns false; a partly written
			// target may remain.
			e.printStackTrace();
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}

			} catch (Exception e1) {

				e1.printStackTrace();
			}
			return false;
		}

	}

	public static boolean isFile(String path) {
		boolean result = false;
		if (!TextUtils.isEmpty(path)) {
			File f = new File(path);
			result = f.exists() && f.isFile();
		}
		return result;
	}

	/**
	 * 删除指定的文件或文件夹（包括其下所有文件）
	 * param path 文件或文件夹的路径
	 */
	public static boolean deleteRecursive(String path) {
		// A null, empty or missing path counts as success and returns true.
		if (!TextUtils.isEmpty(path)) {
			File fileOrDirectory = new File(path);
			if (fileOrDirectory.exists()) {
				if (fileOrDirectory.isFile()) {
					return fileOrDirectory.delete();
				} else if (fileOrDirectory.isDirectory()) {
					// Child deletions are unchecked; the result reflects only the final delete of
					// this directory, which fails if anything was left inside.
					for (File child : fileOrDirectory.listFiles()) {
						if (child.isFile()) {
							child.delete();
						} else if (child.isDirectory()) {
							deleteRecursive(child.getAbsolutePath());
						}
					}
					return fileOrDirectory.delete();
				}
				return false;
			}
		}
		return true;
	}

	public static boolean exists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	public static String readAssetText(Context context, String fileName) {

		String text = "";

		try (InputStream is = context.getAssets().open(fileName)) {

			text = readStream(is);

		} catch (Exception e) {

			e.printStackTrace();
		}

		return text;
	}

	public static String readStream(InputStream is) throws Exception {

		InputStreamReader isr;

		isr = new InputStreamReader(is);
		BufferedReader bufferedReader = new BufferedReader(isr);
		String nextLine = "";
		StringBuffer stringBuffer = new StringBuffer("");
		// readLine drops line endings and each line gets "\n" back, so CRLF becomes LF and a last
		// line gains a break; bytes decode with the platform default charset.
		while ((nextLine = bufferedReader.readLine()) != null) {
			stringBuffer.append(nextLine);
			stringBuffer.append("\n");
		}

		return stringBuffer.toString();
	}

	/**
	 * 根据byte数组，判断图片类型
	 * 
	 * @param bytes
	 *            byte数组
	 */
	public static String imageExtension(byte[] bytes) {
		// Needs more than four bytes, so a four-byte array yields ""; the first four bytes as
		// uppercase hex are tested against each signature, first match wins.
		if (null != bytes && bytes.length > 4) {
			byte[] b = new byte[4];
			b[0] = bytes[0];
			b[1] = bytes[1];
			b[2] = bytes[2];
			b[3] = bytes[3];
			String type = toHexString(b);
			if (null != type) {
				if (type.contains("FFD8FF"))
					return "jpg";
				else if (type.contains("89504E47"))
					return "png";
				else if (type.contains("47494638"))
					return "gif";
				else if (type.contains("49492A00"))
					return "tif";
				else if (type.contains("424D"))
					return "bmp";
			}
		}
		return "";
	}


	private static String toHexString(byte[] b) {
		StringBuilder stringBuilder = new StringBuilder();
		if (null != b && b.length > 0) {
			for (int i = 0; i < b.length; ++i) {
				// Masking turns negative bytes into 0 to 255, and one-digit values get a leading
				// zero, so 0x0A becomes "0A".
				int v = b[i] & 0xFF;
				String hv = Integer.toHexString(v).toUpperCase();
				if (hv.length() < 2)
					stringBuilder.append(0);
				stringBuilder.append(hv);
			}
			return stringBuilder.toString();
		}
		return null;
	}
}
