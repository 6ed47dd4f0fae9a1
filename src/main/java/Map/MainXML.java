/*
 * Loads an XML file into an XMLMapDocument tree and queries it by path, and keeps a map of
 * documents keyed by their xmlPath. setDocuments parses the file through Dao and fills the
 * existing document field in place. keys names the entry that close removes, and key is the entry
 * that close inserts, so both setters and setHashmapdocument must be called before close.
 */
package Map;

import XMLDao.Dao;

import java.io.FileNotFoundException;
import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.DocumentException;

public class MainXML {
	
	private XMLMapDocument document = new XMLMapDocument();
	private HashMap<String,XMLMapDocument> hashmapdocument;
	
	
	public HashMap<String, XMLMapDocument> getHashmapdocument() {
		return hashmapdocument;
	}
	public void setHashmapdocument(
			HashMap<String, XMLMapDocument> hashmapdocument) {
		this.hashmapdocument = hashmapdocument;
	}

	private XMLMapDocument keys = new XMLMapDocument();
	private XMLMapDocument key;
	
	public XMLMapDocument getKeys() {
		return keys;
	}
	public void setKeys(XMLMapDocument keys) {
		// Copies only the path into the existing keys object; the object that is passed in is not
		// stored.
		this.keys.setXmlPath(keys.getXmlPath());
	}
	public XMLMapDocument getDocument() {
		return document;
	}
	public void setDocument(XMLMapDocument document) {
		this.document = document;
	}
	
	public void close(){
		// hashmapdocument and key must be set first. The old path is removed before the put, so
		// when key and keys share a path, the new entry stays.
		hashmapdocument.remove(getKeys().getXmlPath());
		hashmapdocument.put(getKey().getXmlPath(), getKey());
		
	}

	public XMLMapDocument getKey() {
		return key;
	}
	public void setKey(XMLMapDocument key) {
		this.key = key;
	}
	
	public void setDocuments(String path) throws FileNotFoundException, DocumentException{
		Document document = Dao.getDocument(path);
		// Fills the current root in place, so a second call adds attributes and children onto the
		// same tree.
		this.getDocument().getDocument(document, this.getDocument());
	}
	
	public void mains(String[] args) throws FileNotFoundException, DocumentException { 
		
		setDocuments("C:/EntityToMap.xml");
		// Looks for a "project" child that matches value=trade; getXMLMapDocument returns null if
		// the lookup fails.
		System.out.println(this.getDocument().getXMLMapDocument("/project[value=trade]").getXmlPath());	
	}
	public static void main(String[] args) throws FileNotFoundException, DocumentException { 
		MainXML mains = new MainXML();
		mains.mains(args);
		
	}
	

}
