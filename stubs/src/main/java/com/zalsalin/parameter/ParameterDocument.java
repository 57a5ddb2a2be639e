// Stand-in for the Universal Remote's parameter library (com.zalsalin.parameter), which no registry serves.
package com.zalsalin.parameter;

import com.zalsalin.unirem.device.Device;

import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A device's parameter document: its keywords and their parameters, read from an XML file of the form
 * &lt;document&gt;&lt;keyword name="" id=""&gt;&lt;parameter name="" number="" type="int|string|object"/&gt;...
 */
public class ParameterDocument {

	private final Device device;
	private final Map<String, Keyword> byName = new LinkedHashMap<String, Keyword>();
	private final Map<Integer, Keyword> byNumber = new LinkedHashMap<Integer, Keyword>();

	public ParameterDocument(Device device, InputStream in) throws Exception {
		this.device = device;
		NodeList kws = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
				.getDocumentElement().getElementsByTagName("keyword");
		for (int k = 0; k < kws.getLength(); k++) {
			Element ke = (Element) kws.item(k);
			Keyword kw = new Keyword(this, ke.getAttribute("name"), Integer.decode(ke.getAttribute("id")));
			NodeList ps = ke.getElementsByTagName("parameter");
			for (int p = 0; p < ps.getLength(); p++) {
				Element pe = (Element) ps.item(p);
				kw.add(new Parameter(kw, pe.getAttribute("name"), Integer.decode(pe.getAttribute("number")),
						pe.getAttribute("type")));
			}
			byName.put(kw.getName(), kw);
			byNumber.put(kw.getReadID(), kw);
		}
	}

	public Device getDevice() {
		return device;
	}

	public Keyword getKeyword(String name) {
		return byName.get(name);
	}

	public Keyword getKeyword(int number) {
		return byNumber.get(number);
	}

	public Collection<Keyword> getKeywords() {
		return byName.values();
	}
}
