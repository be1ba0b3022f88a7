/*
 * Shrinks a cell's width and height by the collapsed border sizes ETHUtil reports for its style,
 * using the cell and CellType from a CellSizeContext. Checkbox cells get -1 for both dimensions
 * instead.
 */
package com.torrerex.ocelot.config.processor.excelconverter.processor;

import com.torrerex.ocelot.config.processor.excelconverter.util.ETHUtil;

import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;

public class CellSizeProcessor {
    private CellSizeContext context;

    public CellSizeProcessor(CellSizeContext context) {
        this.context = context;
    }

    /**
     * size holds width then height. It is returned unchanged only when both are negative;
     * otherwise a new array is built. Index 1 of the border sizes comes off the width and index 0
     * off the height: {100, 20} with borders {1, 2} gives {98, 19}.
     */
    public int [] process(int [] size){
        if(size[0] < 0 && size[1] < 0) return size;

        XSSFCell cell = context.getCell();
        XSSFCellStyle cellStyle = cell.getCellStyle();

        int[] borderSizeArr = ETHUtil.getSumCollapsedBorderSize(cellStyle);
        int w = adjustWidth(size[0], borderSizeArr[1]);
        int h = adjustHeight(size[1], borderSizeArr[0]);

        return new int[] {w, h};
    }

    private int adjustWidth(int width, int rightBorderWidth){
        int w = width - rightBorderWidth;
        // A CHECKBOX type discards the computed width and returns -1.
        switch (context.getCellType()){
            case CHECKBOX:
                w = -1;
                break;
            default:
                break;
        }
        return w;
    }

    private int adjustHeight(int height, int bottomBorderWidth){
        int h = height - bottomBorderWidth;
        switch (context.getCellType()){
            case CHECKBOX:
                h = -1;
                break;
            default:
                break;
        }
        return h;
    }
}
