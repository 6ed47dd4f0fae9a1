/*
 * Serializes objects to temporary files and reads them back through one shared instance, using
 * Java object streams. writer creates a file named DataObject…tmp under a directory, writes the
 * object and returns the file's path, or "" on failure. read(String) deserializes that file,
 * deletes it and returns the object, or null on failure. The file and stream fields are reused
 * across calls, which is why both methods are synchronized. main runs a round trip: it writes the
 * current Date under C:/ and then reads it back.
 */
package IO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

/**
 * 类说明 ：序列化对象与磁盘中文件之间的操作。
 * 使用序列化和反序列化，将对象序列化到磁盘中，
 * 并可在之后将磁盘中序列化后的文件重新读入应用，得到原来的对象。
 *
 */
public class MainFram {

	/**
	 * Eager singleton; the constructor is private, so getMainFram is the only way to get an
	 * instance.
	 */
	private static MainFram mainFram = new MainFram();
	
	public static MainFram getMainFram(){
		return mainFram;
	}
	
	private MainFram(){
		
	}
	
	/**
	 * These fields hold the streams of the latest call and are overwritten by every read or writer
	 * call.
	 */
	File file = null;
	FileOutputStream fos = null;
	FileInputStream fis = null;
	ObjectOutputStream oos = null;
	ObjectInputStream ois = null;
	/**
	 * 类说明：将磁盘中已经序列化了的对象读入应用中，读取后删除该文件。
	 * pathname 文件在磁盘中存放的位置
	 * @return 返回对象
	 */
	public synchronized Object read(String pathname) {
		Object obj = null;
		try {
			//将pathname路径下的文件读入应用中，返回对象
			file = new File(pathname);
			fis = new FileInputStream(file);
			ois = new ObjectInputStream(fis);
			// Prints epoch milliseconds before and after readObject, which brackets how long
			// deserialization takes.
			System.out.println(new Date().getTime());
			obj =  ois.readObject();
			System.out.println(obj);
			System.out.println(new Date().getTime());
			// Closing the object stream also closes fis, and the file is deleted only after a
			// successful read.
			ois.close();
			file.delete();
		} catch (Exception e) {
			
			// On any failure the file is kept, obj stays null and only fis is closed.
			System.out.println(e);
			try {
				if (fis != null) fis.close();
			} catch (Exception e1) {
			}
		}

		return obj;

	}
	
	/**
	 * 类说明:将对象序列化到磁盘。
	 * @param dataObject    dataObject 序列化对象
	 * @param uri           文件存放在磁盘的URI
	 * @return 临时文件的路径，失败时可能为空字符串
	 */
    public synchronized String writer(Object dataObject, String uri) {
    	
    	String str = "";

		try {
				//在uri路径下创建临时文件，将dataObject对象序列化的文件存放在磁盘。

				file = File.createTempFile("DataObject", ".tmp",
						new File(uri));
				fos = new FileOutputStream(file);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(dataObject);
				oos.close();
				// The path is recorded only after the write and close have both succeeded.
				str = file.getPath();
		
		} catch (Exception e) {
			try {
				if (fos != null) fos.close();
			} catch (Exception e1) {
			}
		}

		return str;
	}
    /**
     * This read takes no arguments: it writes a new Date into C:/ and returns the temp file path
     * for read(String).
     */
    public String read(){
    	return MainFram.getMainFram().writer(new Date(),"C:/");
    }
    
    public static void main(String[] args) {
    	MainFram mainFrams = MainFram.getMainFram();
    	String str = mainFrams.read();
    	mainFrams.read(str);
	}
}
