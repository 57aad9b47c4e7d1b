/* Stand-in for ksoap2's SoapSerializationEnvelope (ksoap2 can't be had here; see README). */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes a SoapObject body (with nested SoapObjects and KvmSerializables) and parses .NET style
 * replies. Child elements carry no prefix and sit in the body element's default namespace.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	/** Kept for the callers; children are always written in the .NET style. */
	public boolean dotNet;
	/** Omits xsi:type when the value's class equals the property's declared type. */
	public boolean implicitTypes;

	/** Class to {namespace, type name}. The last mapping for a class wins. */
	private final Map<Class<?>, String[]> classToType = new HashMap<Class<?>, String[]>();
	private final Map<Class<?>, Marshal> classToMarshal = new HashMap<Class<?>, Marshal>();
	/** "{namespace}name" to marshal, used when a reply element has an xsi:type. */
	private final Map<String, Marshal> typeToMarshal = new HashMap<String, Marshal>();

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@SuppressWarnings("rawtypes")
	public void addMapping(String namespace, String name, Class clazz) {
		addMapping(namespace, name, clazz, null);
	}

	@SuppressWarnings("rawtypes")
	public void addMapping(String namespace, String name, Class clazz, Marshal marshal) {
		classToType.put(clazz, new String[] { namespace, name });
		if (marshal != null) {
			classToMarshal.put(clazz, marshal);
			typeToMarshal.put("{" + namespace + "}" + name, marshal);
		}
	}

	/**
	 * Returns the single child of the reply's response element: a SoapObject, a SoapPrimitive,
	 * a marshalled value or null if nil. Two or more children give a Vector of them; none gives
	 * null.
	 */
	public Object getResponse() throws SoapFault {
		if (!(bodyIn instanceof SoapObject)) {
			return bodyIn;
		}
		SoapObject response = (SoapObject) bodyIn;
		if (response.getPropertyCount() == 0) {
			return null;
		}
		if (response.getPropertyCount() == 1) {
			return response.getProperty(0);
		}
		Vector<Object> results = new Vector<Object>();
		for (int i = 0; i < response.getPropertyCount(); i++) {
			results.addElement(response.getProperty(i));
		}
		return results;
	}

	// ---- Writing

	@Override
	public String write() throws IOException {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder out = new StringBuilder();
		out.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(xsd)
				.append("\" xmlns:v=\"").append(ENV).append("\"><v:Body>");
		out.append('<').append(body.name).append(" xmlns=\"").append(escape(body.namespace)).append("\">");
		writeChildren(out, body);
		out.append("</").append(body.name).append("></v:Body></v:Envelope>");
		return out.toString();
	}

	@SuppressWarnings("rawtypes")
	private void writeChildren(StringBuilder out, Object obj) {
		if (obj instanceof SoapObject) {
			for (PropertyInfo info : ((SoapObject) obj).properties) {
				writeElement(out, info.name, info.value, info.type);
			}
		} else {
			KvmSerializable kvm = (KvmSerializable) obj;
			Hashtable properties = new Hashtable();
			for (int i = 0; i < kvm.getPropertyCount(); i++) {
				PropertyInfo info = new PropertyInfo();
				kvm.getPropertyInfo(i, properties, info);
				writeElement(out, info.name, kvm.getProperty(i), info.type);
			}
		}
	}

	private void writeElement(StringBuilder out, String name, Object value, Object declaredType) {
		if (value == null) {
			out.append('<').append(name).append(" i:nil=\"true\" />");
			return;
		}
		out.append('<').append(name);
		String[] type = typeOf(value.getClass());
		if (type != null && !(implicitTypes && value.getClass() == declaredType)) {
			if (xsd.equals(type[0])) {
				out.append(" i:type=\"d:").append(type[1]).append('"');
			} else {
				out.append(" i:type=\"n0:").append(type[1]).append("\" xmlns:n0=\"")
						.append(escape(type[0])).append('"');
			}
		}
		out.append('>');
		if (value instanceof SoapObject || value instanceof KvmSerializable) {
			writeChildren(out, value);
		} else {
			Marshal marshal = classToMarshal.get(value.getClass());
			out.append(escape(marshal != null ? marshal.writeInstance(value) : value.toString()));
		}
		out.append("</").append(name).append('>');
	}

	/** The mapped type of a class, else the xsd type of a basic class, else null. */
	private String[] typeOf(Class<?> clazz) {
		String[] type = classToType.get(clazz);
		if (type != null) {
			return type;
		}
		if (clazz == String.class) {
			return new String[] { xsd, "string" };
		} else if (clazz == Integer.class) {
			return new String[] { xsd, "int" };
		} else if (clazz == Long.class) {
			return new String[] { xsd, "long" };
		} else if (clazz == Boolean.class) {
			return new String[] { xsd, "boolean" };
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- Parsing

	@Override
	public void parse(InputStream in) throws IOException {
		Element envelope;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("bad SOAP reply: " + e.getMessage(), e);
		}
		if (!isEnv(envelope, "Envelope")) {
			throw new IOException("not a SOAP 1.2 envelope");
		}
		Element body = null;
		for (Element child : children(envelope)) {
			if (isEnv(child, "Body")) {
				body = child;
			}
		}
		if (body == null) {
			throw new IOException("SOAP envelope without Body");
		}
		Vector<Element> content = children(body);
		if (content.isEmpty()) {
			bodyIn = null;
			return;
		}
		Element first = content.firstElement();
		if (isEnv(first, "Fault")) {
			NodeList reason = first.getElementsByTagNameNS(ENV, "Text");
			throw new SoapFault((reason.getLength() > 0 ? reason.item(0) : first).getTextContent().trim());
		}
		bodyIn = read(first);
	}

	/**
	 * Nil gives null, a marshalled xsi:type gives the marshal's value, child elements give a
	 * SoapObject, text gives a SoapPrimitive and an empty element an empty SoapObject.
	 */
	private Object read(Element element) {
		String nil = element.getAttributeNS(XSI, "nil");
		if ("true".equals(nil) || "1".equals(nil)) {
			return null;
		}
		String text = element.getTextContent();
		String type = element.getAttributeNS(XSI, "type");
		if (type.length() > 0) {
			int colon = type.indexOf(':');
			String prefix = colon < 0 ? null : type.substring(0, colon);
			String local = type.substring(colon + 1);
			Marshal marshal = typeToMarshal.get("{" + element.lookupNamespaceURI(prefix) + "}" + local);
			if (marshal != null) {
				return marshal.readInstance(text, local);
			}
		}
		Vector<Element> children = children(element);
		if (children.isEmpty() && text.length() > 0) {
			return new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(), text);
		}
		SoapObject so = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Element child : children) {
			so.addProperty(child.getLocalName(), read(child));
		}
		return so;
	}

	private static Vector<Element> children(Element parent) {
		Vector<Element> elements = new Vector<Element>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				elements.addElement((Element) node);
			}
		}
		return elements;
	}

	private static boolean isEnv(Element element, String localName) {
		return ENV.equals(element.getNamespaceURI()) && localName.equals(element.getLocalName());
	}
}
