package XMLDao;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * @Description: 实现XML的CRUD
 */
public class Dao {

	/**
	 * Shared by every Dao instance. The most recent getDocument or createXmlDocument call decides
	 * which tree all queries and writes use.
	 */
	public static Document document = null;

	private Dao() {

	}
	private static HashMap<String, Dao> daos = new HashMap<String, Dao>();

	/**
	 * 
	 * @Description：根据路径初始化数据
	 * @param uri
	 *            路径
	 * @param encoding
	 *            xml的头部文件编码
	 * @param nodes
	 *            根元素的名字
	 * @return
	 * @throws IOException
	 * @throws DocumentException
	 */
	public static Dao getDao(String uri, String encoding, String nodes)
			throws IOException, DocumentException {
		Dao dao = null;
		// 判断 nodes 是否有值，没有则返回该路径已缓存的Dao(如果不存在，就新建一个并从xml读取document);
		if (nodes == null || "".equals(nodes)) {
			// A cached Dao rereads the file, so the shared document holds this uri's tree again.
			if (daos.get(uri) != null) {
				getDocument(uri);
				return daos.get(uri);
			} else {
				dao = new Dao();
				getDocument(uri);
			}

		} else {// 如果有值，就创建xml
			// Giving a root name overwrites the file at uri with just an empty root element.
			dao = new Dao();
			dao.createXmlDocument(uri, encoding, nodes);
			if (document == null)
				getDocument(uri);
		}
		daos.put(uri, dao);
		return dao;
	}

	/**
	 * 
	 * @Description：获得根节点
	 * @param uri
	 * @return
	 * @throws FileNotFoundException
	 * @throws DocumentException
	 */
	public static Document getDocument(String uri)
			throws FileNotFoundException, DocumentException {
		InputSource source = new InputSource(new FileInputStream(uri));
		SAXReader reader = new SAXReader();
		// 禁止解析外部实体和外部DTD
		try {
			// These features stop the reader from fetching external entities or external DTDs
			// named inside the file being read.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// Wrapped so callers only deal with the DocumentException this method declares.
			throw new DocumentException(e.getMessage(), e);
		}
		document = reader.read(source);
		return document;
	}


	/**
	 * 
	 * @Description：将document对象写入到文件中（使用指定的编码）
	 * @param uri
	 * @param encoding
	 * @param document
	 * @throws IOException
	 */
	public static void writerDocument2XMLFile(String uri, String encoding,
			Document document) throws IOException {
		OutputFormat format = OutputFormat.createPrettyPrint();// OutputFormat格式化输出格式
		format.setEncoding(encoding);// 设置编码
		XMLWriter writer = new XMLWriter(new FileOutputStream(uri), format);
		writer.write(document);
		// Closing flushes the buffered output to the file.
		writer.close();
	}


	/**
	 * 
	 * @Description：根据xpath查询所有节点的值（selectNodes），读取文件只需要执行一遍getDocument方法，不需要重复执行
	 * @param uri
	 * @param xpath
	 * @return
	 */
	public List selectAll(String uri, String xpath) {
		// The uri argument is not used. The query runs against the shared document.
		return document.selectNodes(xpath);
	}

	/**
	 * 
	 * @Description：根据xpath查询第一个节点的值(selectSingleNode)
	 * @param uri
	 * @param xpath
	 * @return
	 */
	public Node selectNodes(String uri, String xpath) {
		return document.selectSingleNode(xpath);

	}

	/**
	 * 
	 * @Description：创建xml文件，设置头文件编码格式和根节点
	 * @param uri
	 * @param encoding
	 * @param nodes
	 * @throws IOException
	 */
	public void createXmlDocument(String uri, String encoding, String nodes)
			throws IOException {
		// 设置头文件和根节点
		document = DocumentHelper.createDocument();
		document.addElement(nodes); // 根节点名
		// 将document对象写入到准备好的xml文件中
		writerDocument2XMLFile(uri, encoding, document);

	}

	/**
	 * 
	 * @Description：更新节点
	 * @param uri
	 * @param xpath
	 * @param elementAndValue
	 *            参数必须成对出现 参数属性在前
	 * @throws IOException
	 */
	public void updateNode(String uri, String xpath, String... elementAndValue)
			throws IOException {
		Node node = document.selectSingleNode(xpath);
		// 判空，非空则强转为元素类型
		if (node != null) {
			// The first match must be an element, or the cast throws ClassCastException. Arguments
			// are name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
			Element element = (Element) node;
			// 更新属性只需要进行属性的添加操作，属性名不变则数值覆盖。
			for (int i = 0; i < elementAndValue.length; i += 2)
				element.addAttribute(elementAndValue[i], elementAndValue[i + 1]);
		}
		// The file is rewritten even when xpath matched nothing.
		writerDocument2XMLFile(uri, document.getXMLEncoding(), document);
	}

	/**
	 * 
	 * @Description：根据xpath进行元素节点的删除
	 * @param uri
	 * @param xpath
	 * @throws IOException
	 */
	public void deleteNode(String uri, String xpath) throws IOException {
		Node node = document.selectSingleNode(xpath);
		// 有了父元素的引用，可以根据子元素的引用remove删除掉该元素。
		if (node != null) {
			// The node must not be the root element, because the root has no parent element.
			Element parentElement = node.getParent();
			Element element = (Element) node;
			parentElement.remove(element);
		}
		writerDocument2XMLFile(uri, document.getXMLEncoding(), document);
	}

	/**
	 * 
	 * @Description：添加新的节点
	 * @param uri
	 * @param xpath
	 * @param nodeName
	 * @param elementAndValue
	 * @throws IOException
	 */
	public void addNode(String uri, String xpath, String nodeName,
			String... elementAndValue) throws IOException {
		// xpath是元素节点的路径
		// 查询到根节点下直接子节点的集合，并初始化，然后添加子节点。
		Element nodeElement = (Element) document.selectNodes(xpath).get(0);
		// Only the first match gets the new child. If xpath matches nothing, get(0) above throws
		// IndexOutOfBoundsException.
		Element element = nodeElement.addElement(nodeName);
		// 添加属性，有了属性就相当于添加了属性节点。
		if (elementAndValue != null)
			for (int i = 0; i < elementAndValue.length; i += 2) {
				element.addAttribute(elementAndValue[i], elementAndValue[i + 1]);
			}
		writerDocument2XMLFile(uri, document.getXMLEncoding(), document);
	}
}
