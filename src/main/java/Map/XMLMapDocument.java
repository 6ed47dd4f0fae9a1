/*
 * Models one XML element as a tree: an attribute map, plus children grouped first by element name
 * and then by each child's xmlPath. Whenever the name or attributes change, xmlString (the opening
 * tag) and xmlPath are rebuilt from them. getDocument builds a tree from a dom4j Document, filling
 * each child completely before attaching it. getXMLMapDocument resolves paths such as
 * /name[cond]/name[cond] against this tree, and asXMLString writes the tree back out as XML text.
 */
package Map;

import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * 类说明 :对xml文档的抽象方法，能够完全真实描述一个xml文档的独立属性有：
 * 属性名称、属性路径、属性值(节点)、属性值长度、属性值下的所有子属性、所有子属性值。
 *
 */
public class XMLMapDocument {
	
	/**
	 * 节点下的所有属性
	 */
	private HashMap<String,String> xmlAttribute = new HashMap<String,String>();
	/**
	 * 节点下的所有子值
	 */
	private HashMap<String,HashMap<String,XMLMapDocument>> 
	xmlElement = new HashMap<String,HashMap<String,XMLMapDocument>>();
	/**
	 * 节点的名称
	 */
	private String xmlName;
	/**
	 * 节点的路径
	 */
	private String xmlPath;
	/**
	 * 节点下的属性值数量
	 */
	private int attributeLength;
	/**
	 * 将本节点转换成字符串（只包含属性值的情况下，不包括子属性值）
	 */
	private String xmlString;
	
	/**
	 * An empty path returns this node. Otherwise the path is resolved one segment at a time, and
	 * any exception returns null. Two examples: a missing child group throws NullPointerException,
	 * and a segment without "[" throws ArrayIndexOutOfBoundsException.
	 */
	public XMLMapDocument getXMLMapDocument(String path){
		try{
			if("".equals(path)){
				return this;
			}
		String pathDocument[] = this.pathSegments(path);
		XMLMapDocument document = this;
		for(String string : pathDocument){
			document = document.getXMLMap(document, string);
		}
		
		return document;
		} catch (Exception e) {
			return null;
		}
		
	}
	
	
	public XMLMapDocument getXMLMap(XMLMapDocument insertDocument,String path){
		// Example: "project[value=trade]" splits into "project" and "[value=trade]". getAllNode
		// then receives "/project", strips the slash, and returns the children named project.
		String p[] = pathNameAndCondition(path);
		return getNode(getAllNode("/" + p[0]),p[1]);
		
	}
	
	public HashMap<String,XMLMapDocument> getAllNode(String nodeName){
		nodeName = nodeName.substring(1);
		return this.xmlElement.get(nodeName);
	}
	
	public XMLMapDocument getNode(HashMap<String,XMLMapDocument> nodes,String path){
		// The brackets are stripped to give "value=trade". An exact key match is tried first,
		// because a child whose only attribute is value=trade has exactly that xmlPath. Otherwise
		// each child is tested with getbool.
		path = path.substring(1, path.length()-1);
		XMLMapDocument document = null;
		if(path != null){
			if(nodes.get(path) != null){
				return nodes.get(path);
			}
			Iterator iterator = nodes.keySet().iterator();
			while(iterator.hasNext()){
				document = nodes.get(iterator.next());
				if(document.getbool(path)){
					return document;
				}
				
			}
		}else{
			return document;
		}
		return null;
	}
	
	/**
	 * 类说明：将子而元素添加到xmlmapdocument实体中，形成xml文档信息。
	 * @param xmlmapdocument 子元素
	 */
	public void addDocument(XMLMapDocument xmlmapdocument){
		// Children with the same name share one inner map. Two siblings with identical attributes
		// get the same xmlPath key, so the later one replaces the earlier one.
		if(this.xmlElement.get(xmlmapdocument.getXmlName()) != null){
			this.xmlElement.get(xmlmapdocument.getXmlName()).put(xmlmapdocument.getXmlPath(), xmlmapdocument);
		}else{
			HashMap<String,XMLMapDocument> map = new HashMap<String,XMLMapDocument>();
			map.put(xmlmapdocument.getXmlPath(), xmlmapdocument);
			this.xmlElement.put(xmlmapdocument.getXmlName(), map);
		}
	}
	
	/**
	 * 说明：在某一节点下删除本元素。
	 * @param xmlmapdocument 被删除的元素
	 */
	public void delDocument(XMLMapDocument xmlmapdocument){
		xmlElement.get(xmlmapdocument.getXmlName()).remove(xmlmapdocument.getXmlPath());
	}
	
	/**
	 * Every term except the literal word "and" must appear within this node's xmlPath, and the
	 * part after "=" must equal the attribute named before "=". A term with no "=" throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private boolean boolAnd(String str[]){
		for(int i = 0; i < str.length; i++){
			if("and".equals(str[i])){
				continue;
			}
			if(this.getXmlPath().indexOf(str[i])!= -1){
				if(str[i].split("=")[1].equals(this.getAttribute(str[i].split("=")[0]))){
					continue;
				}
			}
			return false;
			
		}
		return true;
	}
	
	
	private boolean boolOr(boolean bool[]){
		for(int i = 0; i<  bool.length; i++ ){
			if(bool[i]){
				return true;
			}
		}
		return false;
		
	}
	
	/**
	 * Evaluates OR groups of AND terms. For example, "name=bb and aa=cc or bb=dd" splits into
	 * "name=bb and aa=cc" and "bb=dd", and the node matches if either group passes boolAnd.
	 */
	public boolean getbool(String path){
		String str[] = pathOrGroups(path);
		boolean bool[]= new boolean[str.length];
		for(int i = 0; i < bool.length; i++){
			bool[i] = this.boolAnd(pathAndTerms(str[i]));
		}
		return boolOr(bool);
	}
	
	
//	/oaSub[name=bb and aa=cc or bb=dd or cc=dd]/oaSub
//	(name=bb and aa=cc) or (bb=dd) or (cc=dd)/oaSub
	private String[] pathSegments(String path){
		path = path.substring(1);
		return path.split("/");
	}
	
	//oaSub[name=bb] 拆分为 oaSub 与 [name=bb]
	private String[] pathNameAndCondition(String path){
		String str[] = path.split("\\[");
		str[1] = "[" + str[1];
		return str;
	}
	
	//name=bb and aa=cc or bb=dd 按 or 拆分
	private String[] pathOrGroups(String path){
		// The loop is needed because one replace pass turns three spaces into two, so replacing
		// repeats until no double spaces or spaces next to brackets remain.
		while(path.indexOf("  ") > 0||path.indexOf("[ ") > 0||path.indexOf(" ]") > 0){
			path = path.replace("  ", " ");
			path = path.replace("[ ", "[");
			path = path.replace(" ]", "]");
		}
		
		if(path.indexOf("[") == 1){
			return path.substring(1, path.length()).split(" or ");
		}
			
		return path.split(" or ");
	}
	//name=bb and aa=cc
	private String[] pathAndTerms(String path){
		return path.split(" and ");
	}
	
	/**
	 * 类说明 :根据属性值生成节点路径。有属性时为 key=value 以 " and" 连接的形式；
	 * 无属性时由节点名称、随机数与对象字符串拼接而成。*/
	private void asXMLPath(){
		// Example: {name=bb, aa=cc} gives "name=bb and aa=cc", in HashMap iteration order. A node
		// with no attributes gets its name, a random number and toString() instead, so siblings
		// without attributes get different keys.
		if(xmlAttribute.size() > 0){
			xmlPath =
					xmlAttribute.toString().replace("{", "").replace("}", "")
					.replace(",", " and");
		}else{
			xmlPath = xmlName + Math.random() + toString();
		}
		
	}
	
	/**
	 * 类说明：将属性值转换到对应的xml文档的值
	 */
	private void getXMLByNode(){
		if(xmlAttribute.size() > 0){
			// Example: name x with {name=bb, aa=cc} produces <x name="bb" aa="cc">. Without
			// attributes the result is <x>.
			xmlString = xmlAttribute.toString().replace("}", "\"" + ">").replace("=", "=\"")
					.replace(",", "\"").replace("{", "<" + xmlName+ " ");
		}else{
			xmlString = "<" + xmlName+ ">"; 
		}
		
	}
	
	/**
	 * 类说明：添加属性名，属性值到属性列表。
	 * @param key 属性名
	 * @param value 属性值
	 */
	public void addAttribute(String key,String value){
			// Because this changes xmlPath, attributes must be set before the node is added to a
			// parent, or it stays filed under its old key.
			this.xmlAttribute.put(key, value);
			this.getXMLByNode();
			this.asXMLPath();
	}
	
	
	/**
	 * 类说明:删除属性名为Key的属性所在的键值对。
	 * @param key 属性名
	 */
	public void delAttribute(String key){
		this.xmlAttribute.remove(key);
		this.getXMLByNode();
		this.asXMLPath();
	}
	
	/**
	 * 类说明：获取属性名为key的属性值。
	 * @param key 属性名
	 * @return 以String形式返回属性值。
	 */
	public String getAttribute(String key){
		return this.xmlAttribute.get(key);
	}
	
	
	/**
	 * 方法说明：将XMLMapDocument（XML文档的抽象化数据结构）的自身数据以xml形式输出。
	 * @return 返回以序列化的xml文档。
	 * @throws Exception 抛出异常。
	 */
	public StringBuffer asXMLString() throws Exception{
		// Recurses through every child. Children are written in HashMap iteration order, not in
		// the order of the source document.
		StringBuffer str = new StringBuffer(this.xmlString + "\n");
		Iterator iterator = this.xmlElement.keySet().iterator();
		while(iterator.hasNext()){
			HashMap<String,XMLMapDocument> hashMap= this.xmlElement.get(iterator.next());
			Iterator paths = hashMap.keySet().iterator();
			while(paths.hasNext()){
				String s = (String) paths.next();
				XMLMapDocument entity = hashMap.get(s);
				str.append(entity.asXMLString());
			}
		}
		str.append("</" + xmlName+ ">\n");
		return str;
		
	}
	
	/**
	 * 类说明：获取xml文档的节点名称，可用于xml文档的反序列化。
	 * @return 字符串类型的节点名称。
	 */
	public String getXmlName() {
		return xmlName;
	}
	/**
	 * 类说明：获取xml的属性路径。
	 * @return 字符串类型的属性路径。
	 */
	public String getXmlPath() {
		return xmlPath;
	}
	
	/**
	 * 类说明:获取节点所有属性值的数量。
	 * @return 整型数值的属性值数量。
	 */
	public int getAttributeLength() {
		// Changed only through setAttributeLength; adding or removing attributes leaves it
		// unchanged.
		return attributeLength;
	}
	/**
	 * 类说明：获取本节点序列化后的xml文档格式，不包括子节点。
	 * @return 本节点的xml字符串
	 */
	public String getXmlString() {
		// Adds the closing tag to the stored opening tag, giving for example <x a="1"></x>.
		return xmlString + "</" + xmlName+ ">";
	}
	/**
	 * 类说明：获取本节点下的所有属性值。
	 * @return 以hashmap的格式返回
	 */
	public HashMap<String, String> getXmlAttribute() {
		return xmlAttribute;
	}
	
	public void setXmlAttribute(HashMap<String, String> xmlAttribute) {
		this.xmlAttribute = xmlAttribute;
		this.getXMLByNode();
		this.asXMLPath();
	}
	public HashMap<String, HashMap<String, XMLMapDocument>> getXmlElement() {
		return xmlElement;
	}
	public void setXmlElement(
			HashMap<String, HashMap<String, XMLMapDocument>> xmlElement) {
		this.xmlElement = xmlElement;
	}
	public void setXmlName(String xmlName) {
		this.xmlName = xmlName;
		this.getXMLByNode();
		this.asXMLPath();
	}
	public void setXmlPath(String xmlPath) {
		// Sets only the path; xmlString and the parent's map keys are left unchanged.
		this.xmlPath = xmlPath;
	}
	public void setAttributeLength(int attributeLength) {
		this.attributeLength = attributeLength;
	}
	public void setXmlString(String xmlString) {
		this.xmlString = xmlString;
	}
		
	
	/**
	 * 类说明：将dom4j的xml转为自身定义的xml结构信息。
	 * @param entity dom4j的  Element 实体对象。
	 * @param map 接收节点名称与属性的对象
	 * @return 传入的map
	 */
	public XMLMapDocument getElementToXMLMapDocument(Element entity,XMLMapDocument map){
		// Setting the name first means each later addAttribute call rebuilds the path and tag from
		// the name and the attributes added so far.
		map.setXmlName(entity.getName());
		
		for(Iterator iterator = entity.attributes().iterator(); iterator.hasNext();) { 
			Attribute attribute = (Attribute)iterator.next(); 
			map.addAttribute(attribute.getName(), attribute.getText());
		}
		
		return map;
	}
	
	
	public XMLMapDocument getDocumentToXMLMapDocument(Element entity,XMLMapDocument map) {
		for(Iterator iterator = entity.elements().iterator(); iterator.hasNext();){
			Element child = (Element)iterator.next();
			XMLMapDocument documentMap = new XMLMapDocument();
			// 先递归填充子节点，再设置本节点名称与属性
			map.getElementToXMLMapDocument(child, getDocumentToXMLMapDocument(child, documentMap));
			// The child's name and attributes are already set at this point, so it is filed under
			// its final xmlPath.
			map.addDocument(documentMap);
		}
		return map;
	}
	
	
	/**
	 * 类说明：将dom4j的xml转为自身定义的xml结构信息。
	 * @param entity dom4j的  Document 实体对象。
	 * @param map 接收根节点及其子节点的对象
	 */
	
	public void getDocument(Document entity,XMLMapDocument map) {
		
		// The root receives its name and attributes directly; its children are then built
		// depth-first.
		Element element = entity.getRootElement();
		map.setXmlName(element.getName());
		
		for(Iterator iterator = element.attributes().iterator(); iterator.hasNext();) { 
			Attribute attribute = (Attribute) iterator.next(); 
			map.addAttribute(attribute.getName(), attribute.getText());
		}
		
		
		map.getDocumentToXMLMapDocument(element, map);
				
	}
	
	
	
	
	
	

}
