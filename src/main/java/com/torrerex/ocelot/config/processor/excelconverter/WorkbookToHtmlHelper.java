/*
 * Turns every sheet of an XSSF workbook into a serialized page stored under the sheet's name. It
 * also produces one CSS stream and one JS stream. One CSS, named-cell and dropdown processor is
 * shared by all sheets, so styles and dropdown data from every page collect in them before being
 * written out. Call process() once after construction; until then the getters return an empty page
 * map and null streams.
 */
package com.torrerex.ocelot.config.processor.excelconverter;

import com.torrerex.ocelot.config.processor.excelconverter.processor.CSSProcessor;
import com.torrerex.ocelot.config.processor.excelconverter.processor.DropdownCellProcessor;
import com.torrerex.ocelot.config.processor.excelconverter.processor.NamedCellsProcessor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class WorkbookToHtmlHelper {
    private static final Logger log = LoggerFactory.getLogger(WorkbookToHtmlHelper.class);

    private XSSFWorkbook workbook;

    /**
     * Keyed by sheet name. A sheet whose conversion gives a null document gets no entry.
     */
    private Map<String, InputStream> pageInputStreams;

    private InputStream cssByteStream;

    private InputStream jsByteStream;

    public Map<String, InputStream> getPageInputStreams() {
        return pageInputStreams;
    }

    public void setPageInputStreams(Map<String, InputStream> pageInputStreams) {
        this.pageInputStreams = pageInputStreams;
    }

    public InputStream getCssByteStream() {
        return cssByteStream;
    }

    public void setCssByteStream(InputStream cssByteStream) {
        this.cssByteStream = cssByteStream;
    }

    public InputStream getJsByteStream() {
        return jsByteStream;
    }

    public void setJsByteStream(InputStream jsByteStream) {
        this.jsByteStream = jsByteStream;
    }

    public WorkbookToHtmlHelper(XSSFWorkbook workbook){
        this.workbook = workbook;
        this.pageInputStreams = new HashMap<String, InputStream>();
    }

    /**
     * POI reads the whole stream to build the workbook.
     */
    public WorkbookToHtmlHelper(InputStream workbookIs) throws IOException {
        this(new XSSFWorkbook(workbookIs));
    }

    /**
     * Sheets are converted in index order first, because the CSS and JS are taken from the
     * processors only after every page has added to them.
     */
    public void process() throws IOException, ParserConfigurationException, TransformerException{
        CSSProcessor cssProcessor = new CSSProcessor(workbook);
        NamedCellsProcessor namedCellsProcessor = new NamedCellsProcessor(workbook);
        DropdownCellProcessor dropdownProcessor = new DropdownCellProcessor();

        for (int index = 0; index < workbook.getNumberOfSheets(); index++) {
            generatePage(cssProcessor, namedCellsProcessor, dropdownProcessor, index);
        }

        String cssContent = cssProcessor.getCssContent();
        // getBytes() with no argument encodes with the platform default charset; the JS stream
        // below does the same.
        this.cssByteStream = new ByteArrayInputStream(cssContent.getBytes());

        String jsContent = dropdownProcessor.buildJSContent();
        this.jsByteStream = new ByteArrayInputStream(jsContent.getBytes());
    }

    private void generatePage(CSSProcessor cssProcessor,
                              NamedCellsProcessor namedCellsProcessor,
                              DropdownCellProcessor dropdownProcessor,
                              int index)
            throws ParserConfigurationException, TransformerException, IOException {
        /** Generate html for every sheet */
        XSSFSheet sheet = workbook.getSheetAt(index);
        // A new converter is made for each sheet, but it receives the shared processors, so their
        // state carries over from one sheet to the next.
        ExcelToHtmlConverter excelToHtmlConverter = new ExcelToHtmlConverter(workbook, cssProcessor, namedCellsProcessor, dropdownProcessor);
        log.debug("Start process page [{}]...", sheet.getSheetName());
        Document document = excelToHtmlConverter.processSheet(sheet);
        log.debug("End process page.");

        if(document != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            Source xmlSource = new DOMSource(document);
            Result outputTarget = new StreamResult(outputStream);
            // An identity transformer, created with no stylesheet, writes the DOM out as text into
            // the byte buffer.
            TransformerFactory.newInstance().newTransformer().transform(xmlSource, outputTarget);
            InputStream is = new ByteArrayInputStream(outputStream.toByteArray());
            outputStream.close();
            // A sheet name repeated here would replace the earlier page, but sheet names within a
            // workbook are unique.
            pageInputStreams.put(sheet.getSheetName(), is);
        }
    }
}
