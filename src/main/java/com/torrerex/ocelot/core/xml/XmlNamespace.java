package com.torrerex.ocelot.core.xml;

/**
 * A namespace: the prefix written before qualified names and the URI it stands for.
 */
public interface XmlNamespace {

    String getPrefix();

    String getUri();
}
