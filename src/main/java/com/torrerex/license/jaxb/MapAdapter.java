package com.torrerex.license.jaxb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Maps the license attributes to a list of {@code <entry key="key">value</entry>} elements and back.
 */
public class MapAdapter extends XmlAdapter<MapAdapter.Entries, SortedMap<String, String>> {

	/**
	 * The list of entries standing for the map in XML.
	 */
	public static class Entries {
		@XmlElement(name = "entry")
		private List<Entry> entries = new ArrayList<Entry>();
	}

	/**
	 * One key/value pair: the key as an attribute, the value as the element's text.
	 */
	public static class Entry {
		@XmlAttribute
		private String key;

		@XmlValue
		private String value;
	}

	@Override
	public SortedMap<String, String> unmarshal(Entries xml) {
		SortedMap<String, String> map = new TreeMap<String, String>();
		for (Entry entry : xml.entries) {
			map.put(entry.key, entry.value);
		}
		return map;
	}

	@Override
	public Entries marshal(SortedMap<String, String> map) {
		Entries xml = new Entries();
		for (Map.Entry<String, String> mapEntry : map.entrySet()) {
			Entry entry = new Entry();
			entry.key = mapEntry.getKey();
			entry.value = mapEntry.getValue();
			xml.entries.add(entry);
		}
		return xml;
	}
}
