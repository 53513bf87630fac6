/*
 * Static helpers for file and stream I/O: matching file suffixes, reading streams or files into
 * strings and byte arrays, copying, writing, reading and writing fixed-size blocks, keeping a
 * numeric counter in a text file, and removing directory trees. readFile and saveMedia use the
 * same PER_SIZE block size and 1-based block numbers, so blocks read by one can be written back in
 * place by the other. calAmmout reads a value with parseInputStream(String, String) and writes it
 * back with writeString2File. RemoveAll depends on call order: files are deleted first, then the
 * now-empty subdirectories, then the root.
 */
package org.miririo.activity.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Date;

public class StreamUtil {
	
	/**
	 * Block size in bytes (51200); block n starts at byte (n-1)*PER_SIZE in both readFile and
	 * saveMedia.
	 */
	public static final int PER_SIZE = 50*1024;
	/**
	 * 得到图片的后缀名.jpg/.gif/.bmp/.png/.jpeg
	 * @param picName 图片文件名
	 * @return 图片的的后缀名
	 */
	public static final String getImageSufix(String picName) {
		if(StringUtil.isEmpty(picName)) return "";
		// Matching is case-sensitive against these exact spellings, so "a.PNG" returns ".PNG" but
		// "a.Png" returns "".
		String[] suffixs = {".jpg",".gif",".png",".bmp",".jpeg",".JPG",".GIF",".PNG",".BMP",".JPEG"};
		for(int idx = 0; idx < suffixs.length; idx++) {
			if(picName.endsWith(suffixs[idx])) {
				return suffixs[idx];
			}
		}
		return "";
	}
    public static String getMkTime(String file) throws Exception
    {
    	File f = new File(file);
    	Date date = new Date();
    	date.setTime(f.lastModified());
    	return null;
    }
	public static final String getSoundSufix(String soundName) {
		// Returns "" for an empty name or an unlisted suffix; "song.mp3" gives ".mp3".
		if(StringUtil.isEmpty(soundName)) return "";
		String[] suffixs = {".wav",".mp3",".wma",".WAV",".MP3",".WMA"};
		for(int idx = 0; idx < suffixs.length; idx++) {
			if(soundName.endsWith(suffixs[idx])) {
				return suffixs[idx];
			}
		}
		return "";
	}
	public static void mkDir(String fullPath) {
		File f = new File(fullPath);
		if(!f.exists()) {
			// mkdirs also creates any missing parent directories; its boolean result is ignored.
			f.mkdirs();
		}
	}
	public static void writeBytes2File(String filein, byte[] bytes) throws Exception {
		File f = new File(filein);
		if(!f.exists()) f.createNewFile();
		FileOutputStream fos = new FileOutputStream(f);
		// Writes in 256-byte slices with the remainder last, so 600 bytes go out as 256, 256 and
		// 88; any earlier file content is replaced.
		for(int idx = 0; idx < bytes.length;) {
			if(idx + 256 > bytes.length) {
				fos.write(bytes, idx, bytes.length - idx);
			} else {
				fos.write(bytes, idx, 256);
			}
			idx += 256;
		}
		fos.close();
	}
	public static void writeString2File(String filein, String content) throws Exception {
		File f = new File(filein);
		if(!f.exists()) f.createNewFile();
		BufferedWriter bw = new BufferedWriter(new FileWriter(f));
		bw.write(StringUtil.trimNull(content));
		bw.flush();
		bw.close();
	}
	public static void deleteFile(String filein) throws Exception{
		File f = new File(filein);
		if(f.exists()) f.delete();
	}
	/**
	 * 将一个inputStream读入一个字符串
	 * @param is
	 * @return 读入的字符串
	 * @throws Exception
	 */
	public static String parseInputStream(InputStream is) throws Exception {
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int index = is.read(b);
		while(index > -1) {
			sb.write(b, 0, index);
			index = is.read(b);
		}
		// Decodes with the platform default charset, so non-ASCII results depend on the JVM's
		// settings.
		return sb.toString();
	}
	/**
	 * 按照指定字符集的方式读取内容
	 * @param is 读取流
	 * @param encoding 编码方式
	 * @return 读取到字符串
	 * @throws Exception
	 */
	public static String parseInputStream(InputStream is, String encoding) throws Exception {
		ByteArrayOutputStream sb = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		int index = is.read(b);
		while(index > -1) {
			sb.write(b, 0, index);
			index = is.read(b);
		}
		// An unknown encoding name makes toString throw instead of falling back to a default.
		return sb.toString(encoding);
	}
	/**
	 * 按照指定字符集的方式读取指定文件
	 * @param filein 读取文件
	 * @param encoding 编码方式
	 * @return 读取到字符串
	 */
	public static String parseInputStream(String filein, String encoding) {
		try {
			File f = new File(filein);
			// A missing file and any read or decode error both return "", so callers cannot tell
			// an empty file from a failure.
			if(!f.exists()) return "";
			FileInputStream fis = new FileInputStream(f);
			ByteArrayOutputStream sb = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int index = fis.read(b);
			while(index > -1) {
				sb.write(b, 0, index);
				index = fis.read(b);
			}
			fis.close();
			return sb.toString(encoding);
		} catch(Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	public static void copy(OutputStream os, InputStream is) throws Exception {
		byte[] b = new byte[1024];
		// Neither stream is flushed or closed here; the caller keeps ownership of both.
		int index = is.read(b);
		while(index > -1) {
			os.write(b, 0, index);
			index = is.read(b);
		}
	}
	public static byte[] getPostData(InputStream ins) throws Exception {
		DataInputStream in = new DataInputStream(ins);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bs = new byte[256];
		int index = -1;
		// Reads until end of stream and then closes the stream it was given.
		while ((index = in.read(bs)) > -1) {
			out.write(bs, 0, index);
			out.flush();
		}
		byte[] bdata = out.toByteArray();
		in.close();
		out.close();
		// Empty input gives null rather than a zero-length array.
		return (bdata.length == 0) ? null : bdata;
	}
	/** 
	 * 文件拷贝
	 * @param src 源文件
	 * @param dst 拷贝后的文件
	 */ 
	public static boolean copy(File src, File dst) { 
		InputStream in = null; 
		OutputStream out = null; 
		try { 
			in = new BufferedInputStream(new FileInputStream(src), 1024*4); 
			out = new BufferedOutputStream(new FileOutputStream(dst), 1024*4); 
			byte[] buffer = new byte[1024*4]; 
			int len;
			// The loop stops when read returns 0 or -1.
			while ((len = in.read(buffer)) > 0) { 
				out.write(buffer, 0, len); 
			} 
		} catch (Exception e) { 
			e.printStackTrace(); 
			return false; 
		} finally { 
			try { 
				if (null != in) { 
					in.close(); 
				} 
				if (null != out) { 
					out.close(); 
				} 
			} catch (Exception e) { 
				e.printStackTrace(); 
				// A failure while closing also yields false, even after every byte was copied.
				return false; 
			} 
		} 
		return true; 
	} 
	public static byte[] getByteData(InputStream ins) throws Exception {
		DataInputStream in = new DataInputStream(ins);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] bs = new byte[256];
		int index = -1;
		while ((index = in.read(bs)) > -1) {
			out.write(bs, 0, index);
			out.flush();
		}
		byte[] bdata = out.toByteArray();
		in.close();
		out.close();
		return (bdata.length == 0) ? null : bdata;
	}
	/**
	 * 将字符串转换为InputStream流
	 * @param s 字符串
	 * @return 转换好的inputStream
	 */
	public static InputStream String2InputStream(String s) {
		// Encodes with the platform default charset.
		return new ByteArrayInputStream(s.getBytes());
	}
	/**
	 * 读取文件中的一块，块序号从1开始，每块 PER_SIZE 字节
	 */
	public static byte[] readFile(String filein, int offset, int eofset, int fileSize) throws Exception {
		byte[] data;
		// offset equal to eofset marks the last block, sized fileSize % PER_SIZE or a full block
		// when the size divides evenly; for 120000 bytes the blocks are 1 to 3 and block 3 holds
		// 120000 - 102400 = 19600 bytes.
		if(offset == eofset) {
			int leftSize = fileSize % PER_SIZE;
			if(leftSize == 0) {
				data = new byte[PER_SIZE];
			} else {
				data = new byte[leftSize];
			}
		} else {
			data = new byte[PER_SIZE];
		}
		RandomAccessFile rf = null;		
		try {
			rf = new RandomAccessFile(filein, "r");
			// Block 3 begins at 2 * 51200 = 102400.
			long currentSeek = (offset - 1)*PER_SIZE;
			rf.seek(currentSeek);
			rf.read(data);
			rf.close();
		} catch(Exception ex) {
			throw ex;
		} finally {
			if (rf != null) {
				rf.close();
			}
		}
		return data;
	}
	/**
	 * 将数据写入文件中的第 index 块（从1开始，每块 PER_SIZE 字节）
	 */
	public static void saveMedia(String fileout, byte[] data, int index) throws Exception {
		RandomAccessFile rf = null;
		try {
			rf = new RandomAccessFile(fileout, "rw");
			// Mode "rw" creates the file when absent, and seeking past the current end before
			// writing extends the file.
			long seek = (index -1) * PER_SIZE;
			rf.seek(seek);
			rf.write(data);
			rf.close();
		} catch(Exception e) {
			throw e;
		} finally {
			if(rf != null) {
				rf.close();
			}
		}
	}
	public static void calAmmout(String filein, String num) throws Exception{
		if(StringUtil.isEmpty(num)) {
			return;
		}
		// Adds num to the integer stored as GBK text in the file, so a file holding "5" and num
		// "3" ends with "8"; a missing or empty file counts as 0.
		int amt = TypeCastUtil.toInteger(num);
		String oldAmt = StreamUtil.parseInputStream(filein, "GBK");
		int preAmt = StringUtil.isNotEmpty(oldAmt) ? TypeCastUtil.toInteger(oldAmt) : 0;
		StreamUtil.writeString2File(filein, TypeCastUtil.toString(preAmt + amt));
	}
	
	public static void RemoveDirectoryFiles(String strPath) throws Exception
	{
	                  File dir = new File(strPath); 
	             
	                  // list returns null when the path is not a directory or cannot be read, and
	                  // then nothing is deleted.
	                  String[] files=dir.list();
	                  if (files!=null)
	                  {
	                      for(int i=0;i <files.length; i++)
	                      {
	                          File fi = new File(strPath+System.getProperty("file.separator")+files[i]);
	                          if(fi.isDirectory())
	                          {                          
	                        	  // Recursion deletes files at every depth but leaves every
	                        	  // directory in place.
	                        	  RemoveDirectoryFiles(fi.getPath()); 
	                          }
	                          else
	                          {
	                        	  fi.delete();
	                          }
	                      }
	                  }
	}
	
	public static void RemoveDirectory(String path) throws Exception
	{
	                  File dir = new File(path); 

	                  String[] files=dir.list();
	                  if (files!=null)
	                  {
	                      for(int i=0;i <files.length; i++)
	                      {
	                          File fi = new File(path+System.getProperty("file.separator")+files[i]);
	                          if(fi.isDirectory())
	                          {
	                        	  RemoveDirectory( fi.getPath());
	                              // delete only removes an empty directory, so this relies on
	                              // RemoveDirectoryFiles having already removed the files and on
	                              // the recursive call having removed the deeper subdirectories.
	                              fi.delete();
	                          }
	                      }
	                  }
	}
	
	public static void RemoveAll(String path) throws Exception
	{
		// Reversing these two calls would leave any directory that still holds files undeleted.
		RemoveDirectoryFiles(path);
		RemoveDirectory(path);
		File file = new File(path);
		if (file.isDirectory())
		file.delete();
	}	
	
	public static final void append2File(String s_file,String sAppend)
	{
		try
		{
			RandomAccessFile raf = new RandomAccessFile(s_file,"rw");
			// Seeking to the current length makes the write an append; mode "rw" creates a missing
			// file, and errors are only printed.
			raf.seek(raf.length());
			raf.write(sAppend.getBytes("GBK"));
			raf.close();
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
	}
}
