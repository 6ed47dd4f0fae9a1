/*
 * Appends bytes to files through static methods that share static stream fields and one 4 KB
 * buffer. read(readFile, outFile) copies all of readFile onto the end of outFile, creating outFile
 * if it is missing, and always returns null. writer appends one string followed by "\n". Both
 * methods are static synchronized, so calls are serialized on the class lock, and the shared
 * buffer and fields are never used by two calls at once.
 */
package IO;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 类说明 ：提供链式 无缓冲的写文件方法；
 *         提供链式无缓冲的读文件方法；
 *         
 *
 */
public class MaxIO {
	/**
	 * Static state shared by every call; it only stays consistent because each method holds the
	 * class lock.
	 */
	static File infile = null;
	static File outfile = null;
	static FileInputStream fis = null;
	static FileOutputStream fos = null;
	static DataInputStream dis = null;
	static DataOutputStream dos = null;
	/**
	 * 定义读写缓冲区大小4KB
	 */
	public static final int BUFFERSIZE = 1024 * 4;
	/**
	 * 缓冲区
	 */
	static byte buffer[] = new byte[BUFFERSIZE];
	
	
	public static void main(String[] args) {
		String str = "D:/httpdownload.txt";
		String out = "C:/httpdownload.txt";
		MaxIO.read(str,out);
		
	}

	/**
	 * 类说明：读取指定文件的内容，并追加写入输出文件。
	 *         
	 * @param readFile    : 需要读取的文件
	 * @param outFile     : 追加写入的文件，不存在时创建
	 *             
	 * @return              ：始终返回 null。
	 */
	public static final synchronized String  read(String readFile,String outFile) {
		int bytes = 0;
	try{
		infile = new File(readFile);
		outfile = new File(outFile);
		if(!outfile.exists()){
			outfile.createNewFile();
		}
		fis = new FileInputStream(infile);
		// Opened in append mode, so running the copy twice puts the input into outFile twice.
		fos = new FileOutputStream(outfile,true);
		dis = new DataInputStream(fis);
		dos = new DataOutputStream(fos);
		// Each read returns up to BUFFERSIZE bytes, or -1 at end of file, and only that many bytes
		// are written. For example, a 10000-byte file is copied as 4096, 4096 and 1808 bytes.
		while ((bytes=dis.read(buffer, 0, BUFFERSIZE))!=-1){
			dos.write(buffer, 0, bytes);
		}
		return null;

	}catch(Exception e){
		e.printStackTrace();
	}finally{
		try{
			// The data streams have no buffer, so closing the raw file streams loses nothing.
			if(fis != null) fis.close();
			if(fos != null) fos.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	return null;
		
	}
	
	/**
	 * 类说明 :将STRING 类型行字符串写入指定的文件。
	 * 			条件：
	 * 			文件不存在时创建文件。
	 * @param outFile String 文件的名称
	 * @param out 要写入的文件内容
	 */
	public static final synchronized void writer(String outFile,String out) {
		try{
			// getBytes uses the platform default charset.
			byte line[] = (out+"\n").getBytes();
			outfile = new File(outFile);
			if(!outfile.exists()){
				outfile.createNewFile();
			}
			fos = new FileOutputStream(outfile,true);
			dos = new DataOutputStream(fos);
			dos.write(line,0,line.length);
			dos.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
