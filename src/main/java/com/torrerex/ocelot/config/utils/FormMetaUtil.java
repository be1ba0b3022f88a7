/*
 * Each public getter reads one named setting from the cell comment's text through getValue and
 * converts it: integers through getInteger, rounding through RoundingMode.fromString. A null
 * comment, or a setting the text does not give, yields null rather than an error. A value that
 * cannot be converted becomes a FormMetaProcessException naming the cell and the raw value, so the
 * faulty template cell can be found.
 */
package com.torrerex.ocelot.config.utils;

import com.torrerex.ocelot.config.exception.FormMetaProcessException;
import com.torrerex.ocelot.core.constants.RoundingMode;
import com.torrerex.ocelot.core.util.excel.ExcelCommonUtils;
import com.torrerex.ocelot.core.util.excel.NamedCell;

import org.apache.poi.ss.usermodel.Comment;

/**
 * The number settings a template cell's comment gives, one per line: "[scale]3", "[decimals]2",
 * "[rounding]HALF_UP" (as ExcelCommonUtils.extractCommentFormat reads them); null when not given.
 */
public final class FormMetaUtil {

    private FormMetaUtil() {
    }

    public static Integer getScaleByComment(Comment comment, NamedCell namedCell) throws FormMetaProcessException {
        return getInteger(comment, "scale", namedCell);
    }

    public static Integer getPrecisionByComment(Comment comment, NamedCell namedCell) throws FormMetaProcessException {
        return getInteger(comment, "decimals", namedCell);
    }

    public static RoundingMode getRoundingByComment(Comment comment, NamedCell namedCell) throws FormMetaProcessException {
        String value = getValue(comment, "rounding");
        try {
            // fromString trims and upper-cases the text itself, so "half_up" gives HALF_UP; an
            // unknown name such as "NEAREST" is rethrown with the cell.
            return value == null ? null : RoundingMode.fromString(value);
        } catch (IllegalArgumentException e) {
            throw new FormMetaProcessException("wrong rounding in the comment of " + namedCell + ": " + value, e);
        }
    }

    private static Integer getInteger(Comment comment, String name, NamedCell namedCell) throws FormMetaProcessException {
        String value = getValue(comment, name);
        try {
            // Integer.valueOf rejects surrounding spaces, so " 3" is trimmed to give 3; "2.5" or
            // "" still throws and is wrapped below.
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new FormMetaProcessException("wrong " + name + " in the comment of " + namedCell + ": " + value, e);
        }
    }

    private static String getValue(Comment comment, String name) {
        // getString() of the rich text gives its plain characters, the text that holds the
        // bracketed settings.
        return comment == null ? null : ExcelCommonUtils.extractCommentFormat(comment.getString().getString(), name);
    }
}
